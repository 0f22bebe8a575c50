/*
 * Ties a set of Positionable targets (followers) to one position, which PosConstraintGUI moves
 * when dragged. Each Follower gives its target a PositionOffset built on this constraint, records
 * the target in the static constraintMap and, with dynamic offsets, registers a module whose
 * Offset input changes the follower's offset. updateFollowerPos places each follower through
 * givePos using phase plus its offset. Removing a follower gives the target a plain Position at
 * its last coordinates, deletes its offset module and fires CONSTRAINT_OFF; a module-removal event
 * does this for a followed module.
 */
package gui;

import constants.ConstraintEventContext;
import constants.InputEvent;
import constants.ModuleEventContext;
import constants.ModuleEventListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import module.slot.InSlot;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.ModuleContainer;
import pr.ModuleManager;
import pr.Positionable;

import util.Container;
import util.ContainerList;
import util.Utils;

/**
 * Associates DisplayObjects into a correlated grid.
 * 
 * Works as bridge propagating it's phase (Position) to the followers.
 */
public class PosConstraint implements ModuleContainer, Positionable, ModuleEventListener, Serializable
{
	private static final long serialVersionUID = -3776538566172572362L;

	/**
	 * Built only inside a PosConstraint: construction registers the target, takes the offset from
	 * givePhase and replaces the target's Position object.
	 */
	public class Follower implements Positionable, Container<Positionable>, Serializable
	{

		private static final long serialVersionUID = 6787124141295999724L;

		public final Positionable target;
		/**
		 * Added to the constraint's phase for givePos; it starts as givePhase(this), which is 0 in
		 * this class.
		 */
		public double offset;
		public final AbstractModule offsetModule;

		InSlot in_off;
		Position pos;
		/**
		 * The marker dot inside the constraint's GUI; it is not saved and is rebuilt by createGUI.
		 */
		transient DisplayObject gui;

		public Follower(Positionable _target)
		{
			pos = new Position.PositionOffset(PosConstraint.this);
			target = _target;

			// The map holds one constraint per target, so a later constraint replaces this entry.
			constraintMap.put(target, PosConstraint.this);

			// givePhase runs on a half-built Follower: target and pos are set, but gui and
			// offsetModule are not.
			offset = givePhase(this);
			target.setPosObject(pos);

			if (PosConstraint.this.gui != null)
				createGUI();

			if (dynamicOffset)
			{
				offsetModule = new AbstractModule()
				{

					private static final long serialVersionUID = 4090770728483826271L;

					@Override
					public void postInit()
					{
						// A loaded patch brings the input along, so it is only added once.
						if (Follower.this.in_off == null)
							Follower.this.in_off = addInput("Offset");
						// Seeds the input with the current offset, so the module starts at the
						// phase givePhase gave.
						Follower.this.in_off.value = Follower.this.offset;
						super.postInit();
					}

					@Override
					public AbstractModule duplicate()
					{
						return null;
					}

					@Override
					protected AbstractModule createInstance()
					{
						return null;
					}

					@Override
					public void processIO()
					{
						// Only a changed input moves the target, to phase + new offset; frames
						// without a change leave it in place.
						if (Follower.this.in_off.changed)
						{
							Follower.this.offset = Follower.this.in_off.getInput();
							givePos(Follower.this, PosConstraint.this.phase + Follower.this.offset);
						}
					}

					@Override
					public DisplayObject createGUI()
					{
						if (Follower.this.gui == null)
							Follower.this.createGUI();
						return Follower.this.gui;
					}
				};
				offsetModule.isOutput = true;
				ModuleManager.newModule(offsetModule);
			} else
			{
				offsetModule = null;
				in_off = null;
			}
		}

		public void createGUI()
		{
			if (Follower.this.gui != null) // Just to make sure...
				return;
			gui = new DisplayObject();
			gui.pos = pos;
			gui.clickable = false;
			gui.form = DisplayObject.FORM_ROUND;
			gui.size = 4f;
			// The dot copies the constraint GUI's colour once, when it is created.
			gui.color = PosConstraint.this.gui.color;

			PosConstraint.this.gui.addChild(gui);
		}

		@Override
		public Positionable getValue()
		{
			return target;
		}

		@Override
		public void setValue(Positionable o)
		{
			// Not allowed to change target for now!
		}

		@Override
		public float getX()
		{
			return pos.getX();
		}

		@Override
		public float getY()
		{
			return pos.getY();
		}

		@Override
		public void setPos(float x, float y)
		{
			pos.setPos(x, y);
		}

		@Override
		public Position getPosObject()
		{
			return pos;
		}

		@Override
		public void setPosObject(Position p)
		{
			pos = p;
		}

	}

	/**
	 * Finds Constraint matching a given Positionable.
	 */
	public static HashMap<Positionable, PosConstraint> constraintMap = new HashMap<Positionable, PosConstraint>();

	/**
	 * Position of this Constraint.
	 * Can be used as phase for determination of the followers pos.
	 */
	public Position pos = new Position();
	/**
	 * Base value added to each follower's offset in updateFollowerPos.
	 */
	public double phase = 0; // Starting-Phase

	public final ContainerList<Positionable, Follower> followers;

	boolean drop = false;

	/**
	 * When false, followers get no offset module, and in_off stays null.
	 */
	private final boolean dynamicOffset;

	/**
	 * Module correlating to this Constraint.
	 */
	public final AbstractModule module;

	/**
	 * Not saved; createGUI rebuilds it and builds any missing follower dots.
	 */
	public transient PosConstraintGUI gui;

	public PosConstraint(AbstractModule m)
	{
		this(m, true);
	}

	public PosConstraint(final AbstractModule m, final boolean dynamicOffset)
	{
		module = m;
		followers = new ContainerList<>();

		this.dynamicOffset = dynamicOffset;

		// Listens for module removal so that deleted modules are dropped as followers.
		ModuleEventContext.instance.addListener(this);
	}

	/**
	 * Can be overwritten by the evolved constraint.
	 */
	public void createGUI()
	{
		gui = new PosConstraintGUI(this);
		for (int i = 0; i < followers.size(); i++)
		{
			Follower f = followers.getContainer(i);
			if (f.gui == null)
				f.createGUI();
		}
	}


	/**
	 * This version ignores fac (phase + offset) and copies the constraint's own coordinates. An
	 * override can map fac to a distinct spot.
	 */
	public void givePos(Follower f, double fac)
	{
		f.setPos(getX(), getY());
	}

	/**
	 * Override this method. Returns the phase for a specific target.
	 */
	protected double givePhase(Follower f)
	{
		return 0;
	}

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		ois.defaultReadObject();
		// The constructor is not run for a loaded constraint, so it listens for removed followers
		// from here.
		ModuleEventContext.instance.addListener(this);
	}

	/**
	 * Default implementation of adding a target. Overwrite this for correct
	 * giving of position.
	 */
	public void addTarget(DisplayObject target, double pos)
	{
		// Unlike addFollower, the pos argument is unused, no CONSTRAINT_ON event fires and
		// followers are not repositioned.
		Follower c = new Follower(target);
		followers.add(c);
	}

	public AbstractModule getModule()
	{
		return module;
	}

	@Override
	public List<AbstractModule> getContainedModules()
	{
		ArrayList<AbstractModule> mm = new ArrayList<AbstractModule>();
		for (int i = 0; i < followers.size(); i++)
		{
			final Follower f = followers.getContainer(i);
			// Returns each target and its offset module, if any. The cast requires each target to
			// be an AbstractModule.
			final AbstractModule m = (AbstractModule) f.getValue();
			if (m != null)
				mm.add(m);

			if (f.offsetModule != null)
				mm.add(f.offsetModule);
		}

		return mm;
	}

	public Follower addFollower(final Positionable target)
	{
		final Follower f = new Follower(target);
		followers.add(f);

		// The event fires with the follower already in the list but before any follower is
		// repositioned.
		ConstraintEventContext.instance.eventOn(InputEvent.CONSTRAINT_ON, this, f);

		updateFollowerPos();
		return f;
	}

	public void updateFollowerPos()
	{
		for (int i = 0; i < followers.size(); i++)
		{
			Follower f = followers.getContainer(i);
			givePos(f, phase + f.offset);
		}
	}

	public void removeFollower(Positionable p)
	{
		Follower f = followers.getContainer(p);
		if (f != null)
			removeFollower(f);
	}

	public void removeFollower(Follower f)
	{
		constraintMap.remove(f.target);
		// The target gets a standalone Position at its current spot, so it stays where it was and
		// no longer follows the constraint.
		f.target.setPosObject(new Position(f.getX(), f.getY()));
		Utils.holdInScreen(f.target);
		followers.removeContainer(f);

		if (f.gui != null)
		{
			f.gui.removeFromDisplay();
		}
		// The hidden Offset module exists only for dynamic offsets and goes with its follower.
		if (f.offsetModule != null)
			ModuleManager.deleteModule(f.offsetModule);

		ConstraintEventContext.instance.eventOn(InputEvent.CONSTRAINT_OFF, this, f);
	}

	public void removeAllFollowers()
	{
		// Backwards, since removing shifts the following indices
		for (int i = followers.size() - 1; i >= 0; i--)
		{
			removeFollower(followers.getContainer(i));
		}
	}

	/**
	 * Copies the followers of this constraint and appends them to p.
	 * 
	 * @param p
	 */
	public void duplicateAppended(PosConstraint p)
	{
		for (int i = 0; i < followers.size(); i++)
		{
			Follower f1 = followers.getContainer(i);
			// Each target is duplicated and appended to p with the same offset, copied into the
			// Offset input as well, so p.updateFollowerPos places the copies with their original
			// offsets.
			final AbstractModule m = ((AbstractModule) f1.target).duplicate();
			Follower f2 = p.addFollower((Positionable) m);
			f2.offset = f1.offset;

			if (f2.in_off != null)
				f2.in_off.value = f1.offset;
		}
		p.updateFollowerPos();
	}

	@Override
	public float getX()
	{
		return pos.getX();
	}

	@Override
	public float getY()
	{
		return pos.getY();
	}

	@Override
	public void setPos(float x, float y)
	{
		pos.setPos(x, y);
	}

	@Override
	public Position getPosObject()
	{
		return pos;
	}

	@Override
	public void setPosObject(Position p)
	{
		// The GUI shares this Position object, so it is switched as well.
		pos = p;
		if (gui != null)
			gui.setPosObject(p);
	}

	@Override
	public void moduleEvent(InputEvent e, AbstractModule m)
	{
		// Deleting a followed module from the patch detaches it, through the same path as a manual
		// removal.
		if (e == InputEvent.MODULE_REMOVE)
			if (m instanceof Positionable)
			{
				Follower f = followers.getContainer((Positionable) m);
				if (f != null)
					removeFollower(f);
			}
	}
}
