/*
 * Converts hue, saturation and brightness inputs into one packed colour each time processIO runs,
 * using AWT's conversion.
 */
package module.modules.math;

import java.awt.Color;

import module.slot.InSlot;
import module.slot.OutSlotColor;

import pr.AbstractModule;

public class HSB2RGB extends AbstractModule {

	private static final long serialVersionUID = 1L;

	/**
	 * Hue wraps through its fractional part, so 1.25 gives the same colour as 0.25.
	 */
	private final InSlot in_hue, in_saturation, in_brightness;
	private final OutSlotColor out_color;

	public HSB2RGB() {
		in_hue = addInput("Hue");
		in_saturation = addInput("Saturation");
		in_brightness = addInput("Brightness");
		out_color = addColorOutput();
	}

	@Override
	public void processIO() {
		// HSBtoRGB gives an opaque colour; a hue of 1 is the same red as 0.
		out_color.setOutput(Color.HSBtoRGB((float) in_hue.getInput(),
				(float) in_saturation.getInput(), (float) in_brightness.getInput()));
	}

	@Override
	protected AbstractModule createInstance() {
		return new HSB2RGB();
	}

}
