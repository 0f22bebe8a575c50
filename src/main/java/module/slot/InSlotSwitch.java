/*
 * Input slot reduced to an on/off state. Each setInput compares the raw input with switchPoint and
 * sets a one-shot edge flag when the state flips. Modules poll switchedOn and switchedOff, which
 * each return true once per edge, or read the current level with getSwitchState.
 */
package module.slot;

import gui.GuiSender;
import gui.Slider;

import pr.AbstractModule;

/**
 * A slot that is either on or off.
 */
public class InSlotSwitch extends InSlot {
    private boolean state;
    private boolean switchedOn, switchedOff;
    private double switchPoint = .5;

    public InSlotSwitch(AbstractModule m) {
        super(m, "Switch");
    }

    @Override
    protected GuiSender<?> createInputElement() {
        Slider s = new Slider(this, name) {
            @Override
            public void render() {
                // Draws the track in two shades split at switchPoint, plus a dot at the current
                // 0–1 value, in place of the plain slider look.
                float s = width * (float) InSlotSwitch.this.switchPoint;
                dm.g.noStroke();
                dm.g.fill(0xff363636);
                dm.g.rect(getX(), getY(), width * (float) InSlotSwitch.this.switchPoint, height);
                dm.g.fill(0xffbbbbbb);
                dm.g.rect(getX() + s, getY(), width - s, height);
                dm.g.fill(0);
                dm.g.ellipse(getX() + width * (float) InSlotSwitch.this.value, getY() + (height >> 1), 5, 5);
            }
        };
        s.color = 0;
        s.width = 80;
        s.height = 10;
        s.vertical = false;
        return s;
    }

    @Override
    public void setInput(double in) {
        super.setInput(in);
        // Compares the raw input, not the wrapped value. With switchPoint 0.5, an input of 0.7
        // turns an off switch on and sets switchedOn, while 0.5 itself counts as off. Repeated
        // inputs on the same side set no flag.
        if (in <= switchPoint) {
            if (state) {
                switchedOff = true;
                switchedOn = false;
                state = false;
            }
        } else if (!state) {
            switchedOn = true;
            switchedOff = false;
            state = true;
        }
    }

    public boolean switchedOn() {
        if (switchedOn) {
            switchedOn = false;
            return true;
        }
        return false;
    }

    public boolean switchedOff() {
        if (switchedOff) {
            switchedOff = false;
            return true;
        }
        return false;
    }

    public boolean getSwitchState() {
        return state;
    }


}
