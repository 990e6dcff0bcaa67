package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.utils.DefaultISCPageTask;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.util.Locale;

public class AUIFWLauncher extends DefaultISCPageTask implements ITask,
                                                                 ITaskDisplayInfo {

	/**
	* The COPYRIGHT string.
	*/
	public static final String COPYRIGHT
		   = "Licensed Materials - Property of IBM, (C) COPYRIGHT 2007, 2008 "
				 + "All Rights Reserved. US Government Users restricted Rights -"
				 + " Use, Duplication or Disclosure restricted by GSA ADP Schedule"
				 + " Contract with IBM Corp.";

	/** Identifier of this task. */
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.AUIFWLauncher.navElem";

	/**
	 * Constructor.
	 */
	public AUIFWLauncher() {
	}

	/**
	 * Return this task's definition.
	 */
	public ITaskDisplayInfo getDisplayInfo() 
	{
		return this;
	}

	/**
	 * Return this task's target spec.
	 */
	
	public ResourceListCriteria getTargetSpec() 
	{
		// A null target spec means this launcher declares no target resource criteria.
		return null;
	}

	/**
	 * Return this task's identifier.
	 */
	
	public String getTaskID() 
	{
		return TASK_ID;

	}

	/**
	 * Return the UI context supported by this AUIML task
	 */
	
	public String[] getUIContext() 
	{
		return null;
	}

	@Override
	public boolean isCustomTask() 
	{
		return false;
	}
	
	/**
     * Checks if this task supports multiple targets
     * @return true if task can support multiple targets 
     * at the same time; false otherwise
     */
    public boolean isMultiTargeted() 
    {
        return false;
    }
    
    /**
     * Task targeting attribute.
     * 
     * @return int  value indicating target behavior
     */
    public int isTargeted() 
    {
        // The values 2 for isTargeted and 1 for getLaunchType are interpreted by the task
        // framework, and changing them changes how the task is targeted and launched.
        return 2;
    }
    
    /**
     * Launcher type if task is user interactive
     * @return constant representing launcher type
     * 
     * @see ITask
     */
    public int getLaunchType() 
    {
    	return 1;
    }
    
    
    /**
     * Get the context chooser help text for this task definition. The test
     * is displayed in the context chooser
     * that lists targeted resources and portfolio components.
     * 
     * @param  loc Locale specification
     * @return localized context chooser help text
     */
    public String getContextChooserDescription(Locale loc) {
        // The same fixed English text is returned for every locale; the Locale argument is
        // ignored.
        return("DPSM AUIML Framework Task Launcher");
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getDescription(java.util.Locale)
     */
    public String getDescription(Locale loc) {
        return("DPSM AUIML Framework Task Launcher");
    }
 

    /** 
     * Return the title of this task.
     */
    public String getTitle(Locale loc) {
        return("DPSM AUIML Framework Task Launcher");
    }
    
	public String getCategory() 
	 {
		 // Places this launcher under the menu category with this id.
		 return "SystemConfigurationRootMenu";
	 }

}
