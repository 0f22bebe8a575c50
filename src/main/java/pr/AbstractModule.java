package pr;

import constants.InputEvent;
import constants.ModuleEventContext;

import gui.GUIBox;
import gui.Position;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import module.slot.AbstractSlot;
import module.slot.InSlot;
import module.slot.InSlotColor;
import module.slot.InSlotSwitch;
import module.slot.InSlotTrigger;
import module.slot.OutSlot;
import module.slot.OutSlotColor;

/**
 * Base class for all program elements that process GUI input.
 * <p>
 * AbstractModules get created and added as modules to the {@link ModuleManager}. Each module has a name and a full name. On
 * creation a module typically creates slot in- and outputs in order to receive input or control values.
 */
public abstract class AbstractModule implements Serializable, Duplicable {

	private static final long serialVersionUID = -2128232491699700805L;

	protected static final transient Loligo PROC = Loligo.PROC;

	/**
	 * Static, so it is shared by every module instance.
	 */
	public static final ArrayList<AbstractModule> abstractModules = new ArrayList<AbstractModule>();

	/**
	 * The flowType of an AbstractModule determines how control-flow is propagated:
	 * <ol>
	 * <li>FLOW_SOURCE: the module is a source of control-flow.
	 * <li>FLOW_KNOT: the module is invoked by its inputs and passes control-flow on.
	 * <li>FLOW_OUTPUT: the module is typically the final destination of a control-flow cycle.
	 * </ol>
	 */
	public static final int FLOW_SOURCE = 0, FLOW_KNOT = 1, FLOW_OUTPUT = 2;

	/** Used to generate the GUI. Set to false to deactivate GUI generation. */
	public static boolean createGUI = true;

	static public void noGUI(boolean noGui) {
		AbstractModule.createGUI = !noGui;
	}

	/** Function used to generate a display-box (for the GUI). */
	public DisplayObject createGUI() {
		box = new GUIBox(this);
		return box;
	}

	/** Constructs a GUIBox using {@link #createGUI()} and adds all slots as subsequent display objects. */
	public void gui() {
		// The box is registered with the module manager before the slot children are added and
		// positioned.
		guiObject = createGUI();
		ModuleManager.assignGuiElement(this, guiObject);
		if (inSlots != null) {
			for (InSlot s : inSlots) {
				guiObject.addChild(s.createGui());
			}
		}
		if (outSlots != null) {
			for (OutSlot s : outSlots) {
				guiObject.addChild(s.createGui());
			}
		}
		positionSlots();
		guiObject.dragable = true;
	}

	/**
	 * Arranges the display positions of all slot modules around the GUI-box object. By default slots are positioned next to the
	 * box and evenly distributed. If you wish to place the slots in a more curious manner, override this method.
	 * <p>
	 * However, if you simply wish to place the slots around the center of the box in a radial configuration you can set the
	 * field {@link #roundSlotPosition} to true. The radius of the circle is then defined by the main box size, or to be more
	 * precise: {@link DisplayObject#size}.
	 */
	public void positionSlots() {
		if (!roundSlotPosition) {
			// Pass 0 places the input slots and pass 1 the output slots, so both lists share one
			// placement rule.
			for (int j = 0; j < 2; j++) {
				boolean in = j == 0;
				List<? extends AbstractSlot> ss = in ? inSlots : outSlots;
				if (ss != null) {
					int i = 0;
					for (AbstractSlot s : ss) {
						if (s != null) {
							// In the side-by-side form (FORM_RECT) slots stack upward from the bottom
							// edge 6 px apart: three slots in a box of height 40 sit at y = 22,
							// 28, 34; otherwise they are centred on 0, so three slots get -6, 0,
							// 6.
							float ry = guiObject.form == DisplayObject.FORM_RECT ? guiObject.height - (ss.size() * 6) + 6 * i :
									(i * 6) - ((ss.size() - 1) * 6 * 0.5f);

							// FORM_ROUND puts inputs half a box size to the left and outputs half to
							// the right; FORM_RECT puts inputs on the left edge and outputs at x =
							// width; any other form leaves x at 0.
							float rx = guiObject.form == DisplayObject.FORM_ROUND ? guiObject.size * 0.5f * (in ? -1 : 1)
									: guiObject.form == DisplayObject.FORM_RECT ? (in ? 0 : guiObject.width) : 0;

							s.gui.setPos(rx, ry);
						}
						// The index advances even for null slots, so a null entry leaves a gap
						// instead of shifting later slots up.
						i++;
					}
				}
			}
		} else {
			if (inSlots != null) {
				float step = 0.5f;
				// Angles start a quarter turn back (about -pi/2) and are spread 0.5 rad apart; the
				// loop adds the step before each use, so with two inputs the slots land at -1.57
				// and -1.07 rad.
				float w = -1.57f - (step * (inSlots.size() - 1));
				for (InSlot s : inSlots) {
					w += step;
					s.gui.setPos((float) Math.sin(w) * guiObject.size,
							(float) Math.cos(w) * guiObject.size);
				}
			}
		}
	}

	protected InSlot addInput(String name) {
		InSlot s = new InSlot(this, name);
		addSlot(s);
		return s;
	}

	protected OutSlot addOutput(String name) {
		OutSlot s = new OutSlot(this, name);
		addSlot(s);
		return s;
	}

	protected InSlotTrigger addTrigger() {
		InSlotTrigger s = new InSlotTrigger(this);
		addSlot(s);
		return s;
	}
	
	protected InSlotSwitch addSwitch(){
		InSlotSwitch s = new InSlotSwitch(this);
		addSlot(s);
		return s;
	}

	protected InSlotColor addColorInput() {
		InSlotColor s = new InSlotColor(this);
		addSlot(s);
		return s;
	}

	protected OutSlotColor addColorOutput() {
		OutSlotColor s = new OutSlotColor(this);
		addSlot(s);
		return s;
	}

	private void addSlot(OutSlot s) {
		if (outSlots == null)
			outSlots = new ArrayList<OutSlot>();
		outSlots.add(s);
	}

	private void addSlot(InSlot s) {
		if (inSlots == null)
			inSlots = new ArrayList<InSlot>();
		inSlots.add(s);
	}

	/** The domain to which this module belongs. */
	public transient Domain domain = null;

	public List<InSlot> inSlots;
	public List<OutSlot> outSlots;

	public int flowType = FLOW_KNOT;
	public boolean isSource = false;
	public boolean isOutput = false;
	public boolean alwaysFlow = false;
	public boolean isReader = false;
	/** Set to false if slots shall not be created. */
	public boolean showSlots = true;

	public boolean roundSlotPosition = false;

	/** The GUI element associated with this module. */
	public transient DisplayObject guiObject;

	protected transient GUIBox box;
	public String name;
	public String fullName;

	/**
	 * If {@link #createGUI} is true, {@link #gui()} will be invoked automatically. If you want to create a custom GUI you should
	 * override {@link #createGUI} instead. Afterwards a module-add event is dispatched.
	 */
	public void postInit() {
		// The module-add event is dispatched whether or not a GUI was built.
		if (AbstractModule.createGUI)
			gui();
		ModuleEventContext.instance.dispatchModuleEvent(InputEvent.MODULE_ADD, this);
	}

	/** Called whenever one of this module's slots is connected to another slot. */
	public void onSlotConnect(AbstractSlot mySlot, AbstractSlot otherSlot) {
	}

	/** Called whenever one of this module's slots is disconnected from another slot. */
	public void onSlotDisconnect(AbstractSlot mySlot, AbstractSlot otherSlot) {
	}

	/**
	 * Initialize an abstract module with only the most necessary parameters. Enable additional features (i.e. add slots) in the
	 * constructor of the derived module.
	 */
	public AbstractModule() {
	}

	/** Process input from GUI messages. */
	public void inSlotMessage(InSlot s) {
	}

	/** Implement this method in your module. */
	public abstract void processIO();

	public void delete() {
		ModuleManager.deleteModule(this);
	}

	/** Called whenever a module is deleted. */
	public void onDelete() {
	}

	protected abstract AbstractModule createInstance();

	@Override
	public AbstractModule duplicate() {
		// The new instance's constructor is expected to create the same slots in the same order,
		// because inputs are matched by index below; fewer slots in the copy would throw
		// IndexOutOfBoundsException.
		AbstractModule m = createInstance();
		m.name = name;
		if (m.box != null)
			m.box.setName(name);
		m.fullName = fullName;
		// The copy is registered before its slots are connected, so the connections refer to a
		// registered module.
		ModuleManager.newModule(m);
		if (inSlots != null) {
			for (int i = 0; i < inSlots.size(); i++) {
				InSlot copy = m.inSlots.get(i);
				InSlot original = inSlots.get(i);
				copy.copyValue(original);
				if (original.partner == null) {
					copy.copyValue(original);
				} else {
					// A connected input is linked to the same partner as the original, so the copy
					// receives the same upstream output.
					ModuleManager.connect(copy, original.partner);
				}
			}
		}
		// Running processIO once makes the copy compute its outputs from the copied inputs
		// straight away.
		m.processIO();
		return m;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		if (guiObject != null) {
			// A position is always written, as null when there is no GUI, so readObject can always
			// read exactly one object after the default fields.
			stream.writeObject(new Position(guiObject.getX(), guiObject.getY()));
		} else
			stream.writeObject(null);
	}

	/** The GUI position read from a saved patch; {@link Save} puts the rebuilt GUI there. */
	transient Position serialPos;

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		serialPos = (Position) ois.readObject();
	}
}
