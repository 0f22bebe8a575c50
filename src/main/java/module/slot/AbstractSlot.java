package module.slot;

import gui.TextBox;

import java.io.Serializable;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.Loligo;
import pr.ModuleManager;

/**
 * Base of all slots. Each slot belongs to one master module and keeps a 0-1 value next to an
 * unbounded wild value.
 */
public abstract class AbstractSlot implements Serializable {
	private static final long serialVersionUID = -8631555855856168439L;

	/**
	 * field to identify change on the slot-value pr the calling instance
	 */
    public boolean changed = true;
    //slot states
    /**
	 * representing an output value on a scale 0-1
	 */
    public double value = 0.5;
    /**
	 * the output value (like Loligo value)
	 */
    public double wildValue = value;
    /**
     * +information for editor
     */
    public final String name;
    /**
     * wheather this is an In slot or not (some widgets offer other possibilities for InSlot (like slider)
     */
    boolean isInSlot;

    //gui
    /**a gui overlay for the module editing window*/
    public transient DisplayObject gui;
    public int format;

    /**
     * The master module to which this slot is attached
     */
    public final AbstractModule master;

    AbstractSlot(AbstractModule m, String t) {
        master = m;
        name = t;
        // Fixed once at construction from the runtime type, so every InSlot subclass counts as an
        // in slot.
        isInSlot = this instanceof InSlot;
    }

    /**
     * Overwritten by extending classes
     *
     * @return a gui object
     */
    public DisplayObject createGui() {
        gui = new SlotGuiObject(this);
        return gui;
    }

    /**
     * A method to safely set the value of the slot
     *
     * @param v the new value
     */
    public void setIOValue(double v) {
        // Values from 0 to 1 inclusive are kept as given. Anything else wraps to its fractional
        // part: 1.25 gives 0.25, -0.25 gives 0.75, 2.0 gives 0.
        value = v >= 0 && v <= 1 ? v : v - Math.floor(v);
        // The raw input is kept unwrapped, because crossing detection compares its integer parts.
        wildValue = v;
        // The slot shade runs from grey 60 at value 0 to grey 210 at value 1.
        if (gui != null)
            gui.color = Loligo.PROC.color(60 + (float)value * 150);
    }

    public void onConnect() {
    }
    public void onDisconnect() {
    }

    public abstract AbstractSlot[] getPartner();

    /**
     * Tests if this is connected with a given other slot
     * @param s some slot witch might be connected with this
     * @return true if this is connected with the proved slot
     */
    public abstract boolean connectedWith(AbstractSlot s);

    /**
     * slot gui overlay for the module editing window
     */
    public class SlotGuiObject extends DisplayObject {
        protected float textOffset = 5;
        private TextBox tb;

        public final AbstractSlot slot;

        public SlotGuiObject(AbstractSlot owner) {
            slot = owner;
            size = 5f;
            color = Loligo.PROC.color(100);
            fixedToParent = true;
        }

        //OVERWRITE
        @Override
        public void render() {
            super.render();
        }

        @Override
        public void mouseOver() {
            // A new label is made on every hover, and lostFocus removes it again.
            tb = new TextBox(AbstractSlot.this.name);
            tb.fixedToParent = true;
            addChild(tb);
            tb.setPos(textOffset, -10);
        }

        @Override
        public void lostFocus() {
            removeChild(tb);
        }

        @Override
        public void mouseStartDrag() {
            // Starting a drag makes this slot the source of the connection line.
            dm.input.setLineTarget(AbstractSlot.this);
        }

        @Override
        public void mouseReleased(DisplayObject mousePressedTarget) {
            // On release this slot is connected with the recorded line target, and the target is
            // then cleared.
            ModuleManager.connect(AbstractSlot.this, dm.input.getLineTarget());
            dm.input.setLineTarget(null);
        }
    }
}
