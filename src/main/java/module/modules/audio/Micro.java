package module.modules.audio;

import module.slot.InSlot;

import net.beadsproject.beads.core.UGen;
import net.beadsproject.beads.ugens.Gain;
import net.beadsproject.beads.ugens.Glide;

import pr.AbstractModule;
import pr.AudioModule;

public class Micro extends AudioModule {
	private static final long serialVersionUID = 1L;
	private final InSlot in_gain;

	public Micro () {
		audioType = 0;
		in_gain = addInput( "Gain" );
	}

	@Override
	public void beadConstruct () {
		// Gain acts on the shared audio input, and this module has no upstream input of its own.
		UGen mic = PROC.ac.getAudioInput();
		Glide glide = new Glide( PROC.ac, 0.5f, 50 );
		Gain g = new Gain( PROC.ac, 1, glide );
		g.addInput( mic );
		beadOut = g;
		// beadIn is set only so the module exposes a bead; incoming connections are mixed into the
		// gain with the mic.
		beadIn = g;
		addGlideInput( in_gain, glide );
	}

	@Override
	protected AbstractModule createInstance () {
		return new Micro();
	}
}
