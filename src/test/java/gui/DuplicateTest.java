package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import module.loader.RalmeDor;
import module.modules.anim.Shape;
import module.modules.math.Arithmetic;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.ModuleManager;
import pr.Sketch;
import processing.core.PConstants;

/** A module shift-dragged by its box or handle leaves a copy that acts as it does and is edited apart from it. */
public class DuplicateTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
		RalmeDor.load();
	}

	/** Shift-drags from x, y 150 px down and returns the copy that the drag made. */
	private static AbstractModule shiftDrag(int x, int y) throws Exception {
		// Shift held during the drag makes it copy the module instead of moving it.
		Sketch.keyDown((char) PConstants.CODED, PConstants.SHIFT);
		Sketch.drag(x, y, x, y + 150);
		Sketch.keyUp((char) PConstants.CODED, PConstants.SHIFT);
		// The copy is taken to be the newest entry in ModuleManager.modules.
		return ModuleManager.modules.get(ModuleManager.modules.size() - 1);
	}

	/**
	 * Runs r within a frame, the way the test's other changes to modules are made.
	 */
	private static void run(final Runnable r) throws Exception {
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				r.run();
				return null;
			}
		});
	}

	/** The copy computes its output in its own mode at once and locks its text field as the original does. */
	@Test
	public void arithmeticCopyShowsTheOriginalsOutput() throws Exception {
		final AbstractModule a = PositionTest.add("module.modules.math.Arithmetic", 100, 550);
		final TextInputField text = (TextInputField) Sketch.field(a, "textField");
		run(() -> {
			((Arithmetic) a).setMode(2); // Multiply
			text.setValue("0.4");
			((GuiReceiver) a).guiMessage(text);
			a.inSlots.get(0).setInput(0.5);
			a.processIO();
		});
		// 120, 559 falls inside the box placed at 100, 550.
		AbstractModule copy = shiftDrag(120, 559);
		assertEquals(0.2, copy.outSlots.get(0).value, 1e-6);
		// In Multiply the text field stays enabled; in Sine, below, the copy must show it
		// disabled.
		assertEquals(false, Sketch.field(Sketch.field(copy, "textField"), "disabled"));

		run(() -> {
			((Arithmetic) a).setMode(5); // Sine
			a.processIO();
		});
		// A second copy, made after the mode change, must take the new mode.
		copy = shiftDrag(120, 559);
		assertEquals(a.outSlots.get(0).value, copy.outSlots.get(0).value, 1e-6);
		assertEquals(true, Sketch.field(Sketch.field(copy, "textField"), "disabled"));
	}

	/** The copy's sound reads the copied curve, and its sliders change its curve alone. */
	@Test
	public void waveShaperCopyPlaysItsOwnCopyOfTheCurve() throws Exception {
		final AbstractModule w = PositionTest.add("module.modules.audio.WaveShaper", 250, 550);
		final Slider[] sliders = (Slider[]) Sketch.field(w, "sliders");
		run(() -> {
			sliders[5].setValue(0.8);
			((GuiReceiver) w).guiMessage(sliders[5]);
		});
		final AbstractModule copy = shiftDrag(270, 559);
		// Cloned, so the later check sees the curve as it was when the copy was made.
		final float[] curve = ((float[]) Sketch.field(w, "WaveShape1")).clone();
		final net.beadsproject.beads.ugens.WaveShaper sound =
				(net.beadsproject.beads.ugens.WaveShaper) Sketch.field(copy, "ws");
		assertArrayEquals(curve, sound.getShape(), 0);

		final Slider copySlider = ((Slider[]) Sketch.field(copy, "sliders"))[5];
		run(() -> {
			copySlider.setValue(0.1);
			((GuiReceiver) copy).guiMessage(copySlider);
		});
		// 0.1 on the copy's slider puts -0.8 at index 5 of the copy's sound, while the original's
		// curve stays as cloned.
		assertEquals(-0.8, sound.getShape()[5], 1e-6);
		assertArrayEquals(curve, (float[]) Sketch.field(w, "WaveShape1"), 0);
	}

	/** The copy's markers stand at its stops, so a small nudge moves a stop a little. */
	@Test
	public void colorRampCopyMarkersStandAtTheirStops() throws Exception {
		AbstractModule c = PositionTest.add("module.modules.math.ColorRamp", 400, 550);
		final ColorRamp ramp = (ColorRamp) Sketch.field(c, "ramp");
		DisplayObject white = ramp.handles.get(1).gui;
		Sketch.drag((int) white.getX(), (int) white.getY(), (int) white.getX() - 30, (int) white.getY()); // to 0.625
		// The new stop at 0.25 comes before white, which from here on is handles.get(2).
		run(() -> ramp.addHandle(0.25).colorValue = 0xFF808080);
		ColorRamp copyRamp = (ColorRamp) Sketch.field(shiftDrag(420, 559), "ramp");
		for (int i = 0; i < 3; i++)
			assertEquals(ramp.handles.get(i).gui.pos.x, copyRamp.handles.get(i).gui.pos.x, 0.01);

		ColorRamp.Handle copyWhite = copyRamp.handles.get(2);
		white = copyWhite.gui;
		// A 4 px nudge takes the copy's white from 0.625 to about 0.675; the original's stays at
		// 0.625.
		Sketch.drag((int) white.getX(), (int) white.getY(), (int) white.getX() + 4, (int) white.getY());
		assertEquals(0.675, copyWhite.pos, 0.01);
		assertEquals(0.625, ramp.handles.get(2).pos, 0.01);
	}

	/** The copy draws as the original, and its editor changes the copy's shapes from the first edit. */
	@Test
	public void shapeCopysEditorChangesTheCopy() throws Exception {
		final Shape s = (Shape) PositionTest.add("module.modules.anim.Shape", 600, 560);
		final ShapeMaker editor = (ShapeMaker) Sketch.field(s, "shapeMaker");
		run(() -> {
			editor.addShape();
			// The added shape is shapes.get(1), and the copy must carry its x of 40.
			editor.shapeObj.setPos(40, 0); // as its X slider does
		});
		final Shape copy = (Shape) shiftDrag(600, 560);
		final ShapeMaker copyEditor = (ShapeMaker) Sketch.field(copy, "shapeMaker");
		assertEquals(40, copy.shapes.get(1).pos.x, 0);
		assertTrue(copy.shapes.contains(copyEditor.shapeObj));
		assertFalse(s.shapes.contains(copyEditor.shapeObj));

		// a shape the copy's editor adds has the size of the one it follows
		run(() -> copyEditor.addShape());
		// After the copy's edit the original still holds only its own two shapes.
		assertEquals(copy.shapes.get(1).maxWidth, copy.shapes.get(2).maxWidth, 0);
		assertEquals(2, s.shapes.size());
	}
}
