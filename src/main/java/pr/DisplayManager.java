package pr;

import gui.LineContainer;

import java.util.ArrayList;

import module.AnimObject;
import module.SignalFlow;

import processing.core.PGraphics;

import util.Utils;

/**
 * the top-level display on which the modules of a {@link Domain} are shown.
 * <p>the top container is {@link #container}, holding:
 * <ul><li>{@link #GUIContainer}
 * <li>{@link #animContainer}</ul>
 * <p> Children of these containers get added when modules are added.
 */
public class DisplayManager extends DisplayContainer{
    private static final long serialVersionUID = 8330370989903968916L;

    /**
     * the domain whose modules are displayed in this display
     *
     * @see Domain#getDomainModules()
     */
    final Domain domain;

    /**
     * signal flow of the domain's modules
     */
    public final SignalFlow signalFlow;
    /**
     * a list of the {@link AudioModule}s of this DisplayManager
     */
    public final transient ArrayList<AudioModule> modulList;

    /**
     * container displaying the animations of {@link AnimObject}s
     *
     * @see AnimObject#anim
     */
    public final transient DisplayObject animContainer;
    /**
     * container displaying GUI elements
     *
     * @see AbstractModule#guiObject
     */
    public final transient DisplayObject GUIContainer;

    /**
     * the number of frames computed since the creation of this display
     */
    private int frameCount = 0;

    /**
     * container for modules
     */
    public final transient DisplayObject modulContainer;
    /**
     * container for the connection lines between modules
     */
    public final transient LineContainer lineContainer;

    /**
     * the objects of the {@link #renderList} that are fixed to their parent
     */
    private transient ArrayList<DisplayObject> fixedList;

    /**
     * list of objects notified on every rendered frame
     */
    private final transient ArrayList<FrameListener> frameListeners;

    /**
     * class constructor
     *
     * @param domain the domain object whose {@link Domain#getDomainModules()} will be displayed on this Display
     * @param width  display width in pixel
     * @param height display height in pixel
     */
    public DisplayManager(Domain domain, int width, int height) {
        // The canvas size fixes width and height, which the other constructor copies from pg.
        this(domain, Utils.createGraphics(width, height));

    }

    /**
     * class constructor
     *
     * @param domain the domain object whose {@link Domain#getDomainModules()} will be displayed on this Display
     */
    public DisplayManager(Domain domain, PGraphics pg) {
        this.domain = domain;
        this.signalFlow = new SignalFlow(domain.getDomainModules());
        this.g = pg;
        // smooth is set once, inside a begin/end pair on the canvas.
        this.g.beginDraw();
        this.g.smooth();
        this.g.endDraw();
        // The manager is its own display, so its children draw onto g.
        dm = this;
        form = FORM_RECT;
        width = pg.width;
        height = pg.height;
        renderList = new ArrayList<DisplayObject>();
        fixedList = new ArrayList<DisplayObject>();
        modulList = new ArrayList<AudioModule>();
        frameListeners = new ArrayList<FrameListener>();
        // These groups are not drawable and have FORM_NONE. They appear in renderList but the
        // render loops skip them.
        animContainer = new DisplayObject(false);
        GUIContainer = new DisplayObject(false);
        modulContainer = new DisplayObject(false);
        //the line container is part of the GUIContainer
        lineContainer = new LineContainer(domain.getDomainModules());
        GUIContainer.addChild(lineContainer);
        // The order of children here does not decide drawing order; updateDisplayList puts the
        // animation layer first.
        container.addChild(GUIContainer,animContainer);
    }

    /**
     * Updates the {@link #renderList}: the offspring of the {@link #animContainer}
     * followed by the offspring of the {@link #GUIContainer}.
     * <p>Also updates the {@link #fixedList}.
     */
    public void updateDisplayList() {
        listChanged = false;
        // getOffspring returns a new list, so addAll does not change the tree. The animation layer
        // occupies [0, breakPoint). For example, animContainer with 2 anims gives 3 entries, so
        // breakPoint is 3 and GUI objects start at index 3.
        renderList = animContainer.getOffspring();
        breakPoint = renderList.size();
        renderList.addAll(GUIContainer.getOffspring());
        // fixedList is rebuilt from scratch on every update.
        fixedList.clear();
        for (DisplayObject d : renderList) {
            if (d.fixedToParent) {
                fixedList.add(d);
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>The {@link AbstractModule#guiObject} will get added to the {@link #GUIContainer} and
     * the {@link module.AnimObject#anim} of the given {@link module.AnimObject} to the {@link #animContainer}
     */
    public void addModuleDisplay(AbstractModule m) {
        if (m.guiObject != null) {
            GUIContainer.addChild(m.guiObject);
        }
        if (m instanceof AnimObject) {
            animContainer.addChild(((AnimObject) m).anim);
        }
        // The line container's slot list is refreshed after a module's GUI has been added.
        lineContainer.updateInSlotList();
    }


    /**
     * @return the {@link #frameCount}
     */
    public int getFrameCount() {
        return frameCount;
    }

    /**
     * called on every rendering pass.
     * <p>Increments the {@link #frameCount}.
     * <p>Iterates through all {@link FrameListener} objects in the {@link #frameListeners}
     * and calls their {@link FrameListener#enterFrame()} methods.
     * <p>Processes the signal flow, renders the animation layer, processes the readers,
     * renders the GUI layer and checks the mouse.
     */
    public void renderList() {
        // The list is rebuilt before drawing so breakPoint matches the current renderList.
        if (this.listChanged) {
            this.updateDisplayList();
        }

        frameCount++;

        //indexed loop, as listeners may be added during iteration; a listener that removes itself
        //is not counted, so the next one is not skipped
        for (int i = 0; i < frameListeners.size(); i++) {
            FrameListener f = frameListeners.get(i);
            f.enterFrame();
            if (i < frameListeners.size() && frameListeners.get(i) != f) i--;
        }


        // Signal flow is processed before drawing. Readers are processed after the animation layer
        // is drawn and before the GUI layer.
        this.signalFlow.process();
        //clear the display and re-draw the background color
        g.beginDraw();
        g.background(color);
        //render the animation layer
        for (int i = 0; i < breakPoint; i++) {
            DisplayObject d = renderList.get(i);
            if (d.drawable) {
                d.render();
            }
        }
        this.signalFlow.processReaders();
        //render the GUI layer
        for (int i = breakPoint; i < renderList.size(); i++) {
            DisplayObject d = renderList.get(i);
            if (d.drawable) {
                d.render();
            }
        }
        g.endDraw();
        // The mouse is checked only after the canvas is complete for this frame.
        input.mouseCheck();
    }

    /**
     * add a frame listener to the listening {@link ArrayList}
     *
     * @param f
     */
    public void addFrameListener(FrameListener f) {
        // Duplicates are ignored, so repeated OVER or DROP_OVER events register a listener once
        // and one remove call unregisters it.
        if (!frameListeners.contains(f)) frameListeners.add(f);
    }

    /**
     * remove the given {@link FrameListener}
     *
     * @param f
     * @return true if the objects was succesfully removed, false if it was not in the {@link ArrayList}
     */
    public boolean removeFrameListener(FrameListener f) {
        return frameListeners.remove(f);
    }


}
