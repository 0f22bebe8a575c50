/*
 * Passes audio through, or repeats a short stretch of it while the switch is on. The input Plug
 * feeds a TapIn, and the overridden TapOut reads back the same stretch again and again. processIO
 * sets the stretch length and chooses whether the output Plug takes the TapOut or the raw input.
 */
package module.modules.audio;

import module.slot.InSlot;
import module.slot.InSlotSwitch;

import net.beadsproject.beads.ugens.Plug;
import net.beadsproject.beads.ugens.TapIn;
import net.beadsproject.beads.ugens.TapOut;

import pr.AbstractModule;
import pr.AudioModule;

public class Retrigger extends AudioModule {
	private static final long serialVersionUID = 1L;
	/**
	 * MAX_SAMPLES also sets the TapIn's length, so a stretch never reaches further back than the
	 * TapIn holds.
	 */
	private static final int MAX_SAMPLES = 2000, MIN_SAMPLES = 20;

	private final InSlotSwitch sw;
	private final InSlot in_length;
	private transient TapIn ti;
	private transient TapOut to;

	public Retrigger () {
		audioType = EFFECT;
		sw = addSwitch();
		in_length = addInput( "length" );
	}

	@Override
	public void processIO () {
		if ( in_length.changed() ) {
			// length 0 gives 20 and length 1 gives 2000, which becomes the TapOut's delay.
			float f = MIN_SAMPLES + (float) in_length.getInput() * ( MAX_SAMPLES - MIN_SAMPLES );
			to.setDelay( f );
		}
		// Routing is changed only at the moment the switch flips; on other calls it is left as it
		// stands.
		if ( sw.switchedOn() ) {
			beadOut.clearInputConnections();
			beadOut.addInput( to );
		} else if ( sw.switchedOff() ) {
			beadOut.clearInputConnections();
			beadOut.addInput( beadIn );
		}
	}

	@Override
	public void beadConstruct () {
		beadIn = new Plug( PROC.ac );
		beadOut = new Plug( PROC.ac );
		ti = new TapIn( PROC.ac, MAX_SAMPLES );
		to = new TapOut( PROC.ac, ti, 0 ) {
			int numSamples; // tapout numSamples which may be slightly different from requested numSamples
			// Field initializers run in order, so count starts at numSamples's default of 0 and
			// gets its real value only after the first wrap.
			int count = numSamples;
			float sampsPerMS = (float) PROC.ac.msToSamples( 1 );

			@Override
			public void calculateBuffer () {
				final float[] bi = bufOut[0];
				Retrigger.this.ti.fillBufferLinear( bi, count );
				// count drops by one buffer each frame. When it goes below 0 it is reset to
				// numSamples, so the same stretch is read again.
				count -= bufferSize;
				if ( count < 0 ) {
					count = numSamples;
					b = true;
					// On a wrap, the last 150 samples are scaled down toward 0 at the final
					// sample; steps is a float, so i / steps gives a fraction and is not cut to 0.
					for ( int i = 0; i < steps; i++ ) {
						final int t = bi.length - 1 - i;
						bi[t] *= i / steps;
					}
					return;
				}
				if ( b ) { // if last calculation frame contained buffer source repetition
					b = false; // reset flag
					for ( int i = 0; i < steps; i++ ) {
						bi[i] = bi[i] * ( i / steps ); // fade in
					}
					return;
				}
			}

			final float steps = 150; // steps for fading
			boolean b = false; // has there been a "blockframe" previously?

			@Override
			public TapOut setDelay ( float delay ) {
				// The delay is in ms and is rounded to samples; for example, 100 ms at 44.1
				// samples per ms gives 4410.
				numSamples = (int) ( delay * sampsPerMS + .5 );
				return super.setDelay( delay );
			}
		};
		to.removeDependent( ti );
		ti.addInput( beadIn );
		beadOut.addInput( beadIn );
		// The TapIn is made a dependent of beadIn rather than of the TapOut, so it keeps recording
		// even when the TapOut is not routed to the output.
		beadIn.addDependent( ti );
	}

	@Override
	protected AbstractModule createInstance () {
		return new Retrigger();
	}
}
