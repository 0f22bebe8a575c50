/*
 * Samples the mouse on every processIO call. It outputs x and y divided by the sketch size, and 1
 * or 0 for a pressed button.
 */
package module.modules.reader;

import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;

public class Mouse extends AbstractModule {

  private static final long serialVersionUID = -2290551564265802043L;

  private OutSlot out_x, out_y;
  private OutSlot out_click;

  public Mouse() {
    flowType = FLOW_SOURCE;
    isSource = true;

    out_x = addOutput("X");
    out_y = addOutput("Y");
    out_click = addOutput("Click");
  }

  @Override
  public DisplayObject createGUI() {
    DisplayObject d = super.createGUI();
    // Turns off the box's size toggle.
    box.enableToggleSize(false);
    return d;
  }

  @Override
  public void processIO() {
    // send mouse position (normalized);
    out_x.setOutput((double) PROC.display.input.getMouseX() / PROC.width);
    out_y.setOutput((double) PROC.display.input.getMouseY() / PROC.height);
    // Pressed state only; which button is pressed is not distinguished.
    out_click.setOutput(PROC.mousePressed ? 1 : 0);
  }

  @Override
  protected AbstractModule createInstance() {
    return new Mouse();
  }
}
