package gui;

import java.io.Serializable;

import pr.Positionable;

/**
 * A point on the screen. The nested kinds tie it to another {@link Positionable}.
 */
public class Position implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The raw fields. In the nested kinds getX and getY may differ from them, so callers wanting
	 * the screen point use the getters.
	 */
	public float x, y;

	public Position() {
	}

	public Position(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPos(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * x and y hold an offset to the parent's position.
	 */
	public static class PositionOffset extends Position {
		private static final long serialVersionUID = 1L;
		final Positionable parent;

		public PositionOffset(Positionable parent) {
			this.parent = parent;
		}

		public PositionOffset(Positionable parent, float x, float y) {
			super(x, y);
			this.parent = parent;
		}

		@Override
		public float getX() {
			// The parent's current place plus the stored offset, e.g. parent at 100 and x 20 give
			// 120.
			return parent.getX() + x;
		}

		@Override
		public float getY() {
			return parent.getY() + y;
		}
	}

	/**
	 * Reads and writes go through to the target.
	 */
	public static class PositionTarget extends Position {
		private static final long serialVersionUID = 1L;
		final Positionable target;

		public PositionTarget(Positionable target) {
			this.target = target;
		}

		@Override
		public float getX() {
			return target.getX();
		}

		@Override
		public float getY() {
			return target.getY();
		}

		@Override
		public void setPos(float x, float y) {
			// Only the target moves; this object's own x and y keep their old values.
			target.setPos(x, y);
		}
	}

	/**
	 * Keeps what is set inside a box of width and height whose corner is where the wrapped
	 * position stood when it was wrapped; x and y hold the kept values.
	 */
	public static class Bounds extends Position {
		private static final long serialVersionUID = 1L;
		final Position p;
		final float minX, minY, maxX, maxY;

		public Bounds(Position p, float width, float height) {
			super(p.x, p.y);
			this.p = p;
			// The raw fields, not getX, so for an offset position the box is in the same offset
			// terms that setPos stores.
			minX = p.x;
			minY = p.y;
			maxX = minX + width;
			maxY = minY + height;
		}

		@Override
		public float getX() {
			return p.getX();
		}

		@Override
		public float getY() {
			return p.getY();
		}

		@Override
		public void setPos(float x, float y) {
			// Each axis is clamped, e.g. corner 10 and width 50 turn x 70 into 60 and x 5 into 10.
			super.setPos(Math.max(minX, Math.min(maxX, x)), Math.max(minY, Math.min(maxY, y)));
			// The clamped values are passed on, so a set through this object leaves the wrapped
			// position inside the box.
			p.setPos(this.x, this.y);
		}
	}
}
