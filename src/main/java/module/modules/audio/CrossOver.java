package module.modules.audio;

import gui.GUIBox;

import module.slot.InSlot;

import net.beadsproject.beads.ugens.CrossoverFilter;
import net.beadsproject.beads.ugens.Glide;
import net.beadsproject.beads.ugens.Throughput;

import pr.AbstractModule;
import pr.AudioModule;
import pr.AudioStack;
import pr.Loligo;
import pr.ModuleManager;

public class CrossOver extends AudioStack {

	private static final long serialVersionUID = 1L;

	private final AudioStack[] stacks = new AudioStack[2];
	private final InSlot in_mix;

	public CrossOver () {
		audioType = EFFECT;
		barHeight = 25;

		in_mix = addInput( "Mix" );
		in_mix.max = 6000;

		for ( int i = 0; i < stacks.length; i++ ) {
			// Each band gets a pass-through head module that anchors the stack's audio input and
			// cannot be duplicated on its own.
			AudioModule top = new AudioModule() {

				private static final long serialVersionUID = 1L;

				@Override
				public void beadConstruct () {
					beadIn = beadOut = new Throughput( PROC.ac );
				}

				@Override
				protected AbstractModule createInstance () {
					return null;
				}
			};
			top.audioType = DUMMY;
			// Output 0 of the crossover is its low-pass band, output 1 its high-pass band.
			top.name = i == 0 ? "Low" : "High";

			// Deleting a band stack also deletes its head module, which is not reachable through
			// the module list otherwise.
			final AudioStack stack = new AudioStack() {

				private static final long serialVersionUID = 1L;

				@Override
				public void onDelete () {
					super.onDelete();
					ModuleManager.deleteModule( top );
				}
			};
			top.stack = stack;
			stacks[i] = stack;
			stack.stack = this;

			list.add( stack );
			stack.list.add( top );
		}
	}

	/**
	 * Builds the sound objects and boxes of the band stacks and their head modules, then its own;
	 * a loaded CrossOver brings its bands without them, as it runs no constructor.
	 */
	@Override
	public void postInit () {
		for ( AudioStack stack : stacks ) {
			AudioModule top = stack.list.get( 0 );
			top.postInit();
			( (GUIBox) top.guiObject ).hideStandardButtons();
			top.guiObject.dragable = false;
			top.guiObject.fixedToParent = true;
			top.guiObject.height = 15;

			stack.postInit();
			( (GUIBox) stack.guiObject ).hideStandardButtons();
			stack.guiObject.clickable = false;
			stack.guiObject.fixedToParent = true;
			stack.guiObject.addChild( top.guiObject );
		}
		super.postInit();
		// The band stacks join the box once super.postInit has built it. They are not added to a
		// domain as new modules are, but their slots need one, and their gains are set as a new
		// module's are; they sound only through this stack.
		for ( AudioStack stack : stacks ) {
			guiObject.addChild( stack.guiObject );
			stack.domain = PROC.mainDomain;
			stack.processIO();
			Loligo.AC_PLUG.removeAllConnections( stack.beadOut );
			// A loaded band's members are plugged when Save restores them, once they are built.
			if ( stack.list.size() == 1 )
				stack.plug();
			stack.guiObject.color = PROC.color( 40, 50, 60 );
			stack.guiObject.color = PROC.color( 40, 60, 70 );
		}
		updateGUI();
	}

	@Override
	public void beadConstruct () {
		// The parent stack construction must run first, because beadOut is used below to sum the
		// band outputs.
		super.beadConstruct();

		CrossoverFilter cross = new CrossoverFilter( PROC.ac );

		beadIn = cross;
		for ( int i = 0; i < stacks.length; i++ ) {
			// Output channel i of the crossover feeds band i, so band 0 gets one side of the split
			// and band 1 the other.
			stacks[i].beadIn.addInput( 0, cross, i );
			beadOut.addInput( stacks[i].beadOut );
		}

		// The crossover frequency glides in 30 ms toward the Mix input, which ranges up to 6000.
		Glide g = new Glide( PROC.ac, 0.5f, 30 );
		cross.setFrequency( g );
		addGlideInput( in_mix, g );
	}

	@Override
	public void onDelete () {
		super.onDelete();
		for ( final AudioStack s : stacks ) {
			ModuleManager.deleteModule( s );
			ModuleManager.deleteModule( s );
		}
	}

	@Override
	protected AbstractModule createInstance () {
		return new CrossOver();
	}
}
