/*
 * A draggable display object whose position follows a Positionable target through a
 * PositionTarget, drawn as a yellow ring around a small dot. Clicking it toggles an attached
 * GUIBox, opening it up and to the right of the handle, and deleting the handle removes the box
 * from display.
 */
package gui;

import module.AnimObject;

import pr.DisplayObject;
import pr.Positionable;

/**
 * This is the handle to manipulate a Positionable's position 
 * via drag and drop. It is a DisplayObject that holds a reference
 * to the GUIBox.
 */
public class DragHandle extends DisplayObject{
	public Positionable target;
	public GUIBox guiBox;
	
	public DragHandle(){
		// With no target and no box, clicking and deleting never touch a box.
		this(null, null);
	}
	
	public DragHandle(AnimObject module){
		this(module, new GUIBox(module));
	}
	
	public DragHandle(Positionable _target, GUIBox _guiBox){
		target = _target;
		setPosObject(new Position.PositionTarget(target));
		guiBox = _guiBox;
		// A given box always has its size toggle turned off.
		if(guiBox!=null) guiBox.enableToggleSize(false);
		dragable = true;
		snapsToPath = true;
		size = 12;
		color = PROC.color(200,200,10);
	}
	
	@Override
	public void render() {
		dm.g.fill(color);
		dm.g.noStroke();
		dm.g.ellipse(getX()+0.2f, getY(), 4, 4);
		dm.g.noFill();
		dm.g.stroke(color);
		dm.g.strokeWeight(1.5f);
		dm.g.ellipse(getX(), getY(), size, size);
		dm.g.noStroke();
	}

	@Override
	public void onDelete() {
		if(guiBox!=null) guiBox.removeFromDisplay();
	}

	@Override
	public void mouseClicked() {
		if(guiBox!=null){
			if(guiBox.isOpen) guiBox.hide();
			else {
				guiBox.setPos(getX()+size, getY()-guiBox.height);
				PROC.display.input.setRemovableTarget(guiBox);
			}
		}
	}	
}
