/*
 * Samples the sketch pixels under a draggable handle. read() takes a single pixel when the area is
 * 1×1; otherwise it averages a readWidth × readHeight block centred on the handle, giving black
 * off screen. processIO sends the colour to the colour output only when it changed since the last
 * send. A new connection resets that record, so the colour is sent again.
 */
package module.modules.reader;

import gui.DragHandle;
import gui.GUIBox;
import gui.Position;

import module.slot.AbstractSlot;
import module.slot.OutSlot;
import module.slot.OutSlotColor;

import pr.AbstractModule;
import pr.DisplayObject;

import processing.core.PImage;

public class Reader extends AbstractModule implements module.Readable {

  private static final long serialVersionUID = 5523353126741225219L;
  // outputs
  public int readColor, readColorTemp = -1, red, green, blue;
  public int readWidth = 10, readHeight = 10;
  private transient PImage readImage;
  private final OutSlotColor out_color;
  // local
  private float radius = 5;
  private int[] xArr, yArr;
  private Position pos = new Position();

  public Reader() {
    // connections
    isReader = true;
    isOutput = true;
    out_color = addColorOutput();
  }

  /*
   * override
   */
  @Override
  public DisplayObject createGUI() {
    DragHandle g = new DragHandle(this, new GUIBox(this)) {
      @Override
      public void render() {
        dm.g.fill(color);
        dm.g.ellipse(getX(), getY(), size, size);
        dm.g.fill(readColor);
        dm.g.noStroke();
        dm.g.ellipse(getX(), getY(), 8, 8);
      }
    };
    g.color = PROC.color(0, 20, 150);
    g.size = 20;
    g.snapsToPath = true;
    return g;
  }

  /*
   * override read
   */
  @Override
  public void read() {
    if (readWidth == 1 && readHeight == 1) {
      // Coordinates are truncated, not rounded.
      readColor = PROC.get((int) getX(), (int) getY());
      red = (readColor >> 16) & 0xFF;
      green = (readColor >> 8) & 0xFF;
      blue = readColor & 0xFF;
    } else {
      float r = 0, g = 0, b = 0;
      // Strict bounds send positions on the edge or outside the sketch to the black branch, where
      // red/green/blue keep their old values.
      if (getX() < PROC.width && getX() > 0 && getY() < PROC.height && getY() > 0) {
        // average color over the read area
        readImage = PROC.get((int) getX() - (readWidth >> 1), (int) getY() - (readHeight >> 1), readWidth, readHeight);
        readImage.loadPixels();
        for (int rgb : readImage.pixels) {
          r += (rgb >> 16) & 0xFF;
          g += (rgb >> 8) & 0xFF;
          b += rgb & 0xFF;
        }
        red = (int) (r / readImage.pixels.length);
        green = (int) (g / readImage.pixels.length);
        blue = (int) (b / readImage.pixels.length);
        // Repacks the averages as an opaque ARGB colour.
        readColor = 0xFF000000 | red << 16 | green << 8 | blue;
      } else {
        readColor = PROC.color(0);
      }
    }
  }

  @Override
  public void processIO() {
    if (readColor != readColorTemp) {
      readColorTemp = readColor;
      out_color.setOutput(readColor);
    }
  }

  @Override
  public void onSlotConnect(AbstractSlot source, AbstractSlot target) {
    // update outslots (same trigger state)
    for (OutSlot s : outSlots) {
      // Clears every output so all slots start from the same state after the connection.
      s.setOutput(0.0);
    }
    // The reset outputs hold no colour, so the next processIO sends the read colour again.
    readColorTemp = out_color.colorValue = 0;
  }

  @Override
  protected AbstractModule createInstance() {
    return new Reader();
  }

  @Override
  public float getX() {
    return pos.getX();
  }

  @Override
  public float getY() {
    return pos.getY();
  }

  @Override
  public void setPos(float x, float y) {
    pos.setPos(x, y);
  }

  @Override
  public Position getPosObject() {
    return pos;
  }

  @Override
  public void setPosObject(Position p) {
    pos = p;
  }

}
