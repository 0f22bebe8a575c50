/*
 * Plays a struck note each time the trigger input fires, mixing all notes into one Throughput that
 * serves as both input and output. processIO polls the slot change flags to update pitch and
 * volume, and playNote builds a fresh wave player and enveloped gain per note, so notes can
 * overlap. The ADSR and Wave settings are serialized with the module.
 */
package module.modules.audio;

import gui.GUIBox;
import gui.OptionsButton;

import java.io.IOException;
import java.io.ObjectInputStream;

import module.slot.InSlot;
import module.slot.InSlotTrigger;

import net.beadsproject.beads.events.KillTrigger;
import net.beadsproject.beads.ugens.Envelope;
import net.beadsproject.beads.ugens.Gain;
import net.beadsproject.beads.ugens.Throughput;
import net.beadsproject.beads.ugens.WavePlayer;

import pr.AbstractModule;
import pr.AudioModule;
import pr.DisplayObject;

import sound.ADSR;
import sound.Wave;

public class Xylophon extends AudioModule {

	private static final long serialVersionUID = 7741926898777560242L;

	private final InSlot in_freq;
	private final InSlot in_gain;
	private final InSlotTrigger in_trigger;
	private float volume = 0.5f;
	private float pitch = 500f;

	private transient Throughput main;
	private ADSR adsr = new ADSR();
	private Wave wave = new Wave();

	public Xylophon() {
		in_trigger = addTrigger();
		in_freq = addInput("Pitch");
		in_gain = addInput("Gain");
		adsr.setAttack(10).setSustainVolume(0.5f).setDecay(5).setSustain(100);
	}

	public DisplayObject createGUI() {
		GUIBox d = (GUIBox) super.createGUI();
		d.color = PROC.color(130, 110, 10);
		OptionsButton ob = new OptionsButton(this);
		ob.getBox().addRow(wave.getGui());
		ob.getBox().setTop(2);
		ob.getBox().addRow(adsr.getGui());
		return d;
	}

	public void beadConstruct() {
		Throughput throughput = new Throughput(PROC.ac);
		main = throughput;
		beadOut = throughput;
		beadIn = throughput;
	}

	public void processIO() {
		if (in_freq.changed) {
			float n = (float) in_freq.getInput();
			// Squares the 0..1 input for a curved pitch scale from 50 to 3050; an input of 0.5
			// gives 0.25 * 3000 + 50 = 800.
			pitch = n * n * 3000f + 50;
		}

		if (in_gain.changed)
			volume = (float) in_gain.getInput();

		if (in_trigger.triggered())
			playNote();

	}

	private void playNote() {
		WavePlayer wp = wave.buildWave(PROC.ac, pitch);

		Gain gain = new Gain(PROC.ac, 1);
		adsr.setVolume(volume);
		// When the envelope ends, the KillTrigger kills this note's gain, so finished notes stop
		// being processed inside main.
		Envelope env = adsr.buildEnvelope(PROC.ac, new KillTrigger(gain));
		gain.setGain(env);
		gain.addInput(wp);
		main.addInput(gain);
	}

	@Override
	protected AbstractModule createInstance() {
		return new Xylophon();
	}

	public AbstractModule duplicate() {
		Xylophon xy = (Xylophon) super.duplicate();
		adsr.duplicateSettings(xy.adsr);
		return xy;
	}

	/**
	 * Restores default ADSR and Wave objects when the stream supplies none.
	 */
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		if(adsr == null) adsr = new ADSR();
		if(wave == null) wave = new Wave();
	}

}
