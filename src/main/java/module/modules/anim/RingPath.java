/*
 * Module holding a circular constraint that places followers around a centre point, with radius
 * and phase driven by two inputs. Its position calls and contained-module list are handed straight
 * to the inner ring. Its GUI nests the ring's circle inside a drag handle. When either input
 * changes, processIO writes the new value into the ring and asks it to reposition its followers.
 */
package module.modules.anim;

import gui.DragHandle;
import gui.GUIBox;
import gui.PosConstraint;
import gui.PosConstraintContainer;
import gui.PosConstraintGUI;
import gui.Position;

import java.util.List;

import module.slot.InSlot;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.Positionable;

/**
 * 
 * Puts followers on a circular path.
 *
 */
public class RingPath extends AbstractModule implements PosConstraintContainer, Positionable{

	private static final long serialVersionUID = 8850711618249466854L;
	

	public final InnerRingPath ring;
	
	private final InSlot in_radius, in_pos;
	
	public RingPath(){
		super();
		flowType = FLOW_OUTPUT;
		isOutput = true;
		ring = new InnerRingPath();
		ring.radius = 100;
		
		in_radius = this.addInput("Radius");
		in_pos = this.addInput("Position");
		
		roundSlotPosition = true;
	}
	
	@Override
	public DisplayObject createGUI() {
		// The ring's GUI must be built before it is added as a child below, since createGUI is
		// what sets ring.gui.
		DragHandle h = new DragHandle(ring, new GUIBox(this));
		ring.createGUI();
		guiObject = h;
		System.out.println(ring.gui.getPosObject().toString());
		h.addChild(ring.gui);
		
		return h;
	}

	@Override
	public void processIO() {
		boolean c = false;
		if(in_radius.changed){
			// Maps input 0..1 to radius 20..170, e.g. 0.5 gives 20 + 75 = 95.
			ring.radius = 20 + (float)(in_radius.getInput() * 150);
			c = true;
		}
		if(in_pos.changed){ 
			ring.phase = in_pos.getWildInput();
			c = true;
		}
		if(c)
			ring.updateFollowerPos();
	}
	
	public AbstractModule duplicate(){
		RingPath r = (RingPath)super.duplicate();
		ring.duplicateAppended(r.ring);
		return r;
	}

	@Override
	public PosConstraint getPosConstraint() {
		return ring;
	}

	@Override
	public List<AbstractModule> getContainedModules() {
		return ring.getContainedModules();
	}
	
	@Override
	protected AbstractModule createInstance() {
		return new RingPath();
	}
	

	// Positionable
	
	@Override
	public float getX() {
		return ring.getX();
	}
	@Override
	public float getY() {
		return ring.getY();
	}
	@Override
	public void setPos(float x, float y) {
		ring.setPos(x, y);
	}
	@Override
	public Position getPosObject() {
		return ring.getPosObject();
	}
	@Override
	public void setPosObject(Position p) {	
		ring.setPosObject(p);
	}
	
	@Override
	public void onDelete(){
		ring.removeAllFollowers();
	}
	
	public class InnerRingPath extends PosConstraint{
		private static final long serialVersionUID = 1L;
		
		public float radius;
		
		public InnerRingPath(){
			super(RingPath.this);
		}
		
		public void createGUI(){
			gui = new RingGUI();
		}
		
		@Override
		public void givePos(Follower f, double fac){
			// fac is a fraction of a turn, and using sin for x and cos for y puts 0 at (0, radius)
			// and 0.25 at (radius, 0).
			fac *= 6.283185307179586;
			f.setPos((float)(Math.sin(fac)*radius), (float)(Math.cos(fac)*radius));
		}

		@Override
		protected double givePhase(Follower f){
			// Inverse of givePos: 1.57 minus the target's angle, divided by 6.28, gives the same
			// fraction of a turn, e.g. a target straight along +x gives 0.25 before the phase is
			// subtracted.
			return (1.57-Math.atan2(f.target.getY() - this.getY(), f.target.getX() - this.getX()))/6.28-phase;
		}

		class RingGUI extends PosConstraintGUI{
			
			public RingGUI() {
				super(InnerRingPath.this);
				color = DARK;
				form = FORM_CUSTOM;
			}
			
			public void render(){
				dm.g.noFill();
				dm.g.stroke(color);
				dm.g.strokeWeight(1);
				dm.g.ellipse(getX(), getY(), radius*2, radius*2);
				dm.g.noStroke();
			}
			public boolean hitTest(float mx, float my){
				float dx = (mx - getX()), dy = my-getY();
				// Only points near the outline hit. With radius 100, squared distances between
				// 9700 and 10300 count, which is about 98.5 to 101.5 pixels from the centre. The
				// colour is switched as a hover highlight.
				boolean b = Math.abs(dx*dx + dy*dy - radius * radius) < 300;
				color = b?SHINY:DARK;
				return b;
			}
		}
	}
}
