/*
 * Trigger input that turns a stream of values into discrete events. Every setInput runs a Crossing
 * test against the marker position and ORs the result into a pending flag, which triggered() hands
 * out once. The editor is the inherited slider plus a red draggable marker handle below it and a
 * row of three image buttons that choose left, right or both crossing directions. guiMessage and
 * updateSender keep those controls in step with the marker and direction fields.
 */
package module.slot;

import gui.Button;
import gui.DropDownMenu;
import gui.GuiReceiver;
import gui.GuiSender;
import gui.GuiSenderObject;
import gui.ListObject;
import gui.MultipleChoice;
import gui.Position;
import gui.Slider;

import pr.AbstractModule;
import pr.DisplayObject;

import processing.core.PImage;

import util.Utils;

public class InSlotTrigger extends InSlot implements GuiReceiver {
    private static final long serialVersionUID = 1L;


    private static final PImage icon_L;
    private static final PImage icon_R;
    private static final PImage icon_LR;

    static {
        // The icons load once per class and are shared by the buttons of every trigger slot.
        icon_L = Utils.bufferedImageToPImage("/resources/triggermode_L.png");
        icon_R = Utils.bufferedImageToPImage("/resources/triggermode_R.png");
        icon_LR = Utils.bufferedImageToPImage("/resources/triggermode_RL.png");
    }

    private double marker = 0.06;
    private boolean triggered = false;
    /**
     * Starts in right-only mode, because Crossing leaves left false and sets right true.
     */
    private TriggerModes.Crossing triggerOP = new TriggerModes.Crossing(this);

    //UI
    private transient DropDownMenu menu;
    private transient MarkerGui markerHandle;
    private transient Button b_left, b_right, b_lr;
    private transient MultipleChoice mc;

    public InSlotTrigger(AbstractModule m, String t) {
        super(m, t);
    }

    public InSlotTrigger(AbstractModule m) {
        this(m, "Trigger");
    }

    @Override
    protected GuiSender<?> createInputElement() {
        DisplayObject d = (DisplayObject) super.createInputElement();//create Sender

        // The marker handle attaches itself to the slider as a child.
        markerHandle = new MarkerGui((Slider) d);

        //BUTTONS
        mc = new MultipleChoice(this);
        ListObject li = mc.getList();
        li.setVertical(false);
        li.itemMargin = 4;
        li.drawable = false;
        b_left = new Button(mc, "", Button.CLICK);
        b_right = new Button(mc, "", Button.CLICK);
        b_lr = new Button(mc, "", Button.CLICK);
        b_left.form = b_lr.form = b_right.form = DisplayObject.FORM_IMG;
        // All three buttons are 12 by 12 image buttons with no fill color.
        b_lr.width = b_right.width = b_left.width = b_lr.height = b_right.height = b_left.height = 12;
        b_lr.color = b_right.color = b_left.color = 0;
        mc.addElement(b_left);
        mc.addElement(b_right);
        mc.addElement(b_lr);
        b_left.img = icon_L;
        b_right.img = icon_R;
        b_lr.img = icon_LR;
        li.fixedToParent = true;
        d.addChild(li);
        // Places the button row just below the slider's bottom edge.
        li.setPos(0, d.height + 3);
        // Selects the button that matches the current direction before the editor is shown.
        updateSender(mc);

        return (GuiSender<?>) d;
    }

    /**
     * Sets input and determine the modules triggered state
     */
    @Override
    public void setInput(double in) {
        super.setInput(in);
        // The OR keeps an earlier unconsumed trigger pending. If two inputs arrive before
        // triggered() is called, one crossing is enough for it to report true.
        triggered |= triggerOP.triggererTest(marker);
    }

    /**
     * @return true when this slots received the correct value to trigger the module
     */
    public boolean triggered() {
        if (triggered) {
            triggered = false;
            return true;
        }
        return false;
    }

    @Override
    public void updateSender(GuiSender<?> s) {
        super.updateSender(s);
        if (s != null && s == menu && triggerOP != null)
            menu.setValue(menu.items.indexOf(triggerOP.getName()));
        if (markerHandle != null)
            markerHandle.setValue(marker);
        // Both directions select the LR button, left only selects L, and anything else, including
        // neither, selects R.
        if (mc != null && s == mc) {
            if (triggerOP.left && triggerOP.right)
                mc.setValue(b_lr);
            else if (triggerOP.left)
                mc.setValue(b_left);
            else mc.setValue(b_right);
        }
    }

    @Override
    public void guiMessage(GuiSender<?> s) {
        // Slider messages go through InSlot.guiMessage, which calls setInput and so runs the
        // trigger test.
        super.guiMessage(s);
        if (s != menu) {
            if (s == markerHandle) {
                marker = markerHandle.getValue();
            } else if (s == mc) {
                Button b = mc.getValue();
                if (b == b_left) {
                    triggerOP.left = true;
                    triggerOP.right = false;
                } else if (b == b_right) {
                    triggerOP.left = false;
                    triggerOP.right = true;
                } else if (b == b_lr) {
                    triggerOP.right = triggerOP.left = true;
                }
            }
        }
    }

    @Override
    public void copyValue(InSlot s) {
        super.copyValue(s);
        if (s instanceof InSlotTrigger) {
            InSlotTrigger ist = (InSlotTrigger) s;
            triggerOP.left = ist.triggerOP.left;
            triggerOP.right = ist.triggerOP.right;
            marker = ist.marker;
        }
        // A null sender matches neither menu nor mc, so only the marker handle is refreshed here.
        updateSender(null);
    }

    /**
     * Draggable red handle that reports the marker as a fraction of the slider's width and sends
     * that value to the enclosing slot through a GuiSenderObject.
     */
    private class MarkerGui extends DisplayObject implements GuiSender<Double> {

        private final Slider slider;
        protected final GuiSenderObject<Double> sender;
        private final int handleY;

        public MarkerGui(Slider slider) {
            this.slider = slider;
            dragable = true;
            fixedToParent = true;
            color = 0xffee1111;
            size = 8f;
            // The handle sits 2 pixels below the slider, and render draws a line upward from it by
            // this same distance.
            handleY = slider.height + 2;
            getPosObject().y = handleY;
            slider.addChild(this);
            //override drag functionality
            setPosObject(new Position.Bounds(getPosObject(), slider.width, 0));
            // The initial 0.06 matches the default of the marker field.
            sender = new GuiSenderObject<Double>(this, InSlotTrigger.this, .06);
        }

        @Override
        public void render() {
            super.render();
            dm.g.stroke(color);
            dm.g.strokeWeight(1);
            dm.g.line(getX(), getY(), getX(), getY() - handleY);
            dm.g.strokeWeight(0);
        }

        @Override
        public void mouseDragged() {
            // An x of 40 on an 80-pixel slider gives 0.5, which guiMessage then copies into
            // marker.
            sender.value = (double) (getPosObject().x / slider.width);
            sender.target.guiMessage(this);
        }

        @Override
        public Double getValue() {
            return sender.value;
        }

        @Override
        public void setValue(Double v) {
            sender.value = v;
            // This is the inverse of mouseDragged: 0.06 on an 80-pixel slider puts the handle at x
            // 4.8.
            setPos((float) (slider.width * v), getY());
        }

        @Override
        public void disable(boolean b) {
        }
    }
}
