/*
 * Casts a ray across the sketch's pixels from the handle's position in the direction given by the
 * Angle input. read() walks the ray until the colour differs from the start pixel by more than the
 * tolerance or the ray leaves the screen, then stores the distance. processIO converts the angle
 * into a step vector and outputs that distance divided by the sketch width. The handle draws
 * either the hit ray or a full-width scan line.
 */
package module.modules.reader;

import gui.DragHandle;
import gui.GUIBox;
import gui.Position;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;

import processing.core.PApplet;

public class Antenna extends AbstractModule implements module.Readable {

  private static final long serialVersionUID = -5914689365048632068L;
  // inputs
  InSlot in_rad;
  // outputs
  OutSlot out_length;
  // internal
  private float angle = 0;
  private float length = 0; // in pixels
  private float tx, ty; // current absolute position
  /**
   * Step vector per iteration, already multiplied by precision; it points right until an Angle
   * arrives.
   */
  private float px = 1, py = 0;
  /**
   * Last offset; length is recomputed only when it changes.
   */
  private float sxTemp, syTemp;
  private float tolerance = 10;  // color difference tolerance
  private float precision = 5; // internal
  /**
   * Colour of the scan line drawn while no hit length exists.
   */
  private static int SCANLINECOLOR = 0xFFC8143C;
  private boolean hitsScreen = false;
  private Position pos = new Position();

  public Antenna() {
    // inputs
    in_rad = addInput("Angle");
    // outputs
    out_length = addOutput("length");
    // connections
    flowType = FLOW_SOURCE;
    isReader = true;
    isOutput = true;
    isSource = true;
  }

  /*
   * override
   */
  @Override
  public DisplayObject createGUI() {
    guiObject = new DragHandle(this, new GUIBox(this)) {
      @Override
      public void render() {
        super.render();
        // A length of 0 means nothing was hit, so the full scan direction is drawn at sketch
        // width.
        if (length == 0) {
          dm.g.strokeWeight(1);
          dm.g.stroke(SCANLINECOLOR);
          dm.g.line(getX(), getY(), getX() + px * PROC.width, getY() + py * PROC.width);
        } else {
          dm.g.strokeWeight(2);
          dm.g.stroke(color);
          dm.g.line(getX(), getY(), tx, ty);
        }

      }
    };

    guiObject.size = 16;
    guiObject.snapsToPath = true;

    return guiObject;
  }

  /*
   * override
   */
  @Override
  public void read() {
    tx = getX();
    ty = getY();
    int c1 = PROC.get((int) tx, (int) ty);
    int r = (c1 >> 16) & 0xFF;
    int g = (c1 >> 8) & 0xFF;
    int b = (c1 & 0xFF);
    // read: step coarsely until the color changes, then step back and refine
    for (boolean precise = false;;) {
      tx += px;
      ty += py;
      int c2 = PROC.get(PApplet.round(tx), PApplet.round(ty));
      int rr = r - ((c2 >> 16) & 0xFF);
      int gg = g - ((c2 >> 8) & 0xFF);
      int bb = b - (c2 & 0xFF);
      rr = (rr >= 0) ? rr : -rr;
      gg = (gg >= 0) ? gg : -gg;
      bb = (bb >= 0) ? bb : -bb;
      // Mean absolute channel difference, e.g. start (200,30,30) against (180,30,60) gives
      // (20+0+30)/3 ≈ 16.7, above the tolerance of 10.
      float f = (rr + gg + bb) / 3.0f;
      final boolean _hitsScreen = (tx < 0 || tx > PROC.width || ty < 0 || ty > PROC.height) ? true : false;
      if ((f > tolerance) || _hitsScreen) {
        if (precise) {
          // Restores the coarse step size for the next read.
          px *= precision;
          py *= precision;
          hitsScreen = _hitsScreen;
          // Leaving the screen collapses the hit point to the origin, making the length 0.
          if (hitsScreen) {
            tx = getX();
            ty = getY();
          }
          float sx = tx - getX();
          float sy = ty - getY();
          if (sx != sxTemp || sy != syTemp) {
            sxTemp = sx;
            syTemp = sy;
            length = PApplet.sqrt(sx * sx + sy * sy);
          }
          break; // stop reading
        } else {
          // First hit is coarse: step back one coarse step, shrink the step fivefold and walk
          // again to locate the edge precisely.
          precise = true;
          tx -= px;
          ty -= py;
          px /= precision;
          py /= precision;
        }
      }
    }
  }

  /*
   * override
   */
  @Override
  public void processIO() {
    if (in_rad.changed) {
      angle = (float) in_rad.getInput() * PApplet.TWO_PI;
      // Uses sin for x and cos for y, so angle 0 steps straight down in screen coordinates.
      px = (PApplet.sin(angle)) * precision;
      py = (PApplet.cos(angle)) * precision;
    }
    // Normalised by width, e.g. a 320 px hit on a 640 px sketch outputs 0.5.
    out_length.setOutput(length / PROC.width);
  }

  @Override
  protected AbstractModule createInstance() {
    return new Antenna();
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
    // Replaces the position object, so whoever passed it in shares this reader's coordinates.
    pos = p;
  }

}
