/*
 * Color output that keeps the packed color and drives the numeric output from its brightness.
 */
package module.slot;

import pr.AbstractModule;
import pr.Loligo;

public class OutSlotColor extends OutSlot {
    private static final long serialVersionUID = 1L;

    public int colorValue = 0;

    public OutSlotColor(AbstractModule m, String t) {
        super(m, t);
    }

    public OutSlotColor(AbstractModule m) {
        super(m, "Color");
    }

    public void setOutput(int c) {
        if (c != colorValue) {
            colorValue = c;
            // Dividing by 255 maps Processing's default brightness scale onto 0–1.
            setOutput((double) Loligo.PROC.brightness(c) / 255);
        }
    }
}
