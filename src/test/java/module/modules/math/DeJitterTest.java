/*
 * Runs two checks on DeJitter. A new one shows a slider at 0.05 and can be written with Java
 * serialization. One wired to an Invert holding 0.8 outputs exactly 0.8 after a few frames. Each
 * test deletes the modules it made.
 */
package module.modules.math;

import static org.junit.Assert.*;

import gui.Slider;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import module.loader.RalmeDor;

import org.junit.Test;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.ModuleManager;
import pr.Sketch;

public class DeJitterTest {

	@Test
	public void showsItsLengthAndIsWritten() throws Exception {
		Sketch.start();
		final AbstractModule m = Sketch.onFrame(() -> RalmeDor.getModule("module.modules.math.DeJitter"));
		Slider slider = null;
		for (DisplayObject d : m.guiObject.children)
			if (d instanceof Slider) slider = (Slider) d;
		assertEquals(0.05, slider.getValue(), 1e-9); // 5 of 100 values
		Sketch.onFrame(() -> {
			// The byte stream is thrown away; the line only shows that serializing the module does
			// not throw.
			new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(m);
			m.delete();
			return null;
		});
	}

	/** With its Amount above 0 the output settles on an input that holds still. */
	@Test
	public void settlesOnASteadyInput() throws Exception {
		final AbstractModule[] m = Sketch.onFrame(() -> {
			AbstractModule invert = RalmeDor.getModule("module.modules.math.Invert");
			AbstractModule deJitter = RalmeDor.getModule("module.modules.math.DeJitter");
			invert.inSlots.get(0).setInput(0.2);
			invert.processIO(); // Out holds 0.8
			ModuleManager.connect(invert.outSlots.get(0), deJitter.inSlots.get(0));
			return new AbstractModule[] { invert, deJitter };
		});
		// Reading the slider as 5 of 100 values, eight frames fill the averaging window with 0.8,
		// so the output equals 0.8 within 1e-9.
		Sketch.frames(8); // more than the 5 values it averages
		assertEquals(0.8, m[1].outSlots.get(0).value, 1e-9);
		Sketch.onFrame(() -> { m[0].delete(); m[1].delete(); return null; });
	}
}
