/*
 * Walks through the main menu as a user would. Resting the pointer on Modules opens the module
 * menu, clicking a category shows its list, resting on an entry shows its description, and
 * clicking the entry adds that module in view. The click and rest helpers aim at the centre of a
 * display object.
 */
package gui.modulmenu;

import static org.junit.Assert.*;

import gui.ListObject;
import gui.TextBox;

import module.loader.ReadWrite;

import org.junit.Test;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.Loligo;
import pr.Sketch;

public class ModulMenuTest {

	private static void click(DisplayObject d) throws Exception {
		Sketch.click((int) d.getX() + d.width / 2, (int) d.getY() + d.height / 2);
	}

	/** A move is handled after a frame's draw, and the pointer is checked in the next draw. */
	private static void rest(DisplayObject d) throws Exception {
		Sketch.move((int) d.getX() + d.width / 2, (int) d.getY() + d.height / 2);
		Sketch.frames(1);
	}

	@Test
	public void choosingAModuleFromTheMenuAddsItInView() throws Exception {
		final Loligo p = Sketch.start();
		// The main menu is looked up among the GUI container's direct children inside a frame; the
		// result is null if none is there.
		final MainMenu main = Sketch.onFrame(() -> {
			for (DisplayObject d : p.display.GUIContainer.children)
				if (d instanceof MainMenu) return (MainMenu) d;
			return null;
		});
		assertTrue(main.onDisplay && main.getX() < 20 && main.getY() < 20);

		rest(main.get(0)); // Modules opens while the pointer rests on it
		assertTrue(p.menu.onDisplay);
		click(p.menu.get(2)); // math
		final ListObject math = p.menu.shown;
		assertTrue(math.onDisplay);
		DisplayObject delay = null;
		for (DisplayObject d : math.list())
			if (((TextBox) d).text.equals("Delay")) delay = d;
		rest(delay);
		assertTrue(p.menu.description.onDisplay);
		assertEquals(ReadWrite.getDescription("Delay"), p.menu.description.text);

		int before = AbstractModule.abstractModules.size();
		click(delay);
		// The new module is the last entry of abstractModules, read inside a frame after the
		// click.
		AbstractModule m = Sketch.onFrame(() -> AbstractModule.abstractModules.get(AbstractModule.abstractModules.size() - 1));
		assertEquals(before + 1, AbstractModule.abstractModules.size());
		assertEquals("Delay", m.name);
		DisplayObject box = m.guiObject;
		assertTrue(box.onDisplay);
		assertFalse(p.menu.onDisplay);
		// The new box must sit right of the main menu and lie wholly inside the window.
		assertTrue(box.getX() >= main.getX() + main.width);
		assertTrue(box.getX() + box.width <= p.width && box.getY() >= 0 && box.getY() + box.height <= p.height);
		Sketch.onFrame(() -> { m.delete(); return null; });
	}
}
