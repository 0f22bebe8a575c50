package module.modules.math;

import module.slot.InSlot;
import module.slot.InSlotSwitch;
import module.slot.OutSlot;

import pr.AbstractModule;

public class Freeze extends AbstractModule {

	private static final long serialVersionUID = 1L;

	private final InSlot in;
	private final InSlotSwitch in_switch;
	private final OutSlot out;

	public Freeze() {
		in = addInput("In");
		// The state is read on every processIO, so turning the switch off passes In on again at
		// the next call.
		in_switch = addSwitch();
		out = addOutput("Out");
	}

	@Override
	public void processIO() {
		// While the switch is on the output is left alone, so it holds the last value passed on.
		if (!in_switch.getSwitchState()) {
			out.setOutput(in.getInput());
		}
	}

	@Override
	protected AbstractModule createInstance() {
		return new Freeze();
	}

}
