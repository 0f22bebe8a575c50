/*
 * Base for modules whose output is a visual: a DragHandle supplies the editor GUI, and postInit
 * builds the subclass's DisplayObject through createAnim. One Position instance is shared by the
 * handle, the anim and the module itself, so moving one moves all, and setPosObject swaps it in
 * all three.
 */
package module;

import gui.DragHandle;
import gui.GUIBox;
import gui.Position;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.Positionable;

public abstract class AnimObject extends AbstractModule implements Positionable
{
	private static final long serialVersionUID = -3274290009829634577L;
	protected transient GUIBox guiBox;
	public transient DisplayObject anim;
	Position pos = new Position();
	
	public AnimObject()
	{
		isOutput = true;
		roundSlotPosition = true;
	}
	//override this to create the visual part of this module
	abstract public DisplayObject createAnim();
	
	@Override
    public DisplayObject createGUI()
    {
    	DragHandle handle = new DragHandle(this);
    	handle.pos = pos; 
    	guiBox = handle.guiBox; //holds GUI for In- and OutSlots and Module Properties
    	return handle;
    }
    @Override
    public void postInit()
    {
		super.postInit();
    	// createAnim runs only after super.postInit; until then anim is null, which onDelete and
    	// setPosObject allow for.
    	anim = createAnim();
    	anim.pos = pos;
	}
	@Override
	public void gui()
	{
		super.gui();
	}
	@Override
	public void onDelete()
	{
		if(anim != null) anim.removeFromDisplay(); //remove anim Object

		if(guiBox != null) guiBox.removeFromDisplay(); //remove guiBox
	}
	@Override
	public float getX() 
	{
		return pos.getX();
	}
	@Override
	public float getY() 
	{
		return pos.getY();
	}
	@Override
	public void setPos(float x, float y) 
	{
		pos.setPos(x, y);
	}
	@Override
	public Position getPosObject() 
	{
		return pos;
	}
	@Override
	public void setPosObject(Position position)
	{
		pos = position;
		if(guiObject != null) 
			guiObject.setPosObject(position);
		if(anim != null)
			anim.setPosObject(position);
	}
}
