package pr;

import constants.AudioStackContext;
import constants.InputEvent;

import gui.Position;

import java.util.ArrayList;
import java.util.List;

import module.slot.InSlot;

import net.beadsproject.beads.ugens.Gain;
import net.beadsproject.beads.ugens.Glide;
import net.beadsproject.beads.ugens.Throughput;

/**
 * A list of {@link AudioModule}s.
 */
public class AudioStack extends AudioModule implements ModuleContainer {


    private static final long serialVersionUID = -368244705903262990L;

    /** List of all audio stacks that are currently alive */
    public static final ArrayList<AudioStack> audioStacks = new ArrayList<AudioStack>();

    private static final int STACKCOLOR = 0xff282828;

    public ArrayList<AudioModule> list = new ArrayList<AudioModule>();

    transient Gain outGain;
    /** Gain height in pixels */
    protected int gainHeight = 20,
            barHeight = 2;

    /** Kill stack whenever there are only < 2 elements left in it.*/
    protected boolean killOnEmpty = true;

    AudioModule first,
                last;
    protected transient AudioModule m1, m2; // used to initialize a stack consisting of two modules

    /**
     * Initialized with the field, before either constructor body runs, so every stack has a gain
     * input.
     */
    private InSlot in_gain = addInput("Gain");

    public AudioStack(AudioModule m1, AudioModule m2) {
        super();
        audioType = STACK;
        this.m1 = m1;
        this.m2 = m2;
    }

    public AudioStack() {
        this(null, null);
        // Unlike a stack built from two dropped modules, this one survives with fewer than two
        // members.
        killOnEmpty = false;
    }

    @Override
    public DisplayObject createGUI() {
        DisplayObject d = super.createGUI();
        guiObject = d;
        d.color = STACKCOLOR;
        return d;
    }

    @Override
    public void postInit() {
        super.postInit();
        if (m1 != null && m2 != null) {
            guiObject.setPos(m1.guiObject.getX(), m1.guiObject.getY());
            addModule(m1);
            addModule(m2);
        }
    }

    @Override
    public void beadConstruct() {
        if (!audioStacks.contains(this))
            audioStacks.add(this);
        final Glide gainGlide = new Glide(PROC.ac, 1, 50);
        outGain = new Gain(PROC.ac, 1, gainGlide);
        addGlideInput(in_gain, gainGlide);
        beadIn = new Throughput(PROC.ac); // to have a bead to plug other elements in
        beadOut = outGain;
    }

    /**
     * Adds a module right after another module.
     *
     * @param after the module after which m will be added
     * @param m     the module to add
     */
    public void addModule(AudioModule after, AudioModule m) {
        // If after is not in the list, indexOf gives -1, so the module is inserted at index 0.
        addModule(m, list.indexOf(after) + 1);
    }

    /**
     * Adds a module to the end. Same as calling {@link #addModule(AudioModule, int)} with index -1.
     */
    public void addModule(AudioModule m) {
        addModule(m, -1);
    }

    /**
     * Adds a module at a certain index, taking it out of the stack it was in before. Out-of-range indices append the module.
     */
    public void addModule(AudioModule m, int index) {
        if (m == null)
            return;
        if (m.stack != null) {
            // A module already in this stack is removed first, so it is moved instead of listed
            // twice.
            if (m.stack == this || list.contains(m))
                removeModule(m);
            else
                m.stack.removeModule(m);
        }
        m.stack = this;
        if (index >= 0 && index < list.size())
            list.add(index, m);
        else
            list.add(m);
        // A module inside a stack must not also feed the master output directly.
        Loligo.AC_PLUG.removeAllConnections(m.beadOut);
        // Connections are cleared once the list has changed, the added module's input too,
        // because plug rebuilds them all from the new order.
        resetConnections();
        plug();
        if (m.guiObject != null) {
            m.guiObject.fixedToParent = true;
            guiObject.addChild(m.guiObject);
        }
        m.addedToStack();
        AudioStackContext.instance.dispatchAudioStackEvent(InputEvent.AUDIOSTACK_ADD, this, m);
    }

    /**
     * Removes a module from the stack and plugs the outputs of existing
     * module's together (depending on their {@link AudioModule#audioType}).
     * If {@link #killOnEmpty} is set and fewer than two modules remain, the stack is deleted.
     */
    public void removeModule(AudioModule m) {
        resetConnections();
        m.removedFromStack();
        list.remove(m);
        m.stack = null;
        // A source taken out of a stack goes back to the master output; effects stay silent.
        if (audioModules.contains(m) && m.audioType == SOURCE)
            m.connectToMasterOut();
        if (m.beadIn != null) m.beadIn.clearInputConnections();
        // Deleting the stack calls onDelete, which removes the remaining module, so a stack never
        // keeps a single member.
        if (killOnEmpty && list.size() < 2) {
            ModuleManager.deleteModule(this);
        } else {
            plug();
        }
        if (m.guiObject != null) {
            m.guiObject.fixedToParent = false;
            m.guiObject.setPosObject(new Position(m.guiObject.getX(), m.guiObject.getY()));
            guiObject.dm.addModuleDisplay(m);
        }
        AudioStackContext.instance.dispatchAudioStackEvent(InputEvent.AUDIOSTACK_REMOVE, this, m);
    }

    /**
     * Plugs the {@link AudioModule#beadOut}s of existing module's together.
     */
    public void plug() {
        if (list.size() != 0) {
            for (int j = 0; j < list.size() - 1; j++) {
                AudioModule m1 = list.get(j);
                for (int i = j + 1; i < list.size(); i++) {
                    AudioModule m2 = list.get(i);
                    // Each module feeds the next effect below it; a module with no effect anywhere
                    // below goes straight to the stack's gain.
                    if (m2.audioType == EFFECT) {
                        m2.beadIn.addInput(m1.beadOut);
                        break;
                    } else if (i == list.size() - 1)
                        outGain.addInput(m1.beadOut);
                }
            }
            first = list.get(0);
            last = list.get(list.size() - 1);
            // The stack's input enters at the first module, and the last module always reaches the
            // gain.
            first.beadIn.addInput(beadIn);
            outGain.addInput(last.beadOut);
        } else {
            // An empty stack passes its input straight through to the gain.
            outGain.addInput(beadIn);
        }
        if (guiObject != null)
            updateGUI();
    }

    private void resetConnections() {
        // Starts at 0 because the first module's input is fed from the stack's input, which plug
        // adds again.
        for (int i = 0; i < list.size(); i++) {
            AudioModule m = list.get(i);
            if (m.beadIn != null) m.beadIn.clearInputConnections();
        }
        outGain.clearInputConnections();
    }

    @Override
    public void onDelete() {
        resetConnections();
        // removeModule shrinks the list on each call, so this loop ends; killOnEmpty may also call
        // deleteModule again while it runs.
        while (!list.isEmpty()) {
            AudioModule m = list.get(0);
            removeModule(m); // the removeModule function removes itself from the list
        }
        outGain.kill();
        audioStacks.remove(this);
    }

    @Override
    public void addedToStack() {
        // A nested stack sounds only through its parent stack, not through the master output.
        Loligo.AC_PLUG.removeAllConnections(outGain);
        updateGUI();
    }

    @Override
    public void removedFromStack() {
        guiObject.color = STACKCOLOR;
        Loligo.AC_PLUG.addInput(outGain);
    }

    /**
     * Stacks the GUIs of all contained AudioModules vertically and resizes the
     * stack's box to fit them. If this stack is itself part of a stack, the
     * parent stack is updated as well.
     */
    protected void updateGUI() {
        int h = barHeight;
        int w = 0;
        for (AudioModule m : list) {
            // Members stack downward from below the top bar; the box is 4 px wider than the widest
            // member and gets gainHeight extra at the bottom for the gain slot.
            m.guiObject.setPos(0, h);
            h += m.guiObject.height;
            if (m.guiObject.width > w) w = m.guiObject.width;
        }
        guiObject.width = w + 4;
        guiObject.height = h + gainHeight;
        positionSlots();
        // A loaded stack's parent may not be built yet; Save.restore updates it when adding this
        // stack to it again.
        if (stack != null && stack.guiObject != null) {
            stack.updateGUI();
            // Each nesting level is drawn 20 brightness steps lighter than its parent stack.
            guiObject.color = PROC.color(PROC.brightness(stack.guiObject.color) + 20);
        }
    }

    @Override
    public AbstractModule duplicate() {
        AudioStack s = (AudioStack) super.duplicate();
        // Members are duplicated and appended in order, so the copy has the same chain.
        for (AudioModule m : list) s.addModule((AudioModule) m.duplicate());
        s.killOnEmpty = killOnEmpty;
        return s;
    }

    @Override
    public List<AudioModule> getContainedModules() {
        return list;
    }

    @Override
    protected AbstractModule createInstance() {
        return new AudioStack();
    }

}
