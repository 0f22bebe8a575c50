/*
 * Draws a single text string, optionally over its rectangle background, and sizes itself once in
 * the constructor from the measured text.
 */
package gui;

import pr.DisplayObject;

public class TextBox
	extends DisplayObject {
	
	private boolean autoFit = false;
	
	public int textColor = PROC.color(200);
	public int textSize = 12;
	
	protected int textHeight;
	
	protected int textWidth;
	
	public boolean bgBox = false;
	
	private int maxWidth = 150;

	public int padding = 0;
	
	public String text;
	
	public TextBox() {
		this("", false);
	}
	
	public TextBox(String text) {
		this(text, false);
	}
		
	public TextBox(String text, boolean autoFit) {
		
		this.clickable = false;
		this.text = (text != null ? text : "-");
		this.autoFit = autoFit;
		this.form = FORM_RECT;
		
		// Text width is measured only here and is capped at 150. setText does not re-measure, so
		// width and height keep the values set in the constructor.
		int tw = (int)PROC.textWidth(this.text);
		textWidth = (tw > maxWidth ? maxWidth : tw);
		
		textHeight = (int)PROC.textAscent();
		
		if(autoFit) {
			// Only autoFit boxes get a width: the text width plus 8 pixels on each side. Height is
			// always the text ascent plus 10.
			width = textWidth+16;
		}
		height = textHeight+10;
		
	}

	@Override
	public void render() {
		if(bgBox)
			super.render();
		dm.g.fill(textColor);
	    dm.g.textSize(textSize);
	    
	    // AutoFit text wraps inside the box, less the padding on both sides. Otherwise it is drawn
	    // from the top-left, with its baseline one ascent down.
	    if(autoFit)
	        dm.g.text(text, getX()+padding, getY()+5, width-padding*2, height);
	    else
	        dm.g.text(text, getX(), getY()+textHeight);
	}
	
	public final void setText(String t) {
		this.text = (t == null ? "null" : t);
	}
	
	public final void setPadding(int padding) {
	    this.padding = padding;
	}
	
}
