/*
 * Feeds a 440 Hz Beads WavePlayer sine into a wet-only Fuzz, once at Fuzz 0 and once at Fuzz 1. It
 * then measures the module's own output, which must be loud, stay under full scale and, at full
 * Fuzz, keep its peak close to its level.
 */
package module.modules.audio;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import module.loader.RalmeDor;

import net.beadsproject.beads.data.Buffer;
import net.beadsproject.beads.ugens.WavePlayer;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.AudioModule;
import pr.Loligo;
import pr.Sketch;

public class FuzzTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
	}

	/** A full-scale tone comes out distorted (flattened peaks) and below full scale at any Fuzz. */
	@Test
	public void fuzzClipsSoftlyWithinFullScale() throws Exception {
		for (final double fuzz : new double[] { 0, 1 }) {
			final AudioModule m = Sketch.onFrame(new Callable<AudioModule>() {
				public AudioModule call() {
					RalmeDor.load();
					AudioModule m = (AudioModule) RalmeDor.getModule("module.modules.audio.Fuzz");
					m.inSlots.get(0).setInput(fuzz);
					m.inSlots.get(1).setInput(1); // Dry/Wet: wet only
					m.processIO();
					// The source is plugged straight into beadIn after processIO has applied the
					// Fuzz and Dry/Wet settings.
					m.beadIn.addInput(new WavePlayer(Loligo.PROC.ac, 440, Buffer.SINE));
					return m;
				}
			});
			Sketch.waitAudio(100);
			double[] level = Sketch.level(m.beadOut, 300);
			assertTrue(level[0] > 0.3);
			assertTrue(level[1] < 1);
			// Only at Fuzz 1 must the peak stay under 1.2 times level[0], the sign of flattened
			// peaks.
			if (fuzz == 1) assertTrue(level[1] / level[0] < 1.2);
		}
	}
}
