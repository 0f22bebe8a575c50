/*
 * Maps a 0..1 input through an editable color ramp widget to a color output, and recomputes only
 * when the input or the ramp has changed.
 */
package module.modules.math;

import gui.GUIBox;

import module.slot.InSlot;
import module.slot.OutSlotColor;

import pr.AbstractModule;
import pr.DisplayObject;

public class ColorRamp extends AbstractModule {

	private static final long serialVersionUID = 1L;

	private final gui.ColorRamp ramp;
	private final InSlot in_fac;
	private final OutSlotColor out_color;

	public ColorRamp() {
		in_fac = addInput("In");
		out_color = addColorOutput();
		ramp = new gui.ColorRamp();
	}

	@Override
	public DisplayObject createGUI() {
		final GUIBox gb = (GUIBox) super.createGUI();
		gb.addRow(ramp.createGUI());
		return gb;
	}

	@Override
	public void processIO() {
		if (in_fac.changed || ramp.changed()) {
			out_color.setOutput(ramp.getColorAt(in_fac.getInput()));
		}
	}

	@Override
	public AbstractModule duplicate() {
		final ColorRamp cr = (ColorRamp) super.duplicate();
		// The ramp's configuration is copied across, because the new instance's constructor builds
		// a fresh default ramp.
		cr.ramp.copyConfiguration(ramp);
		return cr;
	}

	@Override
	protected AbstractModule createInstance() {
		return new ColorRamp();
	}
	
}
