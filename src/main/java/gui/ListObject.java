package gui;

import constants.Timer;

import java.util.ArrayList;
import java.util.List;

import pr.DisplayObject;

/**
 * A simple list-gui for displaying arrays of {@link DisplayObject}.
 *
 */
public class ListObject extends DisplayObject implements GuiSender<ArrayList<DisplayObject>> {

	/**
	 * Null when the list was built without a receiver.
	 */
	private final GuiSenderObject<ArrayList<DisplayObject>> sender;
	private final GuiReceiver target;
	
	private ArrayList<DisplayObject> items;
	
	private boolean adjustSize = false;
	private boolean vertical = true;
	
	public int itemMargin = 3;
	public int padding = 0;
	public int top = 8, bottom = 8;
	
	private DisplayObject lastAdded;
	
	public ListObject( GuiReceiver receiver, ArrayList<DisplayObject> items ){
		
		super();
		this.items = items;
		this.form = FORM_RECT;
		this.clickable = false;
		
		target = receiver;
		sender = target == null ? null : new GuiSenderObject<ArrayList<DisplayObject>>( this, receiver, items );

		// Keeps the given list itself, not a copy, so outside changes to it affect the display. Its
		// items are set up as add() sets them up.
		for( DisplayObject d : items ){
			d.fixedToParent = true;
			d.clickable = true;
			addChild(d);
		}
		if( ! items.isEmpty() ) lastAdded = items.get(items.size()-1);
		arrangeItems();
		
	}
	
	public ListObject( GuiReceiver receiver ){
		this( receiver, new ArrayList<DisplayObject>() );
	}
	
	public ListObject(){
		this( null );
	}
	
	public void setVertical( boolean v ){
		vertical = v;
		arrangeItems();
	}
	
	private void arrangeItems() {

		if( vertical ){
			arrangeVertical();
		} else {
			arrangeHorizontal();
		}
		
	}
	
	protected void arrangeVertical() {
		int h = top, maxW = 0;
		
		for( DisplayObject d : items ){
			d.setPos(padding, h);
			h += d.height + itemMargin;
			if( d.width > maxW ) maxW = d.width;
		}
		
		height = h + bottom;
		width = maxW + 2*padding;
	}
	
	protected void arrangeHorizontal() {
		int w = padding, maxH = 0;
		
		for( DisplayObject d : items ){
			d.setPos(w, top);
			w += d.width + itemMargin;
			if( d.height > maxH ) maxH = d.height;
		}
		
		// Horizontal layout uses bottom as the trailing gap; the height holds the items from top
		// down plus padding.
		width = w + bottom;
		height = top + maxH + padding;		
	}

	public DisplayObject get(int i){
		return items.get(i);
	}
	
	/**
	 * gets item via 0-1 index
	 * @param d
	 * @return
	 */
	public DisplayObject get(double d){
		if( d < 0 ){
			d -= d*2;
		}
		if( d > 1 ){
			d -= (int)d;
		}
		return items.size() > 0 ? items.get((int)((items.size()-1)*d)) : null;
	}
	
	public int size(){
		return items.size();
	}
	
	public void add(DisplayObject item){
		add(items.size(), item);
	}
	
	public void add(int i, DisplayObject item) {
		
		if ( item == null ) return;
		// Positions past the end append and negative positions prepend, so any int is accepted. A
		// null item is ignored.
		if ( i >= items.size() ) {
			items.add(item);
		} else if ( i >= 0 ) {
			items.add(i, item);
		} else {
			items.add(0, item);
		}
		lastAdded = item;
		item.fixedToParent = true;
		item.clickable = true;

		// Only items added after adjustSize(true) are changed; earlier items keep their size.
		if ( adjustSize ) {
			item.width = 100;
			item.height = 20;
			item.color = color;
			if( item instanceof TextBox ){
				TextBox t = (TextBox)item;
				t.padding = 5;
				t.bgBox = true;
			}
		}
		
		addChild(item);
		arrangeItems();
		
	}
	
	public void add(List<DisplayObject> newItems){

		if ( newItems != null ) {
			for ( DisplayObject t : newItems ) {
				add(t);			
			}
		}
		
	}
	
	public boolean remove(DisplayObject item){
		
		boolean r = items.remove(item);

		if( r ){
			item.fixedToParent = false;
			removeChild(item);
			arrangeItems();
		}

		return r;
		
	}
	
	/**
	 * sets boolean flag so that items added will get the ListObject's color applied
	 * and have a standard size assigned
	 * @param b
	 */
	public void adjustSize( boolean b ){
		adjustSize = b;
	}
	
	public List<DisplayObject> list(){
		return items;
	}
	
	public boolean contains( Object item ){
		return items.contains(item);
	}
	
	public void clear(){
		// iterate over a copy, remove() modifies items
		for( DisplayObject t : new ArrayList<DisplayObject>(items) ){
			remove(t);
		}
	}
	
	@Override
	public ArrayList<DisplayObject> getValue(){
		// A shallow copy: changing the returned list leaves this one alone, but its items are
		// shared.
		return (ArrayList<DisplayObject>)items.clone();
	}
	
	@Override
	public void setValue(ArrayList<DisplayObject> v){
		// If v is this list's own items list, clear empties it first and nothing is re-added.
		clear();
		add(v);
	}
	
	@Override
	public void disable(boolean b) {

	}
	
	/**
	 * gets last added item
	 * @return
	 */
	public DisplayObject getLastAdded(){
		return lastAdded;
	}
	
	/**
	 * Adds a new item containing a cascade arrow indicating a deeper
	 * nested list, that contains possibly more list elements
	 * @param i
	 * @param name
	 * @param listObject
	 */
	public void addCascadeElement(int i, String name, ListObject listObject){
		add(i,new CascadeElement(name, listObject));
	}
	
	public void addCascadeElement(String name, ListObject listObject){
		add(new CascadeElement(name, listObject));
	}
	
	private class CascadeElement extends TextBox {

		private final ListObject listObject;
		private CascadeElement next;

		public CascadeElement( String name, ListObject listObject ) {
			super(name, true);
			this.listObject = listObject;
			listObject.color = ListObject.this.color;
			clickable = true;
			width = 80;
			height = 20;
		}
		
		@Override
		public void render() {
			super.render();
			int x = (int)getX() + width - 7;
			int y = (int)getY() + (height/2) + 2;
			dm.g.fill(textColor);
			dm.g.triangle(x, y + 3, x, y - 3, x + 3, y);
		}
		
		@Override
		public void mouseOver() {
			// Opens the sub-list beside this element and registers it to be removed later.
			listObject.setPos(getX()+width, getY()-8);
			if( ! listObject.onDisplay ){
				PROC.display.input.setRemovableTarget(listObject,ListObject.this);
			}
		}
		
		@Override
		public void lostFocus() {
			// check if list-gui should be deleted
			new Timer(300){// delay for deletion time!
				@Override
				public void timerEvent() {
					int mx = PROC.display.input.getMouseX();
					int my = PROC.display.input.getMouseY();
					if( ! listObject.hitTest( mx, my ) ){
						PROC.display.input.removeRemovableTarget(listObject);
					}
				}										
			}.start();
		}
		
	}
	
}
