/*
 * A small box changes a float from 0 to range through vertical mouse drags and shows it as text.
 * mousePressed records the starting mouse height, and each drag computes the new value from temp
 * and messages the target. mouseStopDrag then stores the result in temp as the base for the next
 * drag.
 */
package gui;

import pr.DisplayObject;

import processing.core.PApplet;

public class ValuePicker
    extends DisplayObject
    implements GuiSender<Float> {

    private static final long serialVersionUID = 1L;

    private String name;
    public float temp = 0f;
    
    boolean intValue = false; //->false: Wert mit Dezimalstellen
    
    private float offY;
    
    private float range;
    
    private final GuiSenderObject<Float> sender;
    
    
    public ValuePicker(GuiReceiver _target, String name) {
        this(_target, name, 1f);
    }
    
    public ValuePicker(GuiReceiver _target, String name, Number _range) {
        sender = new GuiSenderObject<>(this, _target, 0f);
        this.name = name;
        this.range = _range.floatValue();
        form = FORM_RECT;
        color = PROC.color(140);
        width = 20;
        height = 20;
    }

    @Override
    public void render() {
        super.render();
        // Shows at least three integer digits and two decimals, e.g. 0.5 appears as 000.50.
        dm.g.text(PApplet.nf(sender.value,3,2), getX(), getY());
    }
    
    @Override
    public void mousePressed() {
        offY = dm.input.getMouseY();
    }

    @Override
    public void mouseDragged() {
        
        // Dragging up the full window height adds range. With range 1, an 800-pixel window, temp
        // 0.25 and a 200-pixel upward drag, v is 0.5. The result is clamped to 0..range.
        float v = temp + (offY - dm.input.getMouseY()) / PROC.height * range;
        sender.value = (v < 0 ? 0 : (v > range ? range : v));
        
        sender.message();
        
    }
    
    @Override
    public void mouseStopDrag() {
        // Keeps the result as the starting point for the next drag. setValue updates it too.
        temp = sender.value.floatValue();
    }
    
    @Override
    public Float getValue() {
        return sender.getValue();
    }

    @Override
    public void setValue(Float v) {
        sender.setValue(v); 
        temp = v;
    }
    
    @Override
    public void disable(boolean b) {}
}
