/*
 * Exercises the math modules. Each module is created on the sketch frame with RalmeDor.getModule.
 * The test sets named inputs as a slider would, runs processIO and reads the first output. Most
 * checks therefore need no frames. The HSB round trip and the Clock are wired cases, so they wait
 * frames for values to cross the connection. RalmeDor.load runs once for the whole class.
 */
package module.modules.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import gui.Slider;

import java.util.List;
import java.util.concurrent.Callable;

import module.loader.RalmeDor;
import module.slot.AbstractSlot;
import module.slot.InSlot;
import module.slot.OutSlot;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.AbstractModule;
import pr.ModuleManager;
import pr.Sketch;

public class MathModulesTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
		RalmeDor.load();
	}

	private static AbstractModule add(String name) throws Exception {
		return Sketch.onFrame(() -> RalmeDor.getModule("module.modules.math." + name));
	}

	/**
	 * Works on in- or out-slots alike; an unknown name fails the test with an AssertionError
	 * instead of returning null.
	 */
	private static <T extends AbstractSlot> T slot(List<T> slots, String name) {
		for (T s : slots)
			if (s.name.equals(name))
				return s;
		throw new AssertionError("no slot " + name);
	}

	/** Sets inputs as a slot's slider does (setInput, then processIO of the unwired module); returns Out. */
	private static double set(final AbstractModule m, final Object... nameValue) throws Exception {
		// nameValue alternates slot names and boxed Doubles, which is why callers write 0.0 rather
		// than 0.
		return Sketch.onFrame(new Callable<Double>() {
			public Double call() {
				// All pairs are applied before a single processIO, so inputs set together are seen
				// together.
				for (int i = 0; i < nameValue.length; i += 2)
					slot(m.inSlots, (String) nameValue[i]).setInput((Double) nameValue[i + 1]);
				m.processIO();
				return m.outSlots.get(0).value;
			}
		});
	}

	@Test
	public void valuesAndSelectBoundaries() throws Exception {
		// Range maps 0.25 into 0.2..0.6 as 0.2 + 0.25 * 0.4 = 0.3; Invert gives 1 - 0.3 = 0.7;
		// Graph passes its input through.
		assertEquals(0.3, set(add("Range"), "In", 0.25, "Min", 0.2, "Max", 0.6), 1e-9);
		assertEquals(0.7, set(add("Invert"), "In", 0.3), 1e-9);
		assertEquals(0.3, set(add("Graph"), "In", 0.3), 1e-9);

		AbstractModule mux = add("Mux");
		set(mux, "In1", 0.1, "In2", 0.2, "In3", 0.3, "In4", 0.4);
		// Select spans four bands: 0 and 0.25 pick In1 and In2, 0.74 still picks In3, and 1.0
		// picks In4.
		assertEquals(0.1, set(mux, "Select", 0.0), 1e-9);
		assertEquals(0.2, set(mux, "Select", 0.25), 1e-9);
		assertEquals(0.3, set(mux, "Select", 0.74), 1e-9);
		assertEquals(0.4, set(mux, "Select", 1.0), 1e-9);

		// Routings persist after Select moves on: 0.9 sent at Select 0.5 stays on Out3 while 0.2
		// at Select 1.0 goes to Out4.
		AbstractModule demux = add("Demux");
		set(demux, "In", 0.9, "Select", 0.5);
		set(demux, "In", 0.2, "Select", 1.0);
		assertEquals(0.5, slot(demux.outSlots, "Out1").value, 1e-9);
		assertEquals(0.9, slot(demux.outSlots, "Out3").value, 1e-9);
		assertEquals(0.2, slot(demux.outSlots, "Out4").value, 1e-9);
	}

	@Test
	public void freezeHoldsWhileSwitchOn() throws Exception {
		AbstractModule f = add("Freeze");
		// With Switch at 0.9 the output stays at the earlier 0.2 despite In 0.7; Switch 0.1 lets
		// the held 0.7 through.
		assertEquals(0.2, set(f, "In", 0.2), 1e-9);
		assertEquals(0.2, set(f, "Switch", 0.9, "In", 0.7), 1e-9);
		assertEquals(0.7, set(f, "Switch", 0.1), 1e-9);
	}

	@Test
	public void hsbRoundTripThroughSignalFlow() throws Exception {
		final AbstractModule toRgb = add("HSB2RGB"), toHsb = add("RGB2HSB");
		Sketch.onFrame(() -> {
			ModuleManager.connect(toRgb.outSlots.get(0), toHsb.inSlots.get(0));
			return null;
		});
		set(toRgb, "Hue", 0.6, "Saturation", 0.5, "Brightness", 0.8);
		// Three frames let the RGB output travel along the wire into RGB2HSB before its outputs
		// are read.
		Sketch.frames(3);
		assertEquals(0.6, slot(toHsb.outSlots, "Hue").value, 0.01);
		assertEquals(0.5, slot(toHsb.outSlots, "Saturation").value, 0.01);
		assertEquals(0.8, slot(toHsb.outSlots, "Brightness").value, 0.01);
	}

	@Test
	public void randomChangesOnlyOnTrigger() throws Exception {
		AbstractModule r = add("Random");
		// The value changes only on a new trigger: 0.5 to 0.7 keeps it, while dropping to 0 and
		// back to 0.5 draws another.
		double first = set(r, "Trigger", 0.5);
		assertEquals(first, set(r, "Trigger", 0.7), 0);
		set(r, "Trigger", 0.0);
		assertNotEquals(first, set(r, "Trigger", 0.5), 0);
	}

	/** A new Delay's slider shows the time it delays by: none. */
	@Test
	public void delayShowsItsTime() throws Exception {
		AbstractModule delay = add("Delay");
		// delaySlider is read by reflection; at zero delay In 0.3 comes straight out.
		assertEquals(0, ((Slider) Sketch.field(delay, "delaySlider")).getValue(), 1e-9);
		assertEquals(0.3, set(delay, "In", 0.3), 1e-9);
	}

	/** Average reads the typed second operand while In2 is unwired, so its field stays editable. */
	@Test
	public void averageKeepsTheTypedOperandEditable() throws Exception {
		final Arithmetic a = (Arithmetic) add("Arithmetic");
		Sketch.onFrame(() -> {
			a.setMode(4); // Average
			return null;
		});
		// Two reflective reads: first the module's textField, then that field's disabled flag,
		// which must be false.
		assertEquals(false, Sketch.field(Sketch.field(a, "textField"), "disabled"));
	}

	/** A clock paused by its switch runs again once its speed is changed. */
	@Test
	public void pausedClockRunsAtANewSpeed() throws Exception {
		final AbstractModule c = add("Clock"), invert = add("Invert");
		Sketch.onFrame(() -> {
			ModuleManager.connect(c.outSlots.get(0), invert.inSlots.get(0));
			return null;
		});
		set(c, "Switch", 0.9);
		set(c, "Switch", 0.1);
		// The Switch went 0.9 then 0.1 just above; a new Speed must move the output again within
		// three frames.
		double before = set(c, "Speed", 0.5);
		Sketch.frames(3);
		assertNotEquals(before, Sketch.onFrame(() -> c.outSlots.get(0).value), 0);
	}
}
