/*
 * Output slot that fans a value out to every connected InSlot in the partners list. setOutput
 * pushes a change and skips repeats.
 */
package module.slot;

import java.util.ArrayList;

import pr.AbstractModule;

public class OutSlot extends AbstractSlot {
    private static final long serialVersionUID = 1659968939960214368L;


    //calc
    public final ArrayList<InSlot> partners;

    public double output = 0;

    public OutSlot(AbstractModule m, String t) {
        super(m, t);
        partners = new ArrayList<InSlot>();
    }

    protected void calculateOutput() {
    }

    public void setOutput(double o) {
        // The input is compared with the stored wrapped value, and partners receive the value
        // after wrapping; for example, 1.25 reaches them as 0.25.
        if (o != value) {
            setIOValue(o);
            for (InSlot i : partners) {
                i.setInput(value);
            }
        }
    }

    @Override
    public AbstractSlot[] getPartner() {
        AbstractSlot[] a = new AbstractSlot[partners.size()];
        return partners.toArray(a);
    }

    @Override
    public boolean connectedWith(AbstractSlot s) {
        return partners.contains(s);
    }

}
