/*
 * Shows one frame from a list of images, picked by the Frame input, and loads that list from a
 * single file (every frame of a GIF, or one still image), from all images with known extensions in
 * a folder, or from a bundled example sequence. Buttons start loading: the example loads at once,
 * while file and folder open a dialog whose answer arrives later in fileSelected or
 * folderSelected. source and path record where the frames came from, and because frames are
 * transient, readObject uses them to reload after a project is opened. Failed loads leave a
 * generated error image in frames or show a message dialog.
 */
package module.modules.anim;

import com.sun.imageio.plugins.gif.GIFImageReader;
import com.sun.imageio.plugins.gif.GIFImageReaderSpi;

import gui.Button;
import gui.GuiReceiver;
import gui.GuiSender;
import gui.ListObject;

import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.swing.JOptionPane;

import module.AnimObject;
import module.slot.InSlot;

import pr.AbstractModule;
import pr.DisplayObject;

import processing.core.PGraphics;
import processing.core.PImage;

import util.GIFLoader;
import util.Utils;

public class Image extends AnimObject implements GuiReceiver{

    private static final long serialVersionUID = 6368717851592380343L;

    private static final String[] EXTENSIONS = new String[]{ "gif", "png", "jpg", "tif"  };
    /**
     * Codes kept in source; EMPTY means nothing was loaded, and readObject then keeps the
     * placeholder image.
     */
    private static final int FOLDER = 0, FILE = 1, EXAMPLE = 2, EMPTY = 3;
    private final InSlot in_pos;
    private int currentFrame = 0;

    private int source = EMPTY;
    /**
     * Holds at least one image at all times so render and processIO can index it.
     */
    private transient PImage[] frames = new PImage[1];
    private transient Button folder_btn;
	private transient Button file_btn;
	private transient Button example_btn;
	String path;

    public Image(){
        in_pos = addInput("Frame");
        frames[0] = createErrorImage("NO IMAGE LOADED");
    }
    
    @Override
    public DisplayObject createGUI() {
    	DisplayObject h = super.createGUI(); 
        folder_btn = new Button(this,"Image folder",Button.CLICK);
        file_btn = new Button(this,"Single image",Button.CLICK);
        example_btn = new Button(this,"Example",Button.CLICK);
    	ListObject list = new ListObject();
    	list.padding = 5;
    	list.adjustSize(true);
    	list.color = 0xff333333;
    	list.add(folder_btn);
    	list.add(file_btn);
    	list.add(example_btn);
    	guiBox.addRow(list);
    	return h;
    }

    @Override
    public DisplayObject createAnim() {
    	anim = new DisplayObject() {
    		public void render() {
    			PImage f =frames[currentFrame];
    			// Frames that could not be read stay null and are skipped.
    			if(f == null)return;
        		dm.g.image(f,getX(),getY());
        	}
    	};

        return anim;
    }

    private void loadImageSequence(String resource) {
        // The example sequence is 127 bundled resources with consecutive numbers in their names.
        String[] filenames = new String[127];
        for(int i = 0; i < filenames.length;i++){
        	filenames[i] = "/golden/golden_00" + (503 + i) + ".jpg";
        }
        frames = new PImage[filenames.length];
        PROC.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        for(int i = 0; i < filenames.length;i++){
            BufferedImage img = null;
        	try {
        		img = ImageIO.read(this.getClass().getResourceAsStream(filenames[i]));
        	} catch (IOException e) {}
        	if(img != null){
        		frames[i] = Utils.bufferedImageToPImage(img);
        	}
        }
        source = EXAMPLE;
        PROC.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void processIO() {
        // Maps an input of 0 to 1 onto the frame list: with 10 frames, 0.5 gives (int) 4.5 = 4 and
        // 1 gives the last frame, 9.
        if(in_pos.changed) currentFrame = (int)(in_pos.getInput() * (frames.length-1));
    }
    
	@Override
	protected AbstractModule createInstance() {
		return new Image();
	}

    public void loadImageFile(String filePath) {
    	// A null path, as when the dialog is cancelled, replaces the frames with an error image.
    	if(filePath == null){
    		frames = new PImage[1];
        	frames[0] = createErrorImage("Can't load " + filePath);
        	return;
    	}
    	PROC.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (filePath.endsWith(".gif")) {
            // GIFs go through an ImageReader so that all frames are read, not only the first.
            ImageReader ir = new GIFImageReader(new GIFImageReaderSpi()); 
			try {
				ir.setInput(ImageIO.createImageInputStream(new File(filePath)));
	            frames = GIFLoader.readGIF(ir);
	            source = FILE;
	     		path = filePath;
			} catch (IOException e) {
				e.printStackTrace();
				unsupportedFormatMessage(filePath);
				// On failure the previous frames are kept, and an error image is used only when
				// there are none.
				if(frames == null){
					frames = new PImage[1];
					frames[0] = createErrorImage("Can't load " + filePath);
		    	}
			}
        } else { //jpeg, png etc
            // loadImage gives null for a file it can't read, and width -1 for data it can't decode.
            PImage img = PROC.loadImage(filePath);
            if(img == null || img.width == -1){
            	unsupportedFormatMessage(filePath);
            }else{
            	frames = new PImage[1];
            	frames[0] = img;
            	source = FILE;
         		path = filePath;
            }
        }
    	// Sets the normal cursor back after either branch, including after a failed load.
    	PROC.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void loadImageFolder(String folderPath) {
    	if(folderPath != null){
    		File f = new File(folderPath);
    		if(f.exists() && f.isDirectory()){
    			FilenameFilter filter = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
    		    		// The extension test is case sensitive, so photo.PNG is not picked up.
    		    		for(String ext : EXTENSIONS){
    		    			if(name.endsWith("." + ext))
    		    				return true;
    		    		}
    					return false;
					}
				};
    			String[] imgs = f.list(filter);
    			// File.list gives no order; the frames play in name order.
    			Arrays.sort(imgs);
    			ArrayList<PImage> piList = new ArrayList<PImage>();
    			PROC.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    			for(int i = 0; i < imgs.length; i++){
    				PImage pi = PROC.loadImage(new File(f, imgs[i]).getPath());
    				// Files that fail to load are skipped, so one bad file does not stop the rest.
    				if(pi != null && pi.width != -1)piList.add(pi);
    			}
    			// When no image loads, the previous frames, source and path stay as they were.
    			if(piList.size() > 0){
    				frames = new PImage[piList.size()];
    				piList.toArray(frames);
    				source = FOLDER;
    				path = folderPath;
    			}
    			PROC.setCursor(Cursor.getDefaultCursor());
    		}
		}
    	if(frames == null){
    		frames = new PImage[1];
        	frames[0] = createErrorImage("Can't load " + folderPath);
    	}
    }

	/**
	 * Replaces the frames with one image from a URL; source and path are left unchanged, so this
	 * image is not reloaded with a project.
	 */
	void loadWebImage(String url) {
        BufferedImage bimg;
		try {
			URL imageUrl = new URL(url);
			bimg = ImageIO.read(imageUrl);
			frames = new PImage[1];
	        frames[0] = Utils.bufferedImageToPImage(bimg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void guiMessage(GuiSender<?> sender) {
    	if(sender == example_btn){
    		loadImageSequence(null);
    	}else if(sender == file_btn){
    		// The dialog answers through fileSelected / folderSelected once it is closed.
    		PROC.selectInput("Select image..", "fileSelected", null, this);
    	}else if(sender == folder_btn){
    		PROC.selectFolder("Select image folder..", "folderSelected", null, this);
    	}
    	// Reset right away for the example; the dialog callbacks reset it again when their answer
    	// arrives.
    	currentFrame = 0;
    }

    public void fileSelected(File selected) {
    	currentFrame = 0;
    	loadImageFile(selected == null ? null : selected.getPath());
    }

    public void folderSelected(File selected) {
    	currentFrame = 0;
    	loadImageFolder(selected == null ? null : selected.getPath());
    }
    
    @Override
    public void updateSender(GuiSender<?> sender) {
    }
    
    private PImage createErrorImage(String message){
    	// A 200 x 100 image of dark random noise (each channel 0 to 49) with the message centred
    	// horizontally.
    	PGraphics g = Utils.createGraphics(200, 100);
    	g.beginDraw();
    	for(int i = 0; i < g.pixels.length; i++){
    		g.pixels[i] = PROC.color((int)(Math.random()*50), (int)(Math.random()*50), (int)(Math.random()*50));
    	}
    	g.updatePixels();
    	g.fill(200);
     	g.text(message, (g.width-PROC.textWidth(message))/2, g.height/2);
    	g.endDraw();
    	return g.get();
    }
    
    private void unsupportedFormatMessage(final String filePath) {
    	// The dialog runs on its own thread, so the loading code goes on without waiting for it to
    	// be closed.
    	new Thread(){
    		@Override
    		public void run() {
    			JOptionPane.showMessageDialog(null, "\"" + filePath + "\" is not a supported image format.", "Unsupported image format", JOptionPane.ERROR_MESSAGE);
    		}
    	}.start();
		
	}

	@Override
	public AbstractModule duplicate() {
		Image im = (Image) super.duplicate();
		// The copy gets its own array, but it holds the same PImage objects.
		im.frames = new PImage[frames.length];
		for(int i = 0; i < frames.length; i++)im.frames[i] = frames[i];
		im.currentFrame = currentFrame;
		im.path = path;
		im.source = source;
		return im;
	}
    
	//automatically reloads the loaded images after loading an project
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException{
		ois.defaultReadObject();
		// The constructor's placeholder, kept when there is no source or it fails to load.
		frames = new PImage[]{ createErrorImage("NO IMAGE LOADED") };
		// Reloads from the recorded source; the loaders set source and path again on success.
		if(source == EXAMPLE){
			loadImageSequence("");
		}else if(source == FILE){
			loadImageFile(path);
		}else if(source == FOLDER){
			loadImageFolder(path); 
		}
	}
}
