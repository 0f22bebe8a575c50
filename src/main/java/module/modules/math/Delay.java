/*
 * Delays a numeric input by a number of processIO calls set with a slider, up to 200. Samples are
 * queued in a list, and the oldest is released once the queue grows longer than the delay.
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

public class Delay extends AbstractModule implements GuiReceiver {

	private static final long serialVersionUID = 6082314554228808504L;

	private OutSlot out;
	private InSlot in;
	private int delayTime;
	private final double maxDelayTime = 200;
	private LinkedList<Double> cache = new LinkedList<Double>();

	private transient Slider delaySlider;

	public Delay() {
		in = addInput("In");
		out = addOutput("Out");
		isSource = true;
		isOutput = true;
	}

	@Override
	public DisplayObject createGUI() {
		final GUIBox gb = (GUIBox) super.createGUI();

		delaySlider = new Slider(this, "Time");

		delaySlider.height = 13;
		delaySlider.width = 70;
		delaySlider.vertical = false;

		gb.addRow(delaySlider);
		updateSender(delaySlider);
		return gb;
	}

	@Override
	public void processIO() {
		// A sample is queued while the queue holds at most delayTime samples, and the oldest is
		// released once it holds more; with delayTime 2, the first output appears on the third
		// call.
		if (cache.size() <= delayTime)
			cache.add(in.getInput());
		if (cache.size() > delayTime)
			out.setOutput(cache.pop());
	}

	@Override
	public void guiMessage(final GuiSender<?> s) {
		if (s == delaySlider) {
			// A slider value of 0.5 gives a delay of 100 calls.
			delayTime = (int) (((Double)s.getValue() * maxDelayTime));
		} 
	}
	
	@Override
	public void updateSender(GuiSender<?> s) {
		delaySlider.setValue(delayTime / maxDelayTime);
	}
	
	 @Override
		protected AbstractModule createInstance() {
			return new Delay();
		}
	
}
