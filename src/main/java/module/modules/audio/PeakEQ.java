/*
 * A peaking EQ whose frequency, Q and gain come from three inputs. The slot maxima are taken from
 * the fields maxFreq, maxQ and maxGain.
 */
package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.ugens.BiquadFilter;
import net.beadsproject.beads.ugens.Glide;

import pr.AbstractModule;
import pr.AudioModule;

public class PeakEQ extends AudioModule {

	private static final long serialVersionUID = 1L;

	/**
	 * These become the max of the Frequency, Q and Gain slots in the constructor.
	 */
	private final double maxFreq = 5000, maxQ = 10, maxGain = 100;
	private final InSlot in_freq, in_q, in_gain;

	public PeakEQ () {
		in_freq = addInput( "Frequency" );
		in_q = addInput( "Q" );
		in_gain = addInput( "Gain" );
		in_freq.max = maxFreq;
		in_q.max = maxQ;
		in_gain.max = maxGain;
		audioType = EFFECT;
	}

	@Override
	public void beadConstruct () {
		// All three glides start at 0 and take 30 ms to move to each new target.
		Glide freqGlide = new Glide( PROC.ac, 0, 30 );
		Glide qGlide = new Glide( PROC.ac, 0, 30 );
		Glide gainGlide = new Glide( PROC.ac, 0, 30 );

		// A peaking EQ; frequency, Q and gain each follow their own glide.
		BiquadFilter filter = new BiquadFilter( PROC.ac, 1, BiquadFilter.PEAKING_EQ );

		filter.setFrequency( freqGlide ).setQ( qGlide ).setGain( gainGlide );

		beadOut = filter;
		beadIn = filter;
		addGlideInput( in_freq, freqGlide );
		addGlideInput( in_q, qGlide );
		addGlideInput( in_gain, gainGlide );
	}

	@Override
	protected AbstractModule createInstance () {
		return new PeakEQ();
	}
}
