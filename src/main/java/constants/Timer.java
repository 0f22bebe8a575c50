package constants;

import pr.FrameListener;
import pr.Loligo;

/**
 * A counter based timer-class running in Loligo's rendering thread supporting repetition
 *
 */
public class Timer implements FrameListener {
  private final int frames;
  private final int repeat;
  private final TimerListener listener;
  /**
   * Starts at -1 so the first enterFrame brings it to 0; with frames = 3 the timer fires on the
   * fourth frame.
   */
  protected int count = -1;
  /**
   * Counts the current cycle, starting at 1, so after the last firing it equals repeat.
   */
  protected int repeatCount = 1;

  /**
   * A simple Timer based on a frame-counter without a listener, firing once
   * 
   * @param millis
   */
  public Timer(int millis) {
    this(millis, null);
  }

  /**
   * A simple Timer based on a frame-counter firing once.
   * 
   * @param millis
   *          duration of frame intervals
   * @param tl
   *          The timerListener invoked on occurrence
   */

  public Timer(int millis, TimerListener tl) {
    this(millis, 1, tl);
  }

  /**
   * A simple Timer based on a frame-counter.
   *
   * @param millis
   *          duration of frame intervals until the triggerer timer-method is invoked
   * @param repeat
   *          number of times of repetition; Negative repetitions create a endless timer-loop
   * @param tl
   *          The timerListener which is notified upon event
   */
  public Timer(int millis, int repeat, TimerListener tl) {
    this.repeat = repeat;
    this.listener = tl;
    // Frame-rate dependent: 500 ms at 60 fps gives 30 frames; the fraction is truncated, and a
    // frame rate read at construction is not updated later.
    frames = (int) (millis * (Loligo.PROC.frameRate / 1000F));
  }

  public void enterFrame() {
    count += 1;
    if (count >= frames) {
      // Finite timers unregister on their last cycle but still fire below; negative repeat never
      // stops on its own.
      if (repeat >= 0 && repeatCount >= repeat) {
        Loligo.PROC.display.removeFrameListener(this);
      }
      else {
        repeatCount += 1;
        // Resets to 0, not -1, so repeated intervals last frames + 1 frames minus one; the first
        // interval is one frame longer.
        count = 0;
      }
      // The subclass hook runs before the listener.
      timerEvent();
      if (listener != null)
        listener.timerEvent(this);
    }
  }

  public void start() {
    Loligo.PROC.display.addFrameListener(this);
  }

  public void pause() {
    Loligo.PROC.display.removeFrameListener(this);
  }

  /**
   * Stops the timer and restores the initial state so start() begins a full run again.
   */
  public void reset() {
    Loligo.PROC.display.removeFrameListener(this);
    count = -1;
    repeatCount = 1;
  }

  /** The triggerer-method invoked upon timer event */
  public void timerEvent() {}

  /** Returns the the intervall duration. */
  public int getIntervall() {
    return frames;
  }

  /** Returns the number of times the {@link Timer} was repeated. */
  public int getTimesRepeated() {
    return repeatCount;
  }
}
