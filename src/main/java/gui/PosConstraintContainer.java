package gui;

import pr.ModuleContainer;

/**
 * Container containing a {@link PosConstraint}.
 */
public interface PosConstraintContainer extends ModuleContainer
{
	/**
	 * Get contained {@link PosConstraint} or null.
	 */
	public PosConstraint getPosConstraint();
}
