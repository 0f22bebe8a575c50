/*
 * Shows a startup image centred horizontally, 150 pixels from the top, with an invisible clickable
 * rectangle over part of it that opens a web page in the system browser. The image object is
 * handed to the shared Input instance through setRemovableTarget. The class is used only through
 * its static show method.
 */
package gui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import pr.DisplayObject;
import pr.Input;
import pr.Loligo;

import util.Utils;

public class SplashScreen {

    private SplashScreen() {
    }
    
    public static void show() {
        
        DisplayObject splash = new DisplayObject();
        splash.form = DisplayObject.FORM_IMG;
        splash.img = Utils.bufferedImageToPImage("/resources/loligo_splash.jpg");
        splash.strokeColor = 0;
        splash.width = splash.img.width;
        splash.height = splash.img.height;
        
        splash.setPos((Loligo.PROC.width - splash.width)/2, 150);
        
        DisplayObject link = new DisplayObject() {
            @Override
            public void mouseClicked() {
                try {  
                    String url = "http://www.app-home.example/loligo";
                    // An IOException from the browser call is only printed to standard output.
                    Desktop.getDesktop().browse(URI.create(url));
                }
                catch ( IOException ex ) { System.out.println(ex.getMessage()); }
            }
        };
        link.width = 140;
        link.height = 25;
        link.setPos(140, 180);
        link.form = DisplayObject.FORM_RECT;
        link.strokeColor = 0;
        link.color = 0xFFFFFF;
        
        link.fixedToParent = true;
        
        splash.addChild(link);
        
        Input.instance.setRemovableTarget(splash);
        
    }

    
}
