/*
 * Builds one shared offscreen surface the size of the sketch window, exposed as graphics, and
 * render copies it to the screen. getInstance creates the singleton on first use, registers the
 * calling AnimObject as a painter and puts the canvas on display. When a module removal leaves no
 * painters, the canvas leaves the display and its surface is cleared.
 */
package module;

import constants.InputEvent;
import constants.ModuleEventContext;
import constants.ModuleEventListener;
import constants.MouseEventContext;

import java.util.ArrayList;
import java.util.List;

import pr.AbstractModule;
import pr.DisplayObject;
import pr.EventSubscriber;

import processing.core.PConstants;
import processing.core.PGraphics;

public class Canvas extends DisplayObject implements EventSubscriber, ModuleEventListener
{
	private static final long serialVersionUID = 1L;
	private static Canvas instance;
	private static int transparent = 0x112233;
	
    private List<AnimObject> painters = new ArrayList<AnimObject>();
    public final transient PGraphics graphics;

    private Canvas()
    {
        super();
        graphics = PROC.createGraphics(PROC.width, PROC.height, PConstants.JAVA2D);
        graphics.beginDraw();
        graphics.strokeCap(PConstants.ROUND);

        graphics.background(transparent);
        graphics.smooth();
        graphics.endDraw();
        
        MouseEventContext.instance.addListener(this);
    }

    public static Canvas getInstance(AnimObject animObject)
    {
        if(instance == null)instance = new Canvas();

        instance.painters.add(animObject);

        ModuleEventContext.instance.addListener(instance);

        // The onDisplay check keeps repeated calls from adding the canvas to the anim container
        // twice.
        if(!instance.onDisplay) 
        	PROC.display.animContainer.addChild(instance);

        return instance;
    }

    public void render()
    {        
        dm.g.image(graphics,0,0);
    }

    public void moduleEvent(InputEvent event, AbstractModule module)
    {
        // Only removals of registered painters count; events for other modules pass through
        // unchanged.
        if(event == InputEvent.MODULE_REMOVE && painters.contains(module))
        {
            painters.remove(module);
            if(painters.isEmpty())
            {
                removeFromDisplay();
                graphics.beginDraw();
                graphics.background(transparent);
                graphics.endDraw();
            }
        }
    }
    public void reset()
    {
    	graphics.background(transparent);
    }
}
