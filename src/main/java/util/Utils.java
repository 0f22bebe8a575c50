package util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import pr.DisplayObject;
import pr.Loligo;
import pr.Positionable;

import processing.core.PConstants;
import processing.core.PGraphics;
import processing.core.PImage;

public class Utils{
	public static String[] formattedEnumString(Enum<?>[] e){
		String[] ss=new String[e.length];
		String s;
		for(int i=0;i<ss.length;i++){
			s=e[i].toString();
			// Keeps the first character and lowercases the rest, so RED_LIGHT becomes Red_light.
			ss[i]=new StringBuilder(s.substring(0,1)).append(s.substring(1).toLowerCase()).toString();
		}
		return ss;
	}

	public static String[] incrementingNumbers(int length,int start){
		String[] ss=new String[length];
		for(int i=0;i<ss.length;i++){
			// incrementingNumbers(3,5) gives {"5","6","7"}.
			ss[i]=String.valueOf(start+i);
		}
		return ss;
	}

	/**Returns the index of the element in the array, -1 if its not there*/
	public static int ArrayIndexOf(Object[] arr,Object o){
		for(int i=0;i<arr.length;i++){
			// Compares by identity, not equals().
			if(arr[i]==o) return i;
		}
		return -1;
	}

	/**Positions x and y so that the DisplayObject doesnt go off the screen*/
	public static void holdInScreen(DisplayObject d){
		// Keeps the object's full box 10 pixels inside each edge. With an 800-wide screen and
		// d.width 100, x is clamped to 10..690. The left and top checks run last, so they win when
		// the object is larger than the screen.
		final int margin=10;
		final int width=Loligo.PROC.width-margin;
		final int height=Loligo.PROC.height-margin;
		if(d.getX()+d.width>=width) d.setPos(width-d.width,d.getY());
		if(d.getX()<=margin) d.setPos(margin,d.getY());
		if(d.getY()+d.height>=height) d.setPos(d.getX(),height-d.height);
		if(d.getY()<=margin) d.setPos(d.getX(),margin);
	}

	/**Positions x and y so that the Positionable doesnt go off the screen*/
	public static void holdInScreen(Positionable d){
		// Clamps only the point itself into 10..size-10, with no width or height.
		final int margin=10;
		final int width=Loligo.PROC.width-margin;
		final int height=Loligo.PROC.height-margin;
		if(d.getX()>=width) d.setPos(width,d.getY());
		if(d.getX()<=margin) d.setPos(margin,d.getY());
		if(d.getY()>=height) d.setPos(d.getX(),height);
		if(d.getY()<=margin) d.setPos(d.getX(),margin);
	}

	/**Make a new PGraphics Object*/
	public static PGraphics createGraphics(int w,int h,String font){
		// Smoothing and a 12-point font are set in one draw pass.
		PGraphics pg=Loligo.PROC.createGraphics(w,h,PConstants.JAVA2D);
		pg.beginDraw();
		pg.smooth();
		pg.textFont(Loligo.PROC.createFont(font,12));
		pg.endDraw();
		return pg;
	}

	/**Make a new PGraphics Object*/
	public static PGraphics createGraphics(int w,int h){
		return createGraphics(w,h,"SansSerif");
	}

	public static int complementaryColor(int c){
		// Unpacks 8-bit channels from a packed ARGB int, and alpha is dropped. Each channel
		// becomes min+max minus itself: (200,50,100) gives (50,200,150).
		float R=(c>>16)&0xFF;
		float G=(c>>8)&0xFF;
		float B=(c)&0xFF;

		float minRGB=Math.min(R,Math.min(G,B));
		float maxRGB=Math.max(R,Math.max(G,B));
		float minPlusMax=minRGB+maxRGB;

		return Loligo.PROC.color(minPlusMax-R,minPlusMax-G,minPlusMax-B);
	}

	/**
	 * Loads the image resource at path and converts it to a PImage (Processing)
	 */
	public static PImage bufferedImageToPImage(String path){
		BufferedImage img=null;
		try(InputStream is=Utils.class.getResourceAsStream(path)){
			img=ImageIO.read(is);
		}catch(IOException e){
			e.printStackTrace();
			img=new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
		}
		return bufferedImageToPImage(img);
	}

	/**
	 * Converts BufferedImage (Java) to PImage (Processing)
	 */
	public static PImage bufferedImageToPImage(BufferedImage img){
		PImage pimg=new PImage(img.getWidth(),img.getHeight(),PConstants.ARGB);
		pimg.parent=Loligo.PROC;
		// getRGB yields packed sRGB ARGB ints, the same layout PImage uses for ARGB pixels.
		pimg.pixels=img.getRGB(0,0,pimg.width,pimg.height,pimg.pixels,0,pimg.width);
		pimg.updatePixels();
		return pimg;
	}

	/**
	 * Converts PImage (Processing) to BufferedImage (Java),
	 * calls PImage.loadPixels()
	 */
	public static BufferedImage PImageToBufferedImage(PImage img){
		// Refreshes pixels[] from the image's current content before copying.
		img.loadPixels();
		return pixelsToBufferedImage(img.width,img.height,img.pixels);
	}

	/**
	 * Converts pixel array to BufferedImage (Java),
	 */
	public static BufferedImage pixelsToBufferedImage(int width,int height,
			int[] pixels){
		BufferedImage img=new BufferedImage(width,height,
				BufferedImage.TYPE_INT_ARGB);
		// The raster takes one int per band, in R,G,B,A order for TYPE_INT_ARGB. So 0x80FF0010
		// becomes {255,0,16,128}. pixels.length must equal width*height.
		final int[] newpixels=new int[pixels.length*4];
		final int length=pixels.length;
		int color;
		int i4;
		for(int i=0;i<length;i++){
			i4=i*4;
			color=pixels[i];
			newpixels[i4+3]=(color>>24)&0xff;
			newpixels[i4+0]=(color>>16)&0xff;
			newpixels[i4+1]=(color>>8)&0xff;
			newpixels[i4+2]=color&0xff;
		}
		img.getRaster().setPixels(0,0,width,height,newpixels);
		return img;
	}
}
