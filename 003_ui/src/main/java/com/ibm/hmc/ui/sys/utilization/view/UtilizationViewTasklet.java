/*
 * Lets a user pick a date range, report type and event type for one managed system, lists that
 * system's utilization events in pages, and opens detail panels for a chosen row or partition
 * link. service dispatches each panel event. The initial request creates the system client and
 * panel helper that later events rely on, and the OK action stores the settings bean that paging
 * reads afterwards. Records from UtilizationDataReader go through groupRecords, which merges
 * sampling records that share a record id and stores the first and last record ids that the next
 * page query starts from. Client-layer errors are shown in a message box and then close the task.
 */
package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.LoggingEnabledTasklet;
import com.ibm.hmc.ui.sys.common.CecTaskAssistant;
import com.ibm.hsc.client.PILparUtilEventDataBean;
import com.ibm.hsc.client.PIMemoryPoolUtilEventDataBean;
import com.ibm.hsc.client.PIPoolUtilEventDataBean;
import com.ibm.hsc.client.PISppUtilEventDataBean;
import com.ibm.hsc.client.PISysUtilEventDataBean;
import com.ibm.hsc.client.PIUtilEventDataBean;
import com.ibm.hsc.client.UtilizationDataReader;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hsc.common.util.AusMicrocodeLog;
import com.ibm.hsc.common.util.HSCLogUtils;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;
import com.ibm.hwmca.fw.tasklet.TaskletException;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class UtilizationViewTasklet extends LoggingEnabledTasklet
{
    /**
     * Trace mask passed with every message written by log.
     */
    private static final String TRACE_MASKD = ("VEWUTILD");
    /**
     * Request data key under which the framework hands over the bean of the panel that raised the
     * event; its type depends on that panel.
     */
    private static final String BEAN_KEY = "HMCTaskletData_Bean";
    /**
     * Request data key for the TaskActionEvent that names the control behind this request.
     */
    private static final String EVENT_KEY = "HMCTaskletData_Event";
    /**
     * Error id written with each exception that logException records.
     */
    private static final short TASKLET_ERRID = 0x0101;

    private static final String PANELNAME = "DisplayOptionsPanel"; // Main panel name

    // auiml file
    protected static final String AUIML_FILE = "com.ibm.hmc.ui.sys.utilization.view.res.ViewSettingsPanel";
    
    // Action handlers in the main panel
    // Launch the view
    private static final String OK_BUTTON = "OK";
    // Show the event details
    private static final String EVENT_OK_BUTTON = "EventOK";
    // Show the previous page
    private static final String EVENT_PREV_BUTTON = "EventPrev";
    // Show the next page 
    private static final String EVENT_NEXT_BUTTON = "EventNext";
    // Cancel from the events pane
    private static final String EVENT_CANCEL_BUTTON = "EventCancel";
    // Close event detail task
    private static final String DETAIL_CLOSE_BUTTON = "DetailClose";
    
    /**
     * Compared with the event's action command, not its element name, unlike the button constants
     * above.
     */
    private static final String CANCEL = "CANCEL";

    /**
     * Created once in processInitialRequest from the first target id; every later query uses its
     * user-defined name to pick the system.
     */
    private PIHSCCECClient m_cecClient;
    /**
     * Builds the event detail panel; it is set only by the initial request, so launchDetailPanel
     * depends on that request having run.
     */
    private UtilizationPanelHelper m_panelHelper;
    /**
     * Settings bean saved by launchUtilizationView. Paging reads its dates and filters again,
     * keeps the current page number in it, and groupRecords writes the record ids that bound the
     * current page into it.
     */
    private UtilizationViewBean utilizationViewBean;
    
    private static final String UTILIZATION_VIEW = "UtilizationEventsPanel";
    /**
     * Page size. Each query asks for one more record than this so the code can tell whether a next
     * page exists. It is public and not final, so a change here affects every later query.
     */
    public static int NUMBER_OF_RECORDS_PER_PAGE = 25;
    
    // auiml file
    protected static final String UTILIZATION_VIEW_AUIML_FILE = "com.ibm.hmc.ui.sys.utilization.view.res.UtilizationEventsPanel";

    // The names of the column hyperlink controls in the anchor tasks.  Each anchor task uses
    // the name from the matching row to display the data on the target page.
    private static final String LINK = "PartitionClmLink";
    /**
     * This name does not end with LINK, so the two link branches in service never match the same
     * command.
     */
    private static final String LINK_MEM = "PartitionMemClmLink";
    
    /**
     * Title and message of the busy dialog shown while a query runs. Both are read from resource
     * bundles when each instance is created.
     */
    private final String BUSY_TITLE = HSCResourceBundleUtil.getMessage("PlatformBundle", "TASK_LAUNCH_WAIT_TITLE");
    private final String QUERY_UTILIZATION_DATA = HSCResourceBundleUtil.getMessage("CECBundle", "QUERY_UTILIZATION_DATA");
    
    /**
     * Prefixed to the busy message text, which indents it in the dialog.
     */
    private static final String SPACE = "          ";

    
    /**
     * Handles the requests and panel events of the task.
     */
    public void service(PanelTaskletRequest request,
                        PanelTaskletResponse response)
        throws TaskletException
    {
        // The checks below run in a fixed order. Dispose and cancel come first, then the initial
        // request, then the element-name and action-command matches. Anything left unmatched gets
        // noAction unless a response is already set.
        log("-> service()");
        try {
        	
            // May be null on the initial request, so every event branch below checks event first.
            TaskActionEvent event = (TaskActionEvent) request.getData(EVENT_KEY);
            if (event != null)
            {
                log("  service() element passed:" + event.getElementName());
            }
            
            log(" MYUTIL : service event = " + event + " and request = " + request);
                        
            // Handling a disposed or canceled request before anything else keeps a closing task
            // from running another query.
            if (request.isDisposed() || request.isCanceled())
            {
                // Normally, when response.dispose is called, this code executes to close the task.  It is not clear
                // when this is not the case
                log("  disposing");
                response.dispose();
            }
            else
            {
                // first time called, go initialize everything
                if (request.isInitialRequest())
                {
                	// Must run before any other branch, because it sets m_cecClient and
                	// m_panelHelper, which those branches use.
                	processInitialRequest(response);
                }				
				else if((event != null) && event.getElementName().equals(OK_BUTTON))
                {
                	log(" MYUTIL : service launchUtilizationView ");
                	// Opens the first page of events in a modal child.
                	launchUtilizationView(request, response);
                }
				else if((event != null) && event.getElementName().equals(EVENT_CANCEL_BUTTON))
                {
                    response.dispose();
                }
				else if((event != null) && event.getElementName().equals(EVENT_OK_BUTTON))
                {
                	log(" OK BUTTON disposing");
                	// Opens the detail panel for the row selected in the events panel.
                	launchDetailPanel(request, response);
                }
				else if((event != null) && event.getElementName().equals(EVENT_PREV_BUTTON))
                {
                	log(" PREV BUTTON disposing");
                	// true moves back one page and false moves forward; both replace the events
                	// panel in place.
                	launchPrevOrNextUtilizationView(request, response, true);
                }
				else if((event != null) && event.getElementName().equals(EVENT_NEXT_BUTTON))
                {
                	log(" NEXT BUTTON disposing");
                	launchPrevOrNextUtilizationView(request, response, false);
                }
				else if((event != null) && event.getActionCommand().endsWith(LINK))
                {
                	// Matched with endsWith on the action command, so a hyperlink command
                	// qualified with row or column text still reaches this branch.
                	log(" LINKLINKLINK:" + LINK);
                    // Navigate into the anchor link 
                    String link = (String) request.getData(LINK);
                    // The bean here is the sampling-event panel bean; the link value names the
                    // partition row that LAPRProcDetailBean shows.
                    SampleEventBean panelBean = (SampleEventBean) request.getData(BEAN_KEY);
                    LAPRProcDetailBean attrPanelBean = new LAPRProcDetailBean(panelBean, link);
                    
                    response.openModalChild(
					"com.ibm.hmc.ui.sys.utilization.view.res.SamplingEventDetailPanel",
					"LPARProcDetailPanel",
					attrPanelBean);
					
                }
				else if((event != null) && event.getActionCommand().endsWith(LINK_MEM))
				{
					log(" LINKLINKLINK:" + LINK_MEM);	
					// Same flow as the processor link, but it opens the partition memory detail
					// panel.
					String link = (String)request.getData(LINK_MEM);
					SampleEventBean panelBean = (SampleEventBean) request.getData(BEAN_KEY);
					LPARMemDetailBean attrPanelBean = new LPARMemDetailBean(panelBean, link);

					response.openModalChild(
					"com.ibm.hmc.ui.sys.utilization.view.res.SamplingEventDetailPanel",
					"LparMemDetailPanel",
					attrPanelBean);
				}
			    else if ((event != null) && event.getElementName().equals(DETAIL_CLOSE_BUTTON)) {
			        response.dispose();
			    }
			    else if ((event != null) && event.getActionCommand().equals(CANCEL) ) {
			        // A response may already have been set earlier in this request; disposing only
			        // when none is set avoids overwriting it.
			        if (!response.isResponseSet()) {
			            response.dispose();
			        }			        
			    }
				 else if (!response.isResponseSet()) 
		        {
		            response.noAction();
		        }
            }
        } catch (PIHscClientException e) {        	
        	// Only client-layer exceptions are caught here. The message box is shown first and the
        	// task is then closed, so the user sees the error before the panel goes away.
        	showErrorBox(e);            
            response.dispose();
        }
        log("<- service()");
    }

    private void launchDetailPanel(PanelTaskletRequest request,
                                   PanelTaskletResponse response)
    {
        // The bean type is checked because the event may come from a panel other than the events
        // list.
        Object eventObject = request.getData(BEAN_KEY);

        if (eventObject instanceof UtilizationEventsBean)
        {
            UtilizationEventsBean bean = (UtilizationEventsBean) eventObject;
            UtilizationEvent event = bean.getSelection();
            log("launchDetailPanel() selected object: " + event);
            // getSelection gives the row chosen in the events table; m_panelHelper decides which
            // detail panel to open for it.
            m_panelHelper.showPanel(event, response);
        }
        else
        {
            // received unexpected object
            log("launchDetailPanel() didn't get the bean I expected: " + eventObject);
            response.noAction();
        }
    }

    
    private void launchUtilizationView(PanelTaskletRequest request,
            PanelTaskletResponse response) throws PIHscClientException
	{
		log("-> launchUtilizationView");
        try {
            // A failure to show the busy dialog is only logged, so the query still runs.
            showBusyDialog(new LocalizableText(BUSY_TITLE),
                                new MessageText(SPACE+QUERY_UTILIZATION_DATA, SPACE+QUERY_UTILIZATION_DATA));
        } catch (TaskletException e)
        {
            e.printStackTrace();
            log("Exception " + e.getMessage());
        }
    	
    	// Stored in the field because later paging requests arrive with the events panel bean, not
    	// this settings bean.
    	utilizationViewBean = (UtilizationViewBean)request.getData(BEAN_KEY);
    	
    	Calendar beginDate = utilizationViewBean.getBeginningDate();
    	Calendar endDate = utilizationViewBean.getEndingDate();
    	String eventTypeStr = utilizationViewBean.getEventTypeCombo();
    	UtilizationDataReader udr = new UtilizationDataReader();
    	
    	// The combo returns the displayed title; this loop replaces it with the descriptor's
    	// internal name so the comparisons below do not depend on language. A title that matches
    	// no descriptor is left as is.
    	for (ValueDescriptor vd : utilizationViewBean.getEventTypeComboList()) {
    		if (eventTypeStr.equals(vd.getTitle())) {
    			eventTypeStr = vd.getName();    			
    		}
        }
		
		// The reader's event-type codes are 4 for utilization, 2 for configuration, 1 for state
		// and 8 for utility CoD. If the name matches none of the four, eventType stays null and is
		// passed to the reader as null.
		PIUtilEventDataBean.init();
		Integer[] eventType = null;
		if ("ValueUtil".equals(eventTypeStr)) {
			eventType = new Integer[1];
			eventType[0] = new Integer(4); // utilization
		} else if ("ValueConfig".equals(eventTypeStr)) {
			eventType = new Integer[1];
			eventType[0] = new Integer(2); // configuration
		} else if ("ValueState".equals(eventTypeStr)) {
			eventType = new Integer[1];
			eventType[0] = new Integer(1); // state
		} else if ("ValueUtilityCod".equals(eventTypeStr)) {
			eventType = new Integer[1];
			eventType[0] = new Integer(8); // utility CoD
		}
		
    	// Asks for one more event than a page holds. Grouping makes one row of each event, so if
    	// the grouped result is larger than a page, another page exists.
    	Vector dataFromReader = 
    		udr.getUtilizationDataBean(
				m_cecClient.getUserDefinedName(),
				null,
				eventType,
				null,
				null,
				null,
				null,
				utilizationViewBean.getReportTypeAsInteger(),
				beginDate,
				endDate,
				NUMBER_OF_RECORDS_PER_PAGE+1,
				true,
				0, //recordId is 0 in the initial page
				true);
    	
    	// Must be called after utilizationViewBean is set, because groupRecords writes the page's
    	// first and last record ids into it.
    	List<Object> groupedList = groupRecords(dataFromReader);
    	
    	log("launchUtilizationView name: " + m_cecClient.getUserDefinedName());
    	log("launchUtilizationView report type: " + utilizationViewBean.getReportTypeAsInteger());
    	log("launchUtilizationView begin: " + beginDate);
    	log("launchUtilizationView end: " + endDate);
    	log("launchUtilizationView bean amount: " + groupedList.size());
    	log("launchUtilizationView InPrevRecId: " + utilizationViewBean.getInPrevRecId());
    	log("launchUtilizationView InNextRecId: " + utilizationViewBean.getInNextRecId());
    	
    	// A new query always starts at page 1, so the previous action is disabled in the bean
    	// below.
    	utilizationViewBean.setCurrentPage(1);
    	boolean isLastPage = false;
    	// With a page size of 25, a grouped list of 26 entries means the extra record was found
    	// and a next page is enabled; 25 or fewer marks this as the last page.
    	if (groupedList.size() <= NUMBER_OF_RECORDS_PER_PAGE) {
    		isLastPage = true;
    		log("groupedList < NUMBER_OF_RECORDS_PER_PAGE: " + isLastPage);
    	}
    	UtilizationEventsBean panelBean = new UtilizationEventsBean(groupedList, m_cecClient.getUserDefinedName(), false, !isLastPage);
    	
    	
    	log("launchUtilizationView current page: " + utilizationViewBean.getCurrentPage());
        
        try {
            // The busy dialog is closed before the child panel opens; a failure to close it is
            // only logged.
            destroyBusyDialog();
        } catch (TaskletException e)
        {
            e.printStackTrace();
            log("Exception " + e.getMessage());
        }
    	
    	log("<- launchUtilizationView");
    	
        response.openModalChild(
			UTILIZATION_VIEW_AUIML_FILE,
			UTILIZATION_VIEW,
			panelBean);        
	}
    
    /**
     * Needs utilizationViewBean from an earlier OK action, since it reuses that bean's dates,
     * filters, page number and saved record ids.
     */
    private void launchPrevOrNextUtilizationView(PanelTaskletRequest request,
                                                 PanelTaskletResponse response,
                                                 boolean isPrev) 
        throws PIHscClientException
	{
		log("-> launchPrevOrNextUtilizationView");
        try {
            showBusyDialog(new LocalizableText(BUSY_TITLE),
                                new MessageText(SPACE+QUERY_UTILIZATION_DATA, SPACE+QUERY_UTILIZATION_DATA));
        } catch (TaskletException e)
        {
            e.printStackTrace();
            log("Exception " + e.getMessage());
        }
		UtilizationEventsBean utilizationEventsBean = (UtilizationEventsBean)request.getData(BEAN_KEY);
		
    	// The query filters are rebuilt from the saved settings the same way as in
    	// launchUtilizationView, so every page uses the same filters.
    	Calendar beginDate = utilizationViewBean.getBeginningDate();
    	Calendar endDate = utilizationViewBean.getEndingDate();
    	String eventTypeStr = utilizationViewBean.getEventTypeCombo();
    	UtilizationDataReader udr = new UtilizationDataReader();
    	
    	for (ValueDescriptor vd : utilizationViewBean.getEventTypeComboList()) {
    		if (eventTypeStr.equals(vd.getTitle())) {
    			eventTypeStr = vd.getName();
    		}
        }
		PIUtilEventDataBean.init();
		Integer[] eventType = null;
		if ("ValueUtil".equals(eventTypeStr)) {
			eventType = new Integer[1];
			eventType[0] = new Integer(4); // utilization
		} else if ("ValueConfig".equals(eventTypeStr)) {
			eventType = new Integer[1];
			eventType[0] = new Integer(2); // configuration
		} else if ("ValueState".equals(eventTypeStr)) {
			eventType = new Integer[1];
			eventType[0] = new Integer(1); // state
		} else if ("ValueUtilityCod".equals(eventTypeStr)) {
			eventType = new Integer[1];
			eventType[0] = new Integer(8); // utility CoD
		}
    	
    	log("launchPrevOrNextUtilizationView name: " + m_cecClient.getUserDefinedName());
    	log("launchPrevOrNextUtilizationView report type: " + utilizationViewBean.getReportTypeAsInteger());
    	log("launchPrevOrNextUtilizationView begin: " + beginDate);
    	log("launchPrevOrNextUtilizationView end: " + endDate);
    	
    	Vector dataFromReader = null;
    	// Page number before this step. It changes by one in either direction, and isFirstPage
    	// below is checked against the new value.
    	int curPage = utilizationViewBean.getCurrentPage();
    	
    	if (isPrev) {
    		log("launchPrevOrNextUtilizationView isPrev: " + isPrev);
    		// Back paging starts from the first record id of the shown page, with the same
    		// direction flag as the first query.
    		dataFromReader = 
    			udr.getUtilizationDataBean(
    				m_cecClient.getUserDefinedName(),
    				null,
    				eventType,
    				null,
    				null,
    				null,
    				null,
    				utilizationViewBean.getReportTypeAsInteger(),
    				beginDate,
    				endDate,
    				NUMBER_OF_RECORDS_PER_PAGE+1,
    				true,
    				utilizationViewBean.getInPrevRecId(),
    				true);
    		utilizationViewBean.setCurrentPage(curPage - 1);	
    	}
    	else {
    		// Forward paging starts from the last record id of the shown page, with the direction
    		// flag false.
    		utilizationViewBean.setCurrentPage(curPage + 1);
    		dataFromReader = 
    			udr.getUtilizationDataBean(
    				m_cecClient.getUserDefinedName(),
    				null,
    				eventType,
    				null,
    				null,
    				null,
    				null,
    				utilizationViewBean.getReportTypeAsInteger(),
    				beginDate,
    				endDate,
    				NUMBER_OF_RECORDS_PER_PAGE+1,
    				true,
    				utilizationViewBean.getInNextRecId(),
    				false);
    	}
    	
    	// Grouping overwrites InPrevRecId and InNextRecId with the ids from this result, so the
    	// following step starts from the page now shown.
    	List<Object> groupedList = groupRecords(dataFromReader);
    	
    	log("launchPrevOrNextUtilizationView2 InPrevRecId: " + utilizationViewBean.getInPrevRecId());
    	log("launchPrevOrNextUtilizationView2 InNextRecId: " + utilizationViewBean.getInNextRecId());
    	log("launchPrevOrNextUtilizationView bean amount: " + groupedList.size());
        log("launchPrevOrNextUtilizationView current page: " + utilizationViewBean.getCurrentPage());
        
    	boolean isLastPage = false;
    	if (groupedList.size() <= NUMBER_OF_RECORDS_PER_PAGE) {
    		isLastPage = true;
    		log("groupedList < NUMBER_OF_RECORDS_PER_PAGE: " + isLastPage);
    	}
    	// Example: moving back from page 2 sets the page to 1, so isFirstPage is true and the
    	// previous action is disabled.
    	boolean isFirstPage = (1 == utilizationViewBean.getCurrentPage());
    	
    	UtilizationEventsBean panelBean = 
    		new UtilizationEventsBean(groupedList, m_cecClient.getUserDefinedName(), !isFirstPage, !isLastPage);
    	
        try {
            destroyBusyDialog();
        } catch (TaskletException e)
        {
            e.printStackTrace();
            log("Exception " + e.getMessage());
        }
    	
    	log("<- launchPrevOrNextUtilizationView");
        // replace keeps the same modal child and swaps its contents, rather than stacking another
        // child the way the first query does.
        response.replace(
			UTILIZATION_VIEW_AUIML_FILE,
			UTILIZATION_VIEW,
			panelBean);
	}
	
	/**
	 * Walks the reader's records in order. Records that are not sampling events are added
	 * unchanged. Sampling records with the same record id are merged into one
	 * SampleUtilEventDataBean, kept in hash under that id and added to the list at the position of
	 * its first record.
	 */
	private List groupRecords(List beanList) {
		int beanSize = beanList.size();
		log("In groupRecords and beanSize is " + beanSize);
		
		// Both collections are sized to the input, since the output can never hold more entries
		// than the input has records.
		List groupList = new ArrayList(beanSize);
		Map hash = new HashMap(beanSize);
		
		// Record id of the sample that last held a pool event. It is a single value because pool
		// events are not told apart by id, unlike the partition, shared pool and memory pool maps.
		Integer lastHashOfPool = null;
		HashMap<UnsignedInt8, Integer> lastHashOfSPP = new HashMap<UnsignedInt8, Integer>();
		HashMap<UnsignedInt16, Integer> lastHashOfLpar = new HashMap<UnsignedInt16, Integer>();
		HashMap<UnsignedInt8, Integer> lastHashOfMemPool = new HashMap<UnsignedInt8, Integer>();
				
		
		ArrayList<PISppUtilEventDataBean> sppBeans = new ArrayList<PISppUtilEventDataBean>();
		
		int recordId = 0;
		PISppUtilEventDataBean lastSppBean = null;
		for (int i = 0; i < beanSize; i++) {
			PIUtilEventDataBean bean = (PIUtilEventDataBean)beanList.get(i);
			// After the loop this holds the last record's id, or 0 if the list was empty.
			recordId = bean.getRecordId();
			if (i == 0) {
				// The first record's id is what a later back-page query starts from.
				utilizationViewBean.setInPrevRecId(recordId);
			}
			if (bean.getEventType() != 4) { // non-sampling data is listed as is
				groupList.add(bean);	
			}
			else {
				// Example: an lpar record and a sys record that both have id 100 end up in the
				// same sample object.
				SampleUtilEventDataBean sample = 
					(SampleUtilEventDataBean)hash.get(new Integer(recordId));
				if (sample == null) {
					sample = new SampleUtilEventDataBean();
				}
				if (bean.getResourceType().equals("lpar")) {
					PILparUtilEventDataBean curBean = (PILparUtilEventDataBean)bean;
					// Each sample is linked to the next-read sample for the same partition.
					// Example: if partition 5 appears in record 100 and then in record 99, the
					// partition 5 event of sample 100 gets record 99's cycle counts as its
					// previous values.
					if (lastHashOfLpar.get(curBean.getLparID()) != null) {
						SampleUtilEventDataBean prevSample = 
							(SampleUtilEventDataBean)hash.get(lastHashOfLpar.get(curBean.getLparID()));
						PILparUtilEventDataBean tempLparEvent = prevSample.getLparEvents(curBean.getLparID());
						tempLparEvent.setPrevEntitledCycles(curBean.getEntitledCycles());
						tempLparEvent.setPrevCappedCycles(curBean.getCappedCycles());
						tempLparEvent.setPrevUncappedCycles(curBean.getUncappedCycles());
						tempLparEvent.setPrevTimeCycles(curBean.getTimeCycles());
					}
					sample.addLpar((PILparUtilEventDataBean)bean);
					lastHashOfLpar.put(curBean.getLparID(), new Integer(recordId));
				}
				else if (bean.getResourceType().equals("pool")) {
					PIPoolUtilEventDataBean curBean = (PIPoolUtilEventDataBean)bean;
					// Same pairing as for partitions, using the last pool sample. The remove and
					// put under the same key leave the map's contents as they were.
					if (lastHashOfPool != null) {
						SampleUtilEventDataBean prevSample = 
							(SampleUtilEventDataBean)hash.remove(
								lastHashOfPool);
						PIPoolUtilEventDataBean tempPoolEvent = prevSample.getPoolEvent();
						tempPoolEvent.setPrevTotalCycles(curBean.getTotalCycles());
						tempPoolEvent.setPrevUtilizedCycles(curBean.getUtilizedCycles());
						tempPoolEvent.setPrevTimeCycles(curBean.getTimeCycles());
						prevSample.setPoolEvent(tempPoolEvent);
						hash.put(
							lastHashOfPool, prevSample);
					}
					sample.setPoolEvent(curBean);
					lastHashOfPool = new Integer(recordId);
				}
				else if (bean.getResourceType().equals("procpool")) {
					PISppUtilEventDataBean curBean = (PISppUtilEventDataBean)bean;
					// Shared pools are paired by shared pool id, so samples from different pools
					// never exchange previous values.
					if (lastHashOfSPP.get(curBean.getSppID()) != null) {
						SampleUtilEventDataBean prevSample =
							(SampleUtilEventDataBean)hash.remove(
								lastHashOfSPP.get(curBean.getSppID()));
						PISppUtilEventDataBean tempSPPEvent = 
							(PISppUtilEventDataBean)prevSample.getSppPoolEvent().get(
								curBean.getSppID());
						tempSPPEvent.setPrevTotalCycles(curBean.getTotalCycles());
						tempSPPEvent.setPrevUtilizedCycles(curBean.getUtilizedCycles());
						tempSPPEvent.setPrevTimeCycles(curBean.getTimeCycles());
						prevSample.setSppPoolEvent(tempSPPEvent);
						hash.put(
							lastHashOfSPP.get(curBean.getSppID()), prevSample);
					}
					sample.setSppPoolEvent((PISppUtilEventDataBean)bean);
					lastHashOfSPP.put(curBean.getSppID(), new Integer(recordId));
				}
				else if (bean.getResourceType().equals("sys")) {
					// The system event has no previous-value pairing and is only attached to the
					// sample.
					sample.setSystemEvent((PISysUtilEventDataBean)bean);
				}
				else if (bean.getResourceType().equals("mempool")) {
					PIMemoryPoolUtilEventDataBean curBean = (PIMemoryPoolUtilEventDataBean)bean;
					// Memory pools are paired by pool id. Page faults, page-in delay and time are
					// copied as the previous values.
					if (lastHashOfMemPool.get(curBean.getMemoryPoolID()) != null) {
						SampleUtilEventDataBean prevSample =
							(SampleUtilEventDataBean)hash.remove(
								lastHashOfMemPool.get(curBean.getMemoryPoolID()));
						PIMemoryPoolUtilEventDataBean tempMemEvent = 
							(PIMemoryPoolUtilEventDataBean)prevSample.getMemPoolEvent().get(curBean.getMemoryPoolID());
						tempMemEvent.setPrevMemPoolPageFaults(curBean.getMemPoolPageFaults());
						tempMemEvent.setPrevMemPoolPageInDelay(curBean.getMemPoolPageInDelay());
						tempMemEvent.setPrevLongTime(curBean.getLongTime());
						prevSample.setMemPoolEvent(tempMemEvent);	
						hash.put(
							lastHashOfMemPool.get(curBean.getMemoryPoolID()), prevSample);
					}
					log("curBean::" + curBean);
					log("curBean getMemoryPoolID::" + curBean.getMemoryPoolID());
					sample.setMemPoolEvent(curBean);
					lastHashOfMemPool.put(curBean.getMemoryPoolID(), new Integer(recordId));
				}
				// Put back under its id, either on first sight or again, so that records read
				// later with the same id find this sample.
				hash.put(new Integer(recordId), sample);
				// contains stops a merged sample from being listed once per record; it stays at
				// the position of its first record.
				if (!groupList.contains(sample)) {
					groupList.add(sample); // puts sample into the correct position 
					// in the list
				}		
			}			
		}
		// The last record's id becomes the starting point of the next forward page query.
		utilizationViewBean.setInNextRecId(recordId);
		return groupList;
	}
	
    @Override
    public void logException(Throwable t)
    {
        log("-> logException()");
        // The throwable is wrapped in HException and written to the microcode log under
        // TASKLET_ERRID.
        HException hexc = new HException(t);
        new AusMicrocodeLog(HSCLogUtils._CECClassLogInfo,
                            TASKLET_ERRID,
                            hexc).log();
        log("<- logException()");
    }
    
    private void processInitialRequest(PanelTaskletResponse response)
    	throws PIHscClientException
    {
    	// Also written to standard output, besides the tasklet trace.
    	System.out.println(" MYUTIL : processInitialRequest ");
    	log("-> processInitialRequest()");
		PresentationTaskParms parms = getPresentationTaskParms();
		// Only the first target id is used, so the task always works on a single system.
		ObjectId[] managedObjectIds = parms.getTargetIds();
		
		m_cecClient = PIHSCClientObjectFactory.getInstance()
				.createCECClient(managedObjectIds[0]);
		
        // Both the settings panel bean and the helper are keyed on the system's user-defined name.
        UtilizationViewBean panelBean = new UtilizationViewBean(m_cecClient.getUserDefinedName());
        m_panelHelper = new UtilizationPanelHelper(m_cecClient.getUserDefinedName());
        
        // Replaces the task's own panel with the settings panel. The OK action on that panel leads
        // to launchUtilizationView.
        response.replace(AUIML_FILE, PANELNAME, panelBean);
      
        log("<- processInitialRequest()");
    }

    private void showErrorBox(PIHscClientException ce) throws TaskletException      
    {
    	log("<- showErrorBox()" + ce.getMessage());    	
		// The text comes from the exception's own bundle, message id and arguments, and the title
		// from the CEC bundle's view-utilization key.
		MessageText msgText = CecTaskAssistant.createErrorMessageText(
				ce.getBundleName(), ce.getMsgId(), ce.getArgs());
				LocalizableText titleText = new LocalizableText(
				"com.ibm.hsc.common.bundles.CECBundle", "VIEW_UTILIZATION_TASK");		
		log("showErrorBox() error message: " + msgText.getMsgText());	
		// Shown as an error box with no extra buttons or help; service disposes the task after
		// this returns.
		showMessageBox(true, titleText, msgText, null, null);    	
    }
    
    private void log(String message)
    {
        // Every trace message of this tasklet goes to the GUI server component at info level with
        // TRACE_MASKD.
        HMCLogger.info("GUI_SERVER", TRACE_MASKD, message);
    }
   
}
