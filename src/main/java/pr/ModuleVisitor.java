/*
 * Callback for visiting modules, each passed as a plain Object.
 */
package pr;

public interface ModuleVisitor {
	public void visit(Object module);
}
