package pr;

import constants.InputEvent;
import constants.MouseEventContext;

import gui.GUIBox;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import module.slot.InSlot;

import net.beadsproject.beads.core.UGen;
import net.beadsproject.beads.ugens.Glide;

/**
 * An abstract module that creates itself inside the Beads environment by implementing the {@link #beadConstruct()} method.
 * <p>
 * Every audio module implements a beads {@link UGen} that can be added as input to other audio modules or to the master
 * output. Input slots can drive glide objects; register them with {@link AudioModule#addGlideInput(InSlot, Glide)}.
 * <p>
 * Audio modules can be dropped onto each other to form an {@link AudioStack}.
 */
public abstract class AudioModule extends AbstractModule {

    private static final long serialVersionUID = 1173002820434926666L;

    public static ArrayList<AudioModule> audioModules = new ArrayList<AudioModule>();

    public static final int SOURCE = 0,
                            EFFECT = 1,
                            STACK = 2,
                            DUMMY = 3,
                            OUTPUT = 4;

    protected transient List<GlideSlot> glideSlots;
    public transient UGen beadOut;
    public transient UGen beadIn;

    // gui elements
    private transient DisplayObject highlight;

    public AudioModule inPartner,
                       outPartner;

    public int audioType = SOURCE;
    public AudioStack stack;

    public AudioModule() {
        super();
        // Every instance registers itself here on construction, and again when it is deserialized.
        audioModules.add(this);
        isOutput = true;
    }

    /**
     * Use this function to register a glide-slot. A glide slot takes the input-value of an
     * {@link InSlot} and translates it to a glide.
     */
    protected void addGlideInput(InSlot slot, Glide glide) {
        if (glideSlots == null)
            glideSlots = new ArrayList<GlideSlot>();
        glideSlots.add(new GlideSlot(slot, glide));
    }

    @Override
    public DisplayObject createGUI() {
        guiObject = box = new GUIBox(this) {
            @Override
            public void render() {
                dm.g.fill(color);
                dm.g.noStroke();
                dm.g.rect(getX(), getY(), width, height, 6, 6, 6, 6);
            }

            @Override
            public void mouseStartDrag() {
                // Starting to drag a module pulls it out of its stack; dummy modules stay in
                // place.
                if (AudioModule.this.stack != null && AudioModule.this.audioType != AudioModule.DUMMY)
                    AudioModule.this.stack.removeModule(AudioModule.this);
            }

            @Override
            public void mouseEvent(InputEvent e, Input input) {
                // The box listens for mouse events globally, so events not dropped onto this box
                // are ignored here.
                if (!e.isDropEvent || input.getDropTarget() != this)
                    return;
                DisplayObject drop = input.getDropTarget(),
                        drag = input.getDragTarget();
                switch (e) {
                    case DROPPED:
                        AbstractModule am = ModuleManager.getModuleFromGui(drag);
                        if (am instanceof AudioModule) {
                            AudioModule m = (AudioModule) am;
                            // Dropping onto a module that is not in a stack builds a new stack
                            // holding both modules.
                            if (AudioModule.this.stack == null)
                                ModuleManager.newModule(new AudioStack(AudioModule.this, m));
                            else {
                                // Dropping a stack onto one of its own members is ignored, so a
                                // stack is never added to itself.
                                if (AudioModule.this.stack != m)
                                    AudioModule.this.stack.addModule(AudioModule.this, m);
                            }
                        }
                        highlight.removeFromDisplay();
                        break;
                    case DROP_OVER:
                        if (drop != null && ModuleManager.getModuleFromGui(drag) instanceof AudioModule)
                            drop.addChild(highlight);
                        break;
                    case DROP_STOP:
                        highlight.removeFromDisplay();
                        break;
                    default:
                        break;
                }
            }

        };
        box.enableToggleSize(false);
        box.form = DisplayObject.FORM_RECT;
        box.dropable = true;
        MouseEventContext.instance.addListener(box); // catch drop events globally
        highlight = new DisplayObject() {
            private static final long serialVersionUID = 1L;

            @Override
            public void render() {
                PROC.stroke(200);
                PROC.strokeWeight(1);
                // Draws a bottom line with a 5 px tick at the left edge of the parent box to mark
                // where a dropped module will be inserted.
                float vy = parent.getY() + parent.height;
                PROC.line(parent.getX(), vy, parent.getX() + parent.width, vy);
                PROC.line(parent.getX(), vy - 5, parent.getX(), vy);
            }
        };
        return box;
    }

    @Override
    public void postInit() {
        // The UGens must exist before super.postInit builds the GUI and fires the add event, and
        // before beadOut is plugged into the master output.
        beadConstruct();
        super.postInit();
        // Effects are not connected to the master output; they only sound when fed through a
        // stack.
        if (audioType == SOURCE || audioType == STACK)
            connectToMasterOut();
    }

    /**
     * This is where modules define their sound object. Assign the output beads UGen to the field {@link #beadOut}.
     * If you provide control via input slots, register the glide objects using
     * {@link #addGlideInput(InSlot, Glide)}. All input slots for which you have provided a glide will be
     * translated by the {@link #processIO()} method. If the {@link InSlot#pitch} property of such a slot is true,
     * its value is mapped to a frequency.
     */
    public abstract void beadConstruct();

    @Override
    public void processIO() {
        if (glideSlots != null) {
            for (GlideSlot g : glideSlots)
                if (g.slot.changed) {
                    float d = (float) g.slot.getInput();
                    // Pitch inputs are mapped quadratically: an input of 0 gives 50 Hz, 0.5 gives
                    // 1550 Hz and 1 gives 6050 Hz; other inputs go to the glide unchanged.
                    g.glide.setValue(g.slot.pitch ? d * d * 6000f + 50 : d);
                }
        }
    }

    public void connectToMasterOut() {
        if (beadOut != null) {
            Loligo.AC_PLUG.addInput(beadOut);
        }
    }

    public void removeFromStack() {
        if (stack != null)
            stack.removeModule(this);
    }

    /**
     * When deserializing, the module registers itself again and adds a {@link Runnable} that
     * reconnects it to the master output once deserialization has ended, unless it is part of a stack.
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        audioModules.add(this);
        // The reconnect waits until deserialization has ended, because the stack field and the
        // UGens may not be ready while this object is still being read.
        Save.addSerialEndListener(new Runnable() {
            @Override
            public void run() {
                // As postInit does, only sources and stacks are connected; effects sound through a stack.
                if (stack == null && (audioType == SOURCE || audioType == STACK)) {
                    connectToMasterOut();
                }
            }
        });
    }

    /** Called whenever a module is added to a stack. */
    public void addedToStack() {
    }

    /** Called whenever a module is removed from a stack. */
    public void removedFromStack() {

    }

    private class GlideSlot {
        final InSlot slot;
        final Glide glide;

        public GlideSlot(InSlot slot, Glide glide) {
            this.glide = glide;
            this.slot = slot;
        }
    }

    /**
     * Keeps a partner glide at one minus this glide's value, so the pair can be used as a
     * crossfade: setting 0.3 sends the partner to 0.7.
     */
    public class MixGlide extends Glide {
        private final Glide mixPartner;

        public MixGlide() {
            super(PROC.ac, 0.5f, 30);
            mixPartner = new Glide(PROC.ac, 0.5f, 30);
        }

        public MixGlide(Glide mixPartner, float currentValue, float glideTimeMS) {
            super(PROC.ac, currentValue, glideTimeMS);
            this.mixPartner = mixPartner;
            mixPartner.setGlideTime(glideTimeMS);
            mixPartner.setValueImmediately(1f - currentValue);
        }

        public Glide getMixPartner() {
            return mixPartner;
        }

        @Override
        public void setGlideTime(float msTime) {
            super.setGlideTime(msTime);
            // The superclass constructor may call this before mixPartner is assigned, hence the
            // null check.
            if (mixPartner != null)
                mixPartner.setGlideTime(msTime);
        }

        @Override
        public void setValue(float targetValue) {
            super.setValue(targetValue);
            mixPartner.setValue(1f - targetValue);
        }

        @Override
        public void setValueImmediately(float targetValue) {
            super.setValueImmediately(targetValue);
            mixPartner.setValueImmediately(1f - targetValue);
        }
    }

}
