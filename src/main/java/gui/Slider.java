/*
 * A rectangular slider holds a value from 0 to 1 and, when dragged, passes itself to a
 * GuiReceiver, which reads the value with getValue. Pressing and dragging share one path:
 * mousePressed calls mouseDragged, which computes the value from the mouse position, clamps it and
 * calls send. setValue changes the value without notifying the receiver.
 */
package gui;

import pr.DisplayObject;

public class Slider
    extends DisplayObject
    implements GuiSender<Double> {

    protected boolean active = true;
    public boolean vertical = true;
    protected final GuiSenderObject<Double> sender;
    private String name;
    
    public int colorInactive = 0xFF664444;
    
    protected final TextBox textBox;
    
    
    public Slider(GuiReceiver target, String name, double value) {
        
        sender = new GuiSenderObject<>(this, target, value);
        this.name = name;
        if(name != null) {
            textBox = new TextBox(name);
            textBox.fixedToParent = true;
            addChild(textBox);
            // The label sits 16 pixels above the bar.
            textBox.setPos(0, -16);
        } else
            textBox = null;
        
        form = FORM_RECT;
        color = 0xFF666666;
    }
    
    public Slider(GuiReceiver _target, String name) {
        this(_target, name, 0.5);
    }
    
    public Slider() {
        // With no target, send does nothing, so a slider built this way only displays its value.
        sender = new GuiSenderObject<>(this, null, 0.0);
        form = FORM_RECT;
        textBox = null;
    }

    @Override
    public void render() {
        
        dm.g.noStroke();
        dm.g.fill(active ? color : colorInactive);
        dm.g.rect(getX(), getY(), width, height);
        dm.g.fill(255, 100);
        dm.g.strokeWeight(2);
        if(vertical) {
            // For a vertical bar, the light overlay covers the top (1 - value) share. With value
            // 0.25 and height 100, the overlay is 75 pixels tall and the marker line sits 75
            // pixels down.
            float f = (float) ((1-sender.value) * height);
            dm.g.rect(getX(), getY(), width, f);
            if(active) {
                dm.g.stroke(250);
                dm.g.line(getX()-1, getY()+f, getX()+width+1, getY()+f);
            }
        } else {
            float f = (float) (sender.value * width);
            dm.g.rect(getX(), getY(), f, height);
            if(active) {
                dm.g.stroke(250);
                dm.g.line(getX() + f, getY()-1, getX()+f, getY()+height+1);
            }
        }
    }

    @Override
    public void mouseDragged() {
        if(active) {
            // Vertical bars count up from the bottom: on a 100-pixel bar, the mouse 25 pixels
            // below the top gives 0.75. Positions outside the bar are clamped to 0 or 1.
            sender.value = (double)(vertical ? 
            		1-(dm.input.getMouseY()-getY())/height :
            		(dm.input.getMouseX()-getX())/width);
            if(sender.value > 1.0) sender.value = 1.0;
            else if(sender.value < 0.0) sender.value = 0.0;
            send();
        }
    }
    
    public void send() {
        if(sender.target != null)
            sender.target.guiMessage(this);
    }

    @Override
    public void disable(boolean b) {
        active = !b;
    }

    @Override
    public void mousePressed() {
        mouseDragged();
    }

    @Override
    public Double getValue() {
        return sender.value;
    }

    @Override
    public void setValue(Double v) {
        sender.value = v;
    }

    
}
