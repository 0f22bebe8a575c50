package constants;

/**
 * Notifiers may implement this interface if their focus encompasses more then one specific goal in case it should do so for the sake of simplicity.
 */
public interface MultiListener extends AudioStackListener, ConstraintEventListener, SlotEventListener{}
