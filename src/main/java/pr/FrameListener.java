package pr;

/**
 * interface for objects that want to be called on every frame refresh
 */
public interface FrameListener {

    /**
     * Called once per frame from DisplayManager.renderList, before signal processing and drawing.
     */
    public void enterFrame();
}
