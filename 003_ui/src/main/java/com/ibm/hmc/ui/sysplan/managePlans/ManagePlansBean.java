package com.ibm.hmc.ui.sysplan.managePlans;

import com.ibm.hmc.ui.profile.constants.ProfileTaskConstants;
import com.ibm.hsc.command.PISystemPlanInfo;
import com.ibm.hsc.command.PISystemPlanListUtils;
import com.ibm.hsc.common.exceptions.HSCException;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.UserTaskManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The Bean for the System Plan List Panel
 */
@SuppressWarnings("all")
public class ManagePlansBean extends PanelBean implements ProfileTaskConstants  {

    // -------------------------------------------------------------------------
    // Instance Variables
    // -------------------------------------------------------------------------
    
    private static final String PANEL = "SysPlanListPanel";
    private static final String AUIML_FILE = 
    	"com.ibm.hmc.ui.sysplan.managePlans.res.SysPlanList";
	private static final String TRACE_MASKT = "LDWPMANT";
	private static final String TRACE_MASKD = "LDWPMAND";

    private Vector<PISystemPlanInfo> m_SystemPlans = null;
    
	private UserTaskManager  m_utm = null;
	private List m_accessList;
	private static final boolean debug = true;
	
	
    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------
    private String cecName = "";

    public ManagePlansBean( List accessList, String strcecName ) {
        this.m_accessList = accessList;
        // cecName is kept per bean, so each panel shows its own system name in the caption.
        cecName = strcecName;
    }
    
    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------


    public void prepare() {
        debugPrintln("starts");

        this.m_utm = this.getUserTaskManager();
    	m_utm.setCaptionText( PANEL, getCaptionText());
    	
        // re-select the current selection (if any)
        setPlanListSelection( m_iPlanListSelection );
        // get the list of system plans and display
        try {
            // A PIHscClientException from building the list leaves the panel open and reports the
            // failure in an error box instead of propagating.
            refreshList();
        } catch (PIHscClientException exc) {
            tracePrintln("<- prepare() (could not obtain sysplan data) " + exc.getMessage());
            // show error box
            MessageText msgText = new MessageText(exc.getBundleName(), exc.getMsgId(), exc.getArgs(), MsgType.ERROR_MESSAGE,
                    "HSC" + exc.getArgs());
            LocalizableText errMsg = new LocalizableText("com.ibm.hsc.common.bundles.SysPlanBundle", "TITLE_GENERIC_MSG");
            this.showErrorBox(msgText.toString());
        }

        debugPrintln("ends");
    }

	/**
	 * Builds a context menu with a single default subaction named "<name>_Link". This bean
	 * receives its events through panelAction.
	 */
	private ActionDescriptor createLinkSelectMenu(String name)
	{
		ActionDescriptor linkAction = new ActionDescriptor(name + "_Link", "");
		linkAction.setDefault(true);
	
		ActionDescriptor adContextMenu = new ActionDescriptor();
		adContextMenu.setTaskActionListener(this);
		adContextMenu.setSubactions(new ActionDescriptor[] {linkAction});
		
		return adContextMenu;
	}

    /**
     * Refresh list.
     * 
     */
    protected void refreshList() throws PIHscClientException {
        
        int planCount = 0;
        
        // get the list of system plans
        try {           
            // When the command throws HSCException, the list is emptied and the failure is
            // reported in an error box.
            m_SystemPlans = PISystemPlanListUtils.callCommandFromGUI( null );
        } catch (HSCException exc) {
            exc.printStackTrace();
            m_SystemPlans = new Vector<PISystemPlanInfo>();
            this.showErrorBox(String.valueOf(exc.getMessage()));
        }
        planCount = m_SystemPlans.size();


         // The width of 2 here does not limit rows, because the loop below replaces each row with
         // a five-column array.
         m_idPlanList = new ItemDescriptor[planCount][2];
        for (int i = 0; i < planCount; i++) {
            PISystemPlanInfo info = m_SystemPlans.get(i);
            String dateString = info.getDate();
            try {
                // the date is either milliseconds or a formatted date string
                Date theDate = null;
                try {
                    // A date made only of digits is taken as epoch milliseconds. Anything else is
                    // parsed with the default DateFormat and then reformatted as MEDIUM date and
                    // time in the user's locale.
                    long dateLong = Long.parseLong(dateString);
                    theDate = new Date(dateLong);                    
                } catch (NumberFormatException exc) {
                    // not a long
                    theDate = DateFormat.getInstance().parse(dateString);
                }
                dateString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, this.getUserTaskManager().getLocale()).format(theDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            
            // Column 0 uses the plan name as both id and text, and that name becomes the link
            // action name "<name>_Link". The other ids carry the row index, e.g. "date_clm3" for
            // row 3, so they are unique across rows.
            m_idPlanList[i] = new ItemDescriptor[] {
                new ItemDescriptor(info.getName(), info.getName()),
                new ItemDescriptor("description_clm" + i, info.getDescription()),
                new ItemDescriptor("source_clm" + i, info.getSource()),
                new ItemDescriptor("version_clm" + i, info.getVersion()),
                new ItemDescriptor("date_clm" + i, dateString)
                };
        }
        
        // Add action to rows
        if (m_accessList.contains( new String("PlanMenu.ViewItem")))
        {
	        // Rows become clickable links only when the access list grants PlanMenu.ViewItem.
	        for (int K = 0; K < m_idPlanList.length; K++)
	        {
				m_idPlanList[K][0].setAction(createLinkSelectMenu(m_idPlanList[K][0].getName())); 
	        }
        }
        debugPrintln("m_idPlanlist[] is:");
        // m_idPlanList was assigned above, so this else branch is not reached from this method.
        if (m_idPlanList != null) {
            for (int row = 0; row < m_idPlanList.length; row++) {
                String msg = row + ": [";
                for (int col = 0; col < m_idPlanList[ row ].length; col++) {
                    if (col > 0) {
                        msg += ",";
                    }
                    msg += m_idPlanList[ row ][ col ];
                }
                msg += "]";
                debugPrintln(msg);
            }
        } else {
            debugPrintln("<null>");
        }

        // check if selected plan is no longer there
        int[] selections = m_iPlanListSelection;
        if ((selections != null) && (selections.length > 0)) {
            int selection = selections[ 0 ];
            // Only the first selected index is checked. If the list shrank past it, e.g. index 4
            // with 3 rows, the selection is cleared and the buttons are disabled.
            if (selection >= m_idPlanList.length) {
                setPlanListSelection(null);
            }
        }
        
        // m_utm is set in prepare(), so a refresh before prepare() updates the data without
        // redrawing the table.
        if (m_utm != null )
        {
            m_utm.refreshElement( "PlanTbl" );
        }
    }


    /*------------------------------------------------------------------------*/
    /* Plan List                                                              */
    /*------------------------------------------------------------------------*/

    private ItemDescriptor[][] m_idplanList;
        
    private ColumnDescriptor[] m_cdplanListStructure;
    private int[] m_iplanListSelection;
    private TableSearchDescriptor   m_tsdplanList;
    private ColumnSortDescriptor[]  m_csdplanList;    

    /*------------------------------------------------------------------------*/
    /* Bean implementation methods                                            */
    /*------------------------------------------------------------------------*/

    /**
     * Set the column sort settings.
     */
    public void setPlanListSortCriteria(ColumnSortDescriptor[] csd) {
        m_csdPlanList = csd;
    }

    /**
     * Get the column sort settings.
     */
    public ColumnSortDescriptor[] getPlanListSortCriteria() {
        return m_csdPlanList;
    }

    /**
     * Set the column search settings
     */
    public void setPlanListSearchCriteria(TableSearchDescriptor tsd) {
        m_tsdPlanList = tsd;
    }

    /**
     * Get the next search result; searching is not supported, so -1 is returned.
     */
    public int getPlanListNextSearchResult(int startIndex, boolean repositionAllowed) {
        int rc = -1;
        
        return rc;
    }

    /**
     * Get the filtered row count; filtering is not supported, so 0 is returned.
     */
    public int getPlanListFilteredRowCount() {
        int rc = 0;

        return rc;
    }
    
    private ItemDescriptor[][] m_idPlanList;
    private TableSearchDescriptor   m_tsdPlanList;
    private ColumnSortDescriptor[]  m_csdPlanList;
    private ColumnDescriptor[] m_cdPlanListStructure;
    private int[] m_iPlanListSelection;
    
    /**
     * Sets the currently selected row(s) in PlanList and enables the
     * plan menu items allowed for that selection.
     * 
     * @param iSelection
     *          int[]<br>
     *          If no selection, pass null.<br>
     *          Otherwise pass the currently selected row(s).
     */
    public void setPlanListSelection(int[] iSelection) throws IllegalUserDataException {
        
        // Every button starts disabled and is enabled only when the access list contains its exact
        // item id.
        boolean enaCreate = false;
        boolean enaDeploy = false;
        boolean enaImport = false;
        boolean enaExport = false;
        boolean enaRemove = false;
        boolean enaView   = false;
                
        this.debugPrintln( "AccessList :" + m_accessList );
        
        m_iPlanListSelection = iSelection;        
        
        int length = 0;
        if (m_iPlanListSelection != null) {
            length = m_iPlanListSelection.length;
        }
        else {
            // From here on the getter returns an empty array rather than null when nothing is
            // selected.
            m_iPlanListSelection = new int[0];
        }
        
		// Create and Import do not depend on a selection, only on access.
		if(m_accessList.contains(new String("PlanMenu.CreateItem")))
		{
			enaCreate = true;
		}

		if(m_accessList.contains(new String("PlanMenu.ImportItem")))
		{
			enaImport = true;
		}

		// Deploy, Export, Remove and View act on one plan, so they need exactly one selected row.
		// Zero rows or several rows leave them disabled.
		if (length == 1) {

	        
			if(m_accessList.contains(new String("PlanMenu.DeployItem")))
			{
				enaDeploy = true;
			}

			if(m_accessList.contains(new String("PlanMenu.ExportItem")))
			{
				enaExport = true;
			}

			if(m_accessList.contains(new String("PlanMenu.RemoveItem")))
			{
				enaRemove = true;
			}

			if (m_accessList.contains(new String ("PlanMenu.ViewItem"))) {
				enaView = true;
			}
        }        

        // Element ids are qualified with this panel's mount prefix before they are looked up.
        enableButton((this.getMountPrefix() +  "PlanMenu.CreateItem"), enaCreate);
        enableButton((this.getMountPrefix() +  "PlanMenu.DeployItem"), enaDeploy);
        enableButton((this.getMountPrefix() +  "PlanMenu.ImportItem"), enaImport);
        enableButton((this.getMountPrefix() +  "PlanMenu.ExportItem"), enaExport);
        enableButton((this.getMountPrefix() +  "PlanMenu.RemoveItem"), enaRemove);
        enableButton((this.getMountPrefix() +  "PlanMenu.ViewItem"), enaView);

        String msg = "setProfileListSelection (";
        if (m_iPlanListSelection != null) {
            for (int i = 0; i < m_iPlanListSelection.length; i++) {
                if (i > 0) {
                    msg += ",";
                }
                msg += m_iPlanListSelection[ i ];
            }
        } else {
            msg += "<null>";
        }
        msg += ")";
        debugPrintln(msg);
        
    }
    
    /**
     * Does nothing while no UserTaskManager is attached, so selection changes before display only
     * update the stored state.
     */
    private void enableButton(String button, boolean bEnable) {
        UserTaskManager utm = this.getUserTaskManager();
        if (utm != null) {
            utm.setEnabled(button, bEnable);
        }
    }

    public int[] getPlanListSelection() {
        String msg = "getProfileListSelection() returning [";
        if (m_iPlanListSelection != null ) {
            for( int i = 0; i < m_iPlanListSelection.length; i++ ) {
                if (i > 0) {
                    msg += ",";
                }
                msg += m_iPlanListSelection[ i ];
            }
        } else {
            msg += "<null>";
        }

        msg += "]";
        this.debugPrintln( msg );

        return( m_iPlanListSelection );
    }    
    
    /**
     * Returns the current selection as Integer objects.
     * 
     * @return the selected rows, or null if there is no selection
     */
    public Integer[] getPlanListSelectionInteger() {
        this.debugPrintln( "getPlanListSelectionInteger() called." );
        int[] selections = this.getPlanListSelection();
        Integer[] selectionInteger = null;
        if (selections != null) {
            selectionInteger = new Integer[selections.length];
            for (int i = 0; i < selections.length; i++) {
                // Converts each int to an Integer so the selection can be handed over as an
                // Integer[]. After any set, the getter returns an empty array, not null.
                selectionInteger[i] = new Integer(selections[i]);
            }
        }
        return selectionInteger;
    }

    public void setPlanListSelectionInteger(Integer[] selections) {
        this.debugPrintln( "setPlanListSelectionInteger(" + selections + ") called." );
        int[] selection = null;
        if (selections != null) {
            selection = new int[selections.length];
            for (int i = 0; i < selections.length; i++) {
                // A null element in selections throws NullPointerException.
                selection[i] = selections[i].intValue();
            }
        }
        this.setPlanListSelection(selection);
    }

    
    /**
     * Sets the title and info of the specified row.
     */
    public void setPlanListRowAt(int rw, ItemDescriptor[] id) throws IllegalUserDataException {
        String msg = "setPlanListRowAt (" + rw + ", [";
        if (id != null) {
            for (int i = 0; i < id.length; i++) {
                if (i > 0) {
                    msg += ",";
                }
                msg += id[ i ];
            }
        } else {
            msg += "<null>";
        }
        msg += "])";
        this.debugPrintln( msg );
        
        // rw must be a valid row index, 0 to getPlanListRowCount()-1, or an
        // ArrayIndexOutOfBoundsException is thrown.
        m_idPlanList[ rw ] = id;
    }

    /**
     * Returns the title and info of the specified row.
     * 
     * @param rw
     * @return ItemDescriptor[]
     */
    public ItemDescriptor[] getPlanListRowAt(int rw) {
        String msg = "getPlanListRowAt (" + rw + ") returning [";
        if (m_idPlanList[ rw ] != null) {
            for (int i = 0; i < m_idPlanList[ rw ].length; i++) {
                if (i > 0) {
                    msg += ",";
                }
                msg += m_idPlanList[ rw ][ i ];
            }
        } else {
            msg += "<null>";
        }
        msg += "]";
        this.debugPrintln( msg );
        // Same index range as setPlanListRowAt.
        return m_idPlanList[ rw ];
    }

    /**
     * Returns the number of rows in PlanList.
     * 
     * @return int
     */
    public int getPlanListRowCount() {
        // m_idPlanList must have been built by refreshList before this is called.
        int count = m_idPlanList.length;
        this.debugPrintln( "getPlanListRowCount() returning " + count );
        return count;
    }

    /**
     * Returns the selection status of the rows in PlanList.
     * 
     * @return int
     */
    public int getPlanListRowStatus() {
        this.debugPrintln( "getPlanListRowStatus() returning 3" );
        // Always returns 3, whatever the rows hold.
        return 3;
    }

    /**
     * Returns the row structure of PlanList.
     * 
     * @return ColumnDescriptor[]
     */
    public ColumnDescriptor[] getPlanListRowStructure() {
        this.debugPrintln( "getPlanListRowStructure() returning " + m_cdPlanListStructure );
        return m_cdPlanListStructure;
    }
    
    public Capabilities getCapabilities() {
        
        this.debugPrintln( "getCapabilities() returning null" );

        return null;
    }

    /**
     * Verifies that any changes the user made are valid.
     */
    public void verifyChanges() throws IllegalUserDataException {
        this.debugPrintln( "verifyChanges() called" );
    }
    
    /**
     * Resets the UI to its original state.
     */
    public void load() {
        this.debugPrintln( "load() called" );
    }
    

    /**
     * Implements save.
     */
    public void save() {
        this.debugPrintln( "save() called" );
    }

    /**
     * Catch an event on the panel, with or without a command string.
     */
    public void panelAction(TaskActionEvent tae) {

        this.debugPrintln( "panelAction(" + tae + ") called" );

        Trace.trace(TRACE_MASKT, "-> panelAction() for " + this.getBeanName());
        Trace.trace(TRACE_MASKD, " panelAction() eltName is " + tae.getElementName() +
                " and cmd is " + tae.getActionCommand());
        
        // post the action as a tasklet request
        PanelTaskletRequest request = new PanelTaskletRequest();

        
        this.debugPrintln( "e.getElementName() = " + tae.getElementName() );
                
        // Only the OK button or the CANCEL command marks the request disposed. All other events
        // are still posted, with the request left open.
        if( tae.getElementName().equals( "OkButton" ) ||
            tae.getActionCommand().equals( "CANCEL" ) ) {
               
            // set the request as "disposed"
            request.setDisposed();

        }
              
        //
        // pass the task action event object and this bean object to the tasklet
        //
        request.setData("HMCTaskletData_Event", tae);
        // The bean travels with the event so the tasklet can read and update this panel's state.
        request.setData("HMCTaskletData_Bean", this);
        
        this.postTaskletRequest(request);

        Trace.trace(TRACE_MASKT, "<- panelAction() for "  + this.getBeanName());
    }
    
    /**
     * A cache of method names to skip while tracing
     */
    private ArrayList skipTraceMethods = null;
    

    /**
     * Class and method are joined without a separator, e.g. "[pkg.Cls(prepare:73)]: msg".
     */
    private void tracePrintln(String className, String methodName, String msg) {
        System.out.println("[" + className + methodName + "]: " + msg);
    }

    
    /**
     * Print the specified message, including info about the method, source line, and class from which
     * this method was called.
     * 
     * @param msg the message to print
     */
    public void tracePrintln(String msg) {
        
        // first time only, initialize cache of methods to skip
        if (skipTraceMethods == null) {
            // Frames from these two helpers are skipped so the first frame outside them is
            // reported as the caller.
            skipTraceMethods = new ArrayList(2);
            skipTraceMethods.add( "tracePrintln" );
            skipTraceMethods.add( "debugPrintln" );
        }
        
        // step through the stack to get the caller info
        String className = "";
        String methodName = "";
        int lineNumber = -1;
        
        
        StackTraceElement[] stackElements = new Throwable().getStackTrace();
        // Stops at the first frame whose method is not skipped. For prepare -> debugPrintln ->
        // tracePrintln, frames 0 and 1 are skipped and frame 2 gives "(prepare:73)".
        for( int i = 0;
             i < stackElements.length && methodName.equals( "" );
             i++ ) {

            methodName = stackElements[ i ].getMethodName();
            className = stackElements[ i ].getClassName();
            lineNumber = stackElements[ i ].getLineNumber();

            // if caller method name is in list of methods to skip, move on
            if (methodName == null ||
                methodName.equals( "" ) ||
                skipTraceMethods.contains( methodName ) ) {

                methodName = "";
            } else {
                // If every frame is skipped, methodName stays empty and className holds the last
                // frame examined.
                methodName = "(" + methodName + ":" + lineNumber + ")";
            }
        }
        
        // call the output method
        this.tracePrintln( className, methodName, msg );
    }



    /**
     * Print the specified message, including info about the method, source line, and class from which
     * this method was called, when debugging is enabled.
     * 
     * @param obj the object to print
     */
    public void debugPrintln(Object obj) {

        // debug is a compile-time true constant, so the output is always printed to System.out.
        if (!debug) {
            return;
        }

        String msg = null;
        
        // if the object is a String, then call method to print the string; otherwise,
        // call the toString() of the object and then print the string
        if (obj instanceof String) {
            msg = (String)obj;
        } else {
            // obj must not be null, or toString() throws NullPointerException.
            msg = obj.toString();
        }

        // call the output method
        this.tracePrintln( msg );
    }
    
    private String getCaptionText() {

    	final String NLS_BUNDLE_NAME = AUIML_FILE;
    	
    	Locale myLocale = this.getUserTaskManager().getLocale();
        // The caption comes from the same base name as the panel definition. A missing bundle or
        // key throws MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle(
            NLS_BUNDLE_NAME,
            myLocale);
        // Looks up the key "SysPlanListPanel.TEXT".
        String titleText = bundle.getString( PANEL + ".TEXT");
        
        // The result is "<title> : <cecName>". With an empty cecName it ends in " : ".
        titleText += " : " + cecName;

        return( titleText );
    }    
}
