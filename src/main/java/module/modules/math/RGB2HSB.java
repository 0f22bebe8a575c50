/*
 * Splits a packed colour input into hue, saturation and brightness outputs, each between 0 and 1,
 * using AWT's conversion.
 */
package module.modules.math;

import java.awt.Color;

import module.slot.InSlotColor;
import module.slot.OutSlot;

import pr.AbstractModule;

public class RGB2HSB extends AbstractModule {

	private static final long serialVersionUID = 1L;

	private final InSlotColor in_color;
	private final OutSlot out_hue, out_saturation, out_brightness;

	public RGB2HSB() {
		in_color = addColorInput();
		out_hue = addOutput("Hue");
		out_saturation = addOutput("Saturation");
		out_brightness = addOutput("Brightness");
	}

	@Override
	public void processIO() {
		// The colour's alpha is ignored.
		final int c = in_color.getColor();
		// The shifts and masks take red, green and blue from bits 16 to 23, 8 to 15 and 0 to 7;
		// passing null makes RGBtoHSB allocate the result array.
		final float[] hsb = Color.RGBtoHSB(c >> 16 & 0xFF, c >> 8 & 0xFF, c & 0xFF, null);
		out_hue.setOutput(hsb[0]);
		out_saturation.setOutput(hsb[1]);
		out_brightness.setOutput(hsb[2]);
	}

	@Override
	protected AbstractModule createInstance() {
		return new RGB2HSB();
	}

}
