/*
 * Degrades one audio channel by lowering both its resolution and its rate. processIO turns the
 * BitDepth and SampleRate inputs into the shared fields bits and skipSamples. The UGen built in
 * beadConstruct reads those fields for each sample, quantizing the input and holding each value.
 */
package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.core.UGen;

import pr.AbstractModule;
import pr.AudioModule;

public class BitFucker extends AudioModule {
	private static final long serialVersionUID = 1L;

	private final InSlot in_bit, in_sample;

	/**
	 * bits is the number of quantization steps per unit of amplitude. skipSamples is how far the
	 * counter sc moves for each output sample.
	 */
	private float bits, skipSamples;

	public BitFucker () {
		audioType = EFFECT;
		in_bit = addInput( "BitDepth" );
		in_bit.max = 255;
		in_sample = addInput( "SampleRate" );
		in_sample.max = PROC.ac.getSampleRate();
	}

	@Override
	public void processIO () {
		if ( in_bit.changed )
			bits = 4 + (float) in_bit.getInput();
		if ( in_sample.changed )
			skipSamples = 0.01f + (float) in_sample.getInput() / PROC.ac.getSampleRate();
	}

	@Override
	public void beadConstruct () {
		UGen bitFuck = new UGen( PROC.ac, 1, 1 ) {
			float samp = 0;
			float sc = 0;

			@Override
			public void calculateBuffer () {
				for ( int i = 0; i < bufferSize; i++ ) {
					if ( sc >= 1 ) {
						// Adding 8 before the int cast makes the cast floor rather than truncate
						// toward zero for inputs above -8/bits: with bits 4, 0.3 gives 9.2, then
						// 9, then 0.25, and -0.3 gives 6.8, then 6, then -0.5.
						samp = ( ( (int) ( bufIn[0][i] * bits + 8 ) ) - 8 ) / bits;
						sc -= 1;
					}
					// sc carries over between buffers, and samp is held until sc reaches 1 again.
					sc += skipSamples;
					bufOut[0][i] = samp;
				}
			}
		};
		beadOut = bitFuck;
		beadIn = bitFuck;
	}

	@Override
	protected AbstractModule createInstance () {
		return new BitFucker();
	}
}
