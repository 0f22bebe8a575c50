package constants;

import pr.AbstractModule;

/**
 * Generates events regarding Instances of {@link AbstractModule}
 *
 */
public class ModuleEventContext extends AbstractEventManager<ModuleEventListener>{
  /**
   * Single shared manager for module events across all AbstractModule instances.
   */
  public static final ModuleEventContext instance = new ModuleEventContext();
  
  /**
   * Dispatches an {@link InputEvent} related to {@link AbstractModule}
   *
   * @param e the occurred {@link InputEvent}
   * @param m the {@link AbstractModule} where the event occurred
   */
  public void dispatchModuleEvent(InputEvent e, AbstractModule m) {
    // Iterates the live list, so listeners must not add or remove themselves during dispatch.
    for (ModuleEventListener listener : listeners)
      listener.moduleEvent(e, m);
  }
}
