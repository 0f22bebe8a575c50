/*
 * Lists the kinds of input and state-change events that the event contexts dispatch. It also
 * precomputes a category flag on each constant, so callers can test membership by reading a field
 * instead of looking it up in a set.
 */
package constants;

import java.util.EnumSet;

/** Input events can originate on mouse-hover or key-press */
public enum InputEvent {
  DRAG, DRAG_START, DRAG_STOP,
  PRESSED, RELEASED,
  OVER, OVER_STOP,
  CLICK, CLICK_RIGHT, PRESSED_RIGHT, RELEASED_RIGHT,
  MOVE, KEY,
  DROPPED, DROP_STOP, DROP_OVER,
  CONSTRAINT_ON, CONSTRAINT_OFF,
  SLOT_CONNECT, SLOT_DISCONNECT, SLOT_STARTTARGET, SLOT_STOPTARGET,
  MODULE_ADD, MODULE_REMOVE,
  AUDIOSTACK_ADD, AUDIOSTACK_REMOVE;

  /**
   * Category sets. A constant may belong to none of them: MOVE, KEY, MODULE_ADD and MODULE_REMOVE
   * end up with every flag false.
   */
  private static final EnumSet<InputEvent> DRAG_EVENT = EnumSet.of(DRAG, DRAG_START, DRAG_STOP);
  private static final EnumSet<InputEvent> DROP_EVENT = EnumSet.of(DROPPED, DROP_STOP, DROP_OVER);
  private static final EnumSet<InputEvent> CLICK_EVENT = EnumSet.of(CLICK, PRESSED, RELEASED, OVER, OVER_STOP);
  private static final EnumSet<InputEvent> RIGHTCLICK_EVENT = EnumSet.of(CLICK_RIGHT, PRESSED_RIGHT, RELEASED_RIGHT);
  private static final EnumSet<InputEvent> CONSTRAINT_EVENT = EnumSet.of(CONSTRAINT_ON, CONSTRAINT_OFF);
  private static final EnumSet<InputEvent> SLOT_EVENT = EnumSet.of(SLOT_CONNECT, SLOT_DISCONNECT, SLOT_STARTTARGET, SLOT_STOPTARGET);
  private static final EnumSet<InputEvent> AUDIOSTACK_EVENT = EnumSet.of(AUDIOSTACK_ADD, AUDIOSTACK_REMOVE);

  static {
    // Enum static initialisers run in textual order, so this loop runs after the constants and the
    // sets above already exist. It fills each constant's flags once.
    for (InputEvent e : EnumSet.allOf(InputEvent.class)) {
      e.isDragEvent = InputEvent.DRAG_EVENT.contains(e);
      e.isDropEvent = InputEvent.DROP_EVENT.contains(e);
      e.isClickEvent = InputEvent.CLICK_EVENT.contains(e);
      e.isRightClickEvent = InputEvent.RIGHTCLICK_EVENT.contains(e);
      e.isConstraintEvent = InputEvent.CONSTRAINT_EVENT.contains(e);
      e.isSlotEvent = InputEvent.SLOT_EVENT.contains(e);
      e.isAudioStackEvent = InputEvent.AUDIOSTACK_EVENT.contains(e);
    }
  }

  /**
   * Written only by the static block. For example, OVER gets isClickEvent true and every other
   * flag false.
   */
  public boolean isDragEvent;
  public boolean isDropEvent;
  public boolean isClickEvent;
  public boolean isRightClickEvent;
  public boolean isConstraintEvent;
  public boolean isSlotEvent;
  public boolean isAudioStackEvent;
}
