/*
 * Animation of one or more child shapes, each with its own form, colour, position and maximum
 * size, drawn together under one rotation. The width and height inputs scale every child's maximum
 * size, the rotation input turns the whole group, and the colour input recolours the first child.
 * Children share the static mx, my with the DrawForm constants. Render stores each child's
 * position there just before calling its form's draw, which takes only a size.
 */
package module.modules.anim;

import gui.OptionsButton;
import gui.ShapeMaker;

import java.util.ArrayList;

import module.AnimObject;
import module.slot.InSlot;
import module.slot.InSlotColor;

import pr.AbstractModule;
import pr.DisplayObject;

import processing.core.PApplet;

public class Shape extends AnimObject{
	
	private static final long serialVersionUID = -8716898329635053783L;

	enum DrawForm{
		ELLIPSE{
			void draw(float w, float h) {
				PROC.noStroke();
				PROC.ellipse(mx, my, w, h);
			}
		},
		RECTANGLE{
			void draw(float w, float h) {
				PROC.noStroke();
				PROC.rect(mx-w*0.5f, my-h*0.5f, w, h);
			}
		},
		CUSTOM{
			void draw(float w, float h) {
			}
		};
		
		/**
		 * CUSTOM draws nothing, and the ellipse and rectangle are both centred on mx, my.
		 */
		abstract void draw(float w, float h);
	}
	
	public transient ArrayList<ShapeChild> shapes;
	
	protected InSlot in_width, in_height, in_rotation;
	private InSlotColor in_color;
	
	protected float widthFac = 0.5f, heightFac = 0.5f, rotation = 0f;
	protected static float mx,my;
	
	private transient ShapeMaker shapeMaker;
	
	public Shape(){
		super();
		
		isOutput = true;
		
		in_width = this.addInput("Width");
		in_height = this.addInput("Height");
		in_rotation = this.addInput("Rotation");
		in_color = this.addColorInput();
		
	}
	
	public DisplayObject createAnim(){
		shapes = new ArrayList<ShapeChild>();
		
		anim = new ShapeAnim();
		
		shapeMaker = new ShapeMaker(this);
		// The gear on the Shape's box opens its editor.
		guiBox.addRow(new OptionsButton(shapeMaker));
		
		return anim;
	}
	
	public void setForm(DrawForm f){
	}
	
	public void processIO(){
		if(in_width.changed || in_height.changed){
			
			if(in_width.changed)widthFac = (float)in_width.getInput();
			if(in_height.changed)heightFac = (float)in_height.getInput();
			
			// Child sizes are recomputed only when a size input changes, not on every call.
			for(ShapeChild d:shapes) d.update();
		}
		
		// Turns the wild input into radians, e.g. 0.25 gives π/2.
		if(in_rotation.changed) rotation = (float)in_rotation.getWildInput()*PApplet.TWO_PI;
		
		// Expects the list to hold at least one child.
		shapes.get(0).color = in_color.getColor();
	}
	
	public AbstractModule duplicate(){
		Shape s = (Shape) super.duplicate();
		
		// Empties the copy's list so it ends with one new child per child here. Children are built
		// with s.new so their update reads the copy's size factors.
		s.shapes.clear();
		for(ShapeChild sc:shapes){
			ShapeChild newSc = s.new ShapeChild();

			newSc.color = sc.color;
			newSc.maxWidth = sc.maxWidth;
			newSc.maxHeight = sc.maxHeight;
			newSc.width = sc.width;
			newSc.height = sc.height;
			newSc.draw = sc.draw;
			newSc.setPos(sc.pos.x, sc.pos.y);
			
			s.shapes.add(newSc);
		}
		s.rotation = this.rotation;
		s.widthFac = this.widthFac;
		s.heightFac = this.heightFac;
		// The copy's editor still points at the child cleared above; it takes the last child, as
		// a new editor does.
		s.shapeMaker.selectShape(s.shapes.size()-1);
		
		return s;
	}
	
	@Override
	protected AbstractModule createInstance() {
		return new Shape();
	}

	public class ShapeAnim extends DisplayObject {
		
		private static final long serialVersionUID = -2875316651050493771L;
		
		@Override
		public void render() {
			dm.g.translate(getX(), getY());
			// The rotation turns about the anim's position because the translate comes first, and
			// the undo below runs in reverse order.
			dm.g.rotate(rotation);
			for(ShapeChild d:shapes){
				mx = d.pos.x;
				my = d.pos.y;
				dm.g.fill(d.color);
				d.draw.draw(d.width, d.height);
			}
			dm.g.rotate(-rotation);
			dm.g.translate(-getX(), -getY());
		}
	}

	
	public class ShapeChild extends DisplayObject{
		
		private static final long serialVersionUID = -32651192456772549L;

		public float maxWidth = 60,maxHeight = 60, rotation;
		
		DrawForm draw;
		
		public ShapeChild(){
			dragable = true;
		}
		
		public void update(){
			// E.g. a maximum of 60 with factor 0.5 gives 30, and the cast drops any fraction.
			this.width = (int) (maxWidth*widthFac);
			this.height = (int) (maxHeight*heightFac);
		}
		
		public void setForm(int i){
			// 0 chooses ellipse and any other value chooses rectangle.
			if(i==0)
				draw = DrawForm.ELLIPSE;
			else
				draw = DrawForm.RECTANGLE;
		}
		
	}
}
