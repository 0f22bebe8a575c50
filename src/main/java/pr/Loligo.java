/*
 * Runs the application as a Processing applet. The constructor publishes the instance as PROC,
 * starts the Beads audio context and fills the note table before setup runs. setup then sizes the
 * window, builds the main domain and DisplayManager, adds the menu and loads the module
 * description file. Each frame, draw renders the display list, and mouse and key callbacks are
 * handed to display.input, with some keys also bound to save, load and delete actions.
 */
package pr;

import gui.modulmenu.MainMenu;
import gui.modulmenu.ModulMenu;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import module.loader.ReadWrite;

import net.beadsproject.beads.core.AudioContext;
import net.beadsproject.beads.core.UGen;
import net.beadsproject.beads.ugens.Plug;

import processing.core.PApplet;

import util.ExceptionHandler;

public class Loligo extends PApplet {

	private static final long serialVersionUID = -4829635201581761999L;
	public static Loligo PROC;
	static AudioContext AC;
	public static Plug AC_PLUG;
	//Note frequencies
	public static float NOTES[];
	static boolean rightDown = false, leftDown = false;

	public final AudioContext ac;
	public DisplayManager display;
	public ModulMenu menu;
	public Domain mainDomain;

	public Loligo() {
		super();
		PROC = this;
		
		// audio context setup
		AC = new AudioContext();
		ac = AC;
		AC_PLUG = new Plug(ac);
		// All module audio goes into this plug, whose output 0 feeds both output channels 0 and 1.
		ac.out.addInput(1, AC_PLUG, 0);
		ac.out.addInput(0, AC_PLUG, 0);
		AC.start();
		
		//make note frequency array
		NOTES = new float[88];
		for (int i = 0; i < NOTES.length; i++) {
			// Equal-tempered table with index 49 at 440 Hz: index 61 gives 880 Hz, index 37 gives
			// 220 Hz, and index 0 about 26 Hz.
			NOTES[i] = (float) (440 * Math.pow(2, (i - 49) / 12.0));
		}
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
	}

	// Main method
	public static void main(String[] args) {
		PApplet.main(new String[] { Loligo.class.getName() });
	}

	public void setup() {
		// on exit dialog
		frame.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				// With no modules there is nothing to save, so no prompt appears.
				if(AbstractModule.abstractModules.isEmpty()){
					return;
				}
				int i = JOptionPane.showConfirmDialog(null, "Save before exit?",
						"Save", JOptionPane.YES_NO_OPTION);
				if (i == JOptionPane.YES_OPTION) {
					Save.fileChooser();
				}
			}
		});

		// setup processing
		size(900, 800, JAVA2D);
		noStroke();
		smooth();
		frameRate(30);

		background(200, 100, 50);
		fill(0);

		// setup display manager
		class MainDomain implements Domain, Serializable {
			public List<AbstractModule> getDomainModules() {
				return AbstractModule.abstractModules;
			}

			/**
			 * Sets the module's domain to the outer mainDomain and adds the module to
			 * abstractModules unless it is already there. The module's display is added on every
			 * call.
			 */
			public void addModule(AbstractModule m) {
				m.domain = mainDomain;
				if (!AbstractModule.abstractModules.contains(m)) {
					AbstractModule.abstractModules.add(m);
				}
				Loligo.PROC.display.addModuleDisplay(m);
			}

			@Override
			public DisplayManager getDisplayManager() {
				return display;
			}

			@Override
			public UGen getAudioOut() {
				// Modules in this domain send their audio into the shared plug.
				return AC_PLUG;
			}
		}
		mainDomain = new MainDomain();
		display = new DisplayManager(mainDomain, this.g);
		display.color = 0;
		display.addedToDisplay();

		// setup menu
		menu = new ModulMenu();
		display.GUIContainer.addChild(new MainMenu());

		//add builtin modules
		ReadWrite.readDescriptionFile();

		//Window title and icon
		frame.setTitle("Loligo v0.5");
		try {
			List<Image> icons = new ArrayList<Image>();
			icons.add(ImageIO.read(getClass().getResourceAsStream(
					"/resources/icon16.png")));
			icons.add(ImageIO.read(getClass().getResourceAsStream(
					"/resources/icon32.png")));
			icons.add(ImageIO.read(getClass().getResourceAsStream(
					"/resources/icon48.png")));
			frame.setIconImages(icons);
		} catch (IOException e) {
			e.printStackTrace();
		}
		gui.SplashScreen.show();
	}

	boolean pic = false;

	public void draw() {
		display.renderList();
		// Pressing p saves one frame on the next draw, even when p is released before it; the flag
		// is cleared so only one frame is written.
		if (pic) {
			pic = false;
			PROC.saveFrame();
		}
	}

	// Event handlers
	public void mousePressed() {
		display.input.mousePressed();
	}

	public void mouseReleased() {
		display.input.mouseReleased();
	}

	public void mouseDragged() {
		display.input.mouseDragged();
	}

	public void mouseMoved() {
	}

	public void keyPressed() {
		// Input sees every key first, so modifier flags and KEY events update before the shortcuts
		// run.
		display.input.keyPressed();
		if (key == 'p') {
			pic = true;
		} else if (keyCode == KeyEvent.VK_F1) {
			Save.saveMenu();
		} else if (keyCode == KeyEvent.VK_F2) {
			Save.loadMenu();
		} else if (keyCode == KeyEvent.VK_F3) {
			Save.deleteAll();
		}
	}

	public void keyReleased() {
		display.input.keyReleased();
	}
}
