/*
 * Edits one packed ARGB int through four sliders and a mode menu. In RGB mode the sliders hold
 * red, green, blue and alpha; in HSB mode the first three hold hue, saturation and brightness.
 * Slider changes rebuild the int, and a mode change reloads the sliders from it. Every message is
 * passed on to the optional receiver.
 */
package gui;

import java.awt.Color;

import pr.DisplayObject;

/** Allows choice of color */
public class ColorPicker extends GUIBox implements GuiReceiver, GuiSender<Integer> {
  private static final long serialVersionUID = 1L;
  private static final int RGB_MODE = 0;
  private static final int HSB_MODE = 1;
  private GuiReceiver target;
  private Slider red, green, blue, alpha;
  private final DropDownMenu modeMenu;
  private int redVal;
  private int greenVal;
  private int blueVal;
  private int alphaVal;
  private int colorValue;

  public ColorPicker() {
    this(null);
  }

  public ColorPicker(GuiReceiver target, int color) {
    this.target = target;
    
    DisplayObject.setDimensions(80, 12);
    
    this.red = new Slider(this, "red");
    this.green = new Slider(this, "green");
    this.blue = new Slider(this, "blue");
    this.alpha = new Slider(this, "alpha");
    this.modeMenu = new DropDownMenu("Color Mode", this, new String[] { "RGB", "HSB" });
    modeMenu.setSelected(RGB_MODE);
    
    // With the default 255 the int is 0x000000FF, so updateSender sets alpha, red and green to 0
    // and blue to 1.
    colorValue = color;
    updateSender(null);
    if (target != null)
      target.guiMessage(this);

    this.red.color = PROC.color(200, 20, 20);
    this.green.color = PROC.color(20, 200, 20);
    this.blue.color = PROC.color(20, 20, 200);
    alpha.color = PROC.color(200);
    red.vertical = green.vertical = blue.vertical = alpha.vertical = false;
    this.addRow(red);
    this.addRow(green);
    this.addRow(blue);
    this.addRow(alpha);
    this.addRow(modeMenu);
  }
  
  public ColorPicker(GuiReceiver target) {
    this(target, 255);
  }
  
  /** Receives and interpretes messages of the sliders and the mode menu */
  public void guiMessage(GuiSender<?> s) {
    // A mode switch leaves the int unchanged and only reinterprets it into the new meaning of the
    // sliders.
    if (s == modeMenu)
      updateSender(null);
    if (s == red || s == green || s == blue || s == alpha) {
      if(modeMenu.getValue() == RGB_MODE)
        RGB();
      else 
        HSB();
    }
    if (target != null )
      target.guiMessage(this);
  }

  private void RGB() {
    int redVal = (int) (red.getValue() * 255), greenVal = (int) (green.getValue() * 255), blueVal = (int) (blue.getValue() * 255), alphaVal = (int) (alpha
        .getValue() * 255);
    // Example: slider values 1, 0.5, 0 and 1 give 255, 127, 0 and 255, which pack to 0xFFFF7F00.
    colorValue = alphaVal << 24 | redVal << 16 | greenVal << 8 | blueVal;
  }
  
  private void HSB() {
    int c = Color.HSBtoRGB(red.getValue().floatValue(), green.getValue().floatValue(), blue.getValue().floatValue());
    // HSBtoRGB sets the top byte to 0xFF, so it is masked off to keep the alpha slider's value.
    colorValue = (int)(alpha.getValue() * 255) << 24 | c & 0xFFFFFF;
  }
  
  public Integer getValue() {
    return colorValue;
  }
  
  public void setValue(Integer v) {
    colorValue = v;
    updateSender(null);
  }
  
  public void updateSender(GuiSender<?> s) {
    if(modeMenu.getValue() == RGB_MODE) {
      // The mask after the shift drops the sign bits that >> copies in when alpha is 128 or more.
      alpha.setValue((double) (colorValue >> 24 & 0xFF) / 255);
      red.setValue((double) (colorValue >> 16 & 0xFF) / 255);
      green.setValue((double) (colorValue >> 8 & 0xFF) / 255);
      blue.setValue((double) (colorValue & 0xFF) / 255);
    }
    else {
      alpha.setValue(PROC.alpha(colorValue)/ 255.0);
      // Divides by 255, mapping component values onto the 0..1 slider scale that HSB() passes to
      // Color.HSBtoRGB.
      red.setValue(PROC.hue(colorValue) / 255.0);
      green.setValue(PROC.saturation(colorValue) / 255.0);
      blue.setValue(PROC.brightness(colorValue) / 255.0);
    }
  }
  
  public void disable(boolean b) {}
}
