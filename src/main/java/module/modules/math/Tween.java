/*
 * Eases the output toward the input on a 0..1 range that wraps around. Each processIO call adds a
 * fraction of the shortest wrapped distance to a damped velocity and moves by that velocity. The
 * Speed slider sets the divisor period, so larger periods give slower motion.
 */
package module.modules.math;

import gui.GUIBox;
import gui.GuiReceiver;
import gui.GuiSender;
import gui.Slider;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;

public class Tween extends AbstractModule implements GuiReceiver {

  private static final long serialVersionUID = 8261880606710200519L;
  private static final double MAX_SPEED = 200;
  final InSlot in;
  final OutSlot out;

  private double inter = 0, key = 0, step = 0, v = 0;
  int stepCount = 0;
  int period = 100;

  private transient Slider slider_speed;

  public Tween() {
    in = addInput("In");
    out = addOutput("Out");
  }

  @Override
  public DisplayObject createGUI() {
    GUIBox gb = (GUIBox) super.createGUI();

    // time period
    DisplayObject.setDimensions(60, 12);
    DisplayObject.fill(PROC.color(180));
    slider_speed = new Slider(this, "Speed");
    slider_speed.vertical = false;

    gb.setTop(3);
    gb.addRow(slider_speed);

    return gb;
  }

  /*
   * override
   */
  @Override
  public void processIO() {
    if (in.changed) {
      key = in.getInput();
    }
    double d = key - inter;
    // Takes the short way around the wrap, e.g. key 0.9 and inter 0.1 give d 0.8, which becomes
    // -0.2, so the output moves down through 0.
    d = (d > 0.5 ? d - 1 : d < -0.5 ? 1 + d : d) / period;
    v += d;
    // Damping keeps the motion from oscillating indefinitely.
    v *= 0.95;
    inter += v;
    if (inter > 1) {
      inter -= 1;
    } else if (inter < 0) {
      inter += 1;
    }
    out.setOutput(inter);
  }

  /*
   * gui
   */
  @Override
  public void guiMessage(GuiSender<?> s) {
    if (s == slider_speed) {
      // Slider 0.5 gives period 1 + 100 = 101; the minimum is 1.
      period = 1 + (int) (slider_speed.getValue() * MAX_SPEED);
    }
  }

  @Override
  public void updateSender(GuiSender<?> s) {
    // Inverse of guiMessage, so the slider shows the stored period.
    slider_speed.setValue((period - 1) / MAX_SPEED);
  }

  @Override
  protected AbstractModule createInstance() {
    return new Tween();
  }
}
