/*
 * Color input slot that carries a packed color int alongside the inherited 0–1 value. A
 * ColorPicker2 replaces the slider as its editor; a pick stores the color, sets the numeric value
 * from the color's brightness, and runs the master module if it is not in the signal-flow list.
 * Connected color data comes through colorPartner, which is separate from the inherited partner
 * field.
 */
package module.slot;

import gui.ColorPicker2;
import gui.GuiSender;

import pr.AbstractModule;
import pr.Loligo;

public class InSlotColor extends InSlot {
    private static final long serialVersionUID = 1L;
    //out
    public int colorValue = 0xaacc1223;

    //calc
    public OutSlotColor colorPartner;

    public InSlotColor(AbstractModule m, String t) {
        super(m, t);
    }

    public InSlotColor(AbstractModule m) {
        super(m, "Color");
    }

    @Override
    protected GuiSender<?> createInputElement() {
        return new ColorPicker2(this);
    }

    //specific calc
    public int getColor() {
        // Only when a color partner exists is the color refreshed and the changed flag cleared;
        // otherwise the last picked or copied color is returned unchanged.
        if (colorPartner != null) {
            colorValue = colorPartner.colorValue;
            changed = false;
        }
        return colorValue;
    }


    //receive gui
    @Override
    public void guiMessage(GuiSender<?> s) {
        if (s == inputElement) {
            colorValue = ((ColorPicker2) s).getValue();
            setIOValue(Loligo.PROC.brightness(colorValue));
            if (!master.domain.getDisplayManager().signalFlow.flowList.contains(master))
                master.processIO();
        }
    }

    @Override
    public void updateSender(GuiSender<?> s) {
        if (s == inputElement && s != null) {
            ((ColorPicker2) inputElement).setValue(colorValue);
        }
    }

    @Override
    public void copyValue(InSlot s) {
        super.copyValue(s);
        if (s instanceof InSlotColor)
            colorValue = ((InSlotColor) s).colorValue;
    }

}
