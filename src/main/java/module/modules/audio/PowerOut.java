/*
 * Measures the power of the signal passing through and sends it to the Power output. A Plug passes
 * the audio on unchanged and feeds a ShortFrameSegmenter, which delivers frames to a Power
 * extractor; processIO reads the latest value.
 */
package module.modules.audio;

import module.slot.OutSlot;

import net.beadsproject.beads.analysis.featureextractors.Power;
import net.beadsproject.beads.analysis.segmenters.ShortFrameSegmenter;
import net.beadsproject.beads.ugens.Plug;

import pr.AbstractModule;
import pr.AudioModule;

public class PowerOut extends AudioModule {
	private static final long serialVersionUID = 8072032489684918148L;

	private Power p;

	private final OutSlot out;
	private Float powerValue;
	private transient Power power;

	public PowerOut () {
		out = addOutput( "Power" );
		audioType = EFFECT;
	}

	@Override
	public void processIO () {
		// The result is null until the segmenter has delivered a frame, so a null value sends
		// nothing.
		powerValue = power.getFeatures();
		if ( powerValue != null ) {
			// The power is multiplied by 10 before it reaches the Power output.
			out.setOutput( powerValue * 10 );
		}
	}

	@Override
	public void beadConstruct () {
		Plug plug = new Plug( PROC.ac );
		power = new Power();
		ShortFrameSegmenter sfs = new ShortFrameSegmenter( PROC.ac );
		sfs.addInput( plug );
		// Nothing plays the segmenter's output, so it must be a dependent of the plug to be run
		// each frame.
		plug.addDependent( sfs );
		sfs.addListener( power );
		beadOut = plug;
		beadIn = plug;
	}

	@Override
	protected AbstractModule createInstance () {
		return new PowerOut();
	}

}
