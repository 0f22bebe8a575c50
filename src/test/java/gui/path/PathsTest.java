/*
 * Checks a Path module's geometry: how a dropped module becomes a follower carried along the path,
 * how a shift-drag copies the path with its vertices and follower, and how a follower's offset and
 * wrapped phase place it. add places anim modules by short name. setPosition feeds the first input
 * and runs processIO inside a frame. at compares a position to within half a pixel.
 */
package gui.path;

import static org.junit.Assert.assertEquals;

import gui.PosConstraint;
import gui.Position;

import java.util.concurrent.Callable;

import module.loader.RalmeDor;
import module.modules.anim.Path;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.ModuleManager;
import pr.Positionable;
import pr.Sketch;
import processing.core.PConstants;

public class PathsTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
		RalmeDor.load();
	}

	private static AbstractModule add(final String name, final float x, final float y) throws Exception {
		return Sketch.onFrame(() -> {
			AbstractModule m = RalmeDor.getModule("module.modules.anim." + name);
			((Positionable) m).setPos(x, y);
			return m;
		});
	}

	private static void setPosition(final Path p, final double v) throws Exception {
		Sketch.onFrame(() -> {
			p.inSlots.get(0).setInput(v);
			p.processIO();
			return null;
		});
	}

	private static void at(float x, float y, Position p) {
		assertEquals(x, p.getX(), 0.5);
		assertEquals(y, p.getY(), 0.5);
	}

	@Test
	public void bentPathCarriesDroppedModuleAndIsCopied() throws Exception {
		final Path p = (Path) add("Path", 200, 300);
		Paths path = (Paths) p.getPosConstraint();
		Sketch.click(320, 300); // the end vertex: adds one behind it, at 420,300
		Sketch.drag(320, 300, 320, 400); // bends the line into a V
		Positionable shape = (Positionable) add("Shape", 100, 650);
		Sketch.drag(100, 650, 272, 348); // dropped beside the middle of the first segment
		assertEquals(1, path.followers.size());
		at(270, 350, shape.getPosObject());
		// Each value fed through processIO must move the shape to a different checked point on the
		// bent line.
		setPosition(p, 0.75);
		at(420, 300, shape.getPosObject());
		setPosition(p, 0.5);
		at(370, 350, shape.getPosObject());

		// Shift-dragging the path's start from 200,300 to 500,600 leaves the original in place and
		// a copy there. The copy is shifted by 300,300: the end vertex goes from 420,300 to
		// 720,600, and the follower from 370,350 to 670,650.
		Sketch.keyDown((char) PConstants.CODED, PConstants.SHIFT);
		Sketch.drag(200, 300, 500, 600);
		Sketch.keyUp((char) PConstants.CODED, PConstants.SHIFT);
		AbstractModule copy = null;
		// The copy is taken as the last Path in the module list.
		for (AbstractModule m : ModuleManager.modules)
			if (m instanceof Path)
				copy = m;
		Paths path2 = (Paths) ((Path) copy).getPosConstraint();
		at(200, 300, p.getPosObject());
		at(500, 600, path2.getPosObject());
		assertEquals(3, path2.vertices.size());
		at(720, 600, path2.endVertex.getPosObject());
		assertEquals(1, path2.followers.size());
		at(670, 650, path2.followers.getContainer(0).getPosObject());
	}

	@Test
	public void nearestPointAndWrap() throws Exception {
		final Path p = (Path) add("Path", 700, 100);
		final Paths path = (Paths) p.getPosConstraint();
		final DisplayObject d = new DisplayObject();
		final PosConstraint.Follower f = Sketch.onFrame(new Callable<PosConstraint.Follower>() {
			public PosConstraint.Follower call() {
				// An L: 0,0 to 100,0 to 100,100, 200 long
				path.vertices.get(0).setPos(0, 0);
				path.vertices.get(1).setPos(100, 0);
				path.addVertex(path.endVertex, false);
				path.endVertex.setPos(100, 100);
				path.updateLength();
				path.phase = 0.3;
				// Past the corner, beyond the first segment's end: nearest is the corner, at 0.5
				d.setPos(830, 60);
				return path.addFollower(d);
			}
		});
		// The follower's offset is the place of its nearest point on the path, the corner at 0.5,
		// minus the phase 0.3.
		assertEquals(0.2, f.offset, 1e-6);
		at(800, 100, d.getPosObject());
		// Each row is phase, x, y, with vertices placed relative to the path at 700,100. Phase
		// plus the 0.2 offset, wrapped into 0..1, gives the place along the 200-long L. For 0.8 it
		// is 1.0, the end at 800,200. For 1.0 it is 1.2, wrapped to 0.2, which is 40 along the
		// first leg at 740,100. For -0.6 it is -0.4, wrapped to 0.6, which is 20 down the second
		// leg at 800,120.
		double[][] phaseXY = { { 0.8, 800, 200 }, { 1.0, 740, 100 }, { -0.6, 800, 120 } };
		for (final double[] c : phaseXY) {
			Sketch.onFrame(() -> {
				path.phase = c[0];
				path.updateFollowerPos();
				return null;
			});
			at((float) c[1], (float) c[2], d.getPosObject());
		}
	}
}
