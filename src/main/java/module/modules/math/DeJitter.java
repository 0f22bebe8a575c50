/*
 * Smooths a numeric input with a moving average over a window of recent samples. The window is a
 * list held at its target length. A running sum is updated as each sample enters and leaves, so
 * the average needs no full rescan. A slider sets the window length, up to maxSize samples.
 */
package module.modules.math;

import gui.GUIBox;
import gui.GuiReceiver;
import gui.GuiSender;
import gui.Slider;

import java.util.LinkedList;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;

public class DeJitter extends AbstractModule implements GuiReceiver {

	private static final long serialVersionUID = 3618547270186324197L;

	private static int LENGTH = 5;
	private static int maxSize = 100;
	
	private final InSlot in;
	private final OutSlot out;
	private LinkedList<Double> list = new LinkedList<Double>();
	private double sum = 0;
	private transient Slider slider;
	
	public DeJitter() {
		in = addInput("In");
		out = addOutput("Out");
		setLength(LENGTH);
	}
	
	@Override
	public DisplayObject createGUI() {
		final GUIBox gb = (GUIBox) super.createGUI();
		DisplayObject.setDimensions(60, 10);
		slider = new Slider(this, "Amount");
		slider.vertical = false;
		gb.addRow(slider);
		updateSender(slider);
		return gb;
	}
	
	@Override
	public void processIO() {
		// A sample is taken on each call, so a steady input fills the window.
		double i = in.getInput();
		list.push(i);
		sum += i;
		// Pushing one sample and dropping one keeps the size constant, so sum stays the total of
		// the samples in the window.
		sum -= list.removeLast();
		out.setOutput(sum / list.size());
	}
	
	public void setLength(int i) {
		if (i < 1) i = 1;
		
		if (list.size() > i) {
			while (list.size() > i) list.removeLast();
		} else if (list.size() < i) {
			// Growing the window pads it with the newest sample, or with 0 when the list is empty,
			// so a filled window keeps its level after resizing.
			double d = list.isEmpty() ? 0 : list.peekFirst();
			while (list.size() < i) list.push(d);
		}
		// Removed and padded samples skip the running update, so the sum is rebuilt from the list.
		sum = 0;
		for (Double d : list) sum += d;
	}
	
	@Override
	protected AbstractModule createInstance() {
		return new DeJitter();
	}

	@Override
	public void guiMessage(GuiSender<?> s) {
		if (s == slider) {
			setLength((int) (slider.getValue() * maxSize));
		}
	}

	@Override
	public void updateSender(GuiSender<?> s) {
		if (s == slider) {
			slider.setValue((double) list.size() / (double) maxSize);
		}
	}

}
