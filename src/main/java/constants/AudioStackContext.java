package constants;

import pr.AudioModule;
import pr.AudioStack;

/**
 * Generates events regarding instances of {@link AudioStack}
 *
 */
public class AudioStackContext extends AbstractEventManager<AudioStackListener>{
  /**
   * Single shared manager; all AudioStack listeners register here and receive every dispatched
   * event.
   */
  public static final AudioStackContext instance = new AudioStackContext();
  
  /**
   * Dispatches an {@link InputEvent} as result of {@link AudioStack}-work
   *
   * @param e the occurred {@link InputEvent}
   * @param s the {@link AudioStack} where the event occurred
   * @param m the {@link AudioModule} the event was created for
   */
  public void dispatchAudioStackEvent(InputEvent e, AudioStack s, AudioModule m) {
    // Listeners run in registration order; adding or removing a listener from inside a callback
    // makes the iteration throw ConcurrentModificationException.
    for (AudioStackListener asl : listeners)
      asl.audioStackEvent(e, s, m);
  }
}
