/*
 * Checks that WaveForm's trace matches the sound on the main audio plug. A Sine's Gain is set to 0
 * and then to 1. After each change the test waits for audio and measures the plug's level. It then
 * renders the WaveForm and takes the largest absolute sample in its buffer, which must equal the
 * measured peak within 0.02. Module changes run inside Sketch.onFrame calls, while the waiting and
 * measuring happen on the test thread.
 */
package module.modules.anim;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import module.loader.RalmeDor;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.AbstractModule;
import pr.Loligo;
import pr.Save;
import pr.Sketch;

public class WaveFormTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
	}

	/** The trace is the output's: a Sine at Gain 0 leaves it flat, at Gain 1 it shows its peak. */
	@Test
	public void traceFollowsTheOutput() throws Exception {
		final AbstractModule[] m = Sketch.onFrame(new Callable<AbstractModule[]>() {
			public AbstractModule[] call() {
				RalmeDor.load();
				Save.deleteAll();
				AbstractModule sine = RalmeDor.getModule("module.modules.audio.Sine");
				// Slot 1 is the Gain that the loop sets later, so the Sine starts out silent.
				sine.inSlots.get(1).setInput(0);
				sine.processIO();
				return new AbstractModule[] { sine, RalmeDor.getModule("module.modules.anim.WaveForm") };
			}
		});
		for (final double gain : new double[] { 0, 1 }) {
			Sketch.onFrame(new Callable<Object>() {
				public Object call() {
					m[0].inSlots.get(1).setInput(gain);
					m[0].processIO();
					return null;
				}
			});
			// Gives the new gain time to reach the audio output before it is measured.
			Sketch.waitAudio(200);
			// Index 1 of the level array is used as the peak and compared with the buffer's
			// largest magnitude.
			double peak = Sketch.level(Loligo.AC_PLUG, 200)[1];
			float max = Sketch.onFrame(new Callable<Float>() {
				public Float call() throws Exception {
					((WaveForm) m[1]).anim.render();
					float max = 0;
					// buffer is read by reflection, and max starts at 0, so a silent trace at gain
					// 0 yields exactly 0.
					for (float v : (float[]) Sketch.field(m[1], "buffer")) max = Math.max(max, Math.abs(v));
					return max;
				}
			});
			assertEquals(peak, max, 0.02);
		}
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				Save.deleteAll();
				return null;
			}
		});
	}
}
