/*
 * Builds a feedback delay. Input goes both to a dry gain and into a TapIn. A TapOut reads from the
 * TapIn, and delayGain scales that signal before sending it both to the output and back into the
 * TapIn. processIO sets the delay time and the two gains from the Delay, Dry/Wet and Sustain
 * inputs.
 */
package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.ugens.Gain;
import net.beadsproject.beads.ugens.Glide;
import net.beadsproject.beads.ugens.TapIn;
import net.beadsproject.beads.ugens.TapOut;
import net.beadsproject.beads.ugens.Throughput;

import pr.AbstractModule;
import pr.AudioModule;

public class Echo extends AudioModule {

	private transient TapIn delayIn;
	private transient TapOut delayOut;
	private transient Gain delayGain, dryGain;
	private transient Glide delayGainGlide, dryGainGlide;
	private transient Throughput input, output;

	private InSlot in_interval, in_mix, in_sustain;

	public Echo () {
		audioType = EFFECT;

		in_interval = addInput( "Delay" );
		in_mix = addInput( "Dry/Wet" );
		in_sustain = addInput( "Sustain" );
	}

	@Override
	public void beadConstruct () {
		input = new Throughput( PROC.ac, 1 );
		output = new Throughput( PROC.ac, 1 );
		// The TapIn keeps 2000 ms of audio, the longest delay the TapOut can read; the TapOut
		// starts at 500 ms.
		delayIn = new TapIn( PROC.ac, 2000 );
		delayOut = new TapOut( PROC.ac, delayIn, 500 );
		delayGainGlide = new Glide( PROC.ac, 0.5f, 100 );
		dryGainGlide = new Glide( PROC.ac, 0.5f, 100 );
		delayGain = new Gain( PROC.ac, 1, delayGainGlide );
		dryGain = new Gain( PROC.ac, 1, dryGainGlide );

		delayIn.addInput( input );
		dryGain.addInput( input );
		delayGain.addInput( delayOut );
		// Feeding delayGain back into delayIn makes each echo repeat at that gain, so a gain below
		// 1 lets the echoes fade.
		delayIn.addInput( delayGain );
		output.addInput( delayGain );
		output.addInput( dryGain );

		beadIn = input;
		beadOut = output;
	}

	@Override
	public void processIO () {
		if ( in_interval.changed )
			delayOut.setDelay( (float) in_interval.getInput() * 2000 );

		// Dry/Wet and Sustain both set delayGainGlide. If both change in one call, the Sustain
		// value is applied last and stays.
		if ( in_mix.changed ) {
			float m = (float) in_mix.getInput();
			dryGainGlide.setValue( 1 - m );
			delayGainGlide.setValue( m );
		}

		if ( in_sustain.changed ) {
			delayGainGlide.setValue( (float) in_sustain.getInput() );
		}
	}

	@Override
	protected AbstractModule createInstance () {
		return new Echo();
	}
}
