package ralmedor;

/** Must be implemented by loaded audio-modules */
public interface DynModuleInterface {
	/**
	 * Entry point invoked on a module after it has been loaded.
	 */
	public void startModule();
}
