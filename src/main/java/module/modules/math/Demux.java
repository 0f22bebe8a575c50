package module.modules.math;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;

public class Demux extends AbstractModule {

	private static final long serialVersionUID = 1L;

	private final InSlot in, in_select;
	private final OutSlot[] outs = new OutSlot[4];

	public Demux() {
		in = addInput("In");
		in_select = addInput("Select");
		for (int i = 0; i < outs.length; i++) {
			outs[i] = addOutput("Out" + (i + 1));
		}
	}

	@Override
	public void processIO() {
		// The same four parts as in Mux; the outputs not selected keep their last value.
		final int i = Math.min((int) (in_select.getInput() * outs.length), outs.length - 1);
		// Only the selected output is written, e.g. Select 0.3 gives index 1, so In goes to Out2.
		outs[i].setOutput(in.getInput());
	}

	@Override
	protected AbstractModule createInstance() {
		return new Demux();
	}

}
