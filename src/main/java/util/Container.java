/*
 * Interface for an object that holds one value of type Ob, which can be read and replaced.
 */
package util;

public interface Container<Ob>{
	public Ob getValue();
	public void setValue(Ob item);
}
