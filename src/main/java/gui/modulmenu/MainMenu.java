package gui.modulmenu;

import gui.ListObject;
import gui.TextBox;

import pr.Save;

/**
 * The menu in the top-left corner: "Modules" opens the sketch's {@link ModulMenu} while the
 * pointer rests on it; Save, Load and Clear do what F1, F2 and F3 do.
 */
public class MainMenu extends ListObject {

	public MainMenu() {
		setPos(10, 10);
		color = PROC.color(60);
		adjustSize(true);
		// The cascade opens the same ModulMenu object each time, so its removedFromDisplay must
		// clear what the last opening showed.
		addCascadeElement("Modules", PROC.menu);
		add(new TextBox("Save", true) {
			@Override
			public void mouseClicked() {
				Save.saveMenu();
			}
		});
		add(new TextBox("Load", true) {
			@Override
			public void mouseClicked() {
				Save.loadMenu();
			}
		});
		add(new TextBox("Clear", true) {
			@Override
			public void mouseClicked() {
				Save.deleteAll();
			}
		});
	}
}
