package module.modules.math;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;

public class Mux extends AbstractModule {

	private static final long serialVersionUID = 1L;

	private final InSlot[] ins = new InSlot[4];
	private final InSlot in_select;
	private final OutSlot out;

	public Mux() {
		for (int i = 0; i < ins.length; i++) {
			ins[i] = addInput("In" + (i + 1));
		}
		in_select = addInput("Select");
		out = addOutput("Out");
	}

	@Override
	public void processIO() {
		// Select below 0.25 picks In1, from 0.75 on In4; 1 itself would give index 4 and is
		// kept on In4.
		final int i = Math.min((int) (in_select.getInput() * ins.length), ins.length - 1);
		// Only the selected input is read, e.g. Select 0.6 gives 2.4, index 2, so In3.
		out.setOutput(ins[i].getInput());
	}

	@Override
	protected AbstractModule createInstance() {
		return new Mux();
	}

}
