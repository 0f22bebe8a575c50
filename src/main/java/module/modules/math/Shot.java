/*
 * Produces a one-shot ramp. Each trigger restarts a counter that rises by one per processIO call,
 * and the output is the counter divided by the frame count. When the counter reaches that count,
 * the output drops to 0 and the ramp stops. For example, with 30 frames the output runs 1/30 …
 * 29/30 and then 0. The Duration input sets the frame count, and the GUI bar marks the current
 * position.
 */
package module.modules.math;

import gui.GUIBox;

import module.slot.InSlot;
import module.slot.InSlotTrigger;
import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;

public class Shot extends AbstractModule {

  private static final long serialVersionUID = 1L;
  // outputs
  private OutSlot out;
  // inputs
  private InSlot in_time;
  private InSlotTrigger in_trigger;
  // internal
  private int duration = 30;
  /**
   * Frames elapsed in the current shot; position is always stepNew / duration.
   */
  private int stepNew = 0;
  private int maxDuration = 150;
  private double position = 0;
  private double step = 0;
  private boolean shooting = false;
  // gui
  private transient DisplayObject display;

  public Shot() {
    in_trigger = addTrigger();
    in_time = addInput("Duration");
    out = addOutput("Out");
  }

  @Override
  public DisplayObject createGUI() {
    GUIBox gb = (GUIBox) super.createGUI();
    // scroll time
    display = new DisplayObject() {
      private static final long serialVersionUID = 1L;
      int red = PROC.color(200, 30, 30);
      int white = PROC.color(220);
      float mx;

      @Override
      public void render() {
        dm.g.stroke(white);
        dm.g.strokeWeight(2);
        dm.g.line(getX(), getY(), getX() + width, getY());
        dm.g.stroke(red);
        dm.g.strokeWeight(1);
        mx = (float) (getX() + width * position);
        dm.g.line(mx, getY() + 3, mx, getY() - 3);
      }
    };
    display.form = DisplayObject.FORM_RECT;
    display.width = 40;
    display.height = 6;

    gb.addRow(display);

    return gb;
  }

  /*
   * override
   */
  @Override
  public void processIO() {
    if (in_time.changed) {
      // Duration 0.2 gives 0.2 × 150 = 30 frames; 0 would give 0 frames, which is clamped to 1 so
      // the division below stays valid.
      duration = (int) (in_time.getInput() * maxDuration);
      if (duration < 1) {
        duration = 1;
      }
      // Rescales the counter so progress is kept, e.g. position 0.5 with a new duration of 60
      // gives stepNew 30.
      stepNew = (int) (position * duration);
    }
    // shoot
    if (in_trigger.triggered()) {
      shooting = true;
      stepNew = 0;
    }
    // progress
    if (shooting) {
      stepNew++;
      position = (double) stepNew / duration;
      if (stepNew >= duration) {
        stepNew = 0;
        position = 0;
        shooting = false;
      }
      // Outside a shot nothing is sent, so the output keeps its last value of 0.
      out.setOutput(position);
    }
  }

  @Override
  protected AbstractModule createInstance() {
    return new Shot();
  }

}
