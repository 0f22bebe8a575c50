/*
 * Module that wraps a Paths object: the Position input sets a phase along the path and moves the
 * modules that follow it, and all position and constraint queries are handed on to the path.
 * createGUI puts the path's GUI inside a drag handle. duplicate gives the copy's path as many
 * vertices as this one, copies their positions, recomputes the length and then lets the path
 * duplicate what is attached to it. Deleting the module removes all followers from the path.
 */
package module.modules.anim;

import gui.DragHandle;
import gui.GUIBox;
import gui.PosConstraint;
import gui.PosConstraintContainer;
import gui.Position;
import gui.path.Paths;

import java.util.List;

import module.slot.InSlot;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.Positionable;

public class Path extends AbstractModule implements PosConstraintContainer, Positionable {

    private static final long serialVersionUID = 8864384465385319509L;
    private double fac = 0;
    private final InSlot in_fac;
    private final InSlot in_rot;
    private final Paths path;

    public Path() {
        flowType = FLOW_OUTPUT;
        isOutput = true;
        in_fac = addInput("Position");
        in_rot = null;
        // Starts the input at 0, the same as fac.
        in_fac.value = 0D;
        roundSlotPosition = true;
        path = new Paths(this);
    }

    @Override
    public DisplayObject createGUI() {
        // The path's GUI is built first so it exists when it is added to the handle.
        path.createGUI();
        DragHandle g = new DragHandle(path, new GUIBox(this));
        g.addChild(path.gui);
        return g;
    }

    @Override
    public void processIO() {
        if (in_fac.changed) {
            // The phase is stored before the position is calculated, and the position before
            // followers are moved to it.
            path.phase = fac = in_fac.getInput();
            path.calculatePosition(fac);
            path.updateFollowerPos();
        }
    }

    @Override
    public void onDelete() {
        path.removeAllFollowers();
    }

    @Override
    public AbstractModule duplicate() {
        Path p = (Path) super.duplicate();
        // Vertices are only added at the end vertex, never removed: a copy with 2 vertices of an
        // original with 5 gets 3 more.
        while (p.path.vertices.size() < path.vertices.size()) {
            p.path.addVertex(p.path.endVertex, true);
        }
        for (int i = 0; i < path.vertices.size(); i++) {
            Paths.Vertex v2 = path.vertices.get(i);
            Paths.Vertex v1 = p.path.vertices.get(i);
            v1.setPos(v2.getPosObject().x, v2.getPosObject().y);
        }
        // Length is recomputed after every vertex has moved, before appended modules are
        // duplicated.
        p.path.updateLength();
        path.duplicateAppended(p.path);
        return p;
    }

    @Override
    public PosConstraint getPosConstraint() {
        return path;
    }

    @Override
    public List<AbstractModule> getContainedModules() {
        return path.getContainedModules();
    }

    @Override
    protected AbstractModule createInstance() {
        return new Path();
    }

    @Override
    public float getX() {
        return path.getX();
    }

    @Override
    public float getY() {
        return path.getY();
    }

    @Override
    public void setPos(float x, float y) {
        path.setPos(x, y);
    }

    @Override
    public Position getPosObject() {
        return path.getPosObject();
    }

    @Override
    public void setPosObject(Position p) {
        path.setPosObject(p);
    }

}
