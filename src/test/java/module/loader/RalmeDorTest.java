/*
 * Checks the module list against the descriptions. Each class in RalmeDor.classNames must be
 * creatable and have a description whose slot lines name its slots in order. The XML that
 * writeClassNames writes must hold one Module element per listed class, in list order, with
 * matching type, name and text.
 */
package module.loader;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import module.slot.AbstractSlot;

import org.junit.Test;
import org.w3c.dom.NodeList;

import pr.AbstractModule;
import pr.Sketch;

public class RalmeDorTest {

	/** Each listed module is created by the menu's call and described with its own slots. */
	@Test
	public void everyListedModuleIsDescribedAndCreated() throws Exception {
		Sketch.start();
		for (String[] names : RalmeDor.classNames) {
			for (final String fullName : names) {
				// Descriptions are keyed by the short class name, the part after the last dot.
				String name = fullName.substring(fullName.lastIndexOf(".") + 1);
				AbstractModule m = Sketch.onFrame(() -> RalmeDor.getModule(fullName));
				List<AbstractSlot> slots = new ArrayList<AbstractSlot>();
				if (m.inSlots != null) slots.addAll(m.inSlots);
				if (m.outSlots != null) slots.addAll(m.outSlots);
				String want = "", got = "";
				for (AbstractSlot s : slots) want += s.name + ",";
				// Slot lines of the full description start with a space and name the slot before
				// ": ". Joined with commas, these names must equal the module's input slots
				// followed by its output slots.
				for (String line : ReadWrite.getFullDescription(name).split("\n"))
					if (line.startsWith(" ")) got += line.substring(1, line.indexOf(": ")) + ",";
				assertNotEquals(name, "Failed to load Description.", ReadWrite.getDescription(name));
				assertEquals(name, want, got);
				Sketch.onFrame(() -> { m.delete(); return null; });
			}
		}
	}

	/** The file writeClassNames writes reads back with each module's type and description. */
	@Test
	public void writtenClassNamesReadBack() throws Exception {
		Sketch.onFrame(() -> { ReadWrite.writeClassNames(); return null; });
		// The test reads the file from xml.xml in the working directory and deletes it after
		// parsing.
		File file = new File("xml.xml");
		NodeList modules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("Module");
		file.delete();
		int i = 0;
		for (String[] names : RalmeDor.classNames) {
			for (String fullName : names) {
				ReadWrite.ModuleDescription d = new ReadWrite.ModuleDescription(modules.item(i++));
				assertTrue(fullName, fullName.endsWith("." + d.type + "." + d.name));
				assertEquals(d.name, ReadWrite.getDescription(d.name), d.text);
			}
		}
		assertEquals(i, modules.getLength());
	}
}
