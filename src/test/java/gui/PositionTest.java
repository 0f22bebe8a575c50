/*
 * Drives modules with simulated mouse input on the running sketch and checks where boxes, slots
 * and slider markers end up, and which slots or audio stacks a drag links. The sketch is started
 * and the module list loaded once for the class. add creates and places a module inside a frame.
 * After every test all modules are deleted, so positions and links from one test do not carry into
 * the next.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import module.loader.RalmeDor;
import module.slot.InSlot;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import pr.AbstractModule;
import pr.AudioModule;
import pr.DisplayObject;
import pr.ModuleManager;
import pr.Sketch;

/**
 * Placing, dragging and dropping through real mouse input.
 */
public class PositionTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
		RalmeDor.load();
	}

	@After
	public void clear() throws Exception {
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				ModuleManager.deleteModule(new ArrayList<AbstractModule>(AbstractModule.abstractModules));
				return null;
			}
		});
	}

	/**
	 * Package-visible, so other tests in gui, such as DuplicateTest, place modules the same way; x
	 * and y set the box's position.
	 */
	static AbstractModule add(final String name, final float x, final float y) throws Exception {
		return Sketch.onFrame(new Callable<AbstractModule>() {
			public AbstractModule call() {
				AbstractModule m = RalmeDor.getModule(name);
				m.guiObject.setPos(x, y);
				return m;
			}
		});
	}

	@Test
	public void slotsFollowTheDraggedBox() throws Exception {
		AbstractModule m = add("module.modules.math.Arithmetic", 300, 300);
		DisplayObject box = m.guiObject, slot = m.inSlots.get(0).gui;
		// The slot's offset from the box before the drag; the drag must keep it to within 0.01.
		float dx = slot.getX() - box.getX(), dy = slot.getY() - box.getY();
		// Grabs the box 3 px inside its corner at 300,300 and moves the pointer by 100,50, so the
		// box must land at 400,350.
		Sketch.drag(303, 303, 403, 353);
		assertEquals(400, box.getX(), 1);
		assertEquals(350, box.getY(), 1);
		assertEquals(dx, slot.getX() - box.getX(), 0.01);
		assertEquals(dy, slot.getY() - box.getY(), 0.01);
	}

	@Test
	public void connectingTwoSlotsByDragging() throws Exception {
		AbstractModule a = add("module.modules.math.Arithmetic", 200, 200);
		AbstractModule b = add("module.modules.math.Arithmetic", 400, 300);
		DisplayObject out = a.outSlots.get(0).gui, in = b.inSlots.get(0).gui;
		// Dragging from the output slot onto the input slot must make that output the input's
		// partner.
		Sketch.drag((int) out.getX(), (int) out.getY(), (int) in.getX(), (int) in.getY());
		assertEquals(a.outSlots.get(0), b.inSlots.get(0).partner);
	}

	@Test
	public void triggerMarkerStaysOnItsSlider() throws Exception {
		AbstractModule m = add("module.modules.math.Counter", 400, 300);
		InSlot trigger = null;
		for (InSlot s : m.inSlots) if (s instanceof module.slot.InSlotTrigger) trigger = s;
		assertNotNull(trigger);
		DisplayObject slot = trigger.gui;
		// Clicking the trigger slot opens its slider. The marker is then found by class name among
		// all displayed objects, and its parent is the slider.
		Sketch.click((int) slot.getX(), (int) slot.getY());
		// the slider opens left of the slot; its marker hangs under it
		DisplayObject marker = null, slider = null;
		for (DisplayObject d : pr.Loligo.PROC.display.GUIContainer.getOffspring())
			if (d.getClass().getName().endsWith("MarkerGui")) {
				marker = d;
				slider = d.parent;
			}
		assertNotNull(marker);
		float y = marker.getY();
		// Dragging 80 px past the right end and 40 px down must stop the marker at the slider's
		// right end and keep its height.
		Sketch.drag((int) marker.getX(), (int) marker.getY(), (int) (slider.getX() + slider.width + 80), (int) y + 40);
		assertEquals(slider.getX() + slider.width, marker.getX(), 0.01);
		assertEquals(y, marker.getY(), 0.01);
		// Dragging 50 px past the left end must stop it at the slider's left end.
		Sketch.drag((int) marker.getX(), (int) marker.getY(), (int) slider.getX() - 50, (int) y);
		assertEquals(slider.getX(), marker.getX(), 0.01);
	}

	@Test
	public void droppingAnAudioModuleOnAnotherStacksThem() throws Exception {
		AudioModule a = (AudioModule) add("module.modules.audio.Sine", 200, 200);
		AudioModule b = (AudioModule) add("module.modules.audio.Reverb", 400, 400);
		// Reverb, grabbed 3 px inside its corner, is dropped with its corner at 210,210, inside
		// Sine's box at 200,200. Both must then share one stack object.
		Sketch.drag(403, 403, 213, 213);
		assertNotNull(a.stack);
		assertTrue(a.stack == b.stack);
	}
}
