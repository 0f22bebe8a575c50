/*
 * Adds exponential soft clipping, with a dry/wet mix. Input passes through inPlug to both the fuzz
 * UGen and a dry gain, and outPlug sums the wet and dry gains. The Fuzz input drives fuzzGlide,
 * and Dry/Wet drives mixGlide.
 */
package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.core.UGen;
import net.beadsproject.beads.ugens.Gain;
import net.beadsproject.beads.ugens.Glide;
import net.beadsproject.beads.ugens.Throughput;

import pr.AbstractModule;
import pr.AudioModule;

public class Fuzz extends AudioModule {

	private static final long serialVersionUID = -1061265220773563521L;
	private InSlot in_fuzz, in_wet;

	public Fuzz () {
		audioType = EFFECT;

		in_fuzz = addInput( "Fuzz" );
		in_wet = addInput( "Dry/Wet" );
	}

	@Override
	public void beadConstruct () {
		Glide fuzzGlide = new Glide( PROC.ac, 0.1f, 30f );
		MixGlide mixGlide = new MixGlide();
		Glide mixGlide2 = mixGlide.getMixPartner();
		UGen fuzz = new UGen( PROC.ac, 1, 1 ) {
			private float fac;
			private float d;
			private float abs;
			private final float e = (float) Math.E;

			@Override
			public void calculateBuffer () {
				// The fuzz UGen reads fuzzGlide's buffer directly, one value per sample. This
				// works only because fuzzGlide is registered as a dependent further down, which
				// keeps it updated each frame.
				float[] buff = fuzzGlide.getOutBuffer( 0 );
				for ( int i = 0; i < bufferSize; i++ ) {
					d = bufIn[0][i];
					if ( d == 0 )
						bufOut[0][i] = 0;
					else {
						// fac runs from 1 upward; at the starting glide value of 0.1 it is 1.5, so
						// an input of 0.5 gives 1 − e^−0.75 ≈ 0.53.
						fac = 1 + ( 5 * buff[i] );
						abs = Math.abs( d );
						// Exponential soft clip: sign(d)·(1 − e^(−fac·|d|)); the zero check above
						// avoids dividing by abs.
						bufOut[0][i] = ( d / abs ) * ( 1 - (float) Math.pow( e, -fac * d * d / abs ) );
					}
				}
			}
		};
		fuzz.addDependent( fuzzGlide );
		Throughput inPlug = new Throughput( PROC.ac );
		Throughput outPlug = new Throughput( PROC.ac );
		Gain gainWet = new Gain( PROC.ac, 1, mixGlide );
		// The dry gain follows the glide returned by getMixPartner, while only mixGlide is tied to
		// the Dry/Wet input.
		Gain gainDry = new Gain( PROC.ac, 1, mixGlide2 );

		fuzz.addInput( inPlug );
		gainWet.addInput( fuzz );
		gainDry.addInput( inPlug );
		outPlug.addInput( gainWet );
		outPlug.addInput( gainDry );

		beadIn = inPlug;
		beadOut = outPlug;

		addGlideInput( in_fuzz, fuzzGlide );
		addGlideInput( in_wet, mixGlide );
	}

	@Override
	protected AbstractModule createInstance () {
		return new Fuzz();
	}

}
