/*
 * Draws the audio output's first channel as a row of vertical lines, one per pixel column,
 * coloured by its colour input. The sample buffer is transient and is fetched again after
 * deserialisation.
 */
package module.modules.anim;

import java.io.IOException;
import java.io.ObjectInputStream;

import module.AnimObject;
import module.slot.InSlotColor;

import pr.AbstractModule;
import pr.DisplayObject;

public class WaveForm extends AnimObject{
	
	private static final long serialVersionUID = 6276686112862963961L;

	private transient float[] buffer = {0f};

	private double step;
	
	private final InSlotColor in_color;
	
	public WaveForm(){
		super();
		flowType = FLOW_OUTPUT;
		isOutput = true;
		
		in_color = this.addColorInput();
		
		buffer = PROC.ac.out.getOutBuffer(0);
	}

	public DisplayObject createAnim(){
		anim = new DisplayObject(){
			private static final long serialVersionUID = -582830450235217953L;
			
			@Override
			public void render() {
				// The output gets a new buffer on every update, so it is read anew each frame.
				buffer = PROC.ac.out.getOutBuffer(0);
				dm.g.stroke(color);
				// j advances by step samples per column, and the compound assignment truncates
				// back to int. Each line runs from the anim's y to half the height plus the sample
				// scaled by the height.
				for(int j=0,i=0;j<buffer.length;j+=step,i++)
					dm.g.line(getX()+i,  getY(), getX()+i, 
						getY()+height*0.5f+buffer[j]*height);
				dm.g.noStroke();
			}
		};
		anim.form = DisplayObject.FORM_RECT;
		anim.width = 256;
		anim.height = 100;
		// Integer division happens before widening, so a 512-sample buffer over 256 pixels gives
		// step 2.
		step = buffer.length/anim.width;
		
		return anim;
	}
	
	@Override
	public void processIO(){
		anim.color = in_color.getColor();
	}
	
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException 
	{
		ois.defaultReadObject();
		buffer = PROC.ac.out.getOutBuffer(0);
	}

	@Override
	protected AbstractModule createInstance() {
		return new WaveForm();
	}
}
