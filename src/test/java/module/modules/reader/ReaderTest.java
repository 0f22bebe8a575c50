/*
 * Puts a Reader on top of a Shape so that it reads a steady colour. One Invert is wired to it,
 * frames pass, and then a second Invert is wired. Both inputs must then carry the read colour's
 * brightness on a 0..1 scale, and it must not be zero. All four modules are deleted at the end.
 */
package module.modules.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import module.loader.RalmeDor;
import module.modules.anim.Shape;

import org.junit.Test;

import pr.AbstractModule;
import pr.Loligo;
import pr.ModuleManager;
import pr.Sketch;

public class ReaderTest {

	/** A second wire from a Reader over a steady colour passes that colour's brightness to both. */
	@Test
	public void wiresGetTheSteadyColour() throws Exception {
		final AbstractModule[] m = Sketch.onFrame(() -> {
			RalmeDor.load();
			Shape shape = (Shape) RalmeDor.getModule("module.modules.anim.Shape");
			Reader reader = (Reader) RalmeDor.getModule("module.modules.reader.Reader");
			shape.setPos(300, 650);
			reader.setPos(300, 650);
			AbstractModule invert = RalmeDor.getModule("module.modules.math.Invert");
			ModuleManager.connect(invert.inSlots.get(0), reader.outSlots.get(0));
			return new AbstractModule[] { shape, reader, invert, RalmeDor.getModule("module.modules.math.Invert") };
		});
		// The first wire gets three frames to carry the colour before the second wire joins a
		// Reader that is already outputting.
		Sketch.frames(3);
		Sketch.onFrame(() -> {
			ModuleManager.connect(m[3].inSlots.get(0), m[1].outSlots.get(0));
			return null;
		});
		Sketch.frames(2);
		// brightness is on 0..255, so dividing by 255 puts it on the slot scale; the non-zero
		// check keeps a blank read from passing.
		float brightness = Loligo.PROC.brightness(((Reader) m[1]).readColor) / 255;
		assertNotEquals(0, brightness, 0);
		assertEquals(brightness, m[2].inSlots.get(0).value, 1e-6);
		assertEquals(brightness, m[3].inSlots.get(0).value, 1e-6);
		Sketch.onFrame(() -> { for (AbstractModule a : m) a.delete(); return null; });
	}
}
