/*
 * Tests saving and loading patches. The first test builds a patch: an Invert wired to a Sine, the
 * Sine stacked with a Filter, and a RingPath with a Draw following it. It saves through the F1
 * dialog under NAME, clears with F3 and reloads with F2. It then checks the modules, wires, sound
 * level and follower distance. The other tests round-trip one of every listed module, restore a
 * canvas's pixels, and show that an empty name writes no file.
 */
package pr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gui.Button;
import gui.PopUp;
import gui.TextBox;
import gui.TextInput;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import module.Canvas;
import module.loader.RalmeDor;
import module.modules.anim.Draw;
import module.modules.anim.RingPath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PConstants;
import processing.core.PGraphics;

public class SaveTest {
	/**
	 * The nano clock modulo 100000 makes a clash with an existing file in the save folder
	 * unlikely.
	 */
	static final String NAME = "savetest" + System.nanoTime() % 100000;
	/**
	 * Recorded when the class loads, before any save, so cleanUp deletes the folder only if this
	 * run created it.
	 */
	static final boolean hadFolder = new File(Save.FOLDER).exists();

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				RalmeDor.load();
				return null;
			}
		});
	}

	@AfterClass
	public static void cleanUp() {
		// File.delete returns false rather than throwing when nothing is there; removing the
		// folder works only once it is empty.
		new File(Save.FOLDER, NAME).delete();
		if (!hadFolder) new File(Save.FOLDER).delete();
	}

	static AbstractModule add(String name, float x, float y) {
		AbstractModule m = RalmeDor.getModule("module.modules." + name);
		m.guiObject.setPos(x, y);
		return m;
	}

	/**
	 * The last child of GUIContainer is taken as the newest popup, such as the dialog that F1 or
	 * F2 opens.
	 */
	static DisplayObject top() throws Exception {
		List<DisplayObject> c = Loligo.PROC.display.GUIContainer.children;
		return c.get(c.size() - 1);
	}

	@Test
	public void patchSavedWithF1ComesBackWithF2AfterF3() throws Exception {
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				Save.deleteAll();
				AbstractModule inv = add("math.Invert", 100, 100);
				inv.inSlots.get(0).setInput(0.2);
				AbstractModule sine = add("audio.Sine", 300, 100), filter = add("audio.Filter", 300, 300);
				ModuleManager.connect(inv.outSlots.get(0), sine.inSlots.get(0));
				ModuleManager.newModule(new AudioStack((AudioModule) sine, (AudioModule) filter));
				RingPath ring = (RingPath) add("anim.RingPath", 600, 400);
				ring.inSlots.get(0).setInput(0.4);
				ring.setPos(600, 400);
				AbstractModule draw = add("anim.Draw", 700, 400);
				// Draw is cast to Positionable so the ring can move it as a follower.
				ring.ring.addFollower((Positionable) draw);
				return null;
			}
		});
		// the Invert's value reaches the Sine's pitch with a frame
		Sketch.frames(5);
		Sketch.waitAudio(200);
		// This pre-save level is the reference that the reloaded patch must match within 5%.
		double saved = Sketch.level(Loligo.AC_PLUG, 300)[0];
		Sketch.key((char) PConstants.CODED, KeyEvent.VK_F1);
		// Each character is sent with its upper-case form as the key code, as the keyboard would
		// report it.
		for (char c : NAME.toCharArray()) Sketch.key(c, Character.toUpperCase(c));
		// Clicks every Button in the save dialog to confirm the typed name.
		for (DisplayObject d : top().children) if (d instanceof Button) Sketch.clickOn(d);
		assertTrue(new File(Save.FOLDER, NAME).isFile());

		Sketch.key((char) PConstants.CODED, KeyEvent.VK_F3);
		assertTrue(AbstractModule.abstractModules.isEmpty());
		// After F3 no module, no UGen on the main plug and no wire line may remain.
		assertEquals(0, Loligo.AC_PLUG.getNumberOfConnectedUGens(0));
		assertEquals(0, Loligo.PROC.display.lineContainer.children.size());

		Sketch.key((char) PConstants.CODED, KeyEvent.VK_F2);
		// Every child of the load list is treated as a TextBox; clicking the one showing NAME
		// loads that patch.
		for (DisplayObject d : top().children) if (NAME.equals(((TextBox) d).text)) Sketch.clickOn(d);
		Sketch.frames(5);
		Sketch.waitAudio(200);
		// fed once by the sine, the filter plays at the level it was saved at
		assertEquals(saved, Sketch.level(Loligo.AC_PLUG, 300)[0], saved * 0.05);
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				List<AbstractModule> ms = AbstractModule.abstractModules;
				// Invert, Sine, Filter, the stack, the ring, Draw and the follower's offset module
				assertEquals(7, ms.size());
				AbstractModule inv = ms.get(0), sine = ms.get(1), filter = ms.get(2), draw = ms.get(5);
				AudioStack stack = (AudioStack) ms.get(3);
				RingPath ring = (RingPath) ms.get(4);
				assertEquals(0.2, inv.inSlots.get(0).value, 1e-9);
				assertEquals(100, inv.guiObject.getX(), 0);
				assertSame(inv.outSlots.get(0), sine.inSlots.get(0).partner);
				// The single Invert-to-Sine wire comes back as exactly one line.
				assertEquals(1, Loligo.PROC.display.lineContainer.children.size());
				assertTrue(Loligo.PROC.display.signalFlow.flowList.contains(inv));
				// the stack alone sounds, fed by the sine through the filter
				assertEquals(2, stack.list.size());
				assertSame(stack, ((AudioModule) sine).stack);
				assertSame(stack.guiObject, filter.guiObject.parent);
				assertEquals(1, Loligo.AC_PLUG.getNumberOfConnectedUGens(0));
				assertTrue(Loligo.AC_PLUG.getConnectedInputs().contains(stack.beadOut));
				assertTrue(((AudioModule) filter).beadIn.getConnectedInputs().contains(((AudioModule) sine).beadOut));
				// the follower sits on the ring, 20 + 0.4 * 150 px from its centre
				assertSame(draw, ring.ring.followers.get(0));
				assertEquals(600, ring.getX(), 0);
				assertEquals(80, Math.hypot(((Draw) draw).getX() - 600, ((Draw) draw).getY() - 400), 0.01);
				// The seventh module, the follower's offset, has one in-slot.
				assertEquals(1, ms.get(6).inSlots.size());
				// the loaded ring lets go of a deleted follower
				ModuleManager.deleteModule(draw);
				assertTrue(ring.ring.followers.isEmpty());
				Save.deleteAll();
				return null;
			}
		});
	}

	/** A patch holding one of every listed module comes back with as many modules and sounds. */
	@Test
	public void everyListedModuleSavesAndLoads() throws Exception {
		Sketch.onFrame(new Callable<Object>() {
			public Object call() throws Exception {
				Save.deleteAll();
				// One module of each name in every group is created, so the counts before and
				// after saveAndLoad describe the same patch.
				for (String[] names : RalmeDor.classNames)
					for (String name : names) RalmeDor.getModule(name);
				int modules = AbstractModule.abstractModules.size(), plugged = Loligo.AC_PLUG.getNumberOfConnectedUGens(0);
				Sketch.saveAndLoad();
				assertEquals(modules, AbstractModule.abstractModules.size());
				assertEquals(plugged, Loligo.AC_PLUG.getNumberOfConnectedUGens(0));
				Save.deleteAll();
				return null;
			}
		});
	}

	/** A drawing drawn over after saving comes back as saved when loaded, down to its bottom row. */
	@Test
	public void loadedDrawingComesBackWhole() throws Exception {
		Sketch.onFrame(new Callable<Object>() {
			public Object call() throws Exception {
				Save.deleteAll();
				PGraphics g = ((Canvas) Sketch.field(add("anim.Draw", 100, 100), "canvas")).graphics;
				// Pixels are row-major: (height - 1) * width + (width - 10) = width * height - 10,
				// the spot that g.get(width - 10, height - 1) reads back.
				int i = g.width * g.height - 10;
				g.loadPixels();
				g.pixels[i] = 0xffff0000;
				g.updatePixels();
				File file = File.createTempFile("patch", null);
				Save.write(file);
				g.loadPixels();
				// Blue is written after saving, so a load that left the canvas untouched would
				// fail the red check.
				g.pixels[i] = 0xff0000ff;
				g.updatePixels();
				Save.load(file);
				file.delete();
				assertEquals(0xffff0000, g.get(g.width - 10, g.height - 1));
				Save.deleteAll();
				return null;
			}
		});
	}

	@Test
	public void emptyNameSavesNothing() throws Exception {
		// Listing the working directory first lets any file written by the empty save show up as a
		// change in count.
		final String[] before = new File(".").list();
		Sketch.key((char) PConstants.CODED, KeyEvent.VK_F1);
		TextInput t = (TextInput) top();
		// Nothing is typed, so clicking the dialog's buttons submits an empty name.
		for (DisplayObject d : t.children) if (d instanceof Button) Sketch.clickOn(d);
		assertFalse(t.onDisplay);
		assertTrue(((PopUp) top()).textBox.text.contains("nothing saved"));
		assertEquals(before.length, new File(".").list().length);
		// Closes the notice so that later tests find their own popup on top.
		top().removeFromDisplay();
	}
}
