/*
 * Holds the trigger tests that InSlotTrigger can use. Each mode keeps state between calls, so its
 * result depends on the previous call.
 */
package module.slot;

import java.io.Serializable;

import pr.Loligo;

public class TriggerModes {

    static abstract class TriggerMode implements Serializable {
        private static final long serialVersionUID = 8457109390426972104L;

        //IN SLOT
        InSlotTrigger slot;

        private final String name;

        public TriggerMode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public abstract boolean triggererTest(double border);

        abstract TriggerMode getClone();
    }


    static class Crossing extends TriggerMode {

        private static final long serialVersionUID = -7953136398841283887L;

        private double tempValue, tempWild, wild;
        /**
         * Only right starts true; left defaults to false.
         */
        boolean left, right = true;

        public Crossing(InSlotTrigger s) {
            super("Crossing");
            slot = s;
        }

        /**
         * Fires in one of two cases. Either the wild input passes an integer and the wrapped value
         * lands at or past border, or the input rises from below border to at or above it. With
         * border 0.06, a move from 0.02 to 0.1 fires, and so does a wild move from 0.9 to 1.1,
         * which wraps to 0.1.
         */
        private boolean crossToRight(double border) {
            boolean a = (Math.floor(wild) > Math.floor(tempWild)) && slot.value >= border && slot.value != 1;
            boolean b = (wild > tempWild) && (tempValue < border) && slot.value >= border;
            if (!(a || b))
                return false;

            return true;
        }

        private boolean crossToLeft(double border) {
            boolean a = Math.floor(wild) < Math.floor(tempWild) && slot.value <= border && slot.value != 1;
            boolean b = wild < tempWild && tempValue > border && slot.value <= border;
            if (!(a || b))
                return false;

            return true;
        }

        @Override
        public boolean triggererTest(double border) {
            // getWildInput also clears the slot's changed flag and, when the slot is connected,
            // takes the partner's wild value.
            wild = slot.getWildInput();
            boolean b = (left && crossToLeft(border)) || (right && crossToRight(border));
            // The current reading becomes the baseline for the next call, whether or not it
            // triggered.
            tempValue = slot.value;
            tempWild = wild;
            return b;
        }

        @Override
        TriggerMode getClone() {
            return null;
        }
    }


    static class Change extends TriggerMode {

        private static final long serialVersionUID = 5477950807973825432L;

        private int frame, f;
        boolean b = false;

        public Change() {
            super("Change");
        }

        @Override
        public boolean triggererTest(double border) {
            // Returns true when more than one frame has passed since the last call. Calls in
            // frames 10 and 11 give false; calls in frames 10 and then 14 give true.
            f = Loligo.PROC.display.getFrameCount();
            b = f - frame > 1;
            frame = f;
            return b;
        }

        @Override
        TriggerMode getClone() {
            return new Change();
        }
    }


}
