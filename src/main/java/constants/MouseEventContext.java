package constants;

import java.util.ArrayList;

import pr.EventSubscriber;
import pr.Input;

/**
 * Generates events regarding mouse and key input, fired by an {@link Input}.
 *
 */
public class MouseEventContext extends AbstractEventManager<EventSubscriber>{

  /**
   * Single shared manager for mouse and key events.
   */
  public static final MouseEventContext instance = new MouseEventContext();

  /**
   * Dispatches an {@link InputEvent} to every listener
   *
   * @param e the occurred {@link InputEvent}
   * @param input the {@link Input} that fired the event
   */
  public void eventOn(InputEvent e, Input input) {
    // Iterates over a copy, so listeners may add or remove listeners while they are notified.
    for (EventSubscriber es : new ArrayList<EventSubscriber>(listeners))
      es.mouseEvent(e, input);
  }
}
