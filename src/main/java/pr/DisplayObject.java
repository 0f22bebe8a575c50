package pr;

import constants.InputEvent;

import gui.Position;

import java.util.ArrayList;

import processing.core.PImage;

/**
 * base class for all graphics;
 * a {@link DisplayObject} can be a parent to more DisplayObject 's under the form of {@link #children}
 */
public class DisplayObject implements Positionable, EventSubscriber {

    /**
     * The constructor reads these defaults, so fill and setDimensions only affect objects created
     * afterwards.
     */
    protected static int defaultColor = 0xff8888;
    protected static int defaultHeight = 20;
    protected static int defaultWidth = 20;

    /**
     * FORM_NONE is set for non-drawable objects. hitTest returns false for it and for LINE, BEZIER
     * and CUSTOM.
     */
    public static final int FORM_NONE = -1;
    public static final int FORM_ROUND = 0;
    public static final int FORM_RECT = 1;
    public static final int FORM_LINE = 2;
    public static final int FORM_BEZIER = 3;
    public static final int FORM_CUSTOM = 4;
    public static final int FORM_IMG = 5;//image

    //statics
    protected static final transient Loligo PROC = Loligo.PROC;

    //internals
    /**
     * the {@link DisplayObject}'s Position
     */
    public Position pos = new Position();

    /**
     * the {@link DisplayContainer} on which this {@link DisplayObject} will be displayed
     */
    public transient DisplayContainer dm;

    //tree
    /**
     * reference to the parent DisplayObject if any,
     * <code>null</code> if on top
     */
    public DisplayObject parent;
    /**
     * the list of direct children
     *
     * @see #getOffspring()
     * @see #addChild(DisplayObject...)
     * @see #removeChild(DisplayObject)
     */
    public ArrayList<DisplayObject> children;
    //Graphics
    /**
     * the color of this DisplayObject
     */
    public int color = 0xFF505050;
    /**
     * the stroke color of this DisplayObject
     */
    public int strokeColor = 0xFFF0F0F0;

    public float size = 20f;

    /**
     * the form (circle, rectangle, image,...) of this displayObject
     *
     * @see #FORM_NONE
     * @see #FORM_ROUND
     * @see #FORM_RECT
     * @see #FORM_LINE
     * @see #FORM_BEZIER
     * @see #FORM_CUSTOM
     * @see #FORM_IMG
     */
    public int form = FORM_ROUND;

    //image
    public transient PImage img;
    //Interface
    public int width = (int) size;
    public int height = (int) size;
    //Behaviors:
    public boolean drawable;
    public boolean clickable;
    public boolean dragable = false;
    public boolean dropable = false;
    public boolean fixedToParent = false;
    public boolean mouseOver = false;
    public boolean lockX = false;
    public boolean lockY = false;

    public boolean snapsToPath = false;

    /**
     * set to {@code true} to indicate that the object has been added to the scene. set by addChild, removeChild
     */
    public boolean onDisplay = false;

    //METHODS----------------


    public DisplayObject(boolean _drawable) {
        // A non-drawable object is also not clickable and gets FORM_NONE. size is taken from
        // defaultWidth.
        children = new ArrayList<DisplayObject>();
        drawable = _drawable;
        clickable = _drawable;
        if (!drawable) form = FORM_NONE;
        size = defaultWidth;
        width = defaultWidth;
        height = defaultHeight;
        color = defaultColor;
    }

    public DisplayObject() {
        this(true);
        // Only this constructor attaches the global display. With the boolean constructor dm stays
        // null until addChild sets it.
        dm = PROC.display;
    }

    /**
     * event handler for mouse over event
     * default does nothing (does not even change the {@link #color})
     */
    public void mouseOver() {

    }

    /**
     * event handler for mouse pressed event
     * default does nothing
     */
    public void mousePressed() {

    }

    /**
     * event handler for mouse released event
     * default does nothing
     */
    public void mouseReleased(DisplayObject mousePressedTarget) {
    }

    /**
     * event handler for mouse click (= pressed + released in same target) event
     * default does nothing
     */
    public void mouseClicked() {

    }

    //Dragging///////////////////////////////////
    /**
     * event handling for dragging: start dragging
     */
    public void mouseStartDrag() {

    }

    /**
     * event handling for dragging: move
     */
    public void mouseDragged() {

    }

    /**
     * event handling for dragging: stop
     */
    public void mouseStopDrag() {

    }

    //end dragging/////////////////////////

    public void mouseEvent(InputEvent e, Input input) {
    }

    public void lostFocus() {

    }

    public void onDelete() {
    }

    /**
     * called when this object is added to a display tree that is on display
     */
    public void addedToDisplay() {

    }

    public void removedFromDisplay() {

    }

    //Drop//////////////////////////////////
    /**
     * event handling for drop over
     * <p> <code>this</code> is the drop target, <code>d</code> the object dropped over this
     */
    public void onDrop(DisplayObject d) {

    }

    /**
     * returns true  if a pixel is inside the DisplayObject
     *
     * @return true if hovering over this object
     */

    public boolean hitTest(float mx, float my) {
        switch (form) {
            case FORM_ROUND:
                //check to see if mouse is inside of a circle.
                float dx = mx - pos.getX();
                // For round forms pos is the centre and the radius is size/2. Points on the edge
                // miss: with size 20 at (0,0), (10,0) gives 100 < 100, which is false.
                float dy = my - pos.getY();
                float r = (size * 0.5f);
                if (dx * dx + dy * dy < r * r) {
                    return true;
                } else {
                    return false;
                }
            case FORM_RECT:
            case FORM_IMG://same code for now, as pos.getXY() is the top left corner
                // pos is the top-left corner. Strict comparisons exclude the border pixels.
                if (mx > pos.getX() && mx < pos.getX() + width && my > pos.getY() && my < pos.getY() + height) {
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }

    }

    /**
     * renders this DisplayObject to the {@link DisplayContainer#g} canvas of {@link #dm}
     */

    public void render() {
        // A stroke is drawn only while the mouse is over the object.
        if (mouseOver) {
            dm.g.stroke(strokeColor);
        } else {
            dm.g.noStroke();
        }
        dm.g.fill(color);
    	
        if (form == FORM_ROUND) {
            dm.g.ellipse(pos.getX(), pos.getY(), size, size);
            
        } else if (form == FORM_RECT) {
            dm.g.rect(pos.getX(), pos.getY(), width, height);
            
        } else if (form == FORM_IMG) {
        	// The image is drawn at its own size; width and height are not applied.
        	dm.g.image(img, pos.getX(), pos.getY());
        } 
        // The stroke is reset so the next object drawn on the shared canvas does not inherit it.
        dm.g.noStroke();
    }

    //Tree//////////////////////////////////

    /**
     * Adds the given {@link DisplayObject} to the {@link #children} list and sets this as {@link #parent}
     *
     * @param d
     */
    public void addChild(DisplayObject d) {
        // Adding to the current parent is a no-op. A previous parent only loses d from its list,
        // and removeChild is not called on it.
        if (d != null && !(d.parent == this)) {
            if (d.parent != null && d.parent != this) {
                if (d.parent.children != null) {
                    d.parent.children.remove(d);
                }
            }

            if (!children.contains(d)) children.add(d);
            d.parent = this;
            if (d.fixedToParent) {
                // The current coordinates become the offset values relative to this parent.
                d.pos = new Position.PositionOffset(this, d.pos.getX(), d.pos.getY());
            }
            // dm is copied to d and its whole subtree. addedToDisplay fires only if this object is
            // on display.
            for (DisplayObject c : d.getOffspring()) {
                c.dm = dm;
                if (onDisplay) {
                    c.onDisplay = true;
                    c.addedToDisplay();
                }
            }
            // The flag makes the display rebuild its render list before the next draw.
            if (dm != null) dm.listChanged = true;
        }
    }

    /**
     * only calls addChild(DisplayObject d) in a loop
     *
     * @see #addChild(DisplayObject)
     */
    public void addChild(DisplayObject... ds) {
        if (ds != null) for (DisplayObject d : ds) addChild(d);
    }

    /**
     * Removes the given {@link DisplayObject} from the {@link #children} list
     * <p><code>null</code> is assigned to the {@link #parent}
     *
     * @param d
     */
    public void removeChild(DisplayObject d) {
        // Nothing happens unless d is a direct child.
        if (d != null && children.remove(d)) {
            d.parent = null;
            if (d.fixedToParent) {
                // A fixed child keeps its pos.x and pos.y in a plain Position and stops following
                // the parent.
                d.pos = new Position(d.pos.x, d.pos.y);
            }
            // Offspring are notified, and the display flagged, only if this object is on display.
            if (onDisplay) {

                for (DisplayObject c : d.getOffspring()) {
                    c.onDisplay = false;
                    c.removedFromDisplay();
                }
                if (dm != null) {
                    dm.listChanged = true;
                }
            }
        }
    }

    /**
     * removes all the given {@link DisplayObject}s one by one from the {@link #children}
     *
     * @param ds an array of {@link DisplayObject}s
     * @see #removeChild(DisplayObject)
     */
    public void removeChild(DisplayObject[] ds) {
        if (ds != null) for (DisplayObject d : ds) removeChild(d);
    }

    /**
     * remove this object from display, see {@link #removeChild(DisplayObject)}
     */
    public void removeFromDisplay() {
        if (parent != null) parent.removeChild(this);
    }

    /**
     * Get self and all of children - used to render
     *
     * @return an {@link ArrayList} of all the {@link DisplayObject}s found in this object's scene tree
     */
    public ArrayList<DisplayObject> getOffspring() {
        // This is a pre-order walk: each node's children are inserted right after it. For A with
        // children B and C, where B has D, the result is [A, B, D, C]. A new list is returned on
        // each call.
        ArrayList<DisplayObject> off = new ArrayList<DisplayObject>();
        off.add(this);

        for (int i = 0; i < off.size(); i++) {
            DisplayObject d = off.get(i);
            off.addAll(i + 1, d.children);
        }
        return off;
    }

    /**
     * returns the depth in the DisplayObject tree relatively to the given parent
     *
     * @param parent the ancestor {@link DisplayObject} to find depth in
     * @return Depth starting from 0. returns -1 if <code>parent</code> is not found starting from this {@link DisplayObject}.
     */
    public int getParentDepth(DisplayObject parent) {
        // The depth is 0 when parent is this object itself.
        int n = 0;
        DisplayObject d = this;
        while (d != null) {
            if (d == parent) return n;
            d = d.parent;
            n++;
        }
        return -1;
    }

    public int getParentDepth() {
        // dm must be set, or this throws.
        return getParentDepth(dm.container);
    }


    /**
     * Sets the default color of DisplayObjects to be created
     *
     * @param c an integer between 0x0 and 0xFFFFFF  for example 0xFF4200
     */
    public static void fill(int c) {
        defaultColor = c;
    }

    /**
     * @param w
     * @param h
     * @see #setDimensions(int)
     */
    public static void setDimensions(int w, int h) {
        defaultWidth = w;
        defaultHeight = h;
    }

    /**
     * Convenience method - define Width and Height of all Graphic objects to be created
     *
     * @param quad
     */
    public static void setDimensions(int quad) {
        defaultWidth = quad;
        defaultHeight = quad;
    }

    public void setChildIndex(int i) {
        if (parent == null) return;
        ArrayList<DisplayObject> dd = parent.children;
        // A negative index counts from the end, and -1 means the last position. For example, with
        // 4 children, -1 becomes 4 (appended) and -2 becomes 3.
        if (i < 0) i = dd.size() + i + 1;

        int ni = dd.indexOf(this);
        // Reordering is skipped if the object is already at i, already last and moving later, not
        // in the list, or i is still negative.
        if (
            ni != i &&
                !(ni < i && ni == dd.size() - 1) &&
                dd.contains(this) &&
                i >= 0
            ) {
            //ok, actually reorder the list.
            dd.remove(this);
            // After removal the list is one shorter, so an index past its end appends.
            if (i < dd.size()) {
                dd.add(i, this);
            } else {
                dd.add(this);
            }
            if (dm != null) {
                dm.listChanged = true;
            }
        }
    }

    public DisplayObject duplicate() {
        try {
            // A new instance is made through the no-argument constructor and no state is copied.
            // null is returned if instantiation fails.
            return this.getClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * sets this {@link DisplayObject} 's position to be fixed to its {@link #parent}'s
     */
    public void fixedToParent(boolean b) {
        fixedToParent = b;
        if (parent != null) {
            if (b) {
                // Without a parent only the flag is set; addChild converts pos later.
                pos = new Position.PositionOffset(parent);
            } else {
                // Unfixing keeps the current coordinates as a plain Position.
                pos = new Position(pos.getX(), pos.getY());
            }
        }
    }

    @Override
    public float getX() {
        return pos.getX();
    }

    @Override
    public float getY() {
        return pos.getY();
    }

    @Override
    public void setPos(float x, float y) {
        pos.setPos(x, y);

    }

    @Override
    public Position getPosObject() {
        return pos;
    }

    @Override
    public void setPosObject(Position p) {
        this.pos = p;

    }
}
