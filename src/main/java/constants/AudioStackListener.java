package constants;

import pr.AudioModule;
import pr.AudioStack;

/**
 * Interface to be implemented in case an object desires to get notified when an event of a {@link AudioStack}-instance occurs
 *
 */
public interface AudioStackListener {
  
  /**
   * The status of the {@link AudioStack} has changed due to an operation performed by an audio-module
   * 
   * @param e the {@link InputEvent} describing the event
   * @param s the {@link AudioStack} where the event occurred
   * @param m the {@link AudioModule} that caused the event
   */
  public void audioStackEvent(InputEvent e, AudioStack s, AudioModule m);
}
