/*
 * InSlot subtype that adds no fields or methods of its own.
 */
package module.slot;

import pr.AbstractModule;

public class InSlotGlide extends InSlot {
    public InSlotGlide(AbstractModule m, String t) {
        super(m, t);
    }
}
