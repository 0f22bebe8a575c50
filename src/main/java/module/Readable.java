package module;

import pr.Positionable;

/**
 Interface for Animation Modules that should be read after processing
 */

public interface Readable extends Positionable
{
	/**
	 * Called once per frame pass after the signal flow has processed.
	 */
	public void read();
}
