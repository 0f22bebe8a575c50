/*
 * Outputs a new uniform random value in [0, 1) only when its trigger fires; between triggers the
 * output keeps its last value.
 */
package module.modules.math;

import module.slot.InSlotTrigger;
import module.slot.OutSlot;

import pr.AbstractModule;

public class Random extends AbstractModule {

	private static final long serialVersionUID = 1L;

	private final InSlotTrigger trigger;
	private final OutSlot out;

	public Random() {
		trigger = addTrigger();
		out = addOutput("Out");
	}

	@Override
	public void processIO() {
		if (trigger.triggered()) {
			out.setOutput(Math.random());
		}
	}

	@Override
	protected AbstractModule createInstance() {
		return new Random();
	}

}
