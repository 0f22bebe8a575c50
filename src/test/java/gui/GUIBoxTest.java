/*
 * Checks through clicks on the running sketch that a module box with rows collapses and expands by
 * its size button, and that a box whose module switched the button off still shows an options
 * button. Each module is made and placed inside a Sketch.onFrame call, which returns it to the
 * test.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import module.loader.RalmeDor;

import org.junit.Test;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.Sketch;

public class GUIBoxTest {

	/**
	 * This class has no setup method, so RalmeDor.load runs on each add, before the module is
	 * looked up by its full class name.
	 */
	private static AbstractModule add(final String fullName, final int x, final int y) throws Exception {
		return Sketch.onFrame(() -> {
			RalmeDor.load();
			AbstractModule n = RalmeDor.getModule(fullName);
			n.guiObject.setPos(x, y);
			return n;
		});
	}

	/** A box with rows below its title collapses and expands by its button; a box whose module turned the button off has none. */
	@Test
	public void boxWithRowsCollapsesAndExpands() throws Exception {
		GUIBox clock = (GUIBox) add("module.modules.math.Clock", 400, 400).guiObject;
		assertTrue(clock.children.contains(clock.toggleSize));
		// The expanded height is kept so the second click can be checked to restore it exactly.
		int full = clock.height;
		Sketch.clickOn(clock.toggleSize);
		assertTrue(clock.height < full);
		Sketch.clickOn(clock.toggleSize);
		assertEquals(full, clock.height);

		// Shape's guiObject is a DragHandle, so its box is reached through guiBox.
		GUIBox shape = ((DragHandle) add("module.modules.anim.Shape", 600, 400).guiObject).guiBox;
		boolean gear = false;
		for (DisplayObject d : shape.children) gear |= d instanceof OptionsButton;
		assertTrue(gear);
		assertFalse(shape.children.contains(shape.toggleSize));
	}
}
