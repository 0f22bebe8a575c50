/*
 * Runs two checks on the display classes. After updateDisplayList, a DisplayContainer's renderList
 * reaches a grandchild's render. For Input's popups, removing an older one leaves a newer one on
 * display, and setRemovableTarget(null) still hides the newer one.
 */
package pr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * A container's drawing and its input's stack of popups.
 */
public class DisplayContainerTest {

	@Test
	public void childrenOfChildrenAreRendered() throws Exception {
		Sketch.start();
		final boolean[] drawn = new boolean[1];
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				DisplayContainer c = new DisplayContainer();
				// Gives the container its own 50 by 50 graphics to draw into.
				c.g = Loligo.PROC.createGraphics(50, 50);
				DisplayObject child = new DisplayObject();
				c.container.addChild(child);
				child.addChild(new DisplayObject() {
					@Override
					public void render() {
						drawn[0] = true;
					}
				});
				// The display list is rebuilt before rendering; the flag then shows that render
				// reached the nested child.
				c.updateDisplayList();
				c.renderList();
				return null;
			}
		});
		assertTrue(drawn[0]);
	}

	@Test
	public void removingAnOlderPopupKeepsTheNewerOneClosable() throws Exception {
		final Input input = Sketch.start().display.input;
		final DisplayObject older = new DisplayObject(), newer = new DisplayObject();
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				input.setRemovableTarget(older);
				// newer is registered together with older; older is then removed on its own.
				input.setRemovableTarget(newer, older);
				input.removeRemovableTarget(older);
				assertFalse(older.onDisplay);
				assertTrue(newer.onDisplay);
				// closing all popups reaches the newer one still
				input.setRemovableTarget(null);
				return null;
			}
		});
		assertFalse(newer.onDisplay);
	}
}
