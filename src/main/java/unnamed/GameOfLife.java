package unnamed;

import java.io.Serializable;

import pr.Loligo;

import processing.core.PGraphics;

/**
 * Conway's Game of Life on a board of columns times rows cells, drawn into a fixed pixel size.
 * The board wraps around: the cells of one edge neighbour those of the opposite edge.
 */
public class GameOfLife implements Serializable {

	private static final long serialVersionUID = -6155036606719617502L;

	/**
	 * Cell size in pixels of a board made by the constructor.
	 */
	public static final int CELL_SIZE = 5;

	/**
	 * The board row by row: the cell in column c of row r is cells[r * columns + c].
	 */
	public boolean[] cells;

	private int columns, rows;
	private final int width, height;

	/**
	 * An empty board of width by height pixels, in cells of CELL_SIZE.
	 */
	public GameOfLife(int width, int height) {
		this.width = width;
		this.height = height;
		// Integer division drops leftover pixels: a width of 103 gives 20 columns, and draw then
		// stretches each cell to 5.15 pixels.
		columns = width / CELL_SIZE;
		rows = height / CELL_SIZE;
		cells = new boolean[columns * rows];
	}

	/**
	 * Starts a new board of columns times rows cells in the same pixel size; mode 'r' sets each
	 * cell alive at random, any other leaves the board empty.
	 */
	public void init(int columns, int rows, char mode) {
		// The pixel size stays as the constructor set it, so draw stretches the new columns and
		// rows over the same width and height.
		this.columns = columns;
		this.rows = rows;
		// A fresh array, so nothing of the old board survives even when the size is unchanged.
		cells = new boolean[columns * rows];
		if (mode == 'r') {
			for (int i = 0; i < cells.length; i++)
				cells[i] = Math.random() < 0.5;
		}
	}

	/**
	 * One generation: a dead cell with three live neighbours is born, a live one with two or
	 * three lives on, every other cell is dead next.
	 */
	public void update() {
		boolean[] next = new boolean[cells.length];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				int n = 0;
				for (int dr = -1; dr <= 1; dr++) {
					for (int dc = -1; dc <= 1; dc++) {
						// Adding rows or columns before % keeps the index non-negative, since
						// Java's % of -1 is -1: on 5 rows, r 0 with dr -1 gives (0 - 1 + 5) % 5 =
						// 4.
						if ((dr != 0 || dc != 0)
								&& cells[(r + dr + rows) % rows * columns + (c + dc + columns) % columns])
							n++;
					}
				}
				// n == 3 covers both a birth and a live cell with three neighbours.
				next[r * columns + c] = n == 3 || (n == 2 && cells[r * columns + c]);
			}
		}
		// Counts read only the old board, because every result went into next.
		cells = next;
	}

	/**
	 * Draws the live cells with the board's top-left corner at x, y.
	 */
	public void draw(int x, int y) {
		PGraphics g = Loligo.PROC.display.g;
		// For example, 100 pixels over 25 columns makes cells 4 pixels wide.
		float cw = (float) width / columns;
		float ch = (float) height / rows;
		g.noStroke();
		g.fill(220);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (cells[r * columns + c])
					g.rect(x + c * cw, y + r * ch, cw, ch);
			}
		}
	}

}
