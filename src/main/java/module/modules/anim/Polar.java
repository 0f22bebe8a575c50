/*
 * Renders a polar warp of whatever is already drawn on screen under its box, with a corner handle
 * that resizes the box. Each frame it grabs the box's pixels and fills every output pixel from
 * that grab. The sample point uses an angle set by the pixel's column and a radius set by its row,
 * and the result is drawn back in place. Dragging the handle writes the box's width and height,
 * which render reads on the next frame.
 */
package module.modules.anim;

import module.AnimObject;

import pr.AbstractModule;
import pr.DisplayObject;

import processing.core.PApplet;
import processing.core.PImage;

public class Polar extends AnimObject {

	private static final long serialVersionUID = 1L;
	
	private transient DisplayObject scaleHandle;
	
	public Polar(){}

	@Override
	public DisplayObject createAnim() {
		anim = new DisplayObject(){
			private static final long serialVersionUID = 1L;
			int r, g, b, p;
			final int ox255 = 0xff << 24;
			transient PImage image;
			@Override
			public void render() {
				// Skips all work unless the box overlaps the sketch window at least partly.
				if(getX() + width > 0 && getY() + height > 0 && getX() < PROC.width && getY() < PROC.height){
					image = PROC.get((int) getX(), (int) getY(), width, height);
					image.loadPixels();
					// Without the copy, writes into pixels would be read back by later samples as
					// already-warped values.
					int[] src = image.pixels.clone();
					for(int y = 0; y < height; y++){
						for(int x = 0; x < width; x++){
							float theta = PApplet.map(x, 0, width, 0, PApplet.TWO_PI);
							float radius = PApplet.map(y, 0, height, 0, Math.min(image.width, image.height)/2);
							// Angle 0..2π over width and radius 0..half the smaller side from the centre;
							// e.g. a 100x100 box maps x=25 to θ=π/2, so the row reads straight
							// below centre.
							int imgX = (int) (Math.cos(theta) * radius + image.width/2);
							int imgY = (int) (Math.sin(theta) * radius + image.height/2);
							// Reads from a copy of the grabbed pixels, filling rows bottom-up.
							image.pixels[(height - 1 - y) * width + x] = src[imgY * image.width + imgX];
						}
					}
					image.updatePixels();
					PROC.image(image, getX(), getY());
				}
			}
		};		
		anim.width = 100;
		anim.height = 100;
		anim.clickable = false;
		
		scaleHandle = new DisplayObject(){
			private static final long serialVersionUID = 1L;
			public void render(){
				PROC.fill(0, 0);
				PROC.stroke(200, 40);
				PROC.strokeWeight(1);
				PROC.rect(anim.getX(), anim.getY(), anim.width, anim.height);
				PROC.noStroke();
				super.render();
			}
			public void mouseDragged(){
				// The handle's offset from the module's corner gives the new size, and the casts
				// drop fractions, e.g. 40.7 becomes 40.
				float rx = (int) (getX() - Polar.this.getX()), ry = (int) (getY() - Polar.this.getY());
				// Sizes are clamped to at least 1, so dragging past the corner leaves a 1-pixel
				// box rather than a zero or negative size.
				rx = (rx <= 0)?1:rx;
				ry = (ry <= 0)?1:ry;
				anim.width = (int) rx;
				anim.height = (int) ry;
				setPos(rx, ry);
			}
		};
		scaleHandle.setPos(anim.width, anim.height);
		scaleHandle.dragable = true;
		scaleHandle.fixedToParent = true;
		scaleHandle.size = 4;
		guiObject.addChild(scaleHandle);
		
		return anim;
	}

	@Override
	public void processIO() {
		
	}

	@Override
	protected AbstractModule createInstance() {
		return new Polar();
	}
}
