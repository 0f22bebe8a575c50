package pr;

import static org.junit.Assert.assertEquals;

import module.loader.RalmeDor;

import org.junit.Test;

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
		Sketch.onFrame(() -> { s.addModule(s.list.get(1), s.list.get(2)); return null; });
		Sketch.waitAudio(300);
		assertEquals(before, Sketch.level(s.beadOut, 500)[0], before * 0.1);
		Sketch.onFrame(() -> { ModuleManager.deleteModule(s); return null; });
	}
}
