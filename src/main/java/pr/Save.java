package pr;

import gui.GuiReceiver;
import gui.GuiSender;
import gui.ListObject;
import gui.PopUp;
import gui.Position;
import gui.TextBox;
import gui.TextInput;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;

/**
 * Saves, loads and clears patches. A patch is the list of the main domain's modules written with
 * Java serialization into a file of the folder {@link #FOLDER}.
 */
public class Save {

	/** Folder of the working directory holding the saved patches. */
	public static final String FOLDER = "patches";

	/** Run once a whole patch has been read and its modules are back; cleared after each load. */
	private static final ArrayList<Runnable> serialEndListeners = new ArrayList<Runnable>();

	/** Takes the name confirmed in the save dialog. */
	private static final GuiReceiver nameReceiver = new GuiReceiver() {
		@Override
		public void guiMessage(GuiSender<?> s) {
			String name = (String) s.getValue();
			if (name.isEmpty()) {
				PopUp.message("No name given, nothing saved.");
			} else {
				try {
					// The name becomes a file in FOLDER; write makes the folder if it is missing.
					write(new File(FOLDER, name));
				} catch (IOException e) {
					e.printStackTrace();
					PopUp.message("Saving failed: " + e);
				}
			}
		}

		@Override
		public void updateSender(GuiSender<?> s) {
		}
	};

	private Save() {
	}

	/** Shows the dialog asking for the name to save the patch under. */
	public static void saveMenu() {
		TextInput t = new TextInput(nameReceiver);
		// Centred on the sketch window.
		t.setPos((Loligo.PROC.width - t.width) / 2, (Loligo.PROC.height - t.height) / 2);
		Loligo.PROC.display.input.setRemovableTarget(t);
	}

	/** Lists the saved patches; clicking a name replaces the current patch with that one. */
	public static void loadMenu() {
		File[] files = new File(FOLDER).listFiles();
		// listFiles gives null when the folder does not exist or cannot be read.
		if (files == null || files.length == 0) {
			PopUp.message("No saved patches.");
			return;
		}
		// Sorted so the list order does not depend on the order the file system returns.
		Arrays.sort(files);
		final ListObject list = new ListObject();
		list.color = Loligo.PROC.color(60);
		list.adjustSize(true);
		for (final File f : files) {
			// Subfolders are left out, so a folder holding only subfolders shows an empty list.
			if (f.isFile()) {
				list.add(new TextBox(f.getName(), true) {
					@Override
					public void mouseClicked() {
						// The list is closed before loading, so it is gone even when loading
						// fails.
						Loligo.PROC.display.input.removeRemovableTarget(list);
						try {
							load(f);
						} catch (IOException | ClassNotFoundException e) {
							e.printStackTrace();
							PopUp.message("Loading failed: " + e);
						}
					}
				});
			}
		}
		list.setPos((Loligo.PROC.width - list.width) / 2, (Loligo.PROC.height - list.height) / 2);
		Loligo.PROC.display.input.setRemovableTarget(list);
	}

	/** Deletes every module of the patch. */
	public static void deleteAll() {
		// Deleting a module may delete others with it (a path's offset modules), so the first
		// module left is deleted until none is.
		while (!AbstractModule.abstractModules.isEmpty()) {
			ModuleManager.deleteModule(AbstractModule.abstractModules.get(0));
		}
	}

	/**
	 * Asks for a file in a Swing dialog and saves the patch there. Meant for calls outside the
	 * sketch's drawing: the exit dialog and the crash handler.
	 */
	public static void fileChooser() {
		File dir = new File(FOLDER);
		// Made first so the chooser opens inside the patch folder.
		dir.mkdirs();
		JFileChooser chooser = new JFileChooser(dir);
		// With a null parent the dialog has no owner frame.
		if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			try {
				write(chooser.getSelectedFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Adds a runnable to run when the patch being read is complete. */
	public static void addSerialEndListener(Runnable r) {
		serialEndListeners.add(r);
	}

	static void write(File file) throws IOException {
		// Absolute first, because a bare file name has no parent and getParentFile would give
		// null.
		file.getAbsoluteFile().getParentFile().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			// A copy is written as an ArrayList, the type load casts the read object back to.
			out.writeObject(new ArrayList<AbstractModule>(AbstractModule.abstractModules));
		} finally {
			// Closed in finally; a failed write can leave a partial file.
			out.close();
		}
	}

	/**
	 * A loaded stack's members come back listed but neither plugged nor shown in it: those not
	 * shown are added again at their place. A member shown in it was rebuilt by the stack itself
	 * (a CrossOver's bands), whose own members are restored the same way.
	 */
	private static void restore(AudioStack s) {
		// Iterates over a copy because the loop removes and re-adds members of s.list.
		for (AudioModule a : new ArrayList<AudioModule>(s.list)) {
			if (a.guiObject.parent != s.guiObject) {
				// The index is kept so the member goes back to the same place in the stack.
				int i = s.list.indexOf(a);
				s.list.remove(a);
				a.stack = null;
				s.addModule(a, i);
			} else if (a instanceof AudioStack) {
				restore((AudioStack) a);
			}
		}
	}

	/**
	 * Reads a patch and replaces the current one with it: its modules are added to the main domain
	 * the way new modules are added, without running their constructors again.
	 */
	@SuppressWarnings("unchecked")
	static void load(File file) throws IOException, ClassNotFoundException {
		ArrayList<AbstractModule> modules;
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			modules = (ArrayList<AbstractModule>) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			// Listeners registered while reading belong to a patch that is thrown away, so they
			// must not run with the next load.
			serialEndListeners.clear();
			throw e;
		} finally {
			in.close();
		}
		// Runs only after the read succeeded, so a failed load leaves the current patch in place.
		deleteAll();
		for (AbstractModule m : modules) {
			ModuleManager.newModule(m);
			// Only a GUI with a position of its own is put back; the others follow their module,
			// stack or path, whose place was saved with it.
			Position p = m.serialPos;
			if (p != null && m.guiObject != null && m.guiObject.getPosObject().getClass() == Position.class) {
				m.guiObject.setPos(p.x, p.y);
			}
			// postInit has plugged sources and stacks into the master output; the serial-end
			// listeners plug in those outside a stack, so each is plugged once.
			if (m instanceof AudioModule) {
				Loligo.AC_PLUG.removeAllConnections(((AudioModule) m).beadOut);
			}
		}
		// Run once every module of the patch is added, so the listeners can reach all of them.
		for (Runnable r : serialEndListeners) {
			r.run();
		}
		// Cleared so the next load does not run them again.
		serialEndListeners.clear();
		// Stacks are restored after the listeners have run.
		for (AbstractModule m : modules) {
			if (m instanceof AudioStack) {
				restore((AudioStack) m);
			}
		}
		// Lines and signal flow are rebuilt last, once every module and plug is back.
		Loligo.PROC.display.lineContainer.repairLines();
		Loligo.PROC.display.signalFlow.build();
	}
}
