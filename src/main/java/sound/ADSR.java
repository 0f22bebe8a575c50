package sound;

import gui.Dial;
import gui.GuiReceiver;
import gui.GuiSender;

import java.io.Serializable;

import net.beadsproject.beads.core.AudioContext;
import net.beadsproject.beads.core.Bead;
import net.beadsproject.beads.ugens.Envelope;

import pr.DisplayObject;

/**
 * Settings of an attack-decay-sustain-release envelope. Times are in milliseconds; the sustain
 * is the time the level is held, the sustain volume a factor of the note's volume.
 */
public class ADSR implements Serializable, GuiReceiver {

	private static final long serialVersionUID = -3390213540418561245L;

	/**
	 * Longest time a dial sets; dial values map by a square law, so 0.5 gives 250 ms.
	 */
	private static final float maxTime = 1000f;

	private float attack = 10;
	private float decay = 10;
	private float sustain = 100;
	private float sustainVolume = 0.5f;
	private float release = 100;
	private float volume = 1;

	/**
	 * Not saved: after loading they stay null until getGui is called.
	 */
	private transient Dial attackDial, decayDial, sustainDial, levelDial, releaseDial;

	public ADSR setAttack(float ms) {
		attack = ms;
		return this;
	}

	public ADSR setDecay(float ms) {
		decay = ms;
		return this;
	}

	public ADSR setSustain(float ms) {
		sustain = ms;
		return this;
	}

	public ADSR setSustainVolume(float level) {
		sustainVolume = level;
		return this;
	}

	/**
	 * Sets the peak of the next envelope built.
	 */
	public void setVolume(float v) {
		volume = v;
	}

	/**
	 * Builds an envelope going from 0 up to the volume, down to the sustain level, holding it and
	 * falling back to 0; killTrigger is fired when the release has ended.
	 */
	public Envelope buildEnvelope(AudioContext ac, Bead killTrigger) {
		Envelope env = new Envelope(ac, 0);
		env.addSegment(volume, attack);
		// With the defaults: 10 ms up to 1, 10 ms down to 0.5, 100 ms held at 0.5, then 100 ms
		// down to 0, 220 ms in all.
		env.addSegment(volume * sustainVolume, decay);
		env.addSegment(volume * sustainVolume, sustain);
		// Beads fires killTrigger when this last segment has finished.
		env.addSegment(0, release, killTrigger);
		return env;
	}

	/**
	 * Copies every setting into other and shows them on its dials, if it has any.
	 */
	public void duplicateSettings(ADSR other) {
		other.attack = attack;
		other.decay = decay;
		other.sustain = sustain;
		other.sustainVolume = sustainVolume;
		other.release = release;
		other.volume = volume;
		// Called with null; updateSender does nothing while other has no dials.
		other.updateSender(null);
	}

	/**
	 * A row of dials for attack, decay, sustain, sustain level and release.
	 */
	public DisplayObject getGui() {
		DisplayObject d = new DisplayObject();
		d.drawable = false;
		d.clickable = false;
		attackDial = new Dial(this, "Attack");
		decayDial = new Dial(this, "Decay");
		sustainDial = new Dial(this, "Sustain");
		levelDial = new Dial(this, "Level");
		releaseDial = new Dial(this, "Release");
		Dial[] dials = { attackDial, decayDial, sustainDial, levelDial, releaseDial };
		int step = 48;
		for (int i = 0; i < dials.length; i++) {
			Dial dial = dials[i];
			dial.fixedToParent = true;
			d.addChild(dial);
			// A dial's position is its centre, so it is moved in by half its size.
			dial.setPos(dial.size / 2 + i * step, dial.size / 2);
		}
		// A full step for the last dial too, so its label stays inside the box.
		d.width = step * dials.length;
		d.height = attackDial.height + 10;
		// Sets the new dials to the current settings straight away.
		updateSender(null);
		return d;
	}

	@Override
	public void guiMessage(GuiSender<?> s) {
		float v = ((Dial) s).getValue().floatValue();
		// The level dial is taken as it stands. A time dial is squared, so 0.1 gives 10 ms and
		// short times get finer control.
		if (s == levelDial) sustainVolume = v;
		else if (s == attackDial) attack = v * v * maxTime;
		else if (s == decayDial) decay = v * v * maxTime;
		else if (s == sustainDial) sustain = v * v * maxTime;
		else if (s == releaseDial) release = v * v * maxTime;
	}

	@Override
	public void updateSender(GuiSender<?> s) {
		// Nothing to show before getGui has built the dials.
		if (attackDial == null) return;
		// The inverse of guiMessage's square law: 10 ms shows as 0.1, and times above maxTime give
		// values above 1.
		attackDial.setValue(Math.sqrt(attack / maxTime));
		decayDial.setValue(Math.sqrt(decay / maxTime));
		sustainDial.setValue(Math.sqrt(sustain / maxTime));
		levelDial.setValue((double) sustainVolume);
		releaseDial.setValue(Math.sqrt(release / maxTime));
	}

}
