package pr;

import constants.InputEvent;

/**
 * interface for objects that can register as listeners to an event (fired by an {@link pr.Input})
 */
public interface EventSubscriber {
    /**
     * Receives the event together with the Input that fired it, so receivers can filter by source.
     */
    public void mouseEvent(InputEvent e, Input input);
}
