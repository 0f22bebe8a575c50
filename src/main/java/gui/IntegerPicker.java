/*
 * Builds an integer spinner from a 20×20 text box showing the value, with up and down arrow
 * buttons stacked to its right, 34 wide in total. The picker is the receiver of its own buttons.
 * Each click steps the value by one through setValue, which clamps it, refreshes the box text, and
 * then passes the change on to the outer receiver through the held GuiSenderObject. The value
 * starts at 0.
 */
package gui;

import pr.DisplayObject;

/**
 * a simple graphical input picker with 2 buttons (up and down arrow) and a textbox display
 * used for integer values
 *
 */
public class IntegerPicker extends DisplayObject implements GuiSender<Integer>, GuiReceiver {

	private static final long serialVersionUID = 1L;
	
	private final Button btn_up;
	private final Button btn_down;
	private final TextBox numberBox;
	private final GuiSenderObject<Integer> sender;
	
	private int cap;
	private int floor;
	
	public boolean hasCap = false;
	public boolean hasFloor = false;
	
	public IntegerPicker( GuiReceiver target, String name ){
		
		super();
		
		sender = new GuiSenderObject<Integer>( this, target, 0 );
		this.drawable = false;
		
		btn_up = new Button( this, null, Button.CLICK ) { // = quick and dirty button
			@Override
			public void render() {
				super.render();
				dm.g.fill(0xFFFFFFFF);
				// Draws an upward triangle inset 2 pixels, base at the bottom; btn_down draws the
				// mirrored one.
				dm.g.triangle( getX()+2, getY()+height-2, getX()+width-2, getY()+height-2, getX()+(width>>1), getY()+2 ); 
			}
		};
		btn_down = new Button( this, null, Button.CLICK ){ // = quick and dirty button
			@Override
			public void render() {
				super.render();
				dm.g.fill(0xFFFFFFFF);
				dm.g.triangle( getX()+2, getY()+2, getX()+width-2, getY()+2, getX()+(width>>1), getY()+height-2 ); 
			}
		};
		numberBox = new TextBox( String.valueOf( sender.value ) );
		numberBox.width = 20;
		numberBox.height = 20;
		numberBox.bgBox = true;
		
		numberBox.color = 0xFFaaaaaa;
		numberBox.textColor = 0xFF222222;
		
		btn_up.fixedToParent = btn_down.fixedToParent = numberBox.fixedToParent = true;
		btn_up.width = btn_down.width = 14;
		// Each button is half the box height, 10, so up sits at (20,0) and down at (20,10).
		btn_up.height = btn_down.height = numberBox.height / 2;
		btn_up.setPos( numberBox.width, 0 );
		btn_down.setPos( numberBox.width, btn_up.height );
		width = numberBox.width + btn_up.width;
		height = numberBox.height;
		
		addChild( btn_up, btn_down, numberBox );
		
	}
	
	/**
	 * sets maximum allowed value
	 * @param cap
	 */
	public void setCap( int cap ){
		hasCap = true;
		this.cap = cap;
	}
	
	/**
	 * sets minimum allowed value
	 * @param floor
	 */
	public void setFloor( int floor ){
		hasFloor = true;
		this.floor = floor;
	}

	@Override
	public Integer getValue() {
		return sender.value;
	}

	@Override
	public void setValue(Integer v) {
		// The cap is checked before the floor. With cap 5 and floor 0, 6 becomes 5, -1 becomes 0
		// and 3 stays 3.
		sender.value =  hasCap && v.intValue() > cap ? cap : hasFloor && v.intValue() < floor ? floor : v.intValue();
		numberBox.text = String.valueOf( sender.value );
	}

	@Override
	public void disable(boolean b) {

	}

	@Override
	public void guiMessage(GuiSender<?> s) {
		// Compares by identity against the two buttons created with this picker as their target;
		// messages from any other sender are ignored.
		if( s == btn_up ){
			setValue( sender.value + 1 );
			sender.message();
		} else if ( s == btn_down ){
			setValue( sender.value - 1 );
			sender.message();
		}
	}

	@Override
	public void updateSender(GuiSender<?> s) {
		
	}
	
}
