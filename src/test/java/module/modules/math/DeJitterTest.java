package module.modules.math;

import static org.junit.Assert.*;

import gui.Slider;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import module.loader.RalmeDor;

import org.junit.Test;

import pr.AbstractModule;
import pr.DisplayObject;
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
			new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(m);
			m.delete();
			return null;
		});
	}
}
