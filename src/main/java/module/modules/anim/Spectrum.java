/*
 * Draws a live power spectrum of the audio output as a row of vertical bars, coloured by its
 * colour input. The audio output feeds a frame segmenter, then an FFT, then a power spectrum. Each
 * display frame the latest spectrum replaces data, which render reads. The analysis chain and
 * frame listener are rebuilt after deserialisation and undone on delete.
 */
package module.modules.anim;

import java.io.IOException;
import java.io.ObjectInputStream;

import module.AnimObject;
import module.slot.InSlotColor;

import net.beadsproject.beads.analysis.featureextractors.FFT;
import net.beadsproject.beads.analysis.featureextractors.PowerSpectrum;
import net.beadsproject.beads.analysis.segmenters.ShortFrameSegmenter;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.FrameListener;

public class Spectrum extends AnimObject implements FrameListener{
	
	private static final long serialVersionUID = -8554787765840236474L;

	private transient PowerSpectrum ps;
	private transient ShortFrameSegmenter sfs;
	
	private final InSlotColor in_color;
	
	private float[] data = {0F};
	
	public Spectrum(){
		super();

		constructFFT();
		
		in_color = this.addColorInput();
		PROC.display.addFrameListener(this);
	}
	
	@Override
	public DisplayObject createAnim(){
		anim = new DisplayObject(){
			public void render(){
				dm.g.stroke(color);
				dm.g.strokeWeight(1);
				for(int i=0; i < width; i++){
					// Spreads the first half of data across the width, since * binds before >>;
					// with 512 values and width 350, column 349 reads index 255.
					int index = (i*data.length>>1)/width;
					float val = data[index];
					float y = getY() - val * 0.5f;
					dm.g.line(getX() + i, y, getX() + i, y+val);
				}
				dm.g.noStroke();
			}
		};
		anim.width = 350;
		anim.height = 0;
		return anim;
	}
	
	private void constructFFT(){
		sfs = new ShortFrameSegmenter(PROC.ac);
		sfs.addInput(PROC.ac.out);

		FFT fft = new FFT();
		sfs.addListener(fft);

		ps = new PowerSpectrum();
		fft.addListener(ps);
		
		// Registering the segmenter as a dependent of the output is what makes it run along with
		// the audio.
		PROC.ac.out.addDependent(sfs);
	}
	
    private void readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
    	stream.defaultReadObject();
    	constructFFT();
    	PROC.display.addFrameListener(this);
    }
	

	public void processIO(){
		anim.color = in_color.getColor();
	}
		
	@Override
	protected AbstractModule createInstance(){
		return new Spectrum();
	}

	@Override
	public void enterFrame() {
		float[] d = ps.getFeatures();
		// Keeps the previous spectrum when none is available yet.
		if(d != null)data = d;
	}

	@Override
	public void onDelete() {
		super.onDelete();
		PROC.display.removeFrameListener(this);
		PROC.ac.out.removeDependent(sfs);
	}
	
}
