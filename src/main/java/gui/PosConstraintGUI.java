/*
 * Draws the handle of a PosConstraint, sharing its Position object, and turns mouse events into
 * follower changes. Dragging the handle re-places every follower. Starting to drag a follower's
 * module detaches it. Dropping a Positionable module whose position lies inside the handle
 * attaches it, unless it is the constraint's own module or a container holding that module.
 */
package gui;

import constants.InputEvent;
import constants.MouseEventContext;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.Input;
import pr.ModuleManager;
import pr.Positionable;

/**
 * The {@link DisplayObject} necessary for {@link PosConstraint} to function.
 * 
 * @see PosConstraint
 *
 */
public class PosConstraintGUI extends DisplayObject
{
	/**
	 * SHINY shows a module hovering over the handle; DARK is set at drag start and on drop.
	 */
	protected int SHINY = PROC.color(250);

	protected int DARK = PROC.color(160);

	final PosConstraint posConstraint;

	public PosConstraintGUI(final PosConstraint pc)
	{
		posConstraint = pc;
		pos = pc.pos;
		MouseEventContext.instance.addListener(this);
		clickable = false;
		dropable = true;
	}

	@Override
	public void mouseDragged()
	{
		posConstraint.updateFollowerPos();
	}

	@Override
	public void mouseEvent(InputEvent e, Input input)
	{
		if (e == InputEvent.DRAG_START)
		{
			color = DARK;

			/*
			 * Detaches the dragged module if it is one of the followers.
			 */
			for (int i = 0; i < posConstraint.followers.size(); i++)
			{
				PosConstraint.Follower f = posConstraint.followers.getContainer(i);
				// Compares the module behind the dragged GUI with each follower's target. The
				// first match is removed and the loop stops there, because removal changes the
				// list.
				if (f.target == ModuleManager.getModuleFromGui(input.getDragTarget()))
				{
					posConstraint.removeFollower(f);
					return;
				}
			}

		} else
			if (e.isDropEvent && input.getDropTarget() == this)
			{
				AbstractModule mm;

				mm = ModuleManager.getModuleFromGui(input.getDragTarget());
				if (mm instanceof Positionable && mm != posConstraint.module)
				{
					switch (e)
					{
					case DROP_OVER:
						color = SHINY;
						break;

					case DROPPED:
						color = DARK;
						final Positionable p = (Positionable) mm;

						// The module's own position must lie inside the handle, so dropping it
						// further away does nothing.
						if (hitTest(p.getX(), p.getY()))
						{
							boolean bind = true;

							// A container that holds this constraint's module is refused, so the
							// constraint never follows a module that contains it.
							if (mm instanceof PosConstraintContainer)
							{
								for (AbstractModule am : ((PosConstraintContainer) mm).getContainedModules())
								{
									if (posConstraint.module == am)
									{
										bind = false;
										break;
									}
								}
							}

							if (bind)
								posConstraint.addFollower(p);
								
						}
						break;
					default:
						break;
					}
				}
			}
	}
}
