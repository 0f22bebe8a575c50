/*
 * Exercises the project's list types and image loading: ContainerList through a subclass that
 * wraps each string in a Box, LinkedList as it loses its only item from either end, and loading an
 * unreadable image while the sketch is running.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pr.Sketch;

/**
 * The project's own lists and image loading.
 */
public class ListsTest {

	static class Box implements Container<String> {
		String value;

		public String getValue() {
			return value;
		}

		public void setValue(String item) {
			value = item;
		}
	}

	static class BoxList extends ContainerList<String, Box> {
		private static final long serialVersionUID = 1L;

		@Override
		protected Box newContainer() {
			return new Box();
		}
	}

	@Test
	public void containerListSetsNewValuesAndEqualsItself() {
		BoxList list = new BoxList();
		list.add("a");
		list.add("b");
		// set hands back the value it replaced, "a".
		assertEquals("a", list.set(0, "c"));
		assertEquals("c", list.get(0));
		assertEquals(2, list.size());
		int n = 0;
		// "c" and "b" are one character each, so n is 2 only if iteration yields the stored
		// values.
		for (String s : list) n += s.length();
		assertEquals(2, n);
		assertTrue(list.equals(list));
	}

	@Test
	public void linkedListGivesUpItsLastItem() {
		LinkedList<String> list = new LinkedList<String>();
		list.append("a");
		assertEquals("a", list.pop());
		// Removing the only item must clear first as well as last.
		assertNull(list.first);
		list.append("b");
		assertEquals("b", list.unshift());
		assertNull(list.last);
		list.append("c");
		assertEquals("c", list.getFirst());
	}

	@Test
	public void anUnreadableImageGivesAnEmptyOne() throws Exception {
		Sketch.start();
		// An unreadable file gives an image one pixel wide instead of an exception.
		assertEquals(1, Utils.bufferedImageToPImage("/util/broken.png").width);
	}
}
