package gui;

import constants.InputEvent;
import constants.MouseEventContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import pr.DisplayObject;
import pr.Input;

import processing.core.PApplet;

/**
 * objects of this class are 1D Gradient maps along a line 
 *
 */
public class ColorRamp implements GuiSender<Integer>, Serializable{
	private static final long serialVersionUID = 1L;
	 
	public ArrayList<Handle> handles = new ArrayList<Handle>();
	private boolean changed = false;
	private double position; // position in gradient
	private int colorValue;
	public transient DisplayObject gui; // contains all the other GUI Objects
	private transient ColorRampGUI crg; // holds the actual Gradient UI
	
	public ColorRamp(){
		Handle h; 
		// add two handles by default: opaque black and opaque white
		h = addHandle(0);
		h.colorValue = 0xFF000000;
		h = addHandle(1);
		h.colorValue = 0xFFFFFFFF;
	}
	
	public DisplayObject createGUI(){
		crg = new ColorRampGUI();
		for(Handle h: handles)
			if(h.gui==null)h.createGUI();
		crg.gradient();
		return crg;
	}
	
	public Handle addHandle(double p){
		Handle handle = new Handle(p);
		// With fewer than two handles the list is filled in call order, so the constructor must
		// add 0 before 1 to keep positions sorted.
		if(handles.size()>=2){
			Handle h;
			for(int i = 0; i< handles.size(); i++){
				h = handles.get(i);
				// Inserts before the first handle with a larger position; a position equal to an
				// existing one goes after it.
				if(p<h.pos) {
					handles.add(i, handle); break;
				}
				if(i==handles.size()-1){
					handles.add(handle); break;
				}
			}
			gradient();
		}else{
			handles.add(handle);
		}
		return handle;
	}
	
	public void removeHandle(Handle h){
		int index = handles.indexOf(h);
		// At least two handles always remain, because colorAt reads both the first and the
		// last handle.
		if(handles.size()>2){
			handles.remove(h); 
			if(crg!=null) crg.removeChild(h.gui);
			gradient();
		}
	}
	
	public int getColorAt(double p){
		position = p;
		colorValue = colorAt(p);
		return colorValue;
	}
	
	private int colorAt(double p){
		// keep position in area between 0.0 and 1.0
		p = p<0.0?0.0:p>1.0?1.0:p; 
		
		Handle h1, h2;
		// check if position is outside range of handles and return start- or endColor  
		h1 = handles.get(0);
		if(p<=h1.pos) return h1.colorValue;
		h1 = handles.get(handles.size()-1);
		if(p>=h1.pos) return h1.colorValue; 
		h2 = null;
		// get two handles that surround the position
		for(int i = 1; i < handles.size(); i++){
			h1 = handles.get(i-1);
			h2 = handles.get(i);
			if(p>=h1.pos && p<=h2.pos) break;
		}
		// Safe from division by zero only because equal positions at both ends returned early
		// above; two inner handles at the same position would make this 0/0.
		p = (p-h1.pos)/(h2.pos-h1.pos); // the mix factor of the two handles 
		int a1 = (h1.colorValue >> 24) & 0xFF;
		int r1 = (h1.colorValue >> 16) & 0xFF;
		int g1 = (h1.colorValue >> 8) & 0xFF;
		int b1 = (h1.colorValue) & 0xFF;
		
		int a2 = (h2.colorValue >> 24) & 0xFF;
		int r2 = (h2.colorValue >> 16) & 0xFF;
		int g2 = (h2.colorValue >> 8) & 0xFF;
		int b2 = (h2.colorValue) & 0xFF;
		
		// Each channel is mixed separately and truncated toward zero, e.g. 0 to 255 at p=0.5 gives
		// 127 rather than 128.
		a1 += (int)((a2-a1)*p);
		r1 += (int)((r2-r1)*p);
		g1 += (int)((g2-g1)*p);
		b1 += (int)((b2-b1)*p);
		
		return a1 << 24 | r1 << 16 | g1 << 8 | b1;
	}

	/**
	 * Returns true if the value has changed        
	 */
	public boolean changed(){
		if(changed){
			changed = false;
			return true;
		}
		return false;
	}
	
	@Override
	public Integer getValue() {
		return colorValue;
	}

	@Override
	public void setValue(Integer v) {
		// TODO what should this do?
	}
	
	@Override
	public void disable(boolean b) { }
	
	/**
	 * Renders the whole gradient map
	 */
	private void gradient(){
		if(crg!=null)
			crg.gradient();
	}
	
	public void copyConfiguration(ColorRamp cr){
		// Matches the handle count first, then copies positions and colors by index, so the source
		// list must already be sorted.
		int d = cr.handles.size()-handles.size();
		if(d>0){
			for(int i = 0; i< d; i++){
				addHandle(0);
			}
		}else if(d<0){
			for(int i = d; i< 0; i++){
				// Always removes the first handle; its position is overwritten by the copy loop
				// below anyway.
				removeHandle(handles.get(0));
			}
		}
		Handle h1,h2;
		for(int i = 0; i< handles.size(); i++){
			h1 = handles.get(i);
			h2 = cr.handles.get(i);
			h1.pos = h2.pos;
			h1.colorValue = h2.colorValue;
			if(h1.gui!=null) h1.gui.setPos(crg.width*(float)h1.pos, 0);
		}
		gradient();
	}
	
	private void readObject(ObjectInputStream ois)	throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
	}
	
	/**
	 * Contains the actual map as a {@link PImage}
	 */
	private class ColorRampGUI extends DisplayObject{
		public ColorRampGUI(){
			width = 80;
			height = 12;
			form = FORM_RECT;
			img = PROC.createImage(width, height, PApplet.ARGB);
			MouseEventContext.instance.addListener(this);
			gradient();
		}
		
		/**
		 * Refills every column with the color at i/width and refreshes the output color, then
		 * raises the changed flag for the next changed() call.
		 */
		final void gradient(){
			// if there are less than two handles don't create a map
			if(handles.size()<2) return; 
			int c;
			for(int i = 0; i < img.width; i++){
				// get the color at a position in the map
				c = colorAt((double)i/img.width);
				for(int j = 0; j < img.height; j++){
					// Uses the outer ramp width as row stride, which matches img because the image
					// is created with the same width.
					img.pixels[i+j*width] = c;
				}
			}
			// create the return value color
			colorValue = colorAt(position);
			img.updatePixels();
			changed = true;
		}
		
		@Override
		public void render() {
			dm.g.image(img, getX(), getY());
	
			// draw a circle containing value color
			dm.g.noStroke();
			dm.g.fill(colorValue);
			dm.g.ellipse(getX()+(float)position*width, getY()+height, 6, 6);
		}

		/**
		 * Creates a new Handle if there was a click on the color map
		 */
		@Override
		public void mouseClicked() {
			// Gives a fraction of the ramp width; a click past either end is clamped later by
			// colorAt.
			double p = (PROC.mouseX-getX())/width;
			int c = colorAt(p);
			// The new handle takes the color already shown at that spot, so adding it leaves the
			// gradient unchanged.
			addHandle(p).colorValue = c;
			gradient();
		}
		
		@Override
		public void mouseEvent(InputEvent e, Input input) {
			if(e==InputEvent.PRESSED_RIGHT){
				DisplayObject d = input.getOverTarget();
				for(Handle h:handles){
					if(h.gui==d){
						removeHandle(h);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * The GUI Nodes in the {@link ColorRampGUI}
	 * TODO: Different names for Handle and Handle GUI?!
	 */
	class Handle implements Serializable{
		int colorValue = 255; // value color
		// position on colormap
		double pos; // TODO (private) position from 0.0 to 1.0
		// GUI that visualizes the position,ability to move horizontally
		// and opens a ColorPicker to change value Color
		transient HandleGUI gui; 
		
		public Handle(double p){
			pos = p;
			// if color ramp is already initialized a gui is created 
			if(crg!=null) createGUI();
		}
		public void createGUI(){
			gui = new HandleGUI(this);
		}
	}
	
	/**
	 * Visual Handle that moves horizontally and opens 
	 * a {@link ColorPicker2} when clicked
	 */
	class HandleGUI extends DisplayObject implements GuiReceiver{
		private ColorPicker2 picker;
		Handle h;
		public HandleGUI(Handle h){
			this.h = h;
			size = 8;
			lockY = true;
			dragable = true;
			color = PROC.color(50);
			fixedToParent = true;
			// Needs crg to be set, so a HandleGUI can only be made after ColorRamp.createGUI has
			// run.
			crg.addChild(this);
			pos = new Position.Bounds(pos, crg.width,0);
			// set position on colorMap
			setPos(crg.width*(float)h.pos, 0);
			
		}	
		@Override
		public void render() {
			dm.g.strokeWeight(2);
			dm.g.stroke(color);
			dm.g.line(getX(), getY(), getX(), getY()+crg.height);
			dm.g.strokeWeight(1);
			dm.g.fill(h.colorValue);
			dm.g.ellipse(getX(), getY(),size,size);
		}
		/**
		 * changes position of gui and updates other handles 
		 */
		@Override
		public void mouseDragged() {
			int index = handles.indexOf(h);
			float rx = pos.x;
			float ry = pos.y;
			
			// keep handle inside colormap
			if(rx<0) rx = 0;
			else if(rx>crg.width) rx = crg.width;
			
			// if handle hits another handel: change order in list
			if(index>0 && rx < handles.get(index-1).gui.pos.x){
				handles.remove(index);
				handles.add(index-1, h);
			}
			
			if(index<handles.size()-1 && rx > handles.get(index+1).gui.pos.x){ // TODO: check!
				handles.remove(index);
				handles.add(index+1, h);
			}
			// Stored as a fraction of the ramp width, from 0.0 to 1.0.
			h.pos = rx/crg.width;
			crg.gradient();
		}
		/**
		 * Opens a {@link ColorPicker2}
		 */
		@Override
		public void mouseClicked() {
			if(picker==null) picker = new ColorPicker2(this, h.colorValue);
			updateSender(picker);
			// TODO: use Windows...
			picker.setPos(getX(),getY() + crg.height +5);
			dm.input.setRemovableTarget(picker);
		}
		@Override
		public void guiMessage(GuiSender<?> s) {
			// Repaints the ramp for any sender, but only a message from its own picker changes the
			// color.
			if(s==picker) h.colorValue = picker.getValue();
			crg.gradient();
		}
		@Override
		public void updateSender(GuiSender<?> s) {
			if(s==picker) picker.setValue(h.colorValue);
		}
	}

}
