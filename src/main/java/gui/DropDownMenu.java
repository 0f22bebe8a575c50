/*
 * A drop-down selector: the button shows the selected item, or a placeholder when nothing is
 * selected, and a click opens the item list as a removable input target. Clicking a row stores its
 * index in the sender and notifies the receiver. The button image is redrawn into an offscreen
 * buffer only while the change flag is set, so every selection change must set it; -1 means no
 * selection.
 */
package gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pr.DisplayObject;

import processing.core.PGraphics;

import util.Utils;

/**
 * The base DropDownMenu
 *
 */
public class DropDownMenu extends DisplayObject implements GuiSender<Integer>{
	/**
	 * names of the items in the menu
	 */
	public List<String> items;
	public String noSelectionText = "---"; 
	private final GuiSenderObject<Integer> sender; // holds selected index, -1 if none
	private int mousePos = 0, itemHeight = 16;
	public boolean open = false;
	public int mouseOverItem = -1;
	public final DisplayObject menu;
	private transient PGraphics graph;
	private boolean change = true;
	String name;
	
	public DropDownMenu(String name, GuiReceiver _target,String... _items){
		sender = new GuiSenderObject<>(this, _target, -1);
		this.name = name;
		form = FORM_RECT;
		if(_items!=null) items = new ArrayList<String>(Arrays.asList(_items));
		color = dm.g.color(60);
		

		menu = new DisplayObject(){
			public void render(){
				super.render();
				if(items==null) return;
				
				for(int i = 0; i < items.size(); i++){
					if(mouseOver){
						// Row under the mouse from its offset below the list top; e.g. 40 px down
						// gives 40/16 = 2.5, truncated to row 2.
						mousePos = (int)((dm.input.getMouseY()-getY())/itemHeight);
						if(i==mousePos){
							mouseOverItem = i;
							dm.g.fill(200);
						}else{
							// Rows not under the mouse are bright only when selected, and
							// mouseOverItem is reset only if it still names this row.
							dm.g.fill(i==sender.value?200:100);
							if(mouseOverItem==i) mouseOverItem = -1;
						}							
					}else{
						dm.g.fill(i==sender.value?200:100);
						if(mouseOverItem==i) mouseOverItem = -1;
					}
					
					dm.g.text(items.get(i), getX()+5,getY()+i*itemHeight+13);
				}
			}
			
			@Override
			public void mouseClicked() {
				// A row index outside the list leaves the selection unchanged and just closes the
				// menu.
				if(items!=null && mousePos>=0 && mousePos<items.size()){
					sender.value = mousePos;
					sender.message();
				}
				dm.input.removeRemovableTarget(this);
				change = true;
			}
		};
		
		menu.form = FORM_RECT;
		menu.color = PROC.color(60);
		adaptSize();
		
		// The list width is clamped to 60–100 px; the button takes that width and its buffer is
		// created at that size.
		if(this.menu.width<60) this.menu.width = 60; 
		else if(this.menu.width>100) this.menu.width = 100; 
		width = this.menu.width;
		height = itemHeight;
		
		graph = Utils.createGraphics(width, height);
	}
	
	
	public void render(){
		if(change){
			change = false;
			graph.beginDraw();
			if(items!=null){
				graph.background(30);
				graph.fill(0xffA0A0A0);
				graph.text(sender.value>=0?items.get(sender.value):noSelectionText,5,13);
			}
			graph.noFill();
			graph.stroke(1);
			graph.stroke(0xAAAAAAAA);
			graph.rect(1,1, width-2, height-2);		
			graph.noStroke();
			graph.endDraw();
			// The snapshot is what later frames draw until the next change.
			img = graph.get(0, 0, graph.width, graph.height);
		}
		dm.g.image(img, getX()-1, getY());
	}

	@Override
	public void mouseClicked() {
		menu.setPos(getX(), getY());
		adaptSize();
		// adaptSize fits the menu to its texts; it opens as wide as the button.
		menu.width = width;
		dm.input.setRemovableTarget(menu, this);
	}
	
	public void addItem(String s){
		items.add(s);
		// Rows are 16 px each plus 6 px padding; e.g. three items give 16*3+6 = 54 px.
		menu.height = itemHeight*items.size()+6;
	}
	
	public void removeItem(String s){
		int i = items.indexOf(s);
		// The selection stays on its item, or goes to none when its item is removed.
		if(items.remove(s) && i <= sender.value){
			sender.value = i == sender.value ? -1 : sender.value-1;
			change = true;
		}
		menu.height = itemHeight*items.size()+6;
	}
	
	public void adaptSize(){
		if(items==null) return;
		float max = 0, w;
		for(String s: items){
			if(s!=null){
				w = PROC.textWidth(s);
				max = w>max?w:max;
			}
		}
		menu.width = (int)(max+10);
		menu.height = itemHeight*items.size()+6;
		graph = Utils.createGraphics(width, height);
		
	}
	
	public void setSelected(int index){
		if(index!=sender.value){
			sender.value = index;
			change = true;
		}
	}
	
	public String getStringValue(){
		return items.get(sender.value);
	}
	
	@Override
	public Integer getValue() {
		return sender.value;
	}

	@Override
	public void setValue(Integer v) {
		setSelected(v);
	}
	
	@Override
	public void disable(boolean b) {	}
}
