/*
 * Replaces the alpha channel of an incoming packed ARGB color with a level from a second input,
 * keeping the red, green and blue bits.
 */
package module.modules.math;

import module.slot.InSlot;
import module.slot.InSlotColor;
import module.slot.OutSlotColor;

import pr.AbstractModule;

public class Alpha extends AbstractModule {

  private static final long serialVersionUID = 1L;
  private final InSlotColor in_color;
  private final OutSlotColor out_color;
  private final InSlot in_alpha;
  private int alpha = 0xFF;

  public Alpha() {
    in_color = addColorInput();
    in_alpha = addInput("Alpha");
    out_color = addColorOutput();
  }

  @Override
  public void processIO() {
    if (in_alpha.changed) {
      // The level is cached and only recomputed when the slot reports a change; for example, 0.5
      // gives (int) 127.5 = 127.
      alpha = (int) (in_alpha.getInput() * 255);
    }
    final int rgb = in_color.getColor();
    out_color.setOutput((alpha << 24) | (rgb & 0x00FFFFFF));
  }

  @Override
  protected AbstractModule createInstance() {
    return new Alpha();
  }

}
