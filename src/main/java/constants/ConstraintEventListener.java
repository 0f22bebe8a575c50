package constants;

import gui.PosConstraint;

/**
 * Listeners listening for instances of {@link PosConstraint}.
 *
 */
public interface ConstraintEventListener {
  
  /**
   * The status of the {@link PosConstraint} has changed due to an operation performed by a {@link PosConstraint.Follower}
   * 
   * @param e the {@link InputEvent} describing the event
   * @param c the {@link PosConstraint} where the event occurred
   * @param f the {@link PosConstraint.Follower} participating in the creation of the event
   */
  public void constraintEvent(InputEvent e, PosConstraint c, PosConstraint.Follower f);
}
