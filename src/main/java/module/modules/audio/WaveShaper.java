/*
 * Distorts incoming audio with a beads WaveShaper built from the transfer curve in WaveShape1,
 * with its wet mix following the Mix input. The curve array is serialized with the module,
 * guiMessage writes slider edits into it, and updateSender maps it back to slider positions.
 * beadConstruct and readObject both fill in the same eleven-point default curve when none exists.
 */
package module.modules.audio;

import gui.GUIBox;
import gui.GuiReceiver;
import gui.GuiSender;
import gui.OptionsButton;
import gui.Slider;

import java.io.IOException;
import java.io.ObjectInputStream;

import module.slot.InSlot;

import net.beadsproject.beads.ugens.Glide;

import pr.AbstractModule;
import pr.AudioModule;
import pr.DisplayObject;

public class WaveShaper extends AudioModule implements GuiReceiver {

	private static final long serialVersionUID = 6023720535687488134L;

	private final InSlot in_mix;
	private float[] WaveShape1;
	
	private transient Slider[] sliders;
	private transient net.beadsproject.beads.ugens.WaveShaper ws;
	
	public WaveShaper() {
		audioType = EFFECT;
		in_mix = addInput("Mix");
	}
	
	@Override
	public DisplayObject createGUI() {
		GUIBox gb = (GUIBox) super.createGUI();
		OptionsButton op = new OptionsButton(this);
		
		// One vertical slider is built per curve point, so WaveShape1 must already be set by
		// beadConstruct or readObject; the 0.0 start value is overwritten at once by updateSender.
		sliders = new Slider[WaveShape1.length];
		for(int i = 0; i < WaveShape1.length; i++) {
			Slider s = sliders[i] = new Slider(this, String.valueOf(i), 0.0);
			s.height = 100;
			s.vertical = true;
		}
		
		updateSender(null);
		
		op.getBox().setTop(3);
		op.getBox().addRow(sliders);
		
		return gb;
	}
	
	@Override
	public void beadConstruct() {
		Glide mixGlide = new Glide(PROC.ac, 0.5f, 60);
		addGlideInput(in_mix, mixGlide);
		
		// Keeps a curve already loaded by readObject rather than resetting it.
		if(WaveShape1 == null) {
			float[] f = new float[] {
					0,		0.9f, 
					0.1f,	0.9f,
					-0.9f,	0,
					-0.9f,	0.9f,
					-0.3f,	-0.9f,
					-0.5f
			};
			WaveShape1 = f;
		}
		ws = new net.beadsproject.beads.ugens.WaveShaper(PROC.ac, WaveShape1);
		ws.setWetMix(mixGlide);
	
		beadIn = beadOut = ws;
	}

	@Override
	protected AbstractModule createInstance() {
		return new WaveShaper();
	}


	@Override
	public void guiMessage(GuiSender<?> s) {
		for(int i = 0; i < sliders.length; i++) {
			Slider slid = sliders[i];
			if(slid == s) {
				// slider range 0..1 maps to shape value -1..1
				WaveShape1[i] = slid.getValue().floatValue() * 2 - 1;
				break;
			}
		}
		
	}

	@Override
	public void updateSender(GuiSender<?> s) {
		// Sliders exist only after createGUI, and duplicate calls this regardless.
		if(sliders != null) {
			for(int i = 0; i < sliders.length; i++) {
				Slider slid = sliders[i];
				if(slid != null) {
					// Inverse of the mapping in guiMessage: a point of -0.9 shows as 0.05 and 0.1
					// as 0.55.
					slid.setValue((WaveShape1[i] + 1) / 2.0);
				}
			}
		}
	}
	
	@Override
	public AbstractModule duplicate() {
		WaveShaper wm = (WaveShaper)super.duplicate();
		// Copies into the copy's own array, which its beads WaveShaper reads, so editing one
		// module's curve never changes the other's.
		for(int i = 0; i < WaveShape1.length; i++) {
			wm.WaveShape1[i] = WaveShape1[i];
		}
		wm.updateSender(null);
		return wm;
	}
	
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		if(WaveShape1 == null) {
			float[] f = new float[] {
					0,		0.9f, 
					0.1f,	0.9f,
					-0.9f,	0,
					-0.9f,	0.9f,
					-0.3f,	-0.9f,
					-0.5f
			};
			WaveShape1 = f;
		}
	}

}
