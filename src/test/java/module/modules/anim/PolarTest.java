/*
 * Drags Polar's scale handle from the module at 400,300 to make it 200 by 50 and then 50 by 200,
 * rendering its animation after each drag. The test passes if nothing fails along the way.
 */
package module.modules.anim;

import java.util.concurrent.Callable;

import module.loader.RalmeDor;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.DisplayObject;
import pr.Sketch;

public class PolarTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
	}

	/** Resized with its handle to a wide and then a tall box, Polar still draws. */
	@Test
	public void resizedPolarKeepsDrawing() throws Exception {
		final Polar p = Sketch.onFrame(new Callable<Polar>() {
			public Polar call() {
				RalmeDor.load();
				Polar p = (Polar) RalmeDor.getModule("module.modules.anim.Polar");
				p.setPos(400, 300);
				return p;
			}
		});
		DisplayObject handle = (DisplayObject) Sketch.field(p, "scaleHandle");
		for (int[] size : new int[][] { { 200, 50 }, { 50, 200 } }) {
			Sketch.drag((int) handle.getX(), (int) handle.getY(), 400 + size[0], 300 + size[1]);
			Sketch.onFrame(new Callable<Object>() {
				public Object call() {
					// render is called directly inside a frame, so a failure with the new size
					// ends the test.
					p.anim.render();
					return null;
				}
			});
		}
	}
}
