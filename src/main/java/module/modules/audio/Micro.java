package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.core.UGen;
import net.beadsproject.beads.ugens.Gain;
import net.beadsproject.beads.ugens.Glide;
import net.beadsproject.beads.ugens.Throughput;

import pr.AbstractModule;
import pr.AudioModule;

public class Micro extends AudioModule {
	private static final long serialVersionUID = 1L;
	private final InSlot in_gain;

	public Micro () {
		audioType = SOURCE;
		in_gain = addInput( "Gain" );
	}

	@Override
	public void beadConstruct () {
		// Gain acts on the shared audio input, and on this module's own input below.
		UGen mic = PROC.ac.getAudioInput();
		Glide glide = new Glide( PROC.ac, 0.5f, 50 );
		Gain g = new Gain( PROC.ac, 1, glide );
		g.addInput( mic );
		beadOut = g;
		// An input of its own, mixed into the gain with the mic, so clearing it (as leaving a stack
		// does) keeps the mic.
		beadIn = new Throughput( PROC.ac );
		g.addInput( beadIn );
		addGlideInput( in_gain, glide );
	}

	@Override
	protected AbstractModule createInstance () {
		return new Micro();
	}
}
