package constants;

import gui.PosConstraint;

/**
 * Generates events regarding instances of {@link PosConstraint}.
 */
public class ConstraintEventContext extends AbstractEventManager<ConstraintEventListener> {
  
  /**
   * Single shared manager for constraint events, so listeners see events from every PosConstraint.
   */
  public static final ConstraintEventContext instance = new ConstraintEventContext();
  
  /**
   * Dispatches an event as result of the associated constraint's activity
   * 
   * @param e the occurred {@link InputEvent}
   * @param c the {@link PosConstraint} where the event occurred
   * @param f the {@link PosConstraint.Follower} participating in the creation of the event
   */
  public void eventOn(InputEvent e, PosConstraint c, PosConstraint.Follower f) {
    // Every listener gets every event; filtering by event type is left to the listener, e.g. via
    // isConstraintEvent.
    for (ConstraintEventListener cel : listeners)
      cel.constraintEvent(e, c, f);
  }
}
