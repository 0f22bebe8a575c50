/*
 * Tests two AudioStack edits. Dropping the member at index 2 back behind index 1 must keep the
 * output level within 10%. A shift-drag on a stacked Reverb must create an unstacked copy and
 * leave both members in place. A plain drag afterwards takes the Reverb out. Each test starts the
 * sketch, builds its stack on the frame and ends with Save.deleteAll.
 */
package pr;

import static org.junit.Assert.assertEquals;

import module.loader.RalmeDor;

import org.junit.Test;

import processing.core.PConstants;

public class AudioStackTest {

	/** A member dropped again in its own stack, at the same place, leaves the sound as it was. */
	@Test
	public void memberMovedInItsStackKeepsTheLevel() throws Exception {
		Sketch.start();
		final AudioStack s = Sketch.onFrame(() -> {
			RalmeDor.load();
			AudioStack stack = new AudioStack((AudioModule) RalmeDor.getModule("module.modules.audio.Sine"),
					(AudioModule) RalmeDor.getModule("module.modules.audio.PeakEQ"));
			ModuleManager.newModule(stack);
			stack.addModule((AudioModule) RalmeDor.getModule("module.modules.audio.Filter"));
			return stack;
		});
		Sketch.waitAudio(300);
		double before = Sketch.level(s.beadOut, 500)[0];
		// list.get(1) is the anchor and list.get(2) the module, so the Filter is placed again
		// right behind the PeakEQ, where it already sat.
		Sketch.onFrame(() -> { s.addModule(s.list.get(1), s.list.get(2)); return null; });
		Sketch.waitAudio(300);
		// The level is measured over 500 ms after a 300 ms wait, and must land within 10% of the
		// earlier reading.
		assertEquals(before, Sketch.level(s.beadOut, 500)[0], before * 0.1);
		Sketch.onFrame(() -> { Save.deleteAll(); return null; });
	}

	/** A shift-drag on a member drags a loose copy and leaves the stack whole; a plain drag takes the member out. */
	@Test
	public void shiftDragOnAMemberLeavesTheStackWhole() throws Exception {
		Sketch.start();
		final AudioStack s = Sketch.onFrame(() -> {
			RalmeDor.load();
			AudioStack stack = new AudioStack((AudioModule) RalmeDor.getModule("module.modules.audio.Sine"),
					(AudioModule) RalmeDor.getModule("module.modules.audio.Reverb"));
			ModuleManager.newModule(stack);
			stack.guiObject.setPos(100, 500);
			return stack;
		});
		Sketch.frames(2);
		AudioModule reverb = s.list.get(1);
		// Offsets of 20 and 9 from the Reverb's corner put the press inside its box.
		int x = (int) reverb.guiObject.getX() + 20, y = (int) reverb.guiObject.getY() + 9;
		Sketch.keyDown((char) PConstants.CODED, PConstants.SHIFT);
		Sketch.drag(x, y, x + 300, y);
		Sketch.keyUp((char) PConstants.CODED, PConstants.SHIFT);
		// The copy is taken to be the newest entry in ModuleManager.modules.
		AudioModule copy = (AudioModule) ModuleManager.modules.get(ModuleManager.modules.size() - 1);
		assertEquals(2, s.list.size());
		assertEquals(s, reverb.stack);
		assertEquals(null, copy.stack);
		// Same start point without shift, dragged 200 px down.
		Sketch.drag(x, y, x, y + 200);
		assertEquals(null, reverb.stack);
		Sketch.onFrame(() -> { Save.deleteAll(); return null; });
	}
}
