/*
 * Contract for objects with a float position that can be read, set and swapped as a Position
 * object.
 */
package pr;

import gui.Position;

public interface Positionable {
	public float getX();

	public float getY();

	public void setPos(float x, float y);

	public Position getPosObject();

	public void setPosObject(Position p);
}
