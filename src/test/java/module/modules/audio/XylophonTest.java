package module.modules.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.Dial;
import gui.OptionsButton;

import java.util.concurrent.Callable;

import module.loader.RalmeDor;

import net.beadsproject.beads.core.AudioContext;
import net.beadsproject.beads.ugens.Envelope;
import net.beadsproject.beads.ugens.Gain;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.DisplayObject;
import pr.Sketch;

public class XylophonTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
	}

	/** Dials set in the options box shape the next note: rise, fall to the level, hold, release, end. */
	@Test
	public void triggeredNoteFollowsTheEnvelopeSetInItsBox() throws Exception {
		final Gain gain = Sketch.onFrame(new Callable<Gain>() {
			public Gain call() {
				RalmeDor.load();
				Xylophon x = (Xylophon) RalmeDor.getModule("module.modules.audio.Xylophon");
				// Every Dial in the options box is set to 0.5, and send() applies it, so the
				// note's envelope uses these values.
				for (DisplayObject d : x.guiObject.children)
					if (d instanceof OptionsButton)
						for (DisplayObject o : ((OptionsButton) d).getBox().getOffspring())
							if (o instanceof Dial) {
								// Attack, decay, sustain, level, release: 250 ms each, level 0.5
								((Dial) o).setValue(0.5);
								((Dial) o).send();
							}
				x.inSlots.get(2).setInput(0.8); // Gain
				// The input is set to 0 first so that the step to 0.5 crosses the marker from
				// below.
				x.inSlots.get(0).setInput(0);
				x.inSlots.get(0).setInput(0.5); // crosses the trigger's marker
				x.processIO();
				// The note's Gain is taken to be the first input connected to the module's output.
				return (Gain) x.beadOut.getConnectedInputs().iterator().next();
			}
		});
		Envelope env = (Envelope) gain.getGainUGen();
		// times are taken on the audio clock, which runs ahead of the wall clock in bursts
		AudioContext ac = gain.getContext();
		// All times below are in milliseconds of audio time, counted from when this line runs.
		double t0 = ac.getTime(), peakAt = -1, holdFrom = -1, holdTo = -1, t = 0;
		long wall = System.currentTimeMillis();
		float max = 0;
		// The loop samples until the note's Gain is deleted, or until 5 s of wall time have
		// passed.
		while (!gain.isDeleted() && System.currentTimeMillis() - wall < 5000) {
			float v = env.getCurrentValue();
			t = ac.getTime() - t0;
			if (v > max) { max = v; peakAt = t; }
			// The hold level is 0.4, which is the level dial's 0.5 times the Gain of 0.8.
			if (Math.abs(v - 0.4f) < 0.005f) {
				if (holdFrom < 0) holdFrom = t;
				holdTo = t;
			}
			Thread.sleep(1);
		}
		double end = t;
		// values are seen only between audio blocks, which may come in bursts: the peak is near 0.8
		assertTrue("peak " + max, max > 0.65f && max < 0.801f);
		// The attack is 250 ms, so the peak must come between 150 and 450 ms.
		assertTrue("peak at " + peakAt, peakAt > 150 && peakAt < 450);
		assertTrue("held " + holdFrom + ".." + holdTo, holdTo - holdFrom > 150);
		// The four 250 ms stages sum to 1000 ms, so the note must end between 800 and 1400 ms.
		assertTrue("ended after " + end, gain.isDeleted() && end > 800 && end < 1400);
		assertEquals(0f, env.getCurrentValue(), 0.001f);
	}
}
