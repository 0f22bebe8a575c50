/*
 * Records which UGens feed a Micro's output and then stacks it with a Tremolo. Removing the
 * Tremolo breaks the stack up. The test then checks that the Micro has no stack and still has the
 * same connected inputs. Everything runs in one frame callback, so the asserts run there too.
 */
package module.modules.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import module.loader.RalmeDor;

import net.beadsproject.beads.core.UGen;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.AudioModule;
import pr.AudioStack;
import pr.ModuleManager;
import pr.Sketch;

public class MicroTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
	}

	/** A Micro whose stack falls apart, as dragging its Tremolo out does, keeps its microphone. */
	@Test
	public void microLeavingAStackKeepsItsInput() throws Exception {
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				RalmeDor.load();
				AudioModule micro = (AudioModule) RalmeDor.getModule("module.modules.audio.Micro");
				AudioModule tremolo = (AudioModule) RalmeDor.getModule("module.modules.audio.Tremolo");
				// A copy is taken before stacking, so the final comparison is against the inputs
				// as they were at that moment.
				Set<UGen> inputs = new HashSet<UGen>(micro.beadOut.getConnectedInputs());
				ModuleManager.newModule(new AudioStack(micro, tremolo));
				tremolo.stack.removeModule(tremolo);
				assertNull(micro.stack);
				assertEquals(inputs, micro.beadOut.getConnectedInputs());
				return null;
			}
		});
	}
}
