/*
 * Turns the applet's raw mouse and key callbacks into hover, press, click, drag, drop and key
 * state for a DisplayContainer, and announces each change through MouseEventContext. Hit tests
 * walk the container's render list from the top, filtered by a Checker. mousePressed takes its
 * target from the hover target that mouseCheck or setOverTarget last stored. A press arms a drag,
 * the first mouseDragged starts it, and mouseReleased ends it. A stack of Removable entries holds
 * transient GUI objects, and a press outside them takes them down.
 */
package pr;

import constants.InputEvent;
import constants.MouseEventContext;
import constants.SlotEventContext;

import java.util.List;

import module.slot.AbstractSlot;
import module.slot.InSlot;
import module.slot.OutSlot;

import util.Utils;

public class Input {

	/**
	 * Filter applied to each render-list entry before its hit test, so only clickable or only
	 * dropable objects are considered.
	 */
	private interface Checker {
		public boolean check(DisplayObject d);
	}

	/**
	 * Holds the most recently constructed Input; each constructor call overwrites it.
	 */
	public static Input instance;

	private Checker clickableCheck = new Checker() {
		public boolean check(DisplayObject d) {
			return d.clickable;
		}
	};
	private Checker dropableCheck = new Checker() {
		public boolean check(DisplayObject d) {
			return d.dropable;
		}
	};
	
	private static final int CHECK_CLICKABLE = 0, CHECK_DROPABLE = 1;

	private final Loligo proc;
	public final DisplayContainer display;
	// input values
	public Boolean rightDown = false;
	public Boolean leftDown = false;
	public Boolean keyDown = false;
	public Boolean ctrl = false;
	public Boolean alt = false;
	public Boolean shift = false;

	private char lastKey;
	/**
	 * True between drags: the first mouseDragged after a press clears it and starts the drag, and
	 * mouseReleased sets it again when a drag ends.
	 */
	private boolean waitingForDrag = true;

	// external changeable mouse position
	public boolean directMouse = true;
	private DisplayObject mouseOverTarget;
	private DisplayObject clickTarget;
	private DisplayObject mousePressedTarget;
	private DisplayObject mouseDragTarget;
	private DisplayObject removeableTarget;
	private DisplayObject dropTarget;
	private AbstractSlot lineTarget;
	/**
	 * Offset from the mouse to the pressed target's position, kept during a drag so the object
	 * does not jump to the cursor; a target at x 100 pressed at mouse x 130 gives -30.
	 */
	public float targetOffX = 0;
	public float targetOffY = 0;
	public int mouseX;
	public int mouseY;

	/**
	 * Head of a linked stack of Removable entries, newest first; null when the stack is empty.
	 */
	private Removable removable;

	public Input(DisplayContainer dm) {
		display = dm;
		proc = Loligo.PROC;
		instance = this;
	}

	/**
	 * Scans from the end of renderList down to display.breakPoint and returns the first object
	 * that passes the checker and contains (x, y), so later entries win and entries below
	 * breakPoint are never returned; gives null if nothing matches.
	 */
	public DisplayObject getDisplayObjectAt(int x, int y, Checker check) {
		DisplayObject d2 = null;
		List<DisplayObject> rList = display.renderList;
		for (int i = rList.size() - 1; i >= display.breakPoint; i--) {
			DisplayObject d = rList.get(i);
			if (check.check(d)) {
				if (d.hitTest(x, y)) {
					d2 = d;
					break;
				}
			}
		}
		return d2;
	}

	/**
	 * Leaving all objects clears the hover target with OVER_STOP. Moving onto a different object
	 * sends lostFocus and OVER_STOP to the old one, then mouseOver and OVER to the new one.
	 * Staying on the same object does nothing.
	 */
	public void mouseCheck() {// get display elements under mouse
		DisplayObject d = getDisplayObjectAt(getMouseX(), getMouseY(),
				clickableCheck);
		if (d == null) {
			// set mouse out
			if (mouseOverTarget != null) {
				mouseOverTarget.mouseOver = false;
				mouseOverTarget.lostFocus();
				// call event
				MouseEventContext.instance.eventOn(InputEvent.OVER_STOP, this);
				mouseOverTarget = null;
			}
		} else if (mouseOverTarget != d) {
			// send mouse out if not the same
			if (mouseOverTarget != null || d == null) {
				mouseOverTarget.mouseOver = false;
				mouseOverTarget.lostFocus();
				// call event
				MouseEventContext.instance.eventOn(InputEvent.OVER_STOP, this);
			}
			if (d != null) {
				mouseOverTarget = d;
				d.mouseOver = true;
				d.mouseOver();
				// call event
				MouseEventContext.instance.eventOn(InputEvent.OVER, this);
			}
		}
	}

	// Input events

	public void mousePressed() {// left and right pressed
		if (proc.mouseButton == proc.RIGHT) {// right press
			rightDown = true;
		} else {
			leftDown = true;
		}
		// Runs before the target is handled, so Removable entries the press falls outside of are
		// taken down first; a right press does this too.
		checkRemovable(mouseOverTarget);
		if (leftDown) {
			if (mouseOverTarget != null) {
				// check target
				mousePressedTarget = mouseOverTarget;
				mousePressedTarget.setChildIndex(-1);// bring to front
				// The stored offset lets mouseDragged keep the grab point under the cursor.
				targetOffX = mousePressedTarget.getX() - getMouseX();
				targetOffY = mousePressedTarget.getY() - getMouseY();
				mousePressedTarget.mousePressed();
			}
			// call event
			MouseEventContext.instance.eventOn(InputEvent.PRESSED, this);
		}
		// This is not an else: rightDown stays true until release, so a left press while the right
		// button is held fires PRESSED_RIGHT as well.
		if (rightDown) {
			// call event
			MouseEventContext.instance.eventOn(InputEvent.PRESSED_RIGHT, this);
		}
	}

	public void mouseReleased() {
		if (leftDown) {
			if (mouseOverTarget != null) {
				// It counts as a click only when the button goes up over the object it went down
				// on and no drag started; otherwise the object under the cursor receives
				// mouseReleased with the pressed object.
				if (mouseOverTarget == mousePressedTarget
						&& mouseDragTarget == null) {
					mouseOverTarget.mouseClicked();
					// call event
					MouseEventContext.instance.eventOn(InputEvent.CLICK, this);
				} else {
					mouseOverTarget.mouseReleased(mousePressedTarget);
				}
			}
			// call event
			MouseEventContext.instance.eventOn(InputEvent.RELEASED, this);

			if (mouseDragTarget != null) {
				waitingForDrag = true;
				mouseDragTarget.mouseStopDrag();
				// call event
				MouseEventContext.instance.eventOn(InputEvent.DRAG_STOP, this);
				// DROPPED fires only if checkDrop left a drop target at the last drag step; both
				// targets are then cleared for the next press.
				if (dropTarget != null) {
					// call event
					MouseEventContext.instance.eventOn(InputEvent.DROPPED, this);
				}
				dropTarget = null;
				mouseDragTarget = null;
			}
			mousePressedTarget = null;
		} else if (rightDown) {
			// call event
			MouseEventContext.instance.eventOn(InputEvent.CLICK_RIGHT, this);
		}
		// Both flags clear on any release, so releasing one button also ends a hold on the other.
		leftDown = rightDown = false;
		proc.display.lineContainer.removeMouseLine();
	}

	public void mouseDragged() {
		// normal drag
		if (mousePressedTarget != null) {
			// The first drag event after a press starts the drag; later ones only move it.
			if (waitingForDrag) {
				waitingForDrag = false;
				mouseDragTarget = mousePressedTarget;
				// shift duplicate drag: the drag starts on the copy, so the original stays as it is
				if (proc.keyPressed && proc.key == proc.CODED
						&& proc.keyCode == proc.SHIFT) {
					AbstractModule m = ModuleManager
							.getModuleFromGui(mouseDragTarget);
					if (m != null) {
						// The new module's GUI object becomes the drag target; a target with no
						// module in the GUI map is dragged itself.
						mouseDragTarget = m.duplicate().guiObject;
					}
				}
				mouseDragTarget.mouseStartDrag();
				// call event
				MouseEventContext.instance.eventOn(InputEvent.DRAG_START, this);
			}
			if (mouseDragTarget.dragable) {
				// setPos takes parent-relative coordinates: mouse x 200, offset -30 and parent x
				// 50 place the object at local x 120.
				mouseDragTarget.setPos(getMouseX() + targetOffX
						- mouseDragTarget.parent.getX(), getMouseY()
						+ targetOffY - mouseDragTarget.parent.getY());
			}
			// Drop checking runs on every drag step, even for objects that are not dragable.
			checkDrop(mouseDragTarget);
			mouseDragTarget.mouseDragged();
			// call event
			MouseEventContext.instance.eventOn(InputEvent.DRAG, this);
		}
	}

	public void checkDrop(DisplayObject target) {
		// The hit test uses the dragged object's own position, not the mouse position.
		DisplayObject d = getDisplayObjectAt((int)target.getX(), (int)target.getY(), dropableCheck);
		if (d == null) {
			if (dropTarget != null) {
				// call event
				MouseEventContext.instance.eventOn(InputEvent.DROP_STOP, this);
				dropTarget = null;
			}
		} else {
			// A new drop target must differ from the dragged object and from the current drop
			// target, and getParentDepth(target) must return -1. DROP_STOP fires before DROP_OVER
			// even when there was no previous target.
			if (d.dropable && d != target && d.getParentDepth(target) == -1 && dropTarget != d) {
				// call event
				MouseEventContext.instance.eventOn(InputEvent.DROP_STOP, this);
				dropTarget = d;
				// call event
				MouseEventContext.instance.eventOn(InputEvent.DROP_OVER, this);
			}
		}
	}

	public void keyPressed() {
		// Key repeat sends the same key again; lastKey filters it so KEY fires once per press
		// until keyReleased clears it. Coded keys all share key CODED, so their keyCode is kept.
		char k = (char) (proc.key == proc.CODED ? proc.keyCode : proc.key);
		if (lastKey != k) {
			lastKey = k;
			// Modifier flags change only for coded keys, and only on the first press event.
			if (proc.key == proc.CODED) {
				if (proc.keyCode == proc.SHIFT)
					shift = true;
				else if (proc.keyCode == proc.CONTROL)
					ctrl = true;
				else if (proc.keyCode == proc.ALT)
					alt = true;
			}
			// call event
			MouseEventContext.instance.eventOn(InputEvent.KEY, this);
		}
	}

	public void keyReleased() {
		// Clearing lastKey lets the same key fire KEY again on its next press.
		lastKey = 0;
		if (proc.key == proc.CODED) {
			if (proc.keyCode == proc.SHIFT)
				shift = false;
			else if (proc.keyCode == proc.CONTROL)
				ctrl = false;
			else if (proc.keyCode == proc.ALT)
				alt = false;
		}
	}

	// Special input handlers

	public void setRemovableTarget(DisplayObject d) {
		setRemovableTarget(d, null);
	}

	/**
	 * Pushes d as a new Removable, and a null d removes every entry instead. Older entries survive
	 * only when a parent is given and parent.getParentDepth(removable.d) is not negative.
	 */
	public void setRemovableTarget(DisplayObject d, DisplayObject parent) {
		if (d == null) {
			if (removable != null) removable.delAll();
			return;
		}
		if (removable != null && (parent == null || parent.getParentDepth(removable.d) < 0)) {// if it's not a child of previous removable
			removable.delAll();
		}
		new Removable(d);
	}

	public void removeRemovableTarget(DisplayObject d) {
		if (removable != null) {
			removable.del(d);
		}
	}

	/**
	 * Lets a press remove the entries it falls outside of.
	 */
	private void checkRemovable(DisplayObject pressed) {
		if (removable == null) {
			return;
		}
		removable.check(pressed);
	}

	/**
	 * One node of the removable stack: the outer field removable is the head, and next is the
	 * entry pushed before this one.
	 */
	private class Removable {
		final DisplayObject d;
		Removable next;

		Removable(DisplayObject d) {
			this.d = d;
			// Pushing links the new node above the current head.
			next = removable;
			removable = this;
			((DisplayManager) display).GUIContainer.addChild(d);
			// prevent add to offscreen
			Utils.holdInScreen(d);
		}

		/**
		 * Pops entries from the head down while pressed is null or pressed.getParentDepth(d) is
		 * negative. Stops at the first entry that passes and leaves it and everything older in
		 * place.
		 */
		void check(DisplayObject pressed) {
			if (pressed == null || pressed.getParentDepth(d) < 0) {
				del();
				if (next != null) {
					next.check(pressed);
				}
			}
		}

		void delAll() {
			del();
			if (next != null) {
				next.delAll();
			}
		}

		/**
		 * Requires this node to be the head, which check, delAll and delEntry arrange before
		 * calling it.
		 */
		void del() {
			d.removeFromDisplay();
			removable = next;
		}

		/**
		 * Removes the entry showing re wherever it sits in the stack; objects not in the stack are
		 * ignored.
		 */
		void del(DisplayObject re) {
			if (contains(re)) {
				delEntry(re);
			}
		}

		/**
		 * Example with stack A, B, C and re = B: at A the head is set to B, B deletes itself and
		 * makes C the head, A takes C as next and becomes head again, leaving A, C.
		 */
		private void delEntry(DisplayObject re) {
			if (re == d) {
				del();
			} else if (next != null) {
				// The entry is unlinked below this one, so the newer entries stay on the stack.
				removable = next;
				next.delEntry(re);
				next = removable;
				removable = this;
			}
		}

		boolean contains(DisplayObject di) {
			if (d == di) {
				return true;
			} else if (next != null) {
				return next.contains(di);
			}
			return false;
		}
	}

	// get/set functions

	public DisplayObject getOverTarget() {
		return mouseOverTarget;
	}

	public DisplayObject getClickTarget() {
		return clickTarget;
	}

	public DisplayObject getPressedTarget() {
		return mousePressedTarget;
	}

	public DisplayObject getDropTarget() {
		return dropTarget;
	}

	void setDropTarget(DisplayObject d) {
		dropTarget = d;
	}

	void setOverTarget(DisplayObject d) {
		mouseOverTarget = d;
	}

	public DisplayObject getDragTarget() {
		return mouseDragTarget;
	}

	public void setDragTarget(DisplayObject d) {
		mouseDragTarget = d;
	}

	public AbstractSlot getLineTarget() {
		return lineTarget;
	}

	/**
	 * Announces a line drag from d: an InSlot goes in the first slot argument of SLOT_STARTTARGET,
	 * and anything else, null included, goes in the second as an OutSlot.
	 */
	public void setLineTarget(AbstractSlot d) {
		lineTarget = d;
		if (d instanceof InSlot) {
			SlotEventContext.instance.dispatchEvent(InputEvent.SLOT_STARTTARGET, (InSlot) lineTarget, null);
		} else {
			SlotEventContext.instance.dispatchEvent(InputEvent.SLOT_STARTTARGET, null, (OutSlot) lineTarget);
		}
	}

	/**
	 * Zero offsets mean a later drag puts the object's position exactly at the cursor.
	 */
	public void setPressedTarget(DisplayObject d) {
		targetOffX = 0;
		targetOffY = 0;
		mousePressedTarget = d;
	}

	/**
	 * With directMouse the value is recomputed as the applet mouse minus the display offset, e.g.
	 * 300 - 100 = 200; otherwise the last stored mouseX is returned.
	 */
	public int getMouseX() {
		if (directMouse) {
			mouseX = Loligo.PROC.mouseX - (int) display.getX();
		}
		return mouseX;
	}

	public int getMouseY() {
		if (directMouse) {
			mouseY = Loligo.PROC.mouseY - (int) display.getY();
		}
		return mouseY;
	}
}
