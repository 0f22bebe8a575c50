/*
 * Combines two numeric inputs with an operation picked from a dropdown and writes the result to
 * one output. When the second input has no partner, a number typed into a text field is used as
 * the second operand instead. Connect and disconnect events on that input decide whether the field
 * is editable. Mode changes, slot events and duplicate all pass through adjustTextField, so the
 * field's state always matches the current mode and wiring.
 */
package module.modules.math;

import constants.InputEvent;
import constants.SlotEventContext;
import constants.SlotEventListener;

import gui.DropDownMenu;
import gui.GUIBox;
import gui.GuiReceiver;
import gui.GuiSender;
import gui.TextInputField;

import java.util.Arrays;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;

import util.Utils;

public class Arithmetic extends AbstractModule implements GuiReceiver,
		 SlotEventListener {

	private static final long serialVersionUID = -5487048588397145452L;

	private enum Mode {
		ADD {
			double calc(double f1, double f2) {
				return f1 + f2;
			}
		},
		SUBTRACT {
			double calc(double f1, double f2) {
				return f1 - f2;
			}
		},
		MULTIPLY {
			 double calc(double f1, double f2) {
				return f1 * f2;
			}
		},
		DIVIDE {
			double calc(double f1, double f2) {
				// A zero divisor is replaced by 0.00001, so 1 / 0 yields 100000 rather than
				// infinity.
				return f1 / (f2 == 0 ? 0.00001 : f2);
			}
		},
		AVERAGE {
			double calc(double f1, double f2) {
				return (f1 + f2) * 0.5f;
			}
		},
		SINE {
			double calc(double f1, double f2) {
				// f2 is ignored here; f1 is read as cycles and mapped onto 0..1, so f1 = 0.25
				// gives (sin(PI/2) + 1) / 2 = 1.
				return (Math.sin(f1 * TAU) + 1) * 0.5f;
			}
		},
		CUSTOM {
			double calc(double f1, double f2) {
				return 0;
			}
		};
		abstract double calc(double f1, double f2);
	};

	public static final double TAU = Math.PI*2;
	
	private final Mode[] modes;
	private Mode selectedMode = Mode.ADD;
	private float inputValue = 0.5f;

	private final InSlot in1, in2;
	private final OutSlot out;
	private transient DropDownMenu modeMenu;
	private transient TextInputField textField;
	/**
	 * Set only by connect and disconnect events on in2; while it is true, the text field stays
	 * disabled whatever the mode.
	 */
	private boolean bothSlotsConnected = false;

	public Arithmetic() {
		in1 = addInput("In1");
		in2 = addInput("In2");
		out = addOutput("Out");
		modes = Mode.values();
		selectedMode = modes[0];
		name = "Math";
	}

	@Override
	public DisplayObject createGUI() {
		final GUIBox gb = (GUIBox) super.createGUI();
		modeMenu = new DropDownMenu("setMode", this, Utils
				.formattedEnumString(modes));
		textField = new TextInputField(this, TextInputField.DEZIMAL);
		textField.setValue(String.valueOf(0.5));
		updateSender(null);
		gb.addRow(modeMenu);
		gb.addRow(textField);
		SlotEventContext.instance.addListener(this);
		return gb;
	}

	@Override
	public void processIO() {
		final double r = selectedMode.calc(in1.getWildInput(),
				in2.partner != null ? in2.getWildInput() : inputValue);
		out.setOutput(r);
	}

	public void setMode(final int i) {
		// An out-of-range index keeps the current mode, but the text field is still re-evaluated.
		if (i >= 0 && i < modes.length) {
			selectedMode = modes[i];
		}
		adjustTextField();
	}

	public void setMode(final String str) {
		final Mode m = Mode.valueOf(str);
		if (m != null) {
			selectedMode = m;
		}
		adjustTextField();
	}
	
	@Override
	public void guiMessage(final GuiSender<?> s) {
		if (s == modeMenu) {
			setMode(((Integer) s.getValue()).intValue());
		} else if (s == textField) {
			try {
				// Unparseable text is ignored, so the last valid value stays in use.
				inputValue = Float.parseFloat(textField.getValue());
			} catch (NumberFormatException e) {
			}
		}
	}

	private final void adjustTextField() {
		if (textField == null)
			return;
		if (bothSlotsConnected) {
			textField.disable(true);
			return;
		}
		// Only the two-operand modes read the typed value; SINE and CUSTOM lock the field.
		switch (selectedMode) {
		case ADD:
		case SUBTRACT:
		case MULTIPLY:
		case DIVIDE:
		case AVERAGE:
			textField.disable(false);
			break;
		default:
			textField.disable(true);
			break;
		}
	}

	@Override
	public void updateSender(final GuiSender<?> s) {
		// The menu index is the mode's position in the values() array, which is the same order the
		// dropdown labels were built from.
		modeMenu.setValue(Arrays.asList(modes).indexOf(selectedMode));
		textField.setValue(String.valueOf(inputValue));
	}

	@Override
	public void slotEvent(final InputEvent e, final InSlot in, final OutSlot out) {
        // Only in2 has a typed fallback, so only its wiring affects the field.
        if (in == in2) {
        	if (e == InputEvent.SLOT_CONNECT) {
        		bothSlotsConnected = true;
        	} else if (e == InputEvent.SLOT_DISCONNECT) {
        		bothSlotsConnected = false;
        	}
        	adjustTextField();
        }
	}
	
	 @Override
		public AbstractModule duplicate() {
			final Arithmetic m = (Arithmetic) super.duplicate();
			m.selectedMode = selectedMode;
			m.inputValue = inputValue;
			m.updateSender(null);
			// super.duplicate ran these in the default mode.
			m.adjustTextField();
			m.processIO();
			return m;
		}

	 @Override
		protected AbstractModule createInstance() {
			return new Arithmetic();
		}
	
}
