package module.modules.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.DragHandle;
import gui.OptionsButton;
import gui.ShapeMaker;

import java.util.Arrays;
import java.util.concurrent.Callable;

import module.loader.RalmeDor;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.DisplayObject;
import pr.Loligo;
import pr.Sketch;

public class ShapeTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
	}

	/**
	 * The gear in the Shape's box opens its editor, whose "add Shape" adds a shape to draw and
	 * whose "-" removes it again.
	 */
	@Test
	public void gearInTheBoxOpensTheShapeEditor() throws Exception {
		// The Shape is created and placed on the frame thread, and the click below relies on its
		// handle being at 300,500.
		final Shape s = Sketch.onFrame(new Callable<Shape>() {
			public Shape call() {
				RalmeDor.load();
				Shape s = (Shape) RalmeDor.getModule("module.modules.anim.Shape");
				s.setPos(300, 500);
				return s;
			}
		});
		Sketch.click(300, 500); // the handle opens the box
		OptionsButton gear = null;
		// The gear is the last OptionsButton among the box's children. The box only has children
		// once the click above has opened it.
		for (DisplayObject d : ((DragHandle) s.guiObject).guiBox.children) if (d instanceof OptionsButton) gear = (OptionsButton) d;
		Sketch.clickOn(gear);
		ShapeMaker editor = (ShapeMaker) gear.getBox();
		assertTrue(editor.onDisplay);
		// This is kept before adding so the final checks can show that the original shape, and no
		// other, is what remains.
		Shape.ShapeChild first = s.shapes.get(0);
		Sketch.clickOn((DisplayObject) Sketch.field(editor, "addShape"));
		assertEquals(2, s.shapes.size());
		// the new shape, which the editor changes, goes after the first, which takes the Color input
		assertEquals(editor.shapeObj, s.shapes.get(1));
		// "-" removes the shape the editor changes; the last one stays
		Sketch.clickOn((DisplayObject) Sketch.field(editor, "removeShape"));
		// The second click finds a single shape, so the list must still hold exactly the first
		// shape.
		Sketch.clickOn((DisplayObject) Sketch.field(editor, "removeShape"));
		assertEquals(Arrays.asList(first), s.shapes);
		assertEquals(first, editor.shapeObj);
	}

	/** The editor's Color pipette gives the pixel pressed after it to the shape the editor changes. */
	@Test
	public void pipetteGivesThePressedPixelToTheShape() throws Exception {
		final Shape s = Sketch.onFrame(new Callable<Shape>() {
			public Shape call() {
				RalmeDor.load();
				Shape s = (Shape) RalmeDor.getModule("module.modules.anim.Shape");
				s.setPos(500, 300);
				return s;
			}
		});
		Sketch.click(500, 300);
		OptionsButton gear = null;
		for (DisplayObject d : ((DragHandle) s.guiObject).guiBox.children) if (d instanceof OptionsButton) gear = (OptionsButton) d;
		Sketch.clickOn(gear);
		ShapeMaker editor = (ShapeMaker) gear.getBox();
		Sketch.clickOn((DisplayObject) Sketch.field(editor, "setColor"));
		// The pipette is armed first. The next press anywhere on the sketch, here at 850,750,
		// picks the colour.
		Sketch.click(850, 750);
		// The expected colour is read on the frame thread, from the sketch's own pixel at the same
		// point that was pressed.
		assertEquals((int) Sketch.onFrame(() -> Loligo.PROC.get(850, 750)), editor.shapeObj.color);
	}
}
