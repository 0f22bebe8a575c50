/*
 * Edits the list of child shapes held by a Shape target through a panel of buttons, a color
 * pipette, four color dials and size and position sliders. The constructor adds a first shape,
 * then builds the controls in rows, each registering this object as its receiver. Every control
 * reports through guiMessage, which writes the new value into the editor's own fields and straight
 * into the selected shape (shapeObj). Because of this, index and shapeObj must keep pointing at
 * the same element of target.shapes.
 */
package gui;

import module.modules.anim.Shape;

import pr.DisplayObject;

public class ShapeMaker
    extends GUIBox
    implements GuiReceiver {
	
    private static final long serialVersionUID = 6998849948990909629L;
    
    private static final String RED = "R", GREEN = "G", BLUE = "B", ALPHA = "A";
    private static final String ADD_SHAPE = "add Shape", REMOVE_SHAPE = "-", SELECT_SHAPE = "+";
    private static final String SET_COLOR = "Color";
    private static final String HEIGHT = "H", WIDTH = "W", X = "X", Y = "Y";
    private static final String FORM = "Form", ROTATION = "Angle";
    
    private final DisplayObject setRed, setGreen, setBlue, setAlpha;
    private final DisplayObject addShape, removeShape;
    private final DisplayObject setColor;
	private final DisplayObject setHeight, setWidth, setX, setY, setRotation;
	
	public Shape.ShapeChild shapeObj;
	private final Shape target;
	
	private final int ELLIPSE = 0, RECT = 1, CUSTOM = 2;
	private int shapeForm = ELLIPSE;
	
	private int index = 0;
	private int red = 122, green = 122, blue = 122, alpha = 122;
	private int shapeWidth = 100, shapeHeight = 100;
	private float offX, offY;
	private float rotation = 0;
	
	public ShapeMaker(Shape _target) {
		
		target = _target;
		
		// Each channel starts at a random value from 30 to 209, because Math.random() stays below
		// 1 and 179.99 truncates to 179; alpha keeps its field default of 122.
		red = 30 + (int)(Math.random() * 180);
		green = 30 + (int)(Math.random() * 180);
		blue = 30 + (int)(Math.random() * 180);
		
		// This runs before any control exists, so the first shape takes the random colors and the
		// field defaults: ellipse form, 100 by 100, offset 0,0.
		addShape();
		// Points the editor at the last shape in the list.
		index = target.shapes.size()-1;
		shapeObj = target.shapes.get(index);
		
		fill(PROC.color(30, 90, 30));
		addShape = new Button(this, ADD_SHAPE, Button.CLICK);
		fill(PROC.color(90, 30, 30));
		removeShape = new Button(this, REMOVE_SHAPE, Button.CLICK);
		addRow(addShape, removeShape);
		
		setDimensions(8, 50);
		fill(PROC.color(200, 50, 50));
		setColor = new Pipette(this, SET_COLOR);
		addRow(setColor);
		
		
		setTop(2);
		
		setRed = new Dial(this, RED);
		setGreen = new Dial(this, GREEN);
		setBlue = new Dial(this, BLUE);
		setAlpha = new Dial(this, ALPHA);
		
		Row r = addRow(setRed, setGreen, setBlue, setAlpha);
		r.items[0].color = PROC.color(200, 50, 50);
		r.items[1].color = PROC.color(50, 200, 50);
		r.items[2].color = PROC.color(50, 50, 200);
		r.items[3].color = PROC.color(170,170,170);
		
		setTop(2);
		
		fill(PROC.color(120));
		
		addRow( setWidth = new Slider(this, WIDTH), setHeight = new Slider(this, HEIGHT));
		
		setTop(2);
		
		setRotation = new Slider(this, ROTATION);
		addRow(setX = new Slider(this, X), setY = new Slider(this, Y));
		setRotation.pos.x += 20;
		
		setTop(2);
	}
	
	/**
	 * Builds one label per shape from its position, e.g. "0", "1", "2" for three shapes.
	 */
	private String[] updateShapeList() {
		String[] ss = new String[target.shapes.size()];
		for(int i = 0; i < target.shapes.size(); i++)
			ss[i] = String.valueOf(i);
		return ss;
	}
	
	public void addShape() {
		Shape.ShapeChild d = target.new ShapeChild();
		d.color = PROC.color(red, green, blue, alpha);
		d.setForm(shapeForm);
		d.maxWidth = shapeWidth;
		d.maxHeight = shapeHeight;
		d.setPos(offX, offY);
		d.update();
		// Inserts after the current shape, so the first one keeps taking the Color input, and index
		// moves onto the new shape.
		if(!target.shapes.isEmpty())
			index++;
		target.shapes.add(index, d);
		shapeObj = d;
	}
	
	public void removeShape() {
		// At least one shape always remains. After a removal, index is clamped to the new last
		// position: with three shapes and index 2, two remain and index becomes 1.
		if(target.shapes.size() > 1) {
			target.shapes.remove(index);
			if(index >= target.shapes.size())
				index = target.shapes.size()-1;
			if(index >= 0)
				shapeObj =  target.shapes.get(index);
		}
	}
	
	public void selectShape(int i) {
		index = i;
		shapeObj = target.shapes.get(index);
		shapeForm = ELLIPSE;
		// Copies the chosen shape's size, offset and color channels back into the editor fields,
		// so later dial or slider changes start from that shape's values rather than the previous
		// shape's.
		shapeWidth = (int)shapeObj.maxWidth;
		shapeHeight = (int)shapeObj.maxHeight;
		offX = shapeObj.pos.x;
		offY = shapeObj.pos.y;
		red = (int)PROC.red(shapeObj.color);
		green = (int)PROC.green(shapeObj.color);
		blue = (int)PROC.blue(shapeObj.color);
		alpha = (int)PROC.alpha(shapeObj.color);
	}
	
	@Override
	public void guiMessage(GuiSender<?> s) {
		// Each sender is identified by reference, and its value is cast to the type that control
		// sends: Integer for the buttons and the pipette, Double for the dials and sliders.
		Object n = s.getValue();
		if(s == addShape) {
			// Buttons here act only when they report CLICK.
			if((Integer)n == Button.CLICK)
				addShape();
		} else if(s == removeShape) {
			if((Integer)n == Button.CLICK)
				removeShape();
		} else if(s == setColor) {
			shapeObj.color = (Integer)n;
		// -> Color
		} else if(s == setRed) {
			// A control value from 0 to 1 maps to a channel from 0 to 255, e.g. 0.5 becomes 127.
			// The color is rebuilt from all four stored channels.
			red = (int)((Double)n * 255);
			shapeObj.color = PROC.color(red, green, blue, alpha);
		} else if(s == setGreen) {
			green = (int)((Double)n * 255);
			shapeObj.color = PROC.color(red, green, blue, alpha);
		} else if(s == setBlue) {
			blue = (int)((Double)n * 255);
			shapeObj.color = PROC.color(red, green, blue, alpha);
		} else if(s == setAlpha) {
			alpha = (int)((Double)n * 255);
			shapeObj.color = PROC.color(red, green, blue, alpha);
		// -> Dimensions
		} else if(s == setWidth) {
			// Slider values from 0 to 1 give sizes from 0 to 200. The shape's update() is called
			// after each size change, unlike the offset changes below.
			shapeWidth = (int)((Double)n * 200);
			shapeObj.maxWidth = shapeWidth;
			shapeObj.update();
		} else if(s == setHeight) {
			shapeHeight = (int)((Double)n * 200);
			shapeObj.maxHeight = shapeHeight;
			shapeObj.update();
		} else if(s == setX) {
			// Maps 0 to 1 onto an offset from -100 to 100, so the slider default of 0.5 places the
			// shape at 0.
			offX = ((Double)n).floatValue() * 200 - 100;
			shapeObj.pos.x = offX;
		} else if(s == setY) {
			offY = ((Double)n).floatValue() * 200 - 100;
			shapeObj.pos.y = offY;
		} else if(s == setRotation) {
			rotation = (float) ((Double)n * Math.PI * 2 / target.shapes.size());
		}
	}

	@Override
	public void updateSender(GuiSender<?> s) {
	}
	
}
