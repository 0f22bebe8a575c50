package pr;

/**
 * the interface for objects that can be duplicated
 */
public interface Duplicable {
    /**
     * Returns a new module; the implementer decides which state is copied.
     */
    public AbstractModule duplicate();
}
