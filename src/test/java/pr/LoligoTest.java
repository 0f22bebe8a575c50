/*
 * Starts the sketch and checks its setup: the display and menu exist, and the window has its
 * title, three icon images and a 900 px width. A module made through RalmeDor must be in the main
 * domain and shown, and that domain's display manager must be the sketch's display. The test ends
 * by deleting every module.
 */
package pr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

public class LoligoTest {

	@Test
	public void setupJoinsDisplayDomainAndMenu() throws Exception {
		final Loligo p = Sketch.start();
		assertNotNull(p.display);
		assertNotNull(p.menu);
		assertEquals("Loligo v0.5", p.frame.getTitle());
		assertEquals(3, p.frame.getIconImages().size());
		assertEquals(900, p.width);
		// a module added to the main domain is shown by the display
		AbstractModule m = Sketch.onFrame(new Callable<AbstractModule>() {
			public AbstractModule call() {
				return module.loader.RalmeDor.getModule("module.modules.math.Arithmetic");
			}
		});
		assertTrue(p.mainDomain.getDomainModules().contains(m));
		assertTrue(m.guiObject.onDisplay);
		assertEquals(p.display, p.mainDomain.getDisplayManager());
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				// The static list is copied, so the deletion works from a snapshot rather than the
				// list itself.
				ModuleManager.deleteModule(new java.util.ArrayList<AbstractModule>(AbstractModule.abstractModules));
				return null;
			}
		});
	}
}
