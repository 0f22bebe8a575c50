package pr;

import constants.InputEvent;
import constants.MouseEventContext;

import java.util.ArrayList;

import processing.core.PGraphics;

/**
 * A DisplayObject that renders its children onto a {@link PGraphics} canvas {@link #g}.
 * <p>It also forwards mouse events it receives to its own {@link #input}.</p>
 */
public class DisplayContainer extends DisplayObject implements FrameListener {

    private static final long serialVersionUID = 1L;

    /**
     * the list of children displayed in this container
     */
    public ArrayList<DisplayObject> renderList;

    /**
     * update the {@link #renderList}
     */
    public boolean listChanged = true;

    /**
     * input handler for this container
     */
    public final Input input;
    /**
     * the PGraphics canvas the children are rendered to
     */
    public transient PGraphics g;

    /**
     * an invisible root DisplayObject holding the children of this container
     */
    public final transient DisplayObject container;

    /**
     * index in the {@link #renderList} at which the second render layer starts
     */
    int breakPoint = 0;

    /**
     * default constructor
     * <p>also sets display for things added to the {@link #container}
     */
    public DisplayContainer() {
        // The container is passed as owner, and mouse events it receives are forwarded to this
        // input.
        input = new Input(this);
        container = new DisplayObject();
        container.drawable= false;
        // Setting dm here matters because addChild copies the parent's dm to the whole added
        // subtree, so anything added to container renders onto this container's canvas.
        container.dm = this;
    }

    /**
     * Renders the {@link #renderList}, the container's whole subtree, so children of children
     * are drawn too; DisplayObject.render draws just the object itself.
     */
    public void renderList(){
        //let children render to the render target
        for(DisplayObject d : renderList){
            if (d.drawable) d.render();
        }
    }

    /**
     * if the list changed, updates the {@link #renderList} and renders the children,
     * then draws this container's canvas onto the canvas of {@link #dm}
     */
    public void render() {
        // The canvas is redrawn here only after the tree changed; otherwise the previous contents
        // of g are reused. While hovered, enterFrame redraws it every frame.
        if (listChanged) {
            listChanged = false;
            updateDisplayList();
            renderList();
        }

        // This always draws onto the parent display's canvas at this container's position, even
        // when nothing was redrawn.
        dm.g.image(g, getX(), getY());
    }

    /**
     * Updates the {@link #renderList}
     */
    public void updateDisplayList() {
        listChanged = false;
        renderList = container.getOffspring();
    }

    /**
     * method for adding a new module to the display, not implemented here
     *
     * @param m
     */
    public void addModuleDisplay(AbstractModule m) {
        System.out.println("addModuleDisplay not implemented in DisplayContainer");
    }

    /**
     * {@inheritDoc}
     * <p> as this calls <code>addedToDisplay</code> on all its children as well
     *
     * @see DisplayObject#addedToDisplay()
     */
    public void addedToDisplay() {
        // getOffspring includes container itself as its first element.
        for (DisplayObject d : container.getOffspring()) {
            d.onDisplay = true;
            d.addedToDisplay();
        }
    }

    /**
     * {@inheritDoc}
     * <p> as this calls <code>removedFromDisplay</code> on all its children as well
     *
     * @see DisplayObject#removedFromDisplay()
     */
    public void removedFromDisplay() {
        for (DisplayObject d : container.getOffspring()) {
            d.onDisplay = false;
            d.removedFromDisplay();
        }
    }

    //true while a dragged object hovers over this container
    boolean drop = false;

    /**
     * {@inheritDoc}
     */
    public void mouseEvent(InputEvent e, Input source) {
        // Only events fired by the parent display's input are handled. Events from this
        // container's own input are ignored, so forwarded events are not handled a second time.
        if (source != dm.input) {
            return;
        }
        if (source.getOverTarget() == this) {
            if (e == InputEvent.OVER) {
                // While hovered, the container is registered for frames so its children are
                // redrawn every frame.
                PROC.display.addFrameListener(this);
            } else if (e == InputEvent.OVER_STOP) {
                PROC.display.removeFrameListener(this);
            } else if (e == InputEvent.PRESSED) {
                input.mousePressed();
            } else if (e == InputEvent.RELEASED) {
                input.mouseReleased();
            } else if (e == InputEvent.DRAG) {
                input.mouseDragged();
            }
        } else if (e.isDropEvent && source.getDropTarget() == this) {
            if (e == InputEvent.DROP_OVER) {
                PROC.display.addFrameListener(this);
                drop = true;
            } else if (e == InputEvent.DROP_STOP || e == InputEvent.DROPPED) {
                if (e == InputEvent.DROPPED) {
                    // The dragged object is handed to this input only for the DROPPED event, and
                    // both targets are cleared afterwards.
                    input.setDragTarget(source.getDragTarget());
                    MouseEventContext.instance.eventOn(InputEvent.DROPPED, input);
                    input.setDragTarget(null);
                    input.setDropTarget(null);
                }
                PROC.display.removeFrameListener(this);
                drop = false;
            }

        }
        // While something is dropped over this container, drags of any object other than this
        // container are forwarded, so drop targets inside can be found.
        if (drop && source.getDragTarget() != this) {
            if (e == InputEvent.DRAG) {
                input.setDragTarget(source.getDragTarget());
                input.checkDrop(source.getDragTarget());
            } else if (e == InputEvent.RELEASED) {
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p> calls <code>renderList()</code> on every frame while this is registered as a frame listener
     *
     * @see #renderList()
     */
    public void enterFrame() {
        renderList();
    }

}
