/*
 * A labelled toggle. A 10-pixel square holds the boolean in a GuiSenderObject, flips it on click
 * and tells the receiver. While the value is true it draws a dark inner square.
 */
package gui;

import pr.DisplayObject;

/** A Checkbox-GUI-element allowing boolean input */
public class Checkbox extends DisplayObject implements GuiSender<Boolean> {
  private final TextBox text;
  private final DisplayObject box;
  private final GuiSenderObject<Boolean> sender;
  
  public Checkbox(final GuiReceiver target, String name) {
    sender = new GuiSenderObject<Boolean>(this, target, false);
    drawable = false;
    text = new TextBox(name, true);
    box = new DisplayObject() {
      public void render() {
        dm.g.noStroke();
        dm.g.fill(220);
        dm.g.rect(getX(), getY(), width, height);
        // The inner square is inset by one pixel on each side, which leaves an 8×8 fill.
        if (sender.value) {
          dm.g.fill(20);
          dm.g.rect(getX() + 1, getY() + 1, width - 2, height - 2);
        }
      }
      public void mouseClicked() {
        sender.value = !sender.value;
        target.guiMessage(Checkbox.this);
      }
    };
    box.clickable = true;
    box.form = FORM_RECT;
    box.height = box.width = 10;
    text.fixedToParent = box.fixedToParent = true;
    // The label starts 5 pixels right of the box, at x = 15.
    text.setPos(box.width + 5, 0f);
    addChild(box, text);
  }
  
  public Boolean getValue() {
    return sender.getValue();
  }
  
  public void setValue(Boolean v) {
    sender.setValue(v);
  }
  
  @Override
  public void disable(boolean b) {}
}
