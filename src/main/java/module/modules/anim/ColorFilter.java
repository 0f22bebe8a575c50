/*
 * Scales the red, green and blue channels of whatever is already drawn under the anim by three
 * input factors and draws the result back over that area. processIO copies each changed input into
 * its factor; render copies the covered screen pixels from PROC, rebuilds every pixel from the
 * scaled channels and draws the image at the same place. A small drag handle added to the module's
 * GUI sets the filtered area's width and height from its offset to the module.
 */
package module.modules.anim;

import module.AnimObject;
import module.slot.InSlot;

import pr.AbstractModule;
import pr.DisplayObject;

import processing.core.PApplet;
import processing.core.PImage;

public class ColorFilter extends AnimObject{

    private static final long serialVersionUID = 1L;
    private final InSlot in_red = addInput("Red");
    /**
     * Field initializers run before the constructor body, so the inputs are still added in the
     * order Red, Green, Blue.
     */
    private final InSlot in_blue;
    private final InSlot in_green = addInput("Green");
    /**
     * Each factor stays 0 until its input first reports a change, so until then that channel comes
     * out as 0.
     */
    private double redFac, greenFac, blueFac;
    private transient DisplayObject scaleHandle;

    public ColorFilter(){
        in_blue = addInput("Blue");
    }

    @Override
    public DisplayObject createAnim() {
        anim = new DisplayObject() {
            private static final long serialVersionUID = 1L;
            int r,g,b,p;
            final int ox255 = 0xff << 24;
            transient PImage image;
            public void render() {
            // Only filters when the anim's rectangle overlaps the sketch window; otherwise nothing
            // is drawn.
            if(getX() + width > 0 && getY() + height > 0 && getX() < PROC.width && getY() < PROC.height){
                    image = PROC.get((int)getX(),(int)getY(),width,height);
                    image.loadPixels();
                    for (int i = 0; i < image.pixels.length; i++) {
                        p = image.pixels[i];
                        // Factors come straight from the inputs, so each channel is clamped to
                        // 0..255: with a factor of 2 a channel of 200 gives 255, not 400, which
                        // would spill into the next channel's bits once shifted.
                        r = PApplet.constrain((int) (redFac * ((p >> 16) & 0xff)), 0, 255);
                        g = PApplet.constrain((int) (greenFac * ((p >> 8) & 0xff)), 0, 255);
                        b = PApplet.constrain((int) (blueFac * (p & 0xff)), 0, 255);
                        // Alpha is always set to opaque, so any transparency in the copied pixels
                        // is dropped.
                        image.pixels[i] = 0xff000000 | (r << 16) | (g << 8) | b;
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
            @Override
            public void render() {
                PROC.fill(0,0);
                PROC.stroke(200,40);
                PROC.strokeWeight(1);
                PROC.rect(anim.getX(),anim.getY(),anim.width,anim.height);
                PROC.noStroke();
                super.render();
            }
            @Override
            public void mouseDragged() {
                // The handle's offset from the module becomes the filter size, truncated to whole
                // pixels: a handle 150.7 to the right of the module gives a width of 150.
                float rx=(int)(getX() - ColorFilter.this.getX()),ry= (int)(getY() - ColorFilter.this.getY());
                // Offsets of zero or less become 1, so the area never has zero or negative size.
                rx = rx <= 0 ? 1 : rx;
                ry = ry <= 0 ? 1 : ry;
                anim.width = (int)rx;
                anim.height = (int)ry;
                // Puts the handle back on the truncated or clamped offset, so it stays on the
                // area's corner.
                setPos(rx, ry);
            }
        };
        // The handle starts at the anim's default 100 x 100 corner.
        scaleHandle.setPos(anim.width, anim.height);
        scaleHandle.dragable = true;
        scaleHandle.fixedToParent = true;
        scaleHandle.size = 4;
        guiObject.addChild(scaleHandle);
        return anim;
    }

    @Override
    public void processIO() {
        if(in_red.changed())redFac = in_red.getInput();
        if(in_green.changed())greenFac = in_green.getInput();
        if(in_blue.changed())blueFac = in_blue.getInput();
    }

    @Override
    protected AbstractModule createInstance() {
        return new ColorFilter();
    }
    
}
