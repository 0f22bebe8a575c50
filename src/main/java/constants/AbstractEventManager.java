package constants;

import java.util.ArrayList;

/**
 * Generic class for contextual generation and dispatching of events 
 *
 * @param <T> Listener-interface
 */
public abstract class AbstractEventManager<T>{
  /**
   * Never assigned here; subclasses expose their shared manager through their own static instance
   * field instead.
   */
  protected AbstractEventManager<T> instance;
  
  /** The listeners to be notified when an event occurs */
  protected ArrayList<T> listeners = new ArrayList<T>();

  /**
   * Adds a new listener to be notified on event occurrence
   *
   * @param listener the listener
   */
  public void addListener(T listener) {
    if (listener == null) {
      System.out.println("Null can't be a listener");
    }
    else {
      // Duplicates are ignored, so a listener added twice is notified once and one remove detaches
      // it.
      if (!listeners.contains(listener))
        listeners.add(listener);
    }
  }
  
  /**
   * Removes the given listener from being notified
   *
   * @param listener the listener
   */
  public void removeListener(T listener) {
    listeners.remove(listener);
  }
}
