package module.modules.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import module.loader.RalmeDor;
import module.slot.InSlot;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.AbstractModule;
import pr.AudioModule;
import pr.AudioStack;
import pr.DisplayObject;
import pr.Loligo;
import pr.ModuleManager;
import pr.Save;
import pr.Sketch;

public class CrossOverTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
	}

	/**
	 * This waits 200 ms of audio so the last change has settled. It then reads element 0 of the
	 * level pair at the output plug over 300 ms.
	 */
	static double level() throws Exception {
		Sketch.waitAudio(200);
		return Sketch.level(Loligo.AC_PLUG, 300)[0];
	}

	/**
	 * This does what a slider does, on the frame thread: setInput, then processIO of the slot's
	 * own module, so the new value reaches the audio chain.
	 */
	static void set(final InSlot s, final double v) throws Exception {
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				s.setInput(v);
				s.master.processIO();
				return null;
			}
		});
	}

	/**
	 * Dropped on a Sine (1550 Hz), the CrossOver plays it through its bands: the low band's Gain
	 * slider, the crossover frequency (Mix), a module dropped into a band and the outer Gain each
	 * change what is heard as they should, and the patch saved and loaded plays the same.
	 */
	@Test
	public void crossOverOnASinePlaysThroughItsBands() throws Exception {
		final AudioStack[] s = Sketch.onFrame(new Callable<AudioStack[]>() {
			public AudioStack[] call() {
				RalmeDor.load();
				Save.deleteAll();
				AudioModule sine = (AudioModule) RalmeDor.getModule("module.modules.audio.Sine");
				sine.guiObject.setPos(400, 300);
				AudioStack x = (AudioStack) RalmeDor.getModule("module.modules.audio.CrossOver");
				AudioStack outer = new AudioStack(sine, x);
				ModuleManager.newModule(outer);
				// Entries 0 and 1 of the CrossOver's list are its low and high bands, returned as
				// s[2] and s[3].
				return new AudioStack[] { outer, x, (AudioStack) x.list.get(0), (AudioStack) x.list.get(1) };
			}
		});
		final double whole = level();
		// The tone must be clearly audible before any band is changed, or the ratios below would
		// prove nothing.
		assertTrue(whole > 0.005);

		// the low band's Gain, set with its slider, silences the tone below the crossover
		DisplayObject slot = s[2].inSlots.get(0).gui;
		// Clicking the slot opens its slider. The next click, 1 px inside the slider's left edge
		// at half its height, sets Gain to about 0.
		Sketch.click((int) slot.getX(), (int) slot.getY());
		DisplayObject slider = (DisplayObject) Sketch.field(s[2].inSlots.get(0), "inputElement");
		Sketch.click((int) slider.getX() + 1, (int) slider.getY() + slider.height / 2);
		assertEquals(0, s[2].inSlots.get(0).value, 0.05);
		// The tone starts in the low band, so silencing that band must drop the level below 20% of
		// the whole.
		assertTrue(level() < whole * 0.2);

		// a crossover at 600 Hz moves the tone into the high band
		set(s[1].inSlots.get(1), 0.1);
		final double high = level();
		assertTrue(high > whole * 0.8);

		// a module dropped into the high band joins its chain once
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				// The Limiter is inserted after the band's first module. The level must then stay
				// within 10% of the high band's level.
				s[3].addModule(s[3].list.get(0), (AudioModule) RalmeDor.getModule("module.modules.audio.Limiter"));
				return null;
			}
		});
		assertEquals(high, level(), high * 0.1);

		set(s[0].inSlots.get(0), 0);
		// With the outer Gain at 0 the whole stack must be silent. Setting it back to 0.5 restores
		// the level the high band was measured at.
		assertEquals(0, level(), 1e-4);
		set(s[0].inSlots.get(0), 0.5);
		// the high band's Gain from 0.5 to 0.25 halves the tone
		set(s[3].inSlots.get(0), 0.25);
		// 0.25 is half of 0.5, so the expected level is half of high, within 5% of high.
		assertEquals(high / 2, level(), high * 0.05);

		Sketch.onFrame(new Callable<Object>() {
			public Object call() throws Exception {
				// After the patch is saved and loaded, it must still play at the halved level.
				Sketch.saveAndLoad();
				return null;
			}
		});
		assertEquals(high / 2, level(), high * 0.05);
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				Save.deleteAll();
				return null;
			}
		});
	}
	/**
	 * Deleting a CrossOver releases the effects in its bands onto the patch, the Sine plays on at
	 * its own level, and once the patch is saved and loaded every box can be dragged.
	 */
	@Test
	public void deletedCrossOverReleasesItsBands() throws Exception {
		final AudioModule sine = Sketch.onFrame(() -> {
			RalmeDor.load();
			Save.deleteAll();
			AudioModule m = (AudioModule) RalmeDor.getModule("module.modules.audio.Sine");
			m.guiObject.setPos(300, 100);
			return m;
		});
		final double alone = level();
		final AudioModule[] fx = Sketch.onFrame(() -> {
			AudioStack x = (AudioStack) RalmeDor.getModule("module.modules.audio.CrossOver");
			ModuleManager.newModule(new AudioStack(sine, x));
			// Each band gets its own effect before the CrossOver is deleted, so both bands have
			// something to release.
			AudioModule[] m = { (AudioModule) RalmeDor.getModule("module.modules.audio.Filter"),
					(AudioModule) RalmeDor.getModule("module.modules.audio.Limiter") };
			((AudioStack) x.list.get(0)).addModule(m[0]);
			((AudioStack) x.list.get(1)).addModule(m[1]);
			ModuleManager.deleteModule(x);
			return m;
		});
		// Without the CrossOver the Sine must sound within 10% of its level when alone.
		assertEquals(alone, level(), alone * 0.1);
		// Both released effects must be left outside any stack.
		assertEquals(null, fx[0].stack);
		assertEquals(null, fx[1].stack);

		Sketch.onFrame(() -> { Sketch.saveAndLoad(); return null; });
		// the released boxes lie on each other; the last one loaded is on top
		List<AbstractModule> loaded = new ArrayList<AbstractModule>(ModuleManager.modules);
		// The list is reversed so each drag grabs the box that lies on top at that point, leaving
		// the box below free for the next drag.
		Collections.reverse(loaded);
		int y = 50;
		for (AbstractModule m : loaded) {
			DisplayObject d = m.guiObject;
			// Each box is grabbed at its horizontal centre, 3 px below its top. The targets go
			// 200, 350, 500 and so on down the right side.
			Sketch.drag((int) d.getX() + d.width / 2, (int) d.getY() + 3, 700, y += 150);
			// Grabbed 3 px below its top, the box's top must land 3 px above the drop point,
			// within 1 px.
			assertEquals(y - 3, d.getY(), 1);
		}
		Sketch.onFrame(() -> { Save.deleteAll(); return null; });
	}
}
