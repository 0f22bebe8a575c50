/*
 * Picks an ARGB colour with a saturation–brightness field, a vertical hue strip and an alpha
 * slider, and holds the result in a GuiSenderObject. Moving any control leads into guiMessage. It
 * recomputes the int from the field's hue, saturation and brightness plus the alpha slider, then
 * notifies the receiver. setValue goes the other way, splitting the int back into those parts
 * through updateSender.
 */
package gui;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;

import processing.core.PApplet;

import pr.DisplayObject;

/** Allows choice of color physically */
public class ColorPicker2 extends GUIBox implements GuiReceiver, GuiSender<Integer> {
  private final HueSlider hueSlider;
  private final Slider alphaSlider;
  private final ColorField colorField;
  private final GuiSenderObject<Integer> sender;

  public ColorPicker2(GuiReceiver target) {
    // The default 0xFFFFFFFF is opaque white: hue 0, saturation 0 and brightness 1, so the field
    // marker starts at the field's bottom-left corner.
    this(target, 0xFFFFFFFF);
  }
  
  public ColorPicker2(GuiReceiver target, int c) {
    sender = new GuiSenderObject<Integer>(this, target, c);
    hueSlider = new HueSlider(12, 100);
    alphaSlider = new Slider(this, "");
    alphaSlider.color = PROC.color(200);
    alphaSlider.width = 10;
    alphaSlider.height = 100;
    colorField = new ColorField(100, 100);
    this.addRow(colorField, hueSlider, alphaSlider);
    // Loads the controls from c first, so the guiMessage call below recomputes and announces a
    // value that agrees with them.
    setValue(c);
    colorField.drawField();
    guiMessage(null);
  }
  
  public Integer getValue() {
    return sender.getValue();
  }
  
  public void setValue(Integer v) {
    sender.setValue(v);
    colorField.hue = PROC.hue(v);
    updateSender(null);
  }
  
  public void disable(boolean b) {
    hueSlider.disable(b);
    alphaSlider.disable(b);
    // An inactive field ignores presses and drags and draws its marker darker.
    colorField.active = !b;
  }
  
  @Override
  public void guiMessage(GuiSender<?> s) {
    if(s == hueSlider) {
      colorField.hue = hueSlider.getValue().floatValue();
      colorField.drawField();
    }
    updateColor();
    sender.message();
  }
  
  private void updateColor() {
    int c = Color.HSBtoRGB(colorField.hue, colorField.saturation, colorField.brightness);
    // For example, alpha 0.5 gives 127 << 24, which is joined with the low 24 bits of the HSB
    // colour.
    sender.value = (int)(alphaSlider.getValue() * 255) << 24 | c & 0xFFFFFF; 
  }
  @Override
  public void updateSender(GuiSender<?> s) {
    colorField.hue = PROC.hue(sender.value) / 255f;
    // HueSlider.setValue also redraws the field for the new hue.
    hueSlider.setValue(Double.valueOf(colorField.hue));
    alphaSlider.setValue(Double.valueOf(PROC.alpha(sender.value) / 255.0));
    colorField.brightness = PROC.brightness(sender.value) / 255f;
    colorField.saturation = PROC.saturation(sender.value) / 255f;
  }
  
  /** A field showing saturation and brightness for the current hue */
  class ColorField extends DisplayObject {
    float hue = 0, brightness = .5f, saturation = .5f;
    private boolean active = true;
    
    public ColorField(int w, int h) {
      form = FORM_RECT;
      width = w;
      height = h;
      img = PROC.createImage(w, h, PApplet.RGB);
    }
    
    public void render() {
      dm.g.image(img, getX(), getY());
      dm.g.fill(active ? 200 : 100);
      dm.g.stroke(30);
      dm.g.strokeWeight(1);
      dm.g.ellipse(getX() + saturation * width, getY() + brightness * height, 5f, 5f);
      dm.g.noStroke();
    }
    
    /** Color is hue-dependant */
    void drawField() {
      for (int i = 0; i < img.width; i++) {
        for (int j = 0; j < img.height; j++) {
          // Saturation grows left to right and brightness top to bottom, matching the marker
          // position drawn in render.
          img.pixels[i + j * img.width] = Color.HSBtoRGB(hue, (float) i / img.width, (float) j / img.height);
        }
      }
      img.updatePixels();
    }
    
    public void mousePressed() {
      mouseDragged();
    }
    
    public void mouseDragged() {
      if (active) {
        // The pointer offset becomes a 0..1 fraction and is clamped. For example, 150 pixels into
        // a 100-pixel field gives 1.5, which is stored as 1.
        saturation = (PROC.mouseX - getX()) / width;
        brightness = (PROC.mouseY - getY()) / height;
        saturation = saturation > 1f ? 1f : saturation < 0f ? 0f : saturation;
        brightness = brightness > 1f ? 1f : brightness < 0f ? 0f : brightness;
        ColorPicker2.this.updateColor();
        // guiMessage(null) skips the hue branch, recomputes the colour and notifies the receiver.
        ColorPicker2.this.guiMessage(null);
      }
    }
    
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
      ois.defaultReadObject();
      // After deserialization the image is rebuilt from the restored size and redrawn for the
      // restored hue.
      img = PROC.createImage(width, height, PApplet.RGB);
      drawField();
    }
  }

  /** Slider allowing to set the hue */
  class HueSlider extends Slider {
    public HueSlider(int w, int h) {
      super(ColorPicker2.this, "");
      vertical = true;
      color = PROC.color(0,0);
      width = w;
      height = h;
      drawGradient();
    }
    
    public void render() {
      dm.g.image(img, getX(), getY());
      // A value of 1 puts the line at the top, matching the gradient whose top row has hue 1.
      float h = getY() + (1f - sender.value.floatValue()) * height;
      dm.g.stroke(active ? 0xFFFFFFFF : 0xFF555555);
      dm.g.strokeWeight(2f);
      dm.g.line(getX() - 1, h, getX()+ width, h);
      dm.g.noStroke();
    }
    
    public void setValue(final Double v) {
      super.setValue(v);
      colorField.drawField();
    }
    
    private void drawGradient() {
      img = PROC.createImage(width, height, PApplet.RGB);
      for (int i = 0; i < width; i++) {
        for (int j = 0; j < height; j++) {
          // Row j gets hue 1 - j/height at full saturation and brightness.
          img.pixels[i + j * width] = Color.HSBtoRGB(1f - (float) j / height, 1f, 1f);
        }
      }
      img.updatePixels();
    }
    
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
      ois.defaultReadObject();
      drawGradient();
    }
  }
}
