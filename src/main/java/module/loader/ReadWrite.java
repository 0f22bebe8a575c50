/*
 * Loads per-module help text from an XML resource into a static map keyed by module name, and can
 * generate a skeleton XML of the same shape from RalmeDor.classNames. readDescriptionFile must run
 * before getDescription or getFullDescription; otherwise both fall back to a failure message.
 * Description parses one element, and ModuleDescription adds that element's Input and Output slot
 * entries. writeClassNames instantiates the listed modules to read their slots and writes the
 * result to standard output and to a file.
 */
package module.loader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import module.slot.AbstractSlot;
import module.slot.InSlot;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pr.AbstractModule;

public class ReadWrite
{
    /**
     * Holds the Name, Type and Text of one element; for a node that is not an element, all three
     * are "-".
     */
    static class Description
    {
    	final String name;
    	final String text;
    	final String type;
    	
    	public Description(Node node)
    	{
    		if(node.getNodeType() == Node.ELEMENT_NODE)
    		{
    			Element e = (Element) node;
            	this.name = getTagValue("Name", e);   
            	this.type = getTagValue("Type", e);     	
            	this.text = getTagValue("Text", e);   
            }
    		else
            {
                text = "-";
                name = "-";
                type = "-";
            }
    	}
        /**
         * Reads the first child of the first descendant named tag. A missing tag or an empty
         * element leaves nothing to read, and the call throws.
         */
        private String getTagValue(String tag, Element element)
        {
    		NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
    		Node node = nodeList.item(0);
    		return node.getNodeValue();
    	}
    }
    static class ModuleDescription extends Description
    {
    	final Description[] inSlots, outSlots;
    	
    	public ModuleDescription(Node node)
    	{
    		super(node);
    		if(node.getNodeType() == Node.ELEMENT_NODE)
    		{
    			Element e = (Element) node;
    			
    			inSlots = getSlots(e.getElementsByTagName("Input"));
    			outSlots = getSlots(e.getElementsByTagName("Output"));
    		}
    		else
    		{
    			outSlots = null;
    			inSlots = null;
    		}
    	}
    	private Description[] getSlots(NodeList nodes)
    	{
    		int length = nodes.getLength();
    		Description[] slots = new Description[length];
    		
    		for(int i = 0; i < length; i++)
    		{
	    		slots[i] = new Description(nodes.item(i));
    		}
    		return slots;
    	}
    }
    
    /**
     * Filled by readDescriptionFile; a later Module with the same Name replaces the earlier one.
     */
    private static HashMap<String, ModuleDescription> moduleMap = new HashMap<String, ModuleDescription>();
    
    public static String getDescription(String name)
    {
    	String description;

    	ModuleDescription moduleDescription = moduleMap.get(name);

    	if(moduleDescription != null)
    		description = moduleDescription.text;
    	else
    		description = "Failed to load Description.";
    	
		return description;
    }

	/**
	 * Builds the module text, then an Inputs heading and an Outputs heading, each followed by one
	 * " name: text" line per slot. For example, a module with text "T", one input "In" described
	 * "signal" and no outputs gives T, Inputs, " In: signal", Outputs, each on its own line.
	 */
	public static String getFullDescription(String name)
	{
    	ModuleDescription moduleDescription = moduleMap.get(name);

    	if(moduleDescription != null)
    	{
    		String result = moduleDescription.text + "\n";
    		
    		result += "Inputs\n";
    		for(int i = 0; i < moduleDescription.inSlots.length; i++)
    		{
    			Description slot = moduleDescription.inSlots[i];
    			result += (" " + slot.name + ": " + slot.text + "\n");
    		}
    		
    		result += "Outputs\n";
    		for(int i = 0; i < moduleDescription.outSlots.length; i++)
    		{
    			Description slot = moduleDescription.outSlots[i];
    			result += (" " + slot.name + ": " + slot.text + "\n");
    		}
    		return result;
    	}

    	return "Failed to load Description.";
    }
    
    /**
     * Parses the resource on every call with external entity expansion switched off, fills
     * moduleMap, and returns the Module elements. On failure the trace is printed and nodeList is
     * returned as far as it was set: null if parsing failed, or the full list if a later Module
     * failed, with earlier entries kept in the map.
     */
    public static NodeList readDescriptionFile()
    {
        NodeList nodeList = null;
    	try
    	{
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        // do not resolve external entities
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        factory.setExpandEntityReferences(false);
	        DocumentBuilder builder = factory.newDocumentBuilder();
	
	        // The absolute path resolves from the classpath root.
	        InputStream xmlFile = ReadWrite.class.getResourceAsStream("/resources/descriptions.xml");
	        Document doc = builder.parse(xmlFile);
	
	        // normalize merges adjacent text nodes, so the first child read by getTagValue holds
	        // the whole text.
	        doc.getDocumentElement().normalize();

        	nodeList = doc.getElementsByTagName("Module");
        	for(int i = 0; i < nodeList.getLength(); i++)
        	{	
            	ModuleDescription description = new ModuleDescription(nodeList.item(i));
        		moduleMap.put(description.name, description);
        	}
        	return nodeList;
    	}
    	catch (Exception e)
    	{
    	 	e.printStackTrace();
    	}
    	return nodeList;

	}
    
    /**
     * Produces a description skeleton. Each class name in RalmeDor.classNames becomes a Module
     * element with Type (the package segment before the class name), Name, Text from the loaded
     * descriptions, and one Input or Output entry per slot, with "-" as its text and the slot's
     * class name as its type. RalmeDor.load must have run first, and any exception aborts the
     * whole output with only a printed trace.
     */
    public static void writeClassNames()
    {
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	
			Document doc = dBuilder.newDocument();
	
			Element rootElement = doc.createElementNS("http://namespace.example/loligo/", "Modules");
			doc.appendChild(rootElement);
			
			String[][] namesList = RalmeDor.classNames;
			String fullName, name, type;
			String[] names;
			String[] nameSplits;

			for(int i = 0; i < namesList.length; i++)
			{
				names = namesList[i];
				for(int j = 0; j < names.length; j++)
				{
					fullName = names[j];

					// For "module.modules.audio.Sine", this gives name "Sine" and type "audio".
					nameSplits = fullName.split("\\.");
					name = nameSplits[nameSplits.length - 1];
					type = nameSplits[nameSplits.length - 2];

					Element module = doc.createElement("Module");
					rootElement.appendChild(module);

					Element modType = doc.createElement("Type");
					module.appendChild(modType);
					modType.appendChild(doc.createTextNode(type));
					
					Element modName = doc.createElement("Name");
					module.appendChild(modName);
					modName.appendChild(doc.createTextNode(name));

					Element description = doc.createElement("Text");
					module.appendChild(description);
					// If readDescriptionFile has not run, every Text holds the failure message.
					description.appendChild(doc.createTextNode(getDescription(name)));

					AbstractModule m = RalmeDor.getInstance(fullName);
					
					Element inputs = doc.createElement("Inputs");
					Element outputs = doc.createElement("Outputs");
					
					module.appendChild(inputs);
					module.appendChild(outputs);
					
					// Inputs are gathered first, then outputs. The InSlot test below routes each
					// slot to its group, so any slot that is not an InSlot is written as an
					// output.
					List<AbstractSlot> slots = new ArrayList<AbstractSlot>();
					if(m.inSlots != null)
						slots.addAll(m.inSlots);
					if(m.outSlots != null)
						slots.addAll(m.outSlots);
					
					for(int k = 0; k < slots.size(); k++)
					{
						AbstractSlot slot = slots.get(k);
						
						Element inOutput;
						if(slot instanceof InSlot)
						{
							inOutput = doc.createElement("Input");
							inputs.appendChild(inOutput);
						}
						else
						{
							inOutput = doc.createElement("Output");
							outputs.appendChild(inOutput);
						}
						
						Element inName = doc.createElement("Name");
						inOutput.appendChild(inName);
						inName.appendChild(doc.createTextNode(slot.name));
	
						Element inText = doc.createElement("Text");
						inOutput.appendChild(inText);
						inText.appendChild(doc.createTextNode("-"));
						
						Element inType = doc.createElement("Type");
						inOutput.appendChild(inType);
						inType.appendChild(doc.createTextNode(slot.getClass().getName()));
					}
				}
			}
			// write the content into xml file

			TransformerFactory tFac = TransformerFactory.newInstance(); 
			Transformer transformer = tFac.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			DOMSource source = new DOMSource(doc);
			StreamResult console = new StreamResult(System.out);
			StreamResult file = new StreamResult(new File("xml.xml"));
	 
			// Output to console for testing
			System.out.println(source);
			// The same DOM is written twice: once to the console and once to xml.xml in the
			// working directory.
			transformer.transform(source, console);
			transformer.transform(source, file);
		}
		catch (Exception e)
		{
		 	e.printStackTrace();
		}
	}
	
}
