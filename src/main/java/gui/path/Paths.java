package gui.path;

import gui.PosConstraint;
import gui.PosConstraintGUI;
import gui.Position;

import java.io.Serializable;
import java.util.ArrayList;

import pr.AbstractModule;
import pr.DisplayObject;

/**
 * Puts followers on a line through its vertices, from the first vertex to the {@link #endVertex}.
 */
public class Paths extends PosConstraint
{
	private static final long serialVersionUID = 7817522605551647960L;

	/**
	 * A corner of the path. Its position is an offset to the path's position, so the path moves
	 * as a whole with it.
	 */
	public class Vertex implements Serializable
	{
		private static final long serialVersionUID = 1L;

		final Position pos = new Position.PositionOffset(Paths.this);

		transient DisplayObject gui;

		Vertex(float x, float y)
		{
			pos.setPos(x, y);
			// While the path has no GUI yet, handles are made later by the path's createGUI.
			if (Paths.this.gui != null)
				createGUI();
		}

		/**
		 * A handle on the path's GUI: dragging it bends the path, clicking it adds a vertex after
		 * it.
		 */
		void createGUI()
		{
			gui = new DisplayObject()
			{
				/**
				 * Drawn in the line's colour, which the drops switch.
				 */
				@Override
				public void render()
				{
					color = Paths.this.gui.color;
					super.render();
				}

				@Override
				public void mouseDragged()
				{
					// Dragging changes the segment lengths, so they and the followers are
					// recomputed on every drag step.
					updateLength();
					updateFollowerPos();
				}

				@Override
				public void mouseClicked()
				{
					addVertex(Vertex.this, true);
				}
			};
			// The handle shares the vertex's position object, so dragging the handle moves the
			// vertex itself.
			gui.pos = pos;
			gui.dragable = true;
			gui.size = 8;
			Paths.this.gui.addChild(gui);
		}

		public void setPos(float x, float y)
		{
			pos.setPos(x, y);
		}

		public Position getPosObject()
		{
			return pos;
		}
	}

	public final ArrayList<Vertex> vertices = new ArrayList<Vertex>();

	public Vertex endVertex;

	/**
	 * Segment lengths, segment i running from vertex i to vertex i + 1, and their sum.
	 */
	private float[] lengths;
	private float length;

	/**
	 * The path's moving point, set by {@link #calculatePosition(double)}.
	 */
	private final Position point = new Position.PositionOffset(this);

	public Paths(AbstractModule m)
	{
		super(m);
		// At least two vertices, so there is at least one segment; pointAt reads lengths[0].
		vertices.add(new Vertex(20, 0));
		vertices.add(endVertex = new Vertex(120, 0));
		updateLength();
	}

	@Override
	public void createGUI()
	{
		gui = new PathGUI();
		for (Vertex v : vertices)
			v.createGUI();
	}

	/**
	 * Adds a vertex after the given one: halfway to the next vertex, or, after the end vertex, one
	 * more segment as long and in the same direction as the last, becoming the end vertex. With
	 * update the lengths, the moving point and the followers are recomputed.
	 */
	public void addVertex(Vertex after, boolean update)
	{
		int i = vertices.indexOf(after);
		Position a = after.pos;
		Vertex v;
		if (after == endVertex)
		{
			// The end vertex is always the last and never the first, so i - 1 exists. E.g. a at
			// (120, 0) and b at (20, 0) give (220, 0).
			Position b = vertices.get(i - 1).pos;
			v = endVertex = new Vertex(2 * a.x - b.x, 2 * a.y - b.y);
		} else
		{
			// after is not the last vertex here, so i + 1 exists.
			Position b = vertices.get(i + 1).pos;
			v = new Vertex((a.x + b.x) / 2, (a.y + b.y) / 2);
		}
		vertices.add(i + 1, v);
		if (update)
		{
			updateLength();
			updateFollowerPos();
		}
	}

	/**
	 * Recomputes the segment lengths and the total, and the moving point with them; to be called
	 * after vertices moved.
	 */
	public void updateLength()
	{
		// One segment fewer than vertices.
		lengths = new float[vertices.size() - 1];
		length = 0;
		for (int i = 0; i < lengths.length; i++)
		{
			Position a = vertices.get(i).pos, b = vertices.get(i + 1).pos;
			lengths[i] = (float) Math.hypot(b.x - a.x, b.y - a.y);
			length += lengths[i];
		}
		// Keeps the moving point at the same fraction of the new length.
		calculatePosition(phase);
	}

	/**
	 * Puts the moving point at the fraction fac of the path's length.
	 */
	public void calculatePosition(double fac)
	{
		pointAt(fac, point);
	}

	@Override
	public void givePos(Follower f, double fac)
	{
		pointAt(fac, f.getPosObject());
	}

	/**
	 * The fraction of the point of the path nearest to the target, less the phase, so the target
	 * stays where it is.
	 */
	@Override
	protected double givePhase(Follower f)
	{
		// The target is turned into an offset to the path, the same terms the vertex positions are
		// in.
		return nearest(f.target.getX() - getX(), f.target.getY() - getY())[1] - phase;
	}

	/**
	 * Sets p, an offset to the path's position, to the point at the fraction fac of the path's
	 * length. fac wraps past 1: 1.25 and -0.75 give the point at 0.25, while 1 is the end.
	 */
	private void pointAt(double fac, Position p)
	{
		double f = fac - Math.floor(fac);
		// Without this, 1 and 2 would wrap to 0 and put the point on the first vertex instead of
		// the end; 0 itself stays on the first vertex.
		if (f == 0 && fac > 0)
			f = 1;
		double d = f * length;
		int i = 0;
		// The last segment takes whatever rounding leaves over.
		while (i < lengths.length - 1 && d > lengths[i])
			d -= lengths[i++];
		// E.g. lengths 100 and 50 with fac 0.8: d is 120, the first segment takes 100, and t is 20
		// / 50 = 0.4 on the second.
		Position a = vertices.get(i).pos, b = vertices.get(i + 1).pos;
		// A zero-length segment gives t 0 instead of dividing by zero.
		double t = lengths[i] == 0 ? 0 : d / lengths[i];
		p.setPos((float) (a.x + (b.x - a.x) * t), (float) (a.y + (b.y - a.y) * t));
	}

	/**
	 * For a point given as an offset to the path's position: the squared distance to the nearest
	 * point of the path and that point's fraction of the path's length.
	 */
	private double[] nearest(float x, float y)
	{
		double best = Double.MAX_VALUE, at = 0, walked = 0;
		for (int i = 0; i < lengths.length; i++)
		{
			Position a = vertices.get(i).pos, b = vertices.get(i + 1).pos;
			float dx = b.x - a.x, dy = b.y - a.y;
			// The point projected onto the segment, kept within its ends.
			double t = lengths[i] == 0 ? 0
					: Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / (lengths[i] * lengths[i])));
			double ex = a.x + dx * t - x, ey = a.y + dy * t - y;
			// Strictly less, so on a tie the earlier segment wins.
			if (ex * ex + ey * ey < best)
			{
				best = ex * ex + ey * ey;
				at = walked + lengths[i] * t;
			}
			walked += lengths[i];
		}
		// A path of zero length reports fraction 0.
		return new double[] { best, length == 0 ? 0 : at / length };
	}

	class PathGUI extends PosConstraintGUI
	{
		public PathGUI()
		{
			super(Paths.this);
			color = DARK;
			form = FORM_CUSTOM;
		}

		@Override
		public void render()
		{
			dm.g.stroke(color);
			dm.g.strokeWeight(1);
			for (int i = 0; i < lengths.length; i++)
			{
				Position a = vertices.get(i).pos, b = vertices.get(i + 1).pos;
				// Drawn with the getters, as screen points; the geometry methods work in the raw
				// offsets.
				dm.g.line(a.getX(), a.getY(), b.getX(), b.getY());
			}
			dm.g.noStroke();
			dm.g.fill(color);
			dm.g.ellipse(point.getX(), point.getY(), 4, 4);
		}

		@Override
		public boolean hitTest(float mx, float my)
		{
			// Hit within 8 pixels of the line; the colour is switched as a side effect.
			boolean b = nearest(mx - getX(), my - getY())[0] < 64;
			color = b ? SHINY : DARK;
			return b;
		}
	}
}
