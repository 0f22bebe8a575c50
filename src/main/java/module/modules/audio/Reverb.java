/*
 * Mixes a dry copy of the input with a reverberated copy. Input goes to a dry gain and a wet gain,
 * the wet gain feeds the Reverb, and the output sums the dry gain and the Reverb. The Dry/Wet
 * input drives the wet glide; the dry glide is the one getMixPartner returns.
 */
package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.ugens.Gain;
import net.beadsproject.beads.ugens.Glide;
import net.beadsproject.beads.ugens.Throughput;

import pr.AbstractModule;
import pr.AudioModule;

public class Reverb extends AudioModule {

	private static final long serialVersionUID = 5902193213658675445L;
	private transient net.beadsproject.beads.ugens.Reverb rev;
	private transient Gain dryGain, wetGain;
	private transient Glide dryGainGlide;
	private transient MixGlide wetGainGlide;
	private transient Throughput input, output;

	private final InSlot in_wet;

	public Reverb () {
		audioType = EFFECT;

		in_wet = addInput( "Dry/Wet" );
	}

	@Override
	public void beadConstruct () {
		input = new Throughput( PROC.ac, 1 );
		output = new Throughput( PROC.ac, 1 );

		wetGainGlide = new MixGlide();
		dryGainGlide = wetGainGlide.getMixPartner();

		dryGain = new Gain( PROC.ac, 1, dryGainGlide );
		wetGain = new Gain( PROC.ac, 1, wetGainGlide );
		rev = new net.beadsproject.beads.ugens.Reverb( PROC.ac, 1 );

		dryGain.addInput( input );
		wetGain.addInput( input );
		// The wet gain comes before the reverb, so lowering it stops new sound from entering while
		// any tail already in the reverb keeps decaying.
		rev.addInput( wetGain );

		output.addInput( dryGain );
		output.addInput( rev );

		beadIn = input;
		beadOut = output;

		addGlideInput( in_wet, wetGainGlide );
	}

	@Override
	protected AbstractModule createInstance () {
		return new Reverb();
	}
}
