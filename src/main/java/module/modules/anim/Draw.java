/*
 * Uses the anim as a pen: each frame it draws a stroke from its previous position to its current
 * one on a Canvas graphics buffer held by this module. processIO reads the pen colour and
 * thickness from inputs, and an Erase box in the GUI resets the canvas. The canvas is transient,
 * so serialization writes the drawn pixels as a PNG after the default fields and readObject gets a
 * new canvas and copies them back in.
 */
package module.modules.anim;

import gui.TextBox;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.imageio.ImageIO;

import module.AnimObject;
import module.Canvas;
import module.slot.InSlot;
import module.slot.InSlotColor;

import pr.AbstractModule;
import pr.DisplayObject;

import processing.core.PGraphics;
import processing.core.PImage;

import util.Utils;

public class Draw extends AnimObject{

    private static final long serialVersionUID = 1L;

    private transient Canvas canvas;
    private transient PGraphics graphics;
    private final InSlot in_size;
    private final InSlotColor in_color;
    /**
     * A thickness input of 0.5 gives a 10 pixel stroke.
     */
    private final double maxSize = 20;

    public Draw(){
        canvas = Canvas.getInstance(this); //create new graphics object for itself
        graphics = canvas.graphics; //setup reference to own graphics
        in_color = addColorInput();
        in_size = addInput("Thickness");
    }
    
    @Override
    public DisplayObject createGUI() {
    	DisplayObject d = super.createGUI();
    	TextBox t = new TextBox("Erase", true){
			@Override
			public void mouseClicked() {
				canvas.reset();
			}
    	};
    	t.bgBox = true;
    	t.clickable = true;
    	guiBox.addRow(t);
    	t.padding = 5;
		return d;
    }

    @Override
    public DisplayObject createAnim() {
        anim = new DisplayObject(){
            private static final long serialVersionUID = 1L;

            float tx = 0, ty = 0;
            // The first render only records the position and then swaps start for r, so no line is
            // drawn in from the starting point of 0, 0.
            Runnable start = new Runnable() {
            	@Override
                public void run() {
            		tx = getX();
            		ty = getY();
            		start = r;
            	}
            };
            
            // Each later frame draws a line from the last point to the current one, plus a filled
            // circle of the stroke's diameter so joints look round, then stores the current point
            // as the next start.
            Runnable r = new Runnable() {
            	@Override
            	public void run() {
                    graphics.beginDraw();
                    graphics.stroke(color);
                    graphics.strokeWeight(size);
                    graphics.line(tx, ty, getX(), getY());
                    graphics.noStroke();
                    graphics.fill(color);
                    graphics.ellipse(getX(), getY(), size, size);
                    tx = getX(); ty = getY();;
                    graphics.endDraw();
            	}
            };
            
            @Override
            public void render() {
                start.run();
            }
        };

        return anim;
    }

    @Override
    public void processIO() {
        // Colour is read on every call; thickness only when its input changes.
        anim.color = in_color.getColor();
        if(in_size.changed())anim.size = (float)(in_size.getInput() * maxSize);
    }

    @Override
    public void onDelete() {
        super.onDelete();
        //TODO: Free Canvas's again
    }
    
	private void writeObject(ObjectOutputStream stream) throws IOException{
		// Default fields go first and the PNG after them; readObject reads them in the same order.
		stream.defaultWriteObject();
		// Loads the pixel array so it holds what has been drawn before it is converted.
		graphics.loadPixels();
		BufferedImage img = Utils.pixelsToBufferedImage(graphics.width, graphics.height, graphics.pixels);
		ImageIO.write(img, "png", stream);
	}
	 
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException{
        ois.defaultReadObject();
        BufferedImage img = ImageIO.read(ois);
        PImage pimg = Utils.bufferedImageToPImage(img);
        // canvas and graphics are transient and null after defaultReadObject, so they are
        // recreated before pixels are copied in.
        canvas = Canvas.getInstance(this);
        graphics = canvas.graphics;
        int xx = 0, yy = 0;
        // Copies row by row and stops at the smaller of the saved and current sizes.
        for(int i = 0; i < pimg.pixels.length; i++){
        	int h = pimg.width * yy + xx;
        	graphics.pixels[graphics.width * yy + xx] = pimg.pixels[h];
        	xx++;
        	// A row wraps at the narrower width: a 300 wide saved image copied into a 200 wide
        	// canvas loses columns 200 to 299 of each row.
        	if(xx >= pimg.width || xx >= graphics.width){
        		xx = 0; yy++;
        		if(yy >= pimg.height || yy >= graphics.height)break;
        	}
        }
        // Pushes the copied pixels into the graphics buffer.
        graphics.updatePixels();
    }
	
	@Override
	protected AbstractModule createInstance() {
		return new Draw();
	}
}
