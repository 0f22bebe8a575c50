/*
 * An editable text field takes keystrokes while active, filters them by its character profile and
 * shows a blinking cursor. Mouse presses drive activation: a press on the field activates it, and
 * a press elsewhere deactivates it. Typed text stays only in text until deactivation, which copies
 * it into the sender, messages the target and calls the target's updateSender. While typing,
 * getValue therefore returns the last committed text.
 */
package gui;

import constants.InputEvent;
import constants.MouseEventContext;

import pr.DisplayObject;
import pr.Input;

public class TextInputField
    extends TextBox
    implements GuiSender<String> {
    
    public static final int FILENAME = 0, PLAINTEXT = 1, INTEGER = 2, DEZIMAL = 3;
    
    public boolean active = true;
    private boolean disabled = false;
    
    public int charProfile;
    
    private final GuiSenderObject<String> sender;
    
    private final DisplayObject textCursor;
    
    public TextInputField() {
    	this(null);
    }
    
    public TextInputField(GuiReceiver target) {
    	this(target, PLAINTEXT);
    }
    
    public TextInputField(GuiReceiver target, int charProfile) {
        super("");
        this.charProfile = charProfile;
        sender = new GuiSenderObject<>(this, target, "");
        bgBox = true;
        width = 40;
        height = 20;
        clickable = true;
        
        // blinking text cursor
        textCursor = new DisplayObject() {
            // The cursor switches between shown and hidden after every 21 renders, counted by c.
            int c = 0;
            boolean v = true;
            float w = 1.0f;
            @Override
            public void render() {
                c++;
                if(c>20){c=0;v=!v;}
                if(v){
                	dm.g.strokeWeight(w);
                	dm.g.stroke(textColor);
                	dm.g.line(getX(), getY(), getX(), getY() + textHeight);
                	dm.g.noStroke();
                }
            }
        };
        textCursor.fixedToParent = true;
        
        color = PROC.color(160);
        textColor = PROC.color(50);
        
    }

    @Override
    public void setValue(String text) {
        this.text = text;
        sender.setValue(text);
    }
    
    @Override
    public String getValue() {
    	return sender.getValue();
    }
    
    public void active(boolean a) {
    	// Once the field is disabled, activation changes are ignored until disable(false) is
    	// called.
    	if(disabled)
    		return;
        active = a;
        if(active) {
            color = PROC.color(220);
            textColor = PROC.color(30);
            addChild(textCursor);
        } else {
            color = PROC.color(160);
            textColor = PROC.color(50);
            removeChild(textCursor);
            // Deactivation is the commit point. It runs on every call with false, even when the
            // field was not active.
            sender.value = this.text;
            sender.message();
            if(sender.target != null)
            	sender.target.updateSender(this);
        }
    }
    
    @Override
    public void disable(boolean b) {
    	if(b) {
    		// Deactivates, and so commits, before setting the flag; in the reverse order
    		// active(false) would return early.
    		active(false);
    		disabled = true;
	    	color = PROC.color(80);
	        textColor = PROC.color(50);
    	} else {
    		disabled = false;
    		// Clears the flag first so that this call runs and restores the inactive colors.
    		active(false);
    	}
    	clickable = !b;
    }
    
    @Override
    public void addedToDisplay() {
    	MouseEventContext.instance.addListener(this);
    }
    
    @Override
    public void removedFromDisplay() {
    	MouseEventContext.instance.removeListener(this);
    }
    
    @Override
    public void mouseEvent(InputEvent e, Input input) {
        
        switch(e) {
        case PRESSED:
        	// A press anywhere else deactivates the field.
        	if(!disabled) this.active(input.getPressedTarget() == this);
            break;
        case KEY:
            if(active) {
                // The character comes from the sketch's last key, not from the event.
                char c = PROC.key;
                
                if (c == '\b') {
                    text = text.substring(0, Math.max(0, text.length()-1));
                } else {
                	
                	// FILENAME accepts letters and digits, PLAINTEXT any defined character,
                	// DEZIMAL digits and '.', and INTEGER digits only; an unknown profile accepts
                	// nothing.
                	boolean v = (charProfile == FILENAME ?
           		             Character.isLetterOrDigit(c) :
				         	 charProfile == PLAINTEXT ?
				     		 Character.isDefined(c) :
				     		 charProfile == DEZIMAL ?
				     		 Character.isDigit(c) || c == '.' :
				     		 charProfile == INTEGER ?
				     		 Character.isDigit(c) :
				     		 false);
                	if(v)
                		text = text.concat(String.valueOf(c));
                }
                    
                //-> calculate Width:
                textCursor.setPos( PROC.textWidth(text) , 0);
            }
            break;
        default: break;
        }
        
    }
    
}
