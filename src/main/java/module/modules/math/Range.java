/*
 * Maps its input linearly from 0 to 1 onto the span from the Min to the Max input, without
 * clamping: Min 2 and Max 6 give 4 for In 0.5 and 8 for In 1.5.
 */
package module.modules.math;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;

public class Range extends AbstractModule {

	private static final long serialVersionUID = 1L;

	private final InSlot in, in_min, in_max;
	private final OutSlot out;

	public Range() {
		in = addInput("In");
		in_min = addInput("Min");
		in_max = addInput("Max");
		out = addOutput("Out");
	}

	@Override
	public void processIO() {
		// Min above Max turns the range round, e.g. Min 0.8, Max 0.2 and In 0.25 give 0.65.
		final double min = in_min.getInput();
		out.setOutput(min + in.getInput() * (in_max.getInput() - min));
	}

	@Override
	protected AbstractModule createInstance() {
		return new Range();
	}

}
