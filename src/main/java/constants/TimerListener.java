package constants;

/** 
 * Unique listener used by the {@link Timer} utility-class
 *
 */
public interface TimerListener {
  /**
   * Receives the timer itself, so one listener can serve several timers.
   */
  public void timerEvent(Timer t);
}
