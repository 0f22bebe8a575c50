package pr;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.beadsproject.beads.core.UGen;

import processing.core.PConstants;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Test helper: starts the sketch once per test JVM the way its main() does, runs test actions
 * before a frame on the animation thread, and queues real mouse and key input.
 */
public class Sketch {
	private static final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();

	/** Registered once as the sketch's "pre" method. */
	public static class Hook {
		public void pre() {
			// Only the tasks queued before this frame: one queued while these run waits for the
			// next frame, so frames(n) spans n draws.
			for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
		}
	}

	public static synchronized Loligo start() throws Exception {
		if (Loligo.PROC == null) {
			Loligo.main(new String[0]);
			long end = System.currentTimeMillis() + 60000;
			// Loligo.main returns while the sketch runs on its own thread, so poll until two
			// frames are drawn, giving up after 60 s.
			while (Loligo.PROC == null || Loligo.PROC.frameCount < 2) {
				if (System.currentTimeMillis() > end) throw new AssertionError("sketch did not start");
				Thread.sleep(50);
			}
			// Registered only once, since this block runs only while PROC is null and start is
			// synchronized.
			Loligo.PROC.registerMethod("pre", new Hook());
			// Waits two frames so the hook is known to be running before any test queues work.
			frames(2);
		}
		return Loligo.PROC;
	}

	/** Runs the action on the animation thread before the next frame and returns its result. */
	public static <T> T onFrame(final Callable<T> action) throws Exception {
		start();
		// Slot 0 holds the action's result, slot 1 anything it threw, so the failure is rethrown
		// on the test thread.
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		tasks.add(new Runnable() {
			public void run() {
				try {
					result[0] = action.call();
				} catch (Throwable t) {
					result[1] = t;
				}
				// Counted down after the catch, so the test thread wakes even when the action
				// fails.
				done.countDown();
			}
		});
		if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("no frame came");
		if (result[1] instanceof Exception) throw (Exception) result[1];
		if (result[1] instanceof Error) throw (Error) result[1];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** The value of a field that the class of o declares, private ones too. */
	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * The root mean square and the peak of what u gives over the next ms milliseconds of audio,
	 * counted in samples, as the audio may start later than the sketch.
	 */
	public static double[] level(UGen u, int ms) throws Exception {
		final double[] sum = new double[3];
		// One input and no outputs, so the meter only reads what u gives.
		UGen meter = new UGen(u.getContext(), 1, 0) {
			@Override
			public void calculateBuffer() {
				for (float v : bufIn[0]) {
					sum[0] += v * v;
					sum[1]++;
					sum[2] = Math.max(sum[2], Math.abs(v));
				}
			}
		};
		meter.addInput(u);
		// The meter has no outputs, so it is added as a dependent of out to be computed each
		// buffer; it is removed again below.
		u.getContext().out.addDependent(meter);
		long end = System.currentTimeMillis() + 10000;
		while (sum[1] < u.getContext().msToSamples(ms) && System.currentTimeMillis() < end) Thread.sleep(20);
		u.getContext().out.removeDependent(meter);
		// If no samples came, this is 0/0, so the RMS is NaN and the peak is 0.
		return new double[] { Math.sqrt(sum[0] / sum[1]), sum[2] };
	}

	/** Waits until the audio clock has run ms milliseconds on, which it may do later than the wall clock. */
	public static void waitAudio(double ms) throws Exception {
		double end = Loligo.PROC.ac.getTime() + ms;
		// Gives up after 10 s of wall time even if the audio clock has not moved on.
		long wall = System.currentTimeMillis() + 10000;
		while (Loligo.PROC.ac.getTime() < end && System.currentTimeMillis() < wall) Thread.sleep(10);
	}

	/** Writes the patch into a file and reads it back, as saving and loading it by name do. */
	public static void saveAndLoad() throws Exception {
		File file = File.createTempFile("patch", null);
		Save.write(file);
		Save.load(file);
		file.delete();
	}

	/** Waits until n frames have been drawn. */
	public static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) onFrame(new Callable<Object>() {
			public Object call() {
				return null;
			}
		});
	}

	private static void post(final int action, final int x, final int y, final int button) throws Exception {
		Loligo p = start();
		// Shift-clicks are made by holding SHIFT with keyDown before clicking.
		int modifiers = p.keyPressed && p.keyCode == PConstants.SHIFT ? processing.event.Event.SHIFT : 0;
		p.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, modifiers, x, y, button, 1));
		// Two frames so the sketch handles the event before the next step.
		frames(2);
	}

	public static void move(int x, int y) throws Exception {
		post(MouseEvent.MOVE, x, y, 0);
	}

	public static void click(int x, int y) throws Exception {
		click(x, y, PConstants.LEFT);
	}

	/** button: PConstants.LEFT or PConstants.RIGHT */
	public static void click(int x, int y, int button) throws Exception {
		// Moves first so the sketch sees the pointer over the target before the press.
		move(x, y);
		post(MouseEvent.PRESS, x, y, button);
		post(MouseEvent.RELEASE, x, y, button);
	}

	/** Clicks the middle of d. */
	public static void clickOn(DisplayObject d) throws Exception {
		click((int) d.getX() + d.width / 2, (int) d.getY() + d.height / 2);
	}

	/** Presses at x1, y1, drags in steps to x2, y2 and releases there. */
	public static void drag(int x1, int y1, int x2, int y2) throws Exception {
		move(x1, y1);
		post(MouseEvent.PRESS, x1, y1, PConstants.LEFT);
		// Five steps with integer division: from 0 to 100 this drags to 20, 40, 60, 80 and 100.
		for (int i = 1; i <= 5; i++)
			post(MouseEvent.DRAG, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, PConstants.LEFT);
		post(MouseEvent.RELEASE, x2, y2, PConstants.LEFT);
	}

	/** A key press and release; for a coded key (F1, SHIFT) pass PConstants.CODED and its keyCode. */
	public static void key(char key, int keyCode) throws Exception {
		keyDown(key, keyCode);
		keyUp(key, keyCode);
	}

	public static void keyDown(char key, int keyCode) throws Exception {
		start().postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, key, keyCode));
		frames(2);
	}

	public static void keyUp(char key, int keyCode) throws Exception {
		start().postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.RELEASE, 0, key, keyCode));
		frames(2);
	}
}
