/*
 * Keeps static registries of modules and of the link from each GUI object to its module, and
 * makes, breaks and tears down module connections. newModule initialises a module, adds it to a
 * domain and registers it. deleteModule undoes this, unlinking audio, position followers, slots
 * and GUI before firing MODULE_REMOVE. A slot link is stored on both sides, as the single partner
 * of an InSlot and in the partners list of an OutSlot, and connect and disconnect update both
 * sides together.
 */
package pr;

import constants.InputEvent;
import constants.ModuleEventContext;
import constants.SlotEventContext;

import gui.PosConstraintContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import module.slot.AbstractSlot;
import module.slot.InSlot;
import module.slot.InSlotColor;
import module.slot.OutSlot;
import module.slot.OutSlotColor;

public class ModuleManager implements Serializable {

	private static final long serialVersionUID = -3606000210964443209L;

	public static ArrayList<AudioModule> audioModules = new ArrayList<>();

	public static ArrayList<AbstractModule> modules = new ArrayList<>();
	private static HashMap<DisplayObject, AbstractModule> moduleGuiMap = new HashMap<>();

	private ModuleManager() {
	}

	public static void newModule(AbstractModule m) {
		newModule(m, Loligo.PROC.mainDomain);
	}

	/**
	 * postInit and processIO run before the domain adds the module and its display.
	 */
	public static void newModule(AbstractModule m, Domain dom) {
		m.postInit();
		m.processIO();
		dom.addModule(m);
		modules.add(m);
	}

	public static void deleteModule(List<AbstractModule> list) {
		for (int i = 0; i < list.size(); i++) {
			deleteModule(list.get(i));
		}
	}

	public static void deleteModule(AbstractModule m) {
		// clean audio
		if (m instanceof AudioModule) {
			AudioModule a = (AudioModule) m;
			AudioModule.audioModules.remove(a);
			Loligo.AC_PLUG.removeAllConnections(a.beadOut);
			a.removeFromStack();
		}
		if (m instanceof PosConstraintContainer) {
			((PosConstraintContainer) m).getPosConstraint().removeAllFollowers();
		}
		// disconnect all slots
		if (m.inSlots != null) {
			for (InSlot s : m.inSlots) {
				disconnect(s);
			}
		}
		if (m.outSlots != null) {
			for (OutSlot s : m.outSlots) {
				// disconnect removes the first partner from this list, so the loop ends once the
				// list is empty.
				while (s.partners.size() > 0) {
					disconnect(s.partners.get(0));
				}
			}
		}
		// remove from module lists
		modules.remove(m);
		AbstractModule.abstractModules.remove(m);
		// remove gui
		if (m.guiObject != null) {
			// onDelete runs while the GUI object is still displayed.
			m.guiObject.onDelete();
			m.guiObject.removeFromDisplay();
			moduleGuiMap.remove(m.guiObject);
		}
		m.onDelete();
		// dispatch event
		ModuleEventContext.instance.dispatchModuleEvent(InputEvent.MODULE_REMOVE, m);
	}

	// gui binding handling
	public static void assignGuiElement(AbstractModule m, DisplayObject d) {
		// Assigning the same GUI object again replaces the earlier module.
		moduleGuiMap.put(d, m);
	}

	public static AbstractModule getModuleFromGui(DisplayObject d) {
		return moduleGuiMap.get(d);
	}

	public static void connect(InSlot s1, OutSlot s2) {
		// Slots of the same module are never linked.
		if (s1.master == s2.master) {
			// cannot connect in self
			return;
		}
		// An InSlot holds one partner, so any earlier link is broken first.
		if (s1.partner != s2) { // prevent recursive connect
			disconnect(s1);
			s1.partner = s2;
			s1.master.onSlotConnect(s1, s2);
		}
		if (!s2.partners.contains(s1)) { // prevent recursive connect
			s2.partners.add(s1);
			s2.master.onSlotConnect(s2, s1);
		}
		if (s1 instanceof InSlotColor && s2 instanceof OutSlotColor) {
			((InSlotColor) s1).colorPartner = (OutSlotColor) s2;
		}
		// These calls and the SLOT_CONNECT event run on every call past the self check, even when
		// the pair was already linked.
		s1.onConnect();
		s2.onConnect();
		SlotEventContext.instance.dispatchEvent(InputEvent.SLOT_CONNECT, s1, s2);
	}

	public static void connect(OutSlot s1, InSlot s2) {
		connect(s2, s1);
	}

	/**
	 * Pairs of the same kind are ignored.
	 */
	public static void connect(AbstractSlot s1, AbstractSlot s2) {
		if (s1 instanceof InSlot && s2 instanceof OutSlot) {
			connect((InSlot) s1, (OutSlot) s2);
		} else if (s1 instanceof OutSlot && s2 instanceof InSlot) {
			connect((InSlot) s2, (OutSlot) s1);
		}
	}

	public static void disconnect(InSlot s1) {
		OutSlot s2 = s1.partner;
		// An InSlot with no partner is left alone, and no event fires.
		if (s1 != null && s2 != null) {
			s1.partner.partners.remove(s1);
			s1.partner = null;
			s1.master.onSlotDisconnect(s1, s2);
			s2.master.onSlotDisconnect(s2, s1);
			s1.onDisconnect();
			s2.onDisconnect();
			if (s1 instanceof InSlotColor) {
				((InSlotColor) s1).colorPartner = null;
			}
			SlotEventContext.instance.dispatchEvent(InputEvent.SLOT_DISCONNECT, s1, s2);
		}
	}

}
