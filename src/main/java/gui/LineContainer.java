/*
 * Draws the connection curves for the slots of a given module list, and a straight drag line from
 * a slot to the mouse while a connection is being made. At construction it registers for mouse and
 * slot events. Connect and disconnect events add or remove a Line child, kept both in lines and in
 * lineMap keyed by its InSlot. Hovering over a slot recolours that slot's lines, and a mouse
 * release clears the drag line. lineMap is filled only from slot connect events and repairLines,
 * both limited to listed modules.
 */
package gui;

import constants.InputEvent;
import constants.MouseEventContext;
import constants.SlotEventContext;
import constants.SlotEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import module.slot.AbstractSlot;
import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.Input;

/**
 * a container for the connecting lines of the slots
 */
public class LineContainer extends DisplayObject implements SlotEventListener {

	final private static int COL_HIGH = PROC.color( 210, 100, 170, 250 );
	final private static int COL_NORMAL = PROC.color( 255, 120 );
	private static final float STROKE_HIGH = 1f;
	private static final float STROKE_NORMAL = .5f;

	private ArrayList<Line> lines = new ArrayList<Line>();
	private HashMap<InSlot, Line> lineMap = new HashMap<InSlot, Line>();
	private AbstractSlot lastHighlighted;
	private DisplayObject mouseObj;
	private float mouseStrokeWeight = .5f;
	private int mouseStrokeColor = PROC.color(200);
	private final ArrayList<InSlot> inSlots = new ArrayList<InSlot>();
	private final List<AbstractModule> modules;

	public LineContainer(List<AbstractModule> modules) {
		this.modules = modules;
		MouseEventContext.instance.addListener(this);
		SlotEventContext.instance.addListener(this);
	}

	@Override
	public void mouseEvent(InputEvent e, Input input) {
		// OVER highlights the slot under the mouse and OVER_STOP reverts it; slots of modules
		// outside the list are ignored.
		if (InputEvent.OVER == e || e == InputEvent.OVER_STOP) {

			DisplayObject d = dm.input.getOverTarget();

			if (d instanceof AbstractSlot.SlotGuiObject) {
				AbstractSlot s = ((AbstractSlot.SlotGuiObject) d).slot;
				AbstractModule m = s.master;

				if (m != null && modules.contains(m)) {
					if (e == InputEvent.OVER) {
						highlight(s, true);
						lastHighlighted = s;

					} else {
						highlight(s, false);
						lastHighlighted = null;
					}
				}

			}
		}

		if (e == InputEvent.RELEASED) {
			removeMouseLine();
		}

	}

	@Override
	public void slotEvent(InputEvent e, InSlot in, OutSlot out) {
		if (e == InputEvent.SLOT_STARTTARGET) {

			if (in != null) {

				if (modules.contains(in.master)) {
					// Dragging from an already connected InSlot starts the drag line at its
					// partner's gui rather than at the InSlot's own gui.
					if (in.partner != null) {
						addMouseLine(in.partner);
					} else {
						addMouseLine(in);
					}
				}

			} else if (out != null && modules.contains(out.master)) {
				addMouseLine(out);
			}

		} else if (e == InputEvent.SLOT_CONNECT) {

			// Both slot guis must exist, and only the InSlot's module must be listed, for a curve
			// to be drawn.
			if (in.gui != null && out.gui != null) {
				if (modules.contains(in.master)) {
					addLine(in);
				}
			}

		} else if (e == InputEvent.SLOT_DISCONNECT) {

			if (lineMap.containsKey(in)) {
				removeLine(in);
			}
		}

	}

	/**
	 * Rebuilds the flat InSlot list from all modules and is skipped entirely when modules is null.
	 */
	public void updateInSlotList() {
		if (modules != null) {
			inSlots.clear();
			for (AbstractModule m : modules) {
				if (m.inSlots != null) {
					for (InSlot s : m.inSlots) {
						inSlots.add(s);
					}
				}
			}
		}

	}

	@Override
	public void render() {
		// Only the drag line is drawn here; each connection curve is a Line child with its own
		// render.
		dm.g.strokeWeight(.5f);
		dm.g.noFill();

		if (mouseObj != null) {
			dm.g.stroke(mouseStrokeColor);
			dm.g.strokeWeight(mouseStrokeWeight);
			dm.g.line(mouseObj.getX(), mouseObj.getY(), dm.input.getMouseX(),
					dm.input.getMouseY());
		}

	}

	/**
	 * adds a new line if not already present<br>
	 * and inSlot is connected
	 * 
	 * @param inSlot
	 */
	private void addLine(InSlot inSlot) {

		// Gives at most one line per InSlot; an InSlot without a partner gets none.
		if (inSlot != null && inSlot.partner != null
				&& !lineMap.containsKey(inSlot)) {
			Line line = new Line(inSlot);
			lines.add(line);
			lineMap.put(inSlot, line);
			addChild(line);
		}

	}

	/**
	 * removes a line
	 * 
	 * @param inSlot
	 */
	private void removeLine(InSlot inSlot) {
		Line line = lineMap.get(inSlot);
		if (line != null) {
			line.removeFromDisplay();
			lines.remove(line);
			lineMap.remove(inSlot);
		}
	}

	/**
	 * restores line connections from slot data
	 */
	public void repairLines() {

		// Because addLine skips InSlots that already have a line, repeated calls add nothing
		// twice.
		for (AbstractModule m : modules) {
			if (m.inSlots != null) {
				for (InSlot s : m.inSlots) {
					addLine(s);
				}
			}
		}

	}

	/**
	 * changes a line's color depending on status of high (true/false)
	 * 
	 * @param slot
	 * @param high
	 */
	public void highlight(AbstractSlot slot, boolean high) {

		// An empty partner array means nothing to recolour, while a null one falls through. An
		// InSlot recolours its own line, and an OutSlot recolours the lines of every partner.
		if (slot.getPartner() != null && slot.getPartner().length == 0) { return; }
		InSlot[] inSlots = null;

		if (slot instanceof InSlot) {
			inSlots = new InSlot[1];
			inSlots[0] = ((InSlot) slot);

		} else if (slot instanceof OutSlot) {
			List<InSlot> o = ((OutSlot) slot).partners;
			inSlots = new InSlot[o.size()];
			o.toArray(inSlots);
		}

		if (inSlots != null) {
			for (InSlot i : inSlots) {
				Line line = lineMap.get(i);
				if (line != null) {
					line.color = high ? COL_HIGH : COL_NORMAL;
				}
			}
		}

	}

	/**
	 * adds a line displayed from given slot's gui element to mouse position
	 * 
	 * @param s
	 */
	public void addMouseLine(AbstractSlot s) {
		// Resets the drag-line stroke to its defaults each time, before pointing it at the slot's
		// gui.
		mouseStrokeColor = PROC.color(200);
		mouseStrokeWeight = .5f;
		mouseObj = s.gui;
	}

	/**
	 * removes the previously added mouse controlled line
	 */
	public void removeMouseLine() {
		mouseObj = null;
	}

	class Line extends DisplayObject {
		private static final long serialVersionUID = 1L;

		final InSlot inSlot;
		final OutSlot outSlot;
		final Position inPos;
		final Position outPos;

		public Line(InSlot inSlot) {
			super();
			this.inSlot = inSlot;
			outSlot = inSlot.partner;
			color = COL_NORMAL;
			inPos = new Position.PositionOffset(inSlot.gui);
			outPos = new Position.PositionOffset(outSlot.gui);
		}

		@Override
		public void render() {
			// dy is the vertical distance capped at 60 and is used as the horizontal control
			// offset, -dy at the in end and +dy at the out end. Slots 30 apart give offsets of 30;
			// slots 100 apart give 60.
			float dy = Math.abs(inSlot.gui.getY() - outSlot.gui.getY());
			dy = dy > 60f ? 60f : dy;
			inPos.setPos(-dy, 0f);
			outPos.setPos(dy, 0);

			if (inSlot.gui.mouseOver || outSlot.gui.mouseOver) {
				dm.g.stroke(COL_HIGH);
				dm.g.strokeWeight(STROKE_HIGH);
			} else {
				dm.g.stroke(COL_NORMAL);
				dm.g.strokeWeight(STROKE_NORMAL);
			}

			dm.g.stroke(color);
			dm.g.strokeWeight(STROKE_NORMAL);
			dm.g.bezier(inSlot.gui.getX(), inSlot.gui.getY(), inPos.getX(),
					inPos.getY(), outPos.getX(), outPos.getY(),
					outSlot.gui.getX(), outSlot.gui.getY());
		}
	}
}
