/*
 * Switches one channel between passing its input unchanged and scaling it by intens, flipping
 * after a set number of samples. processIO maps Rate and Intensity into the fields rate and
 * intens, which the UGen reads on every sample.
 */
package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.core.UGen;

import pr.AbstractModule;
import pr.AudioModule;

public class Chopper extends AudioModule {
	private static final long serialVersionUID = 7174494580478264886L;

	float rate;
	float intens = 0.5f;

	private final InSlot in_rate, in_intens;

	public Chopper () {
		audioType = EFFECT;

		in_rate = addInput( "Rate" );
		in_intens = addInput( "Intensity" );
	}

	@Override
	public void beadConstruct () {
		UGen chopper = new UGen( PROC.ac, 1, 1 ) {
			// c and up persist across buffers, so a phase can span several buffers.
			int c = 0;
			boolean up = true;

			@Override
			public void calculateBuffer () {
				for ( int i = 0; i < bufferSize; i++ ) {
					bufOut[0][i] = up ? bufIn[0][i] : bufIn[0][i] * intens;
					c++;
					// A phase ends once c passes rate, so each phase lasts about rate + 1 samples.
					if ( c > rate ) {
						up = !up;
						c = 0;
					}
				}
			}
		};
		beadIn = chopper;
		beadOut = chopper;
	}

	@Override
	public void processIO () {
		if ( in_rate.changed )
			rate = (float) ( 100 + in_rate.getInput() * 10000 );
		if ( in_intens.changed )
			intens = (float) in_intens.getInput();
	}

	@Override
	protected AbstractModule createInstance () {
		return new Chopper();
	}
}
