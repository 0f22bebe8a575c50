package constants;

import module.slot.InSlot;
import module.slot.OutSlot;

/**
 * Listener for changes of I/O-slot status
 *
 */
public interface SlotEventListener {
  
  /**
   * The a change in an I/O-slot's state has occurred
   * @param e the {@link InputEvent} describing the event
   * @param i the {@link InSlot} where the event occurred
   * @param o the {@link OutSlot} on which the event occurred
   */
  public void slotEvent(InputEvent e, InSlot i, OutSlot o);
}
