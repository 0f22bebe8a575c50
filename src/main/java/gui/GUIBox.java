/*
 * Builds a draggable rectangular panel that stacks rows of display objects top to bottom and lays
 * out each row from side to side. Each addRow call makes a Row that takes the current top gap and
 * alignment mode. It then widens the panel to fit the widest row, with minimumWidth as the floor,
 * adds the row's height to the panel, and re-places the items of every row. The module constructor
 * makes a first row of delete and toggle buttons in default-button mode and turns that mode off,
 * so later rows are body rows. toggleSize collapses the panel to its first row and expands it back
 * to the stored full height.
 */
package gui;

import java.io.Serializable;
import java.util.ArrayList;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.ModuleManager;

public class GUIBox extends DisplayObject{
	
	final static public int LEFT = 0;
	final static public int RIGHT = 1;
	final static public int CENTER = 2;
	
	final private ArrayList<Row> rows = new ArrayList<Row>();
	private Row maxRow;
	
	public int margin = 10;
	public final int padding = 5;
	public int barHeight = 30;
	public final int minimumWidth = 80;
	
	/**
	 * Field initialisers run in declaration order, so margin is already 10 here and top starts at
	 * 10.
	 */
	private int top = margin;
	private int alignMode = GUIBox.RIGHT;
	
	private int endHeight;
	public boolean maximized;
	public boolean isOpen;
	public boolean toggleSizeEnabled = true;
	private Button deleteButton;
	public Button toggleSize;
	private TextBox name;
	
	/**
	 * while true, added rows are laid out as the row of standard buttons:
	 * <p>- delete
	 * <p>- maximize
	 */
	private boolean defaultButtonsMode = true;
	
	public GUIBox( AbstractModule m ){
		
		super();
		settings();
		fill(PROC.color( 110, 20, 20 ));
		deleteButton = new Button( m, "delete", Button.CLICK );
		fill(PROC.color( 120, 120, 90 ));
		toggleSize = new Button( this, "toggleSize", Button.CLICK );
		
		// defaultButtonsMode is still true here, so this first row is placed by the right-packing
		// branch of addRow.
		addRow( deleteButton, toggleSize );
		// Hidden until a second row exists; addRow shows it unless the module turned it off.
		removeChild(toggleSize);
		
		setName(m.name);
		// top is reset to margin at the end of each addRow, so setTop only affects the next row
		// added; here it is 20.
		setTop(2);
		align( GUIBox.LEFT );
		defaultButtonsMode = false;
		
	}
	
	public GUIBox(){
		
		super();
		defaultButtonsMode = false;
		settings();
		setDimensions( 8, 8 );
		fill(PROC.color( 110, 20, 20 ));
		align( GUIBox.LEFT );

	}

	private void settings() {
		
		dragable = true;
		height = 5 + margin;
		form = FORM_RECT;
		color = PROC.color( 30 );
		setDimensions( 8, 8 );

	}
	
	@Override
	public void render() {
		dm.g.stroke( 255, 20f );
		dm.g.fill(color);
		dm.g.rect( getX(), getY(), width, height );
	}
	
	public Row addRow( DisplayObject ... parts ){
		
		addChild(parts);
		Row r = new Row( parts );
		rows.add(r);
		
		if( rows.size() > 1 && toggleSizeEnabled ){
			enableToggleSize(true);
		}
		
		// Row width is the item widths plus margin between items. Items 20 and 40 wide give 70, so
		// the panel becomes 70 + 2*(10+5) = 100.
		if ( maxRow == null || r.width > maxRow.width ) {
			maxRow = r;
		}
			
		width = maxRow.width + 2*( margin + padding );
		if ( width < minimumWidth )
			width = minimumWidth;
		
		// endHeight keeps the full height so toggleSize can restore it after collapsing.
		height += r.height + r.top;
		endHeight = height;
		
		top = GUIBox.this.margin;
		
		// position items
		for( Row ro : rows ){
			
			// Body rows, and any first row made outside default-button mode, use their stored
			// alignment; only a first row made in default-button mode is packed against the right
			// edge.
			if ( ro.body || ! ro.dfm ){
		
				switch ( ro.align ) {
					
					case GUIBox.LEFT:
						int xx = margin + padding;
						// A round first item shifts the start by half its size.
						if ( ro.items[0].form == FORM_ROUND ) xx += ro.items[0].size/2f;
						for( DisplayObject d : ro.items ){
							d.pos.x = xx;
							xx += d.width + margin;
						}
						break;
					case GUIBox.RIGHT:
						// RIGHT places items from right to left, so the first item ends up
						// rightmost.
						xx = width - padding;
						if ( ro.items[0].form == FORM_ROUND ) xx -= ro.items[0].size/2f;
						for( DisplayObject d : ro.items ){
							xx -= d.width + margin;
							d.pos.x = xx;
						}
						break;
					case GUIBox.CENTER:
						// With a panel 100 wide and a row 70 wide, the items start at x = 15.
						xx = (width - ro.width)/2;
						for( DisplayObject d : ro.items ){
							d.pos.x = xx;
							xx += d.width + margin;
						}
						break;
				}
		
			}else{
				
				// With a panel 80 wide and two 20-wide buttons, delete goes to x = 55 and
				// toggleSize to x = 30.
				int xx = width;
				for( DisplayObject d : ro.items ){
					xx -= d.width + padding;
					d.pos.x = xx;
				}
				
			}
			
		}
		
		return r;
		
	}
	
	public void setTop( int factor ){
		top = margin * factor;
	}
	
	public void align( int mode ){
		alignMode = mode;
	}
	
	public void hideStandardButtons(){
		if( deleteButton != null ) deleteButton.removeFromDisplay();
		enableToggleSize(false);
		defaultButtonsMode = false;
	}
	
	public class Row implements Serializable {

		private static final long serialVersionUID = 997996645855707005L;
		
		final boolean body;
		final DisplayObject[] items;
		int y;
		int width;
		int height;
		int top;
		int align;
		final boolean dfm;
		
		Row( DisplayObject[] parts ){
			
			top = GUIBox.this.top;
			align = alignMode;
			items = parts;
			// Only the first row has body false. Its y is margin/2 = 5, and each later row sits
			// below the previous row's y and height, plus its own gap.
			boolean b = rows.size() > 0;
			dfm = defaultButtonsMode;
			body = b;
			if ( b ) {
				Row r = rows.get( rows.size() - 1 );
				y = r.y + r.height + top;
			} else {
				y = margin/2;
			}
			
			width = margin * ( items.length-1 );
			height = items[0].height;
			
			for( DisplayObject d : items ){
				d.fixedToParent(true);
				d.pos.y = y;
				width += d.width;
				if( d.height > height ) height = d.height;
			}
			
		}
		
	}
	
	public void open(){
		isOpen = true;
		PROC.display.GUIContainer.addChild(this);
	}
	
	public void hide(){
		isOpen = false;
		removeFromDisplay();
	}
	
	/**
	 * Collapsing removes every row after the first and shrinks the box to barHeight plus the span
	 * of the module's slots; expanding re-adds them and restores endHeight.
	 */
	public void toggleSize(){
		if( toggleSizeEnabled ){
			AbstractModule module = ModuleManager.getModuleFromGui(this);
			if( maximized ){
				for( int i = 1; i < rows.size(); i++ ){
					addChild(rows.get(i).items);
				}
				height = endHeight;
				module.positionSlots();
			} else {
				for( int i = 1; i < rows.size(); i++ ){
					removeChild(rows.get(i).items);
				}
				float inh = 0;
				float outh = 0;
				if( module.inSlots != null ){
					// A non-null slot list must hold at least one slot, since its first and last
					// entries are read. For example, slots at y 40 and 100 give a span of 60 and a
					// collapsed height of 90.
					inh = module.inSlots.get( module.inSlots.size() - 1 ).gui.getY() - module.inSlots.get(0).gui.getY();
				}
				if( module.outSlots != null ){
					outh = module.outSlots.get( module.outSlots.size() - 1 ).gui.getY() - module.outSlots.get(0).gui.getY();
				}
				height = barHeight + (int)Math.max( inh, outh );
				module.positionSlots();
			}
			maximized = ! maximized;
		}
	}
	
	public void enableToggleSize(boolean enabled) {
		// toggleSize exists only when the module constructor ran. Otherwise the call changes
		// nothing, not even the flag.
		if( toggleSize != null ) {
			toggleSizeEnabled = enabled;
			if( enabled ) {
				addChild(toggleSize);
			} else {
				removeChild(toggleSize);
			}
		}
	}
	
	public void setName(String text){
		// One TextBox is reused across calls, re-added and moved to (4,3) each time.
		if( name == null ) {
			name = new TextBox();
		}
		name.setText(text);
		name.fixedToParent = true;
		addChild( name );
		name.setPos(4,3);
	}

}
