/*
 * Lets a type expose the modules it holds as a list.
 */
package pr;

import java.util.List;

public interface ModuleContainer {
	public List<? extends AbstractModule> getContainedModules();
}
