/*
 * Drags a wire with the mouse from an Invert holding 0.8 to a Sine's pitch input. It checks that
 * the pitch slot's partner is that output and that, two frames later, the Sine's frequency Glide
 * targets the value derived from 0.8.
 */
package module.slot;

import static org.junit.Assert.assertEquals;

import module.loader.RalmeDor;

import net.beadsproject.beads.ugens.Glide;

import org.junit.Test;

import pr.AbstractModule;
import pr.Sketch;

public class InSlotTest {

	/** A wire dragged from an output that holds still sets the input at once. */
	@Test
	public void wireSetsTheInputAtOnce() throws Exception {
		final AbstractModule[] m = Sketch.onFrame(() -> {
			RalmeDor.load();
			AbstractModule invert = RalmeDor.getModule("module.modules.math.Invert");
			AbstractModule sine = RalmeDor.getModule("module.modules.audio.Sine");
			invert.guiObject.setPos(200, 600);
			sine.guiObject.setPos(450, 600);
			invert.inSlots.get(0).setInput(0.2);
			invert.processIO(); // Out holds 0.8
			return new AbstractModule[] { invert, sine };
		});
		Sketch.frames(3);
		AbstractSlot out = m[0].outSlots.get(0), pitch = m[1].inSlots.get(0);
		// Drags from the out-slot's drawn position to the pitch slot's position, as a user would.
		Sketch.drag((int) out.gui.getX(), (int) out.gui.getY(), (int) pitch.gui.getX(), (int) pitch.gui.getY());
		assertEquals(out, ((InSlot) pitch).partner);
		Sketch.frames(2);
		// 0.8 * 0.8 * 6000 + 50 = 0.64 * 6000 + 50 = 3890 Hz, checked within 1.
		assertEquals(0.8 * 0.8 * 6000 + 50, ((Glide) Sketch.field(m[1], "freqGlide")).getTargetValue(), 1);
		Sketch.onFrame(() -> { m[0].delete(); m[1].delete(); return null; });
	}
}
