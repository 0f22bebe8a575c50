package sound;

import gui.DropDownMenu;
import gui.GuiReceiver;
import gui.GuiSender;

import java.io.Serializable;
import java.util.Arrays;

import net.beadsproject.beads.core.AudioContext;
import net.beadsproject.beads.data.Buffer;
import net.beadsproject.beads.ugens.WavePlayer;

import pr.DisplayObject;

/**
 * The wave form of a note, one of Beads' static buffers, chosen by name.
 */
public class Wave implements Serializable, GuiReceiver {

	private static final long serialVersionUID = 4603921758811474210L;

	/**
	 * Read once when the class loads, in the buffer table's key order, so a menu index only holds
	 * within one run.
	 */
	private static String[] bufferNames = Buffer.staticBufs.keySet().toArray(new String[Buffer.staticBufs.keySet().size()]);

	/**
	 * Kept by name, so a saved choice does not depend on the order of the buffer table.
	 */
	private String bufferName = "Sine";

	private transient DropDownMenu bufferMenu;

	public WavePlayer buildWave(AudioContext ac, float pitch) {
		// Looked up by name when built, so a change of choice only affects waves built later.
		return new WavePlayer(ac, pitch, Buffer.staticBufs.get(bufferName));
	}

	public DisplayObject getGui() {
		bufferMenu = new DropDownMenu("Wave", this, bufferNames);
		bufferMenu.width = 50;
		bufferMenu.adaptSize();
		// The menu shows the saved name at its place in this run's list.
		bufferMenu.setSelected(Arrays.asList(bufferNames).indexOf(bufferName));
		return bufferMenu;
	}

	@Override
	public void guiMessage(GuiSender<?> s) {
		// The menu was built from this same array, so its index matches bufferNames.
		bufferName = bufferNames[bufferMenu.getValue()];
	}

	@Override
	public void updateSender(GuiSender<?> s) {
	}

}
