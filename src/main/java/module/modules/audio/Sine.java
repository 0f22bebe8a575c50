/*
 * Generates a tone from a beads WavePlayer whose frequency and gain follow the Pitch and Gain
 * input slots through two Glides, with the waveform chosen from the table of beads static buffers.
 * beadConstruct builds the player-into-gain chain, and setBuffer, the options menu and the glide
 * dial change the running player, while updateSender pushes the stored buffer index and glide time
 * back into the controls. bufferIndex and glideTime are the serialized settings; the beads objects
 * and controls are transient and rebuilt.
 */
package module.modules.audio;

import gui.Dial;
import gui.DropDownMenu;
import gui.GUIBox;
import gui.GuiReceiver;
import gui.GuiSender;
import gui.OptionsButton;

import java.io.IOException;
import java.io.ObjectInputStream;

import module.slot.InSlot;

import net.beadsproject.beads.data.Buffer;
import net.beadsproject.beads.ugens.Gain;
import net.beadsproject.beads.ugens.Glide;
import net.beadsproject.beads.ugens.WavePlayer;

import pr.AbstractModule;
import pr.AudioModule;
import pr.DisplayObject;

public class Sine extends AudioModule implements GuiReceiver {

	private static final long serialVersionUID = -8540204715996307336L;

	/**
	 * Buffer names are captured once, in the key order of the static buffer map; bufferIndex
	 * indexes this array, so the default of length-1 picks whichever name comes last.
	 */
	private static String[] bufferNames = Buffer.staticBufs.keySet().toArray(new String[Buffer.staticBufs.keySet().size()]);
	private static final float maxGlideValue = 200f;
	
	private int bufferIndex = bufferNames.length-1;
	private float glideTime = 60;

	private transient Glide gainGlide;
	private transient Glide freqGlide;
	private transient WavePlayer wp;
	
	private final InSlot in_freq = addInput("Pitch");
	private final InSlot in_gain = addInput("Gain");
	
	private transient DropDownMenu bufferMenu;
	private transient Dial glideSlider;
	
	public Sine() {
		in_freq.pitch = true;
		in_gain.max = 0.2;
	}
	
	@Override
	public DisplayObject createGUI() {
		GUIBox gb = (GUIBox) super.createGUI();
		OptionsButton op = new OptionsButton(this);
		
		bufferMenu = new DropDownMenu("Buffer", this, bufferNames);
		bufferMenu.width = 50;
		bufferMenu.adaptSize();
		
		glideSlider = new Dial(this, "Glide");
		
		op.getBox().addRow(bufferMenu);
		op.getBox().setTop(2);
		op.getBox().align(GUIBox.CENTER);
		op.getBox().addRow(glideSlider);
		
		gb.color = PROC.color(46, 100, 254);
		return gb;
	}
	
	@Override
	public void postInit() {
		super.postInit();
		setBuffer(bufferIndex);
	};
	
	@Override
	public void beadConstruct() {
		
		gainGlide = new Glide(PROC.ac, 0.5F, 20);
		freqGlide = new Glide(PROC.ac, 500.0f, glideTime);
		wp = new WavePlayer(PROC.ac, freqGlide, Buffer.staticBufs.get(bufferNames[bufferIndex]));
		setBuffer(bufferIndex);
		
		Gain gain = new Gain(PROC.ac, 1, gainGlide);
		gain.addInput(wp);

		beadIn = wp;
		beadOut = gain;

		addGlideInput(in_freq, freqGlide);
		addGlideInput(in_gain, gainGlide);
	}

	@Override
	public void guiMessage(GuiSender<?> s) {
		if(s == bufferMenu) setBuffer(bufferMenu.getValue());
		else if(s == glideSlider) {
			// Maps the dial's 0..1 onto 0..200 ms, so 0.3 gives 60; adding Float.MIN_VALUE keeps a
			// dial at zero from storing exactly 0, which readObject would replace by 60.
			glideTime = glideSlider.getValue().floatValue() * maxGlideValue + Float.MIN_VALUE;
			freqGlide.setGlideTime(glideTime);
		}
	}

	@Override
	public void updateSender(GuiSender<?> s) {
		bufferMenu.setValue(bufferIndex);
		glideSlider.setValue((double) (glideTime / maxGlideValue));
	}
	
	public void setBuffer(int i){
		bufferIndex = i;
		Buffer buf = Buffer.staticBufs.get(bufferNames[bufferIndex]);
		wp.setBuffer(buf);
		// The controls are refreshed only when guiObject is set, since updateSender dereferences
		// both the menu and the dial.
		if(guiObject != null) updateSender(null);
	}
	
	@Override
	public AbstractModule duplicate() {
		Sine s = (Sine)super.duplicate();
		s.setBuffer(bufferIndex);
		return s;
	}
	
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		System.out.println(glideTime);
		if(glideTime == 0) glideTime = 60;
	}
	
	@Override
	protected AbstractModule createInstance() {
		return new Sine();
	}

}
