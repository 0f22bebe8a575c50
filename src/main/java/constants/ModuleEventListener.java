package constants;

import pr.AbstractModule;

/**
 * Listener for changes of an {@link AbstractModule}
 *
 */
public interface ModuleEventListener {
	
  /**
   * A change in an {@link AbstractModule}'s state has occurred
   *
   * @param e the {@link InputEvent} associated with the changes state
   * @param m the {@link AbstractModule} whose state has changed
   */
  public void moduleEvent(InputEvent e, AbstractModule m);
}
