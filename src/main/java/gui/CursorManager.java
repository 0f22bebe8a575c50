/*
 * A single lazily created subscriber that registers with the mouse event context when constructed;
 * it stores wait and drag flags, and its mouse handler returns early while wait is set.
 */
package gui;

import constants.InputEvent;
import constants.MouseEventContext;

import pr.EventSubscriber;
import pr.Input;

public class CursorManager implements EventSubscriber{
	private static CursorManager instance;
	private boolean wait, drag;
	
	public static CursorManager getInstance(){
		return instance==null?(instance = new CursorManager()):instance;
	}
	
	private CursorManager() {
		MouseEventContext.instance.addListener(this);
	}
	
	public void setWaitCursor(boolean b){
		wait = b;
	}

	@Override
	public void mouseEvent(InputEvent e, Input input) {
		if(wait) return;
	}
	
}
