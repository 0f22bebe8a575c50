/*
 * Ring modulation: the input is multiplied by a sine wave whose frequency follows the Ring input,
 * capped at maxRing. A glide moves the frequency from its starting value of 50 over 50 ms.
 */
package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.data.Buffer;
import net.beadsproject.beads.ugens.Glide;
import net.beadsproject.beads.ugens.Mult;
import net.beadsproject.beads.ugens.WavePlayer;

import pr.AbstractModule;
import pr.AudioModule;

public class Ring extends AudioModule {

	private static final double maxRing = 100;

	private final InSlot in_ring;

	public Ring () {
		audioType = EFFECT;
		in_ring = addInput( "Ring" );
		in_ring.max = maxRing;
	}

	@Override
	public void beadConstruct () {
		Glide freqGlide = new Glide( PROC.ac, 50, 50 );
		WavePlayer wp = new WavePlayer( PROC.ac, freqGlide, Buffer.SINE );
		// The Mult multiplies whatever is plugged into it by the WavePlayer's output, so the same
		// Mult is both the input and the output.
		Mult mult = new Mult( PROC.ac, 1, wp );
		beadOut = mult;
		beadIn = mult;

		addGlideInput( in_ring, freqGlide );
	}

	@Override
	protected AbstractModule createInstance () {
		return new Ring();
	}
}
