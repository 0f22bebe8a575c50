package module.modules.anim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import gui.Button;

import java.util.Arrays;
import java.util.concurrent.Callable;

import module.loader.RalmeDor;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.Sketch;

import unnamed.GameOfLife;

public class ConwayTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
	}

	private static boolean[] cells(final GameOfLife game) throws Exception {
		return Sketch.onFrame(new Callable<boolean[]>() {
			public boolean[] call() {
				// Cloned within a frame, so the array is read between two generations.
				return game.cells.clone();
			}
		});
	}

	/** Sketch.click, with time for frames to find the object under the mouse and to take the click. */
	private static void click(int x, int y) throws Exception {
		Sketch.move(x, y);
		// Each pause gives frames time to find the object under the mouse and to handle the click.
		Thread.sleep(100);
		Sketch.click(x, y);
		Thread.sleep(100);
	}

	/** A blinker turns by Conway's rules; the play button starts and stops the generations. */
	@Test
	public void blinkerTurnsAndPlayButtonTogglesGenerations() throws Exception {
		final Conway c = Sketch.onFrame(new Callable<Conway>() {
			public Conway call() {
				Conway c = (Conway) RalmeDor.getModule("module.modules.anim.Conway");
				c.setPos(60, 700); // clear of the splash screen
				return c;
			}
		});
		final GameOfLife game = (GameOfLife) Sketch.field(c, "game");
		// a copy starts from the same board
		Conway copy = Sketch.onFrame(new Callable<Conway>() {
			public Conway call() {
				return (Conway) c.duplicate();
			}
		});
		// The copy starts from a board equal to the original's.
		assertArrayEquals(cells(game), ((GameOfLife) Sketch.field(copy, "game")).cells);

		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				game.init(5, 5, '-');
				game.cells[11] = game.cells[12] = game.cells[13] = true; // row 2, columns 1..3
				game.update();
				return null;
			}
		});
		boolean[] vertical = new boolean[25];
		// On 5 columns the cell in row r, column c is r * 5 + c, so 7, 12 and 17 are column 2,
		// rows 1 to 3.
		vertical[7] = vertical[12] = vertical[17] = true;
		assertArrayEquals(vertical, cells(game));
		// a glider, which on this board comes back only after 20 generations
		Sketch.onFrame(new Callable<Object>() {
			public Object call() {
				game.init(5, 5, '-');
				// The glider does not come back within the ten polls below, so any change proves a
				// generation ran.
				game.cells[1] = game.cells[7] = game.cells[10] = game.cells[11] = game.cells[12] = true;
				return null;
			}
		});

		click(60, 700); // the handle opens the box
		Button play = (Button) Sketch.field(c, "playButton");
		int bx = (int) play.getX() + play.width / 2, by = (int) play.getY() + play.height / 2;
		click(bx, by);
		// the glider moves on while playing
		boolean[] a = cells(game);
		boolean turned = false;
		// Polls up to ten times, 50 ms apart.
		for (int i = 0; i < 10 && !turned; i++) {
			Thread.sleep(50);
			turned = !Arrays.equals(a, cells(game));
		}
		assertTrue(turned);
		// The second click stops play; the board must then not change over 300 ms.
		click(bx, by);
		a = cells(game);
		Thread.sleep(300);
		assertArrayEquals(a, cells(game));
	}
}
