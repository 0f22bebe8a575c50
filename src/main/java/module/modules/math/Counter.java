/*
 * Counts trigger pulses and outputs the count as a fraction of a step limit chosen with a picker,
 * wrapping back to zero after the limit is reached. A strip of cells in the GUI lights one cell
 * for each counted step.
 */
package module.modules.math;

import gui.GUIBox;
import gui.GuiReceiver;
import gui.GuiSender;
import gui.IntegerPicker;

import module.slot.InSlotTrigger;
import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;

public class Counter extends AbstractModule implements GuiReceiver {

	private static final long serialVersionUID = 1L;
	
	private int count = 0;
	private int maxNumber = 3;

	private final InSlotTrigger trigger;
	private final OutSlot out;
	
	private transient IntegerPicker picker;
	private transient DisplayObject stepsVisual;
	
	public Counter() {
		trigger = addTrigger();
		out = addOutput("Count");
	}
	
	@Override
	public DisplayObject createGUI() {
		final GUIBox gb = (GUIBox) super.createGUI();
		
		picker = new IntegerPicker(this, "Steps");
		picker.setFloor(0);
		updateSender(picker);
		stepsVisual = new DisplayObject() {
			private int margin = 2, col_empty = PROC.color(50), col_full = PROC.color(150);
			@Override
			public void render() {
				// A limit of 0 is treated as 1 to avoid dividing by zero; each cell gets the
				// integer share of the strip width, so 50 / 3 = 16.
				int len = width / (maxNumber != 0 ? maxNumber : 1);
				dm.g.noStroke();
				for (int i = 0; i < maxNumber; i++) {
					dm.g.fill(i < count ? col_full : col_empty);
					dm.g.rect(getX() + len * i, getY(), len - margin, height); 
				}
			}
		};
		stepsVisual.width = 50;
		stepsVisual.height = 10;
		gb.addRow(picker);
		gb.addRow(stepsVisual);
		
		return gb;
	}
	
	@Override
	public void processIO() {
		if (trigger.triggered()) {
			// The count reaches maxNumber before it wraps: with maxNumber 3, the output steps 1/3,
			// 2/3, 1, and then 0 on the fourth trigger.
			count = count >= maxNumber ? 0 : count + 1;
			out.setOutput((double) count / (maxNumber != 0 ? maxNumber : 1));
		}
	}

	@Override
	public void guiMessage(GuiSender<?> s) {
		if (s == picker) {
			maxNumber = picker.getValue();
		}
	}

	@Override
	public void updateSender(GuiSender<?> s) {
		picker.setValue(maxNumber);
	}
	
	@Override
	protected AbstractModule createInstance() {
		return new Counter();
	}

}
