/*
 * Mirrors its input within the 0 to 1 range by passing on 1 minus it, e.g. 0.3 becomes 0.7 and 1.2
 * becomes -0.2.
 */
package module.modules.math;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;

public class Invert extends AbstractModule {

	private static final long serialVersionUID = 1L;

	private final InSlot in;
	private final OutSlot out;

	public Invert() {
		in = addInput("In");
		out = addOutput("Out");
	}

	@Override
	public void processIO() {
		out.setOutput(1 - in.getInput());
	}

	@Override
	protected AbstractModule createInstance() {
		return new Invert();
	}

}
