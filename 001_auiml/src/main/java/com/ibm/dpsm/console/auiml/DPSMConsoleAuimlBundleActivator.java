/*
 * Registers this bundle as an OSGi web application and makes three platform services (task, group
 * and manageable element) available through static getters. On start it opens one service tracker
 * per service type and passes itself as the tracker customizer. Each service that arrives is
 * stored in the matching static field. When a service goes away, or the bundle stops and the
 * trackers close, that field is set back to null and the service is released. The bundle context
 * must be stored before any tracker opens, because the add and remove callbacks use it.
 */
package com.ibm.dpsm.console.auiml;

import com.ibm.dpsm.auifw.HMCAuimlEsmAdapter;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.task.ITaskService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.webapplication.WebApplicationActivator;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/** 
 * Base Activator Class for all TestDpsm console auiml tasks
 */
public class DPSMConsoleAuimlBundleActivator extends
                                            WebApplicationActivator implements ServiceTrackerCustomizer 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM,"
		+ " (C) COPYRIGHT 2007, 2008 All Rights Reserved. US Government Users "
		+ "restricted Rights - Use, Duplication or Disclosure restricted by GSA "
		+ "ADP Schedule Contract with IBM Corp.";

    //**********************************************************************************************
    private ServiceTracker m_vsTracker;  // for ciem OSGi services
    private ServiceTracker m_taskTracker;  // for ciem OSGi services
    private ServiceTracker m_groupTracker;  // for ciem OSGi services
    private ServiceTracker m_meTracker;  // for ciem OSGi services
    private ServiceTracker m_resourceCachingTracker;  // for ciem OSGi services
    private BundleContext m_context = null;
    /**
     * These static fields are shared by every caller of the getters. Each one holds null until its
     * tracker delivers a service, and returns to null after that service is removed.
     */
    private static ITaskService s_taskService = null;
    private static IGroupService s_groupService = null;
    private static IManageableElementService s_meService = null;
    
    //**********************************************************************************************
    public static ITaskService getTaskService() 
    {
    	// May return null if the bundle has not started or the service is not registered yet, so
    	// callers must check the result before using it.
    	return s_taskService;
    }
    public static IGroupService getGroupService() 
    {
    	return s_groupService;
    }
    public static IManageableElementService getManageableElementService() 
    {
    	return s_meService;
    }

    /**
     ***********************************************************************************************
     * Starts for the TestDpsm console auiml task bundle
     ***********************************************************************************************
     */
    @Override
    public void start(BundleContext context) throws Exception
    {
    	super.start(context);
    	// This assignment must come before the trackers open. ServiceTracker.open calls
    	// addingService right away for services that are already registered, and addingService
    	// reads m_context.
    	m_context = context;
        // Passing this as the customizer sends every add, modify and remove event for the tracker
        // to the callbacks below.
        m_taskTracker = new ServiceTracker(context, ITaskService.class.getName(), this);
        m_taskTracker.open();
        m_groupTracker = new ServiceTracker(context, IGroupService.class.getName(), this);
        m_groupTracker.open();
        m_meTracker = new ServiceTracker(context, IManageableElementService.class.getName(), this);
        m_meTracker.open();
        String name = "ConsoleAuimlBundle";
        // Registers this bundle's class loader under a fixed name with the adapter class.
        HMCAuimlEsmAdapter.attachClassLoader(name, this.getClass().getClassLoader());
    }

    /**
     ***********************************************************************************************
     * Stops for the TestDpsm console auiml task bundle
     ***********************************************************************************************
     */
    @Override
    public void stop(BundleContext context) throws Exception
    {
    	super.stop(context);
    	// A tracking count of -1 means the tracker was never opened or is already closed, so only
    	// open trackers get closed. Closing a tracker calls removedService for each service it
    	// tracks, which clears the static fields.
    	if (m_taskTracker != null && m_taskTracker.getTrackingCount() != -1) 
    	{
    		m_taskTracker.close();
    	}
        if (m_groupTracker != null && m_groupTracker.getTrackingCount() != -1) 
        {
        	m_groupTracker.close();
        }
        if (m_meTracker != null && m_meTracker.getTrackingCount() != -1) 
        {
        	m_meTracker.close();
        }
    }

    //*********************************************************************************************
    @SuppressWarnings("unused")
	public Object addingService(ServiceReference servRef) {
        // getService raises the bundle's use count for the service, and the ungetService call in
        // removedService balances it. A non-null result returned from here tells the tracker to
        // keep tracking the service.
        Object service = m_context.getService(servRef);

        // Only the first matching interface is checked, so an object that implements several of
        // these interfaces fills just one field.
        if (service instanceof ITaskService) {
        	s_taskService = (ITaskService) service;
        } else if (service instanceof IGroupService) {
        	s_groupService = (IGroupService) service;
        } else if (service instanceof IManageableElementService) {
        	s_meService = (IManageableElementService) service;
        } 
        return service;
    }

    //*********************************************************************************************
    @SuppressWarnings("unused")
	public void modifiedService(ServiceReference servRef, Object service) {
    }

    //*********************************************************************************************
	@SuppressWarnings("unused")
	public void removedService(ServiceReference servRef, Object service) {
        if (service instanceof ITaskService) {
        	s_taskService = null;
        } else if (service instanceof IGroupService) {
        	s_groupService = null;
        } else if (service instanceof IManageableElementService) {
        	s_meService = null;
        } 
        // Releases the reference taken by getService in addingService.
        m_context.ungetService(servRef);
    }
}
