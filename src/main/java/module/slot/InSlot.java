package module.slot;

import gui.GuiReceiver;
import gui.GuiSender;
import gui.Slider;

import java.io.IOException;
import java.io.ObjectInputStream;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.ModuleManager;

/**
 * a slot receiving input that may be passed by an OutSlot
 * tbr: input send to an InSlot is always passed through its range object. Hence it is autonomous from the Module
 */
public class InSlot extends AbstractSlot implements GuiReceiver {
    private static final long serialVersionUID = -2814682971162444443L;

    /**
     * a scalefactor that keeps the output-value on a range specific to the Slot
     */
    private double range = 1, offset = 0;
    public double min = 0, max = 1;
    //calc
    /**
     * assigned Partner (this may be only OutSlots
     */
    public OutSlot partner;
    public Boolean noteMode = false, messageOnUpdate = true;
    //gui
    /**
     * an element to edit the slots input if no partner is set
     */
    protected transient GuiSender<?> inputElement;
    public boolean pitch = false;

    /**
     * getInput scales the stored 0-1 value with range and offset, so the module sees its own
     * range.
     */
    public InSlot(AbstractModule m, String t, double newRange, double off) {
        super(m, t);
        range = newRange;
        offset = off;
    }

    public InSlot(AbstractModule m, String t, double newRange) {
        this(m, t, newRange, 0);
    }

    public InSlot(AbstractModule m, String t) {
        this(m, t, 1, 0);
    }

    //OVERWRITE
    @Override
    public DisplayObject createGui() {
        gui = new InSlotGuiObject(this);
        return gui;
    }

    protected GuiSender<?> createInputElement() {
        Slider s = new Slider(this, name);
        s.vertical = false;
        s.width = 80;
        s.height = 10;
        // The slider is disabled while a partner drives the value.
        s.disable(partner != null);
        return s;
    }

    //general
    /**
     * Change value of the slot and passes this value to connected tools (e.g. Sliders) where necessary.
     *
     * @param in the value
     */
    public void setInput(double in) {
        // The slider is refreshed here only when a partner exists. Without one, the slider is
        // itself the source of the value.
        changed = true;
        setIOValue(in);

        //Update related UInodes of 'value'
        if (partner != null && inputElement != null)
            updateSender(inputElement);
    }


    /**
     * Called during the update process in function triggered
     *
     * @return the current value of this slot
     */
    public double getInput() {
        // The partner's wrapped value is pulled in when this slot is read.
        if (partner != null) {
            if (partner.value != value)
                value = partner.value;
        }
        changed = false;
        // Example: offset 1, range 2, min 0.25, max 0.75 and value 0.5 give 1 + 0.5 + 2*0.5*0.5 =
        // 2.
        return offset + range * min + range * (max - min) * value;
    }

    public double getWildInput() {
        changed = false;
        if (partner != null)
            wildValue = partner.wildValue;
        return wildValue;
    }

    /**
     * This is a one-shot test. It reports true once after a change, then false until the flag is
     * set again.
     */
    public boolean changed() {
        if (changed) {
            changed = false;
            return true;
        }
        return false;
    }

    @Override
    public AbstractSlot[] getPartner() {
        // Returns null, not an empty array, when there is no partner.
        AbstractSlot[] a = null;
        if (partner != null) {
            a = new AbstractSlot[1];
            a[0] = partner;
        }
        return a;
    }

    @Override
    public boolean connectedWith(AbstractSlot s) {
        if (partner == s)
            return true;
        return false;
    }

    public void onConnect() {
        // The output's current value counts as new, so the module reads it at once.
        changed = true;
        if (inputElement != null)
            inputElement.disable(true);
    }

    public void onDisconnect() {
        if (inputElement != null)
            inputElement.disable(false);
    }

    @Override
    public void guiMessage(GuiSender<?> s) {
        if (s == inputElement) {
            setInput((Double) s.getValue());
            // The master is processed here directly only when it is not in the display manager's
            // signal flow list.
            if (!master.domain.getDisplayManager().signalFlow.flowList.contains(master))
                master.processIO();
        }
    }

    @Override
    public void updateSender(GuiSender<?> s) {
        // The cast assumes a Slider, so subclasses with another input element override this.
        if (inputElement != null && s == inputElement) {//if both are slider...
            ((Slider) inputElement).setValue(value);
        }
    }//Update related UInodes of 'value'

    public void copyValue(InSlot s) {
        setInput(s.value);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        // Forces the restored value to count as changed after loading. The transient GUI fields
        // come back null.
        changed = true;
    }

    protected class InSlotGuiObject extends SlotGuiObject {

        public InSlotGuiObject(AbstractSlot owner) {
            super(owner);
            // Puts the name label to the left of the slot: the text width plus 7 pixels.
            textOffset = -PROC.textWidth(InSlot.this.name)-7;
        }

        @Override
        public void mouseClicked() {
            // The input element is built on the first click and reused after that.
            if (inputElement == null)
                inputElement = createInputElement();
            updateSender(inputElement);
            DisplayObject d = (DisplayObject) inputElement;
            d.setPos(getX() - d.width - 10, getY());
            dm.input.setRemovableTarget(d);


        }

        @Override
        public void mouseStartDrag() {
            if (partner != null) {
                // The partner is saved before disconnecting, so the drag can continue from that
                // OutSlot and be reconnected elsewhere.
                OutSlot s = partner;
                ModuleManager.disconnect(InSlot.this);
                dm.input.setLineTarget(s);
            } else {
                super.mouseStartDrag();
            }
        }

    }
}
