package constants;

import module.slot.InSlot;
import module.slot.OutSlot;

/**
 * Generates events regarding instances of {@link InSlot} and {@link OutSlot}.
 *
 */
public class SlotEventContext extends AbstractEventManager<SlotEventListener>{
  
  /**
   * Single shared manager for slot events.
   */
  public static final SlotEventContext instance = new SlotEventContext();

  /**
   * Dispatches an event as result of an {@link InSlot} and {@link OutSlot}'s activity
   * 
   * @param e the occurred {@link InputEvent}
   * @param i the {@link InSlot} where the event occurred
   * @param o the {@link OutSlot} participating in the creation of the event
   */
  public void dispatchEvent(InputEvent e, InSlot i, OutSlot o) {
    // Each listener receives the event with both slots, regardless of its type.
    for (SlotEventListener sle : listeners)
      sle.slotEvent(e, i, o);
  }
}
