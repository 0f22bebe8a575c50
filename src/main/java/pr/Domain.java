package pr;

import java.util.List;

import net.beadsproject.beads.core.UGen;

/**
 * A DisplayManager takes its modules from getDomainModules for both its SignalFlow and its
 * LineContainer.
 */
public interface Domain{

    /**
     * @return the {@link java.util.List} of all the {@link AbstractModule}s that are contained/managed by this object
     */
    public List<AbstractModule> getDomainModules();

    public UGen getAudioOut();

    /**
     * adds the given {@link AbstractModule} to the internal list of modules
     *
     * @param m
     */
    public void addModule(AbstractModule m);

    public DisplayManager getDisplayManager();
}
