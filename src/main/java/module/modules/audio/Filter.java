/*
 * A two-channel low-pass biquad with its Q fixed at 1. Its cutoff follows the Frequency input
 * through a glide that starts at 500 and takes 50 ms to reach each new target.
 */
package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.ugens.BiquadFilter;
import net.beadsproject.beads.ugens.Glide;

import pr.AbstractModule;
import pr.AudioModule;

public class Filter extends AudioModule {

	private static final long serialVersionUID = 3487432180808218991L;
	private final InSlot in_freq;

	public Filter () {
		audioType = EFFECT;

		in_freq = addInput( "Frequency" );
		in_freq.pitch = true;
	}

	@Override
	public void beadConstruct () {
		BiquadFilter bf = new BiquadFilter( PROC.ac, 2, BiquadFilter.LP );
		Glide glide = new Glide( PROC.ac, 500, 50 );
		bf.setFrequency( glide ).setQ( 1 );
		beadIn = bf;
		beadOut = bf;
		addGlideInput( in_freq, glide );
	}

	@Override
	protected AbstractModule createInstance () {
		return new Filter();
	}
}
