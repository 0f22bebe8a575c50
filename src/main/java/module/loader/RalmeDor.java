/*
 * Turns fully qualified class names into live, registered modules. load fills classNames with four
 * fixed groups of names, which ReadWrite.writeClassNames reads. getInstance creates an instance
 * reflectively through the system class loader. getModule adds a default name and the full name,
 * then registers the module with ModuleManager.
 */
package module.loader;

import ralmedor.DynModuleInterface;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import pr.AbstractModule;
import pr.ModuleManager;

public class RalmeDor
{
    private static ArrayList<DynModuleInterface> modules = new ArrayList<DynModuleInterface>();
	public static final ClassLoader scl = ClassLoader.getSystemClassLoader();
    public static Class<?> c;
    public static String [][] classNames;
    private static final String MODULE_PACKAGE = "/module/modules";
    
    public static void load()
    {
    	// The four groups come in this order: anim, audio, math, reader; classNames stays null
    	// until load runs.
    	classNames = new String[4][];
		
		String[] anim = {"module.modules.anim.RingPath", "module.modules.anim.Path", "module.modules.anim.Draw",
				"module.modules.anim.Shape", "module.modules.anim.Image", "module.modules.anim.Spectrum",
				"module.modules.anim.WaveForm", "module.modules.anim.Polar", "module.modules.anim.ColorFilter",
				"module.modules.anim.Conway"};
		String[] audio = {"module.modules.audio.Micro", "module.modules.audio.Sine", "module.modules.audio.Xylophon",
				"module.modules.audio.Reverb", "module.modules.audio.Echo", "module.modules.audio.Chopper",
				"module.modules.audio.Retrigger", "module.modules.audio.BitFucker", "module.modules.audio.Ring",
				"module.modules.audio.Tremolo", "module.modules.audio.Fuzz", "module.modules.audio.Filter",
				"module.modules.audio.PeakEQ", "module.modules.audio.PowerOut", "module.modules.audio.WaveShaper",
				"module.modules.audio.CrossOver", "module.modules.audio.Limiter"};
		String[] math = {"module.modules.math.Arithmetic", "module.modules.math.Random", "module.modules.math.Freeze",
				"module.modules.math.HSB2RGB", "module.modules.math.RGB2HSB", "module.modules.math.Alpha",
				"module.modules.math.Range", "module.modules.math.Clock", "module.modules.math.Demux",
				"module.modules.math.Mux", "module.modules.math.Graph", "module.modules.math.Tween",
				"module.modules.math.Counter", "module.modules.math.ColorRamp", "module.modules.math.Invert",
				"module.modules.math.Shot", "module.modules.math.Delay", "module.modules.math.DeJitter"};
		String[] reader = {"module.modules.reader.Mouse", "module.modules.reader.Reader",
				"module.modules.reader.Antenna"};
		
		classNames[0] = anim;
		classNames[1] = audio;
		classNames[2] = math;
		classNames[3] = reader;
    }
	
	/**
	 * Lists the files in the classpath directory named by packageName, resolved relative to a
	 * known anim class, and returns their class names, skipping names that contain a dollar sign.
	 * Each file's class is also instantiated as a DynModuleInterface and kept in the static
	 * modules list. Any exception ends the scan, and the names gathered so far are returned.
	 */
	private static String[] loadModules(String packageName) 
	{
		ArrayList<String> strings = new ArrayList<String>();

        try
        {
			c = Class.forName("module.modules.anim.Ring");  //load a class from the package (reference)
			
			URL url = c.getResource(packageName);
			System.out.println(url);

            File theDir = new File(url.toURI());
            File[] theClasses = theDir.listFiles();
			
			String fileName, className;
			Class<?> dynClass;                  
			DynModuleInterface dynModule;

			for (int i = 0; i < theClasses.length; i++) 
			{
				// Removes the .class extension
				fileName = theClasses[i].getName();
				// Slashes in packageName become dots, and the part of the file name from its last
				// dot onward is dropped; a file name without a dot is used whole.
				className =	packageName.replace("/", ".") + "." + 
					fileName.substring(0,	fileName.contains(".") ? fileName.lastIndexOf(".") : fileName.length()); //to get the class name
				
				if(!className.contains("$")) //ignore inner classes
				{
					System.out.println("Module found: " + className);
					strings.add(className);
				}

				dynClass = scl.loadClass(className); // load the
						// class by giving the name and package name
				dynModule = (DynModuleInterface) dynClass.newInstance(); 	// creates a new Object of that Module
				modules.add(dynModule);	//add it to our modules array
			}
		}
        catch(Exception e)
        {
            System.out.println("RalmeDor:");
            System.out.println(e);
        }
		
		return strings.toArray(new String[strings.size()]);
	}

    /**
     * Needs a public no-argument constructor. Any failure, including a class that is not an
     * AbstractModule, is printed and rethrown as a RuntimeException, so a null module is never
     * returned.
     */
    public static AbstractModule getInstance(String className)
	{
		AbstractModule module = null;
		try
		{
			Class<?> dynClass = scl.loadClass(className);
			module = (AbstractModule) dynClass.newInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(className + " not found.");
		}
		return module;
	}
	
	/**
	 * When the module sets no name itself, the simple class name is used:
	 * "module.modules.math.Clock" gives "Clock".
	 */
	public static AbstractModule getModule(String fullName)
	{
		AbstractModule module = getInstance(fullName);
		if(module != null)
		{
			if(module.name == null)
				module.name = fullName.substring(fullName.lastIndexOf(".") + 1);
			
			module.fullName = fullName;
			ModuleManager.newModule(module);
		}
		return module;
	}
}
