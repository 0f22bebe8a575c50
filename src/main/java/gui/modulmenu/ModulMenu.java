package gui.modulmenu;

import gui.ListObject;
import gui.TextBox;

import module.loader.ReadWrite;
import module.loader.RalmeDor;

import pr.AbstractModule;
import pr.DisplayObject;

import util.Utils;

/**
 * The list of module categories of {@link RalmeDor#classNames}; resting on or clicking a category
 * shows its modules beside it, and clicking a module creates it. The main menu opens this list as
 * a removable target, so the category lists are kept as its children: a click on them counts as a
 * click inside the menu.
 */
public class ModulMenu extends ListObject {

	/**
	 * The category list shown beside this list, null while none is.
	 */
	ListObject shown;

	/**
	 * Shows the description of the module entry under the pointer.
	 */
	final TextBox description = new TextBox("", true);

	public ModulMenu() {
		// Must run first: the loop below reads RalmeDor.classNames.
		RalmeDor.load();
		color = PROC.color(60);
		adjustSize(true);

		description.bgBox = true;
		description.color = PROC.color(90);
		description.padding = 5;

		for (String[] names : RalmeDor.classNames) {
			ListObject list = new ListObject();
			list.color = color;
			list.adjustSize(true);
			for (String fullName : names) {
				list.add(new ModuleEntry(fullName));
			}
			// The category is the package segment of its class names, e.g. math.
			String[] nameSplits = names[0].split("\\.");
			// Each category must be non-empty and its first name must hold a dot, or the index
			// used here is out of range.
			add(new Category(nameSplits[nameSplits.length - 2], list));
		}
	}

	/**
	 * Shows the given category list beside its entry in place of the one shown before.
	 */
	private void show(ListObject list) {
		// Only on a change, so resting on the shown category neither rebuilds it nor hides the
		// description.
		if (shown != list) {
			removeChild(shown);
			removeChild(description);
			shown = list;
			addChild(list);
		}
	}

	/**
	 * Also counts the shown category list, so the main menu's cascade keeps this list open while
	 * the pointer is on it.
	 */
	@Override
	public boolean hitTest(float mx, float my) {
		return super.hitTest(mx, my) || (shown != null && shown.hitTest(mx, my));
	}

	/**
	 * Closing the menu also closes the shown category list, so it opens empty the next time.
	 */
	@Override
	public void removedFromDisplay() {
		removeChild(shown);
		removeChild(description);
		shown = null;
	}

	private class Category extends TextBox {

		private final ListObject list;

		Category(String name, ListObject list) {
			super(name, true);
			this.list = list;
			clickable = true;
		}

		@Override
		public void render() {
			super.render();
			// The same arrow as ListObject's cascade elements.
			int x = (int) getX() + width - 7;
			int y = (int) getY() + (height / 2) + 2;
			dm.g.fill(textColor);
			dm.g.triangle(x, y + 3, x, y - 3, x + 3, y);
		}

		@Override
		public void mouseOver() {
			list.setPos(getX() + width, getY() - list.top);
			show(list);
		}

		@Override
		public void mouseClicked() {
			// A click shows the category's list just as resting on it does.
			mouseOver();
		}
	}

	private class ModuleEntry extends TextBox {

		private final String fullName;

		ModuleEntry(String fullName) {
			// Shows only the part after the last dot; a name without a dot is shown whole.
			super(fullName.substring(fullName.lastIndexOf(".") + 1), true);
			this.fullName = fullName;
			clickable = true;
		}

		@Override
		public void mouseOver() {
			// Looked up by the shown short name, not the full class name.
			description.setText(ReadWrite.getDescription(text));
			// Text width plus padding on both sides plus 4 pixels.
			description.width = (int) PROC.textWidth(description.text) + 2 * description.padding + 4;
			description.setPos(parent.getX() + parent.width, getY());
			// Added to the menu itself, so show removes it whenever another category is shown.
			ModulMenu.this.addChild(description);
			// Runs after setPos so a description past the screen edge is moved back into view.
			Utils.holdInScreen(description);
		}

		@Override
		public void lostFocus() {
			ModulMenu.this.removeChild(description);
		}

		/**
		 * Creates the module where its entry was, beside the main menu, and closes the menu.
		 */
		@Override
		public void mouseClicked() {
			AbstractModule m = RalmeDor.getModule(fullName);
			DisplayObject box = m.guiObject;
			box.setPos(getX(), getY());
			Utils.holdInScreen(box);
			// Removing the menu as removable target closes it once the module is made.
			PROC.display.input.removeRemovableTarget(ModulMenu.this);
		}
	}
}
