/*
 * Checks how the Image module loads pictures. A GIF whose later frame covers only part of the
 * screen yields whole frames. Numbered files in a folder play in name order. A file that holds no
 * picture leaves the frames loaded before in place. The example loads all of its frames. Test
 * images are written to temporary files and loaded inside a frame, and the module's fields are
 * read through Sketch.field.
 */
package module.modules.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import gui.Button;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;


import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import module.loader.RalmeDor;

import org.junit.BeforeClass;
import org.junit.Test;

import pr.Sketch;
import processing.core.PImage;

public class ImageTest {

	@BeforeClass
	public static void start() throws Exception {
		Sketch.start();
	}

	/** Frame i is 8x8 red (i = 0) or 4x4 blue at offset 4,4 (i = 1). */
	private static File makeGIF() throws Exception {
		// Writes the frames as one GIF sequence, each with its own image metadata.
		File file = File.createTempFile("anim", ".gif");
		ImageWriter w = ImageIO.getImageWritersByFormatName("gif").next();
		ImageOutputStream out = ImageIO.createImageOutputStream(file);
		w.setOutput(out);
		w.prepareWriteSequence(null);
		for (int i = 0; i < 2; i++) {
			int size = i == 0 ? 8 : 4;
			BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
			for (int p = 0; p < size * size; p++) img.setRGB(p % size, p / size, i == 0 ? 0xFF0000 : 0x0000FF);
			// Each frame's position is set in the ImageDescriptor node of its native metadata
			// tree: 0,0 for the first frame and 4,4 for the second. This makes the second frame a
			// partial one covering pixels 4..7 in both directions.
			IIOMetadata meta = w.getDefaultImageMetadata(new ImageTypeSpecifier(img), null);
			String format = meta.getNativeMetadataFormatName();
			IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
			IIOMetadataNode desc = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
			desc.setAttribute("imageLeftPosition", String.valueOf(4 * i));
			desc.setAttribute("imageTopPosition", String.valueOf(4 * i));
			meta.setFromTree(format, root);
			w.writeToSequence(new IIOImage(img, null, meta), null);
		}
		w.endWriteSequence();
		out.close();
		return file;
	}

	@Test
	public void gifFramesAreWholePictures() throws Exception {
		final String path = makeGIF().getPath();
		PImage[] shown = Sketch.onFrame(new Callable<PImage[]>() {
			public PImage[] call() throws Exception {
				Image m = (Image) RalmeDor.getModule("module.modules.anim.Image");
				m.loadImageFile(path);
				PImage[] frames = (PImage[]) Sketch.field(m, "frames");
				PImage[] shown = new PImage[2];
				for (int i = 0; i < 2; i++) {
					// For inputs 0 and 1, the frame the module then shows is looked up through
					// currentFrame.
					m.inSlots.get(0).setInput(i);
					m.processIO();
					shown[i] = frames[(Integer) Sketch.field(m, "currentFrame")];
				}
				return shown;
			}
		});
		// The second frame must be as wide as the whole 8 px picture, not the 4 px it was stored
		// at. Pixel 5,5 falls inside the blue block drawn at 4,4.
		assertEquals(8, shown[1].width);
		assertEquals(0xFFFF0000, shown[0].get(5, 5));
		// The partial frame is drawn over the first one.
		assertEquals(0xFFFF0000, shown[1].get(1, 1));
		assertEquals(0xFF0000FF, shown[1].get(5, 5));
	}

	/** Numbered images in a folder play in name order, frame_0i being i pixels wide. */
	@Test
	public void folderPlaysInNameOrder() throws Exception {
		final File folder = Files.createTempDirectory("frames").toFile();
		// Files frame_01 to frame_08 are i pixels wide and 1 high. With a single digit after the
		// 0, text order and number order agree, so widths 1..8 reading back in order show the
		// sort.
		for (int i = 1; i <= 8; i++)
			ImageIO.write(new BufferedImage(i, 1, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "frame_0" + i + ".png"));
		PImage[] frames = Sketch.onFrame(new Callable<PImage[]>() {
			public PImage[] call() throws Exception {
				Image m = (Image) RalmeDor.getModule("module.modules.anim.Image");
				m.folderSelected(folder);
				return (PImage[]) Sketch.field(m, "frames");
			}
		});
		for (int i = 0; i < 8; i++) assertEquals(i + 1, frames[i].width);
	}

	/** A .gif that holds no picture fails to load and leaves the frames shown before. */
	@Test
	public void gifWithoutFramesKeepsTheOldImage() throws Exception {
		final File file = File.createTempFile("broken", ".gif");
		// a header, a 1x1 screen without colour table, and the trailer
		Files.write(file.toPath(), new byte[] { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, 0x3B });
		// A good GIF is loaded first, so there are frames that the broken file must leave in
		// place.
		final String path = makeGIF().getPath();
		Sketch.onFrame(new Callable<Object>() {
			public Object call() throws Exception {
				Image m = (Image) RalmeDor.getModule("module.modules.anim.Image");
				m.loadImageFile(path);
				Object before = Sketch.field(m, "frames");
				m.loadImageFile(file.getPath());
				// assertSame requires the very same array object to stay, not just equal content.
				assertSame(before, Sketch.field(m, "frames"));
				return null;
			}
		});
	}

	/** A file whose bytes are no picture fails to load: the old frames stay, a folder skips it. */
	@Test
	public void fileWithBadImageDataIsNotLoaded() throws Exception {
		final File folder = Files.createTempDirectory("frames").toFile();
		ImageIO.write(new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "f1.png"));
		final File fake = new File(folder, "zz_bad.png");
		// zz_bad.png has a picture's name but text bytes, and its name sorts after f1.png.
		Files.write(fake.toPath(), "no picture".getBytes());
		Sketch.onFrame(new Callable<Object>() {
			public Object call() throws Exception {
				Image m = (Image) RalmeDor.getModule("module.modules.anim.Image");
				m.loadImageFile(new File(folder, "f1.png").getPath());
				Object before = Sketch.field(m, "frames");
				m.loadImageFile(fake.getPath());
				assertSame(before, Sketch.field(m, "frames"));
				m.folderSelected(folder);
				// Loading the folder must keep only f1.png's frame and skip the bad file.
				assertEquals(1, ((PImage[]) Sketch.field(m, "frames")).length);
				return null;
			}
		});
	}

	@Test
	public void exampleLoads127Frames() throws Exception {
		PImage[] frames = Sketch.onFrame(new Callable<PImage[]>() {
			public PImage[] call() throws Exception {
				Image m = (Image) RalmeDor.getModule("module.modules.anim.Image");
				// The example button is handed straight to guiMessage, without a click. The
				// example must give 127 frames, none of them null.
				m.guiMessage((Button) Sketch.field(m, "example_btn"));
				return (PImage[]) Sketch.field(m, "frames");
			}
		});
		assertEquals(127, frames.length);
		for (PImage f : frames) assertNotNull(f);
	}
}
