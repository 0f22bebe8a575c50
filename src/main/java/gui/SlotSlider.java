/*
 * A horizontal 80 by 10 slider with no receiver shows an InSlot's value. It is active only while
 * the slot has no partner, and render checks this again every time it draws.
 */
package gui;

import module.slot.InSlot;

public class SlotSlider
    extends Slider {
    
    private static final long serialVersionUID = 3624354922534509896L;
        
    private final InSlot slot;

    public SlotSlider(InSlot s) {
        super();
        slot = s;
        width = 80;
        height = 10;
        active = false;
        vertical = false;
    }

    @Override
    public void render() {
        
        active = (slot.partner == null);
        super.render();
        
    }
    
}
