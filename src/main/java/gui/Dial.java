package gui;

import processing.core.PApplet;

/**
 * A dial like UI element that is set by a vertical dragging
 */
public class Dial extends Slider{
	private float rotX, rotY, sy = 0, pointerSize, gap = 1.5f;
	private double valueTemp;
	private final int mouseRange = 200;
	
	public Dial(GuiReceiver target, String name) {
		super(target, name);
		form = FORM_ROUND;
		size = 16;
		width = (int)size;
		height = (int)(size*1.5f + 5);
		pointerSize = size/4;
		
		textBox.setPos(-PROC.textWidth(name)/2, size/2+5);
	}

	/**
	 * Draws the ellipse of the Dial
	 */
	@Override
	public void render() {
		float x = getX();
		float y = getY();
		dm.g.fill(0xffAAAAAA); // TODO use color attribute
		float g = gap/2;
		dm.g.arc(x, y, size, size, PApplet.PI-g, 3*PApplet.PI-gap-g);
		dm.g.fill(0xff666666);
		dm.g.ellipse(x-1,y, size-pointerSize, size-pointerSize);
		dm.g.fill(0xff333333);
		dm.g.ellipse(x+rotX, y+rotY, pointerSize, pointerSize);
	}

	@Override
	public void mouseStartDrag() {
		sy = dm.input.getMouseY();
		// Stores the drag start so each move is measured from where the drag began, not from the
		// last frame.
		valueTemp = sender.value;
	}
	
	/**
	 * Updates the value when the mouse was dragged
	 */
	@Override
	public void mouseDragged() {
		// Dragging up raises the value; 200 pixels of vertical travel covers the whole 0 to 1
		// range.
		double v = valueTemp+(sy-dm.input.getMouseY())/mouseRange;
		v = v<0?0:v>1?1:v;
		setValue(v);
		send();
	}
	
	@Override
	public void mousePressed() {}
	
	@Override
	public void setValue(Double v){
		// Maps value 1 to angle gap/2 and 0 to 2*PI minus gap/2, keeping the pointer out of the
		// gap in the arc.
		float w = 0+gap/2+(PApplet.TWO_PI-gap)*(1-v.floatValue());
		float fac = size*0.5f-pointerSize/1.8f;
		rotX = PApplet.sin(w)*fac;
		rotY = PApplet.cos(w)*fac;
		super.setValue(v);
	}
}
