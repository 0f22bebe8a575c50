/*
 * Holds a screen name and leaves module creation to subclasses.
 */
package module.loader;

import pr.AbstractModule;

public abstract class ConstructionData
{
	private String screenName;

	public String getScreenName(){ return screenName; }

	public abstract AbstractModule createInstance();
}
