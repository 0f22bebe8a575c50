/*
 * Applies tremolo to incoming audio by splitting it into two gained paths that are summed at the
 * output plug. The wet path's gain is a sine LFO at the Rate input (up to 10) multiplied by the
 * Intensity glide, and the dry path's gain comes from the mix partner of that same glide.
 */
package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.data.Buffer;
import net.beadsproject.beads.ugens.Gain;
import net.beadsproject.beads.ugens.Glide;
import net.beadsproject.beads.ugens.Mult;
import net.beadsproject.beads.ugens.Plug;
import net.beadsproject.beads.ugens.WavePlayer;

import pr.AbstractModule;
import pr.AudioModule;

public class Tremolo extends AudioModule {

	private static final long serialVersionUID = -3538485654683774893L;

	private final InSlot in_rate;
	private final InSlot in_intens;
	
	public Tremolo() {
		audioType = EFFECT;
		in_rate = addInput("Rate");
		in_rate.max = 10;
		in_intens = addInput("Intensity");
	}
	
	@Override
	public void beadConstruct() {
		
		MixGlide intensGlide = new MixGlide();
		Glide rateGlide = new Glide(PROC.ac, 2, 40);
		
		addGlideInput(in_rate, rateGlide);
		addGlideInput(in_intens, intensGlide);
		
		Plug inPlug = new Plug(PROC.ac);
		Plug outPlug = new Plug(PROC.ac);
		
		WavePlayer wp = new WavePlayer(PROC.ac, rateGlide, Buffer.SINE);
		Mult mult = new Mult(PROC.ac, 1, intensGlide);
		mult.addInput(wp);
		Gain gain = new Gain(PROC.ac, 1, mult);
		Gain gainDry = new Gain(PROC.ac, 1, intensGlide.getMixPartner());
		
		// Both paths read the same input plug, so whatever is connected to beadIn reaches the
		// output twice, once modulated and once unmodulated.
		gain.addInput(inPlug);
		gainDry.addInput(inPlug);
		
		outPlug.addInput(gain);
		outPlug.addInput(gainDry);
		
		beadIn = inPlug;
		beadOut = outPlug;
	}

	@Override
	protected AbstractModule createInstance() {
		return new Tremolo();
	}

	

}
