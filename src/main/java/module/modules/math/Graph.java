/*
 * Passes its input straight to its output and keeps the last sixty inputs in a sliding window,
 * which createGUI draws as a line graph in a row of the module's box.
 */
package module.modules.math;

import gui.GUIBox;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;
import pr.DisplayObject;

public class Graph extends AbstractModule {

	private static final long serialVersionUID = 1L;

	private final InSlot in;
	private final OutSlot out;
	/**
	 * One value per processIO call and per pixel of the graph, oldest first.
	 */
	private final double[] values = new double[60];

	private transient DisplayObject graph;

	public Graph() {
		in = addInput("In");
		out = addOutput("Out");
	}

	@Override
	public DisplayObject createGUI() {
		final GUIBox gb = (GUIBox) super.createGUI();
		graph = new DisplayObject() {
			private static final long serialVersionUID = 1L;
			private int col_back = PROC.color(50), col_line = PROC.color(220);

			@Override
			public void render() {
				dm.g.noStroke();
				dm.g.fill(col_back);
				dm.g.rect(getX(), getY(), width, height);
				dm.g.stroke(col_line);
				dm.g.strokeWeight(1);
				// Value 1 is drawn at the top edge and 0 at the bottom.
				for (int i = 1; i < values.length; i++) {
					dm.g.line(getX() + i - 1, getY() + height * (float) (1 - values[i - 1]),
							getX() + i, getY() + height * (float) (1 - values[i]));
				}
				dm.g.noStroke();
			}
		};
		graph.form = DisplayObject.FORM_RECT;
		// One pixel per stored value, matching the one-pixel x steps in render.
		graph.width = values.length;
		graph.height = 30;
		gb.addRow(graph);
		return gb;
	}

	@Override
	public void processIO() {
		final double v = in.getInput();
		// Shifts every value one place towards the front, dropping the oldest, so the newest input
		// lands at the last index; e.g. after 61 calls values[0] holds the second input.
		System.arraycopy(values, 1, values, 0, values.length - 1);
		values[values.length - 1] = v;
		out.setOutput(v);
	}

	@Override
	protected AbstractModule createInstance() {
		return new Graph();
	}

}
