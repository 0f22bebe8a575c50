/*
 * Caps the samples of one signal at 1; the same Clip serves as both input and output.
 */
package module.modules.audio;

import net.beadsproject.beads.ugens.Clip;

import pr.AbstractModule;
import pr.AudioModule;

public class Limiter extends AudioModule {

	private static final long serialVersionUID = 1L;

	public Limiter () {
		audioType = EFFECT;
	}

	@Override
	public void beadConstruct () {
		Clip clip = new Clip( PROC.ac );
		clip.setMaximum( 1 );
		beadIn = clip;
		beadOut = clip;
	}

	@Override
	protected AbstractModule createInstance () {
		return new Limiter();
	}
}
