package util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageReader;

import processing.core.PImage;

import com.sun.imageio.plugins.gif.GIFImageMetadata;
import com.sun.imageio.plugins.gif.GIFStreamMetadata;

public class GIFLoader{

	/**
	 * Reads all frames of the GIF set on the reader, one PImage per frame, each the whole picture
	 * as shown at that frame: a frame smaller than the picture is drawn at its offset over the
	 * picture before it.
	 */
	public static PImage[] readGIF(ImageReader reader) throws IOException{
		PImage[] frames=new PImage[reader.getNumImages(true)];
		// A file without a frame is as unreadable as any other broken image.
		if(frames.length==0)throw new IOException("no image in GIF");
		GIFStreamMetadata stream=(GIFStreamMetadata)reader.getStreamMetadata();
		// One canvas of the logical screen size collects every frame, so each result is the whole
		// picture.
		BufferedImage picture=new BufferedImage(stream.logicalScreenWidth,stream.logicalScreenHeight,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g=picture.createGraphics();
		for(int i=0;i<frames.length;i++){
			GIFImageMetadata meta=(GIFImageMetadata)reader.getImageMetadata(i);
			// The canvas is never cleared, so pixels outside this frame keep the colours of the
			// frames before it.
			g.drawImage(reader.read(i),meta.imageLeftPosition,meta.imageTopPosition,null);
			// Copies the pixels, so later frames do not change this one.
			frames[i]=Utils.bufferedImageToPImage(picture);
		}
		// Released only after the last frame, since every frame draws on the same canvas.
		g.dispose();
		return frames;
	}
}
