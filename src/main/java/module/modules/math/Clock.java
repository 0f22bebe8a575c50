/*
 * Produces a repeating ramp driven by display frames. Each frame advances a counter; its fraction
 * of duration, shaped by direction and modulation, is added to the count of completed rounds and
 * emitted in processIO. A switch input starts and stops the clock, and a speed input sets how many
 * frames a round takes. Playing is tied to frame-listener registration, so play() adds or removes
 * the listener. The GUI draws a round dial whose arc follows position; a left click toggles play
 * and a right click resets the frame counter.
 */
package module.modules.math;

import constants.InputEvent;
import constants.MouseEventContext;

import gui.Button;
import gui.DropDownMenu;
import gui.GUIBox;
import gui.GuiReceiver;
import gui.GuiSender;

import java.io.IOException;
import java.io.ObjectInputStream;

import module.slot.InSlot;
import module.slot.InSlotSwitch;
import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.FrameListener;
import pr.Input;

import processing.core.PApplet;

public class Clock extends AbstractModule implements GuiReceiver,
		FrameListener {

	private static final long serialVersionUID = 8946114332855577687L;
	
	/**
	 * The dropdowns report their selected index directly into these fields, so these values must
	 * follow the order of the menu labels.
	 */
	static final int FORWARD = 0, REVERSE = 1, PINGPONG = 2;
	static final int LINEAR = 0, SINE = 1, STEP = 2;

	private final OutSlot out_clock;
	private final InSlot in_speed;
	private final InSlotSwitch in_switch;
	private double position;
	private double duration = 30, iteration = 0;
	private float timerSize, timerX, timerY;
	private int direction = FORWARD;
	private int modulation = LINEAR;
	private int frameCount = 0;
	private boolean play = true;

	private transient DisplayObject timer;
	private transient DropDownMenu directionMenu, modulationMenu;

	public Clock() {
		flowType = FLOW_SOURCE;
		isSource = true;
		out_clock = addOutput("Out");
		in_switch = addSwitch();
		in_speed = addInput("Speed");
		PROC.display.addFrameListener(this);
	}

	@Override
	public DisplayObject createGUI() {
		final GUIBox gb = (GUIBox) super.createGUI();
		timer = new Button(this, null, Button.PRESSED) {
			boolean turn = false;
			int lastRound = 0;

			public void render() {
				dm.g.noStroke();
				dm.g.fill(color);
				dm.g.ellipse(getX(), getY(), size, size);
				dm.g.fill(100, 90);
				// the filled arc alternates between growing and shrinking each round
				if (lastRound != iteration) {
					turn = !turn;
					lastRound = (int) iteration;
				}
				if (turn) {
					dm.g.arc(getX(), getY(), size, size, -PApplet.HALF_PI, (float)position
							* PApplet.TWO_PI - PApplet.HALF_PI);
				} else {
					dm.g.arc(getX(), getY(), size, size, ((float)position * PApplet.TWO_PI)
							- PApplet.HALF_PI, 4.712389f);
				}
			}

			@Override
			public void mouseEvent(final InputEvent e, final Input input) {
				if (input.getOverTarget() == this) {
					switch (e) {
					case PRESSED:
						play(!play);
						break;

					case PRESSED_RIGHT:
						frameCount = 0;
						break;

					default:
						break;
					}
				}
			}
		};
		timer.color = PROC.color(20);
		timer.form = DisplayObject.FORM_ROUND;
		timer.size = 30;
		timerSize = 30;
		timer.width = timer.height = 30;
		MouseEventContext.instance.addListener(timer);
		directionMenu = new DropDownMenu("Direction", this, "Forward",
				"Reverse", "Ping-Pong");
		directionMenu.setSelected(FORWARD);
		gb.setTop(3);
		gb.addRow(timer);
		DisplayObject.setDimensions(60, 13);
		DisplayObject.fill(PROC.color(100));
		modulationMenu = new DropDownMenu("Modulation", this, "Linear", "Sine",
				"Step");
		updateSender(null);
		gb.addRow(modulationMenu);
		gb.addRow(directionMenu);
		box.toggleSize.addTarget(this, "toggleSize", Button.CLICK);
		timerX = timer.pos.x += 15;
		timerY = timer.pos.y;
		return gb;

	}

	@Override
	public void enterFrame() {
		if (play == false)
			return;
		// When the counter reaches duration it wraps to zero and the round count rises; with
		// duration 30, the output climbs 0, 1/30, ..., 29/30 and then 1.0.
		if (frameCount >= duration) {
			frameCount = 0;
			++iteration;
		}
		position = (double) frameCount / duration;
		frameCount++;

		// Any direction other than forward inverts the ramp, and ping-pong is handled the same way
		// as reverse.
		if (direction != FORWARD) {
			position = 1 - position;
		}

		if (modulation != LINEAR) {
			if (modulation == SINE) {
				// Shifting by about a quarter turn makes the sine start low: position 0 gives
				// (sin(-1.57) + 1) / 2 ≈ 0, and position 0.5 gives ≈ 1.
				position = (Math.sin(position * Math.PI * 2 - 1.57) + 1) * 0.5;
			} else { // STEP
				position = position > 0.5 ? 1 : 0;
			}
		}
	}

	public void processIO() {
		if (in_switch.switchedOn()) {
			play(true);
		} else if (in_switch.switchedOff()) {
			play(false);
		}
		if (in_speed.changed) {
			// Speed 1 gives s = 0, the shortest duration of 4 frames; speed 0 gives s = 1, which
			// stops play and sets the duration to 304.
			final float s = 1 - (float) in_speed.getInput();
			play(s < 1);
			duration = 4 + Math.floor((s * s * 300));
			// The frame counter is rescaled to the current position, so the ramp carries on near
			// its present phase instead of jumping.
			frameCount = (int) (position * duration) + 1;
		}
		if (play)
			out_clock.setOutput(position + iteration);
	}

	public void play(final boolean b) {
		// Registration is touched only when the state really changes, so repeated calls never add
		// the listener twice.
		if (play != b) {
			play = b;
			if (play) {
				PROC.display.addFrameListener(this);
			} else {
				PROC.display.removeFrameListener(this);
			}
		}
	}

	public void guiMessage(final GuiSender<?> s) {
		if (s == modulationMenu) {
			modulation = modulationMenu.getValue();
			directionMenu.drawable = modulation == LINEAR;
		} else if (s == directionMenu) {
			direction = directionMenu.getValue();
		}
	}

	public void updateSender(final GuiSender<?> s) {
		modulationMenu.setValue(modulation);
		directionMenu.setValue(direction);
	}

	public void toggleSize() {
		// When maximized, the dial is shrunk to half size and re-added to the box at a fixed spot;
		// otherwise it returns to the size and position saved in createGUI.
		if (box.maximized) {
			timer.pos.x = 60;
			timer.pos.y = 15;
			timer.size = timerSize * 0.5f;
			box.addChild(timer);
		} else {
			timer.size = timerSize;
			timer.pos.x = timerX;
			timer.pos.y = timerY;
		}
	}

	private void readObject(final ObjectInputStream ois)
			throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		// Deserialization does not run the constructor, so the frame listener the constructor
		// registers is added here instead.
		PROC.display.addFrameListener(this);
	}

	 @Override
	protected AbstractModule createInstance() {
		return new Clock();
	}
	
}
