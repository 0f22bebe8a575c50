/*
 * Works out which modules must be processed and in what order. build selects sink modules: outputs
 * with a connected input, modules with connected inputs but no connected outputs, and alwaysFlow
 * modules. It then walks upstream through input partners. process runs the list in reverse, so
 * each module found upstream runs before the module it was reached from. Slot connect and
 * disconnect events rebuild the list unless building is suspended.
 */
package module;

import constants.InputEvent;
import constants.SlotEventContext;
import constants.SlotEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import module.slot.InSlot;
import module.slot.OutSlot;

import pr.AbstractModule;

public class SignalFlow implements Serializable, SlotEventListener
{
	private static final long serialVersionUID = -5300228679089784717L;
	public final List<AbstractModule> modules;
	public final ArrayList<AbstractModule> flowList = new ArrayList<>();
	public final ArrayList<Readable> readables = new ArrayList<>();
	private boolean suspendBuild = false;
	
	public SignalFlow()
	{
	    this(AbstractModule.abstractModules);
	}
	public SignalFlow(List<AbstractModule> modules)
	{
	    this.modules = modules;
        SlotEventContext.instance.addListener(this);
	}
	
	public void build()
	{
	    flowList.clear();
		readables.clear();
		// Phase 1: add output modules and independent modules
		for(AbstractModule m : modules)
		{
			boolean inNodes = false,
					noOutNodes = true;
            
            if(m.inSlots != null)
				for(InSlot in : m.inSlots)
                    if(in.partner != null)
					    inNodes = true;
			
            if(m.outSlots != null)
				for(OutSlot out : m.outSlots)
					if(out.partners.size() > 0)
                        noOutNodes = false;
			
			if((m.isOutput && inNodes) || (inNodes && noOutNodes) || m.alwaysFlow) 
            {
                flowList.add(m);
            }

			if(m instanceof Readable)
                readables.add((Readable) m);
		}		
	
		// Phase 2: add connected modules
		// loop through the list, but add at enlarging end
		for(int i = 0; i < flowList.size(); i++)
		{
			AbstractModule module = flowList.get(i);
			if(module.inSlots != null)
				for(InSlot in : module.inSlots)
				{
					if(in.partner != null)
						if(in.partner.master != null) 
							if(flowList.indexOf(in.partner.master) == -1) // module is not already in list
					    		flowList.add(in.partner.master);
				}
		}
	}
	
	public void process() 
	{
		for(int i = flowList.size() - 1; i >= 0; i--)
			flowList.get(i).processIO();
	}
	
	public void processReaders()
	{
		for(int i = 0; i < readables.size(); i++)
    		readables.get(i).read();
	}
	public void suspendBuild()
	{
		suspendBuild = true;
	}
	public void resumeBuild()
	{
		suspendBuild = false;
		build();
	}

	public void slotEvent(InputEvent e, InSlot in, OutSlot out)
	{
		if(!suspendBuild)
			if(e == InputEvent.SLOT_CONNECT || e == InputEvent.SLOT_DISCONNECT)
				if(modules.contains(in.master) && in.master.domain == out.master.domain)
					build();
	}
}
