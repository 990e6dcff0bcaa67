/*
 * Backs a properties panel for one adapter. load() reads the adapter's configuration state and, in
 * shared mode, fills the status, port counts and two tables: one of physical ports, and one of
 * logical ports whose physical port is selected in the first table. Each call to
 * setPhysicalTableSelection rebuilds the logical table from the current physical rows, so the
 * physical table must be built first. setSRIOVBox records a mode toggle, which refreshLayout turns
 * into shown or hidden panel groups. verifyChanges then checks the toggle, and save() adds or
 * removes the adapter through the CEC client.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.sys.cecproperties.CECPropertiesAbstractBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter2;
import com.ibm.hsc.client.sriov.SRIOVAdapterHelper2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPortHelper2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortHelper2;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Holds one adapter plus the LPAR list, and keeps panel state (checkbox, tables, selections,
 * counters) between the load, verify and save calls.
 */
public class SRIOVCECPropertiesBean extends CECPropertiesAbstractBean implements DataBean
{
    // adapter configuration values
    private static final String ADAPTER_STATUS_UNCONFIGURED = "unconfigured";
    /**
     * Only this state string counts as shared mode in isSRIOVEnabled(UnsignedInt8); every other
     * string, including the unconfigured one, is treated as dedicated.
     */
    private static final String ADAPTER_STATUS_SRIOV = "sriov";
    private String UNKNOWN;
    /**
     * Checkbox state: set from the adapter in load(), changed by setSRIOVBox, and read by
     * refreshLayout, verifyChanges and save.
     */
    private boolean m_bSRIOVBox = false;
    /**
     * Rows of seven cells built by buildLogicalTable; it stays null until built, and while null
     * the row count reports 0.
     */
    private ItemDescriptor[][] m_LogicalTable = null;
    /**
     * Starts empty rather than null, so getLogicalTableSelection always has an array to return
     * before the panel sets one.
     */
    private int[] m_iLogicalTableSelection = new int[0];
    private int m_AvailableLogicalPorts;
    private int m_TotalLogicalPorts;
    private int m_ConfiguredHugeDMAPorts;
    private int m_MaxHugeDMAPorts;
    private int m_ConfiguredMonitorPorts;
    private int m_MaxMonitorPorts;
    private PIHSCCECClient cecClient = null;
    /**
     * LPAR beans keyed by user-defined name, used to look up the state shown beside each logical
     * port.
     */
    private Map<String, PILPARDataBean> lpars;
    /**
     * Rows of eight cells; column 1 holds the port id text that isPhysicalPortSelected parses back
     * to match logical ports.
     */
    private ItemDescriptor[][] m_PhysicalTable = null;
    /**
     * Starts empty, so the first logical table built by load() has no rows until the user selects
     * physical rows.
     */
    private int[] m_iPhysicalTableSelection = new int[0];
    /**
     * Appended to a cell name to form the action name of its link menu, e.g.
     * "PPLocation0SRIOVPhysicalPortLink".
     */
    protected static final String PHY_LINK = "SRIOVPhysicalPortLink";
    protected static final String LPORT_LINK = "SRIOVLogicalPortLink";
    private String status;
    private String m_GroupID;
    /**
     * Set true by setSRIOVBox when the checkbox value differs from the stored one; nothing in this
     * class sets it back to false, and save() acts only while it is true.
     */
    private boolean changedMode;
    private SRIOVAdapter2 adapter;
    /**
     * Both state fields are set to the same adapter value in load(); refreshLayout compares them
     * to decide which groups to show.
     */
    private UnsignedInt8 m_origConfigState;
    private UnsignedInt8 m_configuredState;
    private int m_MaxLogicalPorts;
    private String LPAR_OWNER_MSG;
    private String lparOwner;

    /**
     * Row-key prefix for the location cell of each physical row; with the row index it forms keys
     * like "PPLocation0" that pportIDMap maps to location codes.
     */
    public static final String PPort = "PPLocation";

    /**
     * Last logical-port list fetched by buildLogicalTable.
     */
    List<SRIOVLogicalPort2> logicalPorts = null;

    private List<ItemDescriptor[]> physicalTable;
    private List<ItemDescriptor[]> logicalTable;
    
    // maps physical port row keys to the port location codes
    private Map<String,String> pportIDMap = null;

    /**
     * Calls lparList.size() through buildLparMap, so the LPAR list must not be null; the owner
     * string feeds both the owner message and the visibility checks in refreshLayout.
     */
    public SRIOVCECPropertiesBean(PICECDataBean cecBean, PIHSCCECClient cecClient,
            SRIOVAdapter2 adapter, List<PILPARDataBean> lpars, String owner)
    {
        super(cecBean, false);
        this.cecClient = cecClient;
        this.adapter = adapter;
        this.lpars = buildLparMap(lpars);
        this.lparOwner = owner;
        pportIDMap = new HashMap<String, String>();
        UNKNOWN = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", ""); //$NON-NLS-1$
        this.LPAR_OWNER_MSG = "To change the adapter to shared mode, please unassign it from the following partition first:"; //$NON-NLS-1$
    }

    public String getLparOwner()
    {
        return lparOwner;
    }

    public void setLparOwner(String owner)
    {
        this.lparOwner = owner;
    }

    /**
     * Joins the fixed prompt and the owner with one space; a null owner is rendered by string
     * concatenation as the text "null".
     */
    public String getLparOwnerMessage()
    {
        return LPAR_OWNER_MSG + " " + lparOwner;
    }

    /**
     * Accepts and ignores the value, so the message text is always derived from lparOwner.
     */
    public void setLparOwnerMessage(String value)
    {

    }

    public String getUNKNOWN()
    {
        return UNKNOWN;
    }

    public void setUNKNOWN(String uNKNOWN)
    {
        UNKNOWN = uNKNOWN;
    }

    /**
     * Keys each LPAR by its user-defined name; when two LPARs share a name, the one later in the
     * list replaces the earlier one.
     */
    private Map<String, PILPARDataBean> buildLparMap(List<PILPARDataBean> lparList)
    {
        HashMap<String, PILPARDataBean> result = new HashMap<String, PILPARDataBean>(lparList.size());
        for (PILPARDataBean lpar : lparList)
        {
            String name = lpar.getUserDefinedName();
            result.put(name, lpar);
        }
        return result;
    }

    /**
     * Returns the id's toString text, or an empty string when the id is null;
     * isPhysicalPortSelected later parses this text with Integer.parseInt.
     */
    private String createPhysicalPortIdItem(UnsignedInt8 eport)
    {
        if (eport != null)
        {
            return eport.toString();
        }
        else
        {
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * Visibility is set first so that the following full refresh redraws the elements with their
     * shown or hidden state already applied.
     */
    public void prepare()
    {
        log("<-in cec sriov prepare");
        refreshLayout();
        userTaskManager.refreshAllElements();
    }

    /**
     * Builds a context menu whose single default sub-action is named after the cell plus PHY_LINK,
     * with this bean registered as the task action listener.
     */
    private ActionDescriptor createPhysicalLinkSelectMenu(String name)
    {
        ActionDescriptor ad1 = new ActionDescriptor(name + PHY_LINK, "");
        ad1.setDefault(true);
        ActionDescriptor adContextMenu = new ActionDescriptor();
        adContextMenu.setTaskActionListener(this);
        adContextMenu.setSubactions(new ActionDescriptor[] { ad1 });
        return adContextMenu;
    }

    /**
     * Same shape as the physical link menu, but the sub-action name ends in LPORT_LINK.
     */
    private ActionDescriptor createLogicalLinkSelectMenu(String name)
    {
        ActionDescriptor ad1 = new ActionDescriptor(name + LPORT_LINK, "");
        ad1.setDefault(true);
        ActionDescriptor adContextMenu = new ActionDescriptor();
        adContextMenu.setTaskActionListener(this);
        adContextMenu.setSubactions(new ActionDescriptor[] { ad1 });
        return adContextMenu;
    }

    /**
     * Runs the superclass load first, then copies the adapter's config state into both the
     * original and configured fields, so the two start out equal.
     */
    public void load()
    {
        super.load();
        System.out.println("[FNORD] SRIOVCECPropertiesBean.load()");
        System.out.println("[FNORD] SRIOVCECPropertiesBean.load()");
        this.m_origConfigState = this.adapter.getConfigState();
        this.m_configuredState = this.m_origConfigState;
        System.out.println("[FNORD] Adapter " + this.adapter.getLocation() + ".m_origConfigState: " + this.m_origConfigState);
        System.out.println("[FNORD] Adapter config value for shared mode: " + this.m_configuredState);
        if (isSRIOVEnabled(this.m_origConfigState))
        {
            // The adapter is configured for shared mode, so configure the page to display status
            // and physical and logical port information
            m_bSRIOVBox = true;
            this.status = SRIOVAdapterHelper2.getState(adapter.getStatus());
            this.m_GroupID = SRIOVAdapterHelper2.getAdapterId(adapter.getAdapterId());
            System.out.println("[FNORD] Adapter " + adapter.getStatus() + this.m_GroupID + " is configured in Shared Mode with status (" + this.status + ")");
            this.m_MaxLogicalPorts = loadMaxLogicalPorts();
            this.m_TotalLogicalPorts = loadTotalLogicalPorts();
            // Free slots are the adapter maximum minus ports already defined; e.g. a maximum of 20
            // with 6 logical ports gives 14.
            this.m_AvailableLogicalPorts = this.m_MaxLogicalPorts - this.m_TotalLogicalPorts;
            this.m_MaxHugeDMAPorts = loadMaxHugeDMAWindows();
            this.m_ConfiguredHugeDMAPorts = loadConfiguredHugeDMAWindows();
            // The physical table must exist before the logical one, because the logical table
            // filters on selected rows of m_PhysicalTable; with the initial empty selection it
            // comes out with zero rows.
            buildPhysicalTable();
            buildLogicalTable();
        }
        else
        {
            // Adapter is configured in dedicated mode, so show adapter slot as only property
            m_bSRIOVBox = false;
            System.out.println("[FNORD] Adapter " + adapter.getLocation() + " is configured in Dedicated Mode");
            // In dedicated mode the arrays m_PhysicalTable and m_LogicalTable keep whatever they
            // held before, which on a first load is null and reports zero rows.
            this.physicalTable = new ArrayList<ItemDescriptor[]>();
            this.logicalTable = new ArrayList<ItemDescriptor[]>();
            this.m_AvailableLogicalPorts = 0;
        }
    }

    /**
     * Counts the adapter's logical ports and treats a null list as 0.
     */
    private int loadTotalLogicalPorts()
    {
        List<SRIOVLogicalPort2> ports = this.adapter.getLogicalPorts();
        if (ports == null)
        {
            return 0;
        }
        else
        {
            return ports.size();
        }
    }

    /**
     * Each of the loaders here maps a null value from the adapter to 0, so the counters never stay
     * unset after a shared-mode load.
     */
    private int loadMaxLogicalPorts()
    {
        UnsignedInt16 value = this.adapter.getAdapterMaxLogicalPorts();
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.intValue();
        }
    }

    private int loadMaxHugeDMAWindows()
    {
        UnsignedInt16 value = this.adapter.getMaxHugeDmaWindows();
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.intValue();
        }

    }

    private int loadConfiguredHugeDMAWindows()
    {
        UnsignedInt16 value = this.adapter.getHugeDmaWindows();
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.intValue();
        }
    }

    /**
     * Builds one row per physical port with cells in this order: location, port id, type, label,
     * sublabel, maximum logical ports, speed and link state. Every cell name carries the row index
     * so that names stay unique across rows. If the adapter returns no port list, m_PhysicalTable
     * and pportIDMap are left as they were.
     */
    private void buildPhysicalTable()
    {
        System.out.println("<- buildIoTables(): in()");
        List<SRIOVPhysicalPort2> ports = adapter.getPhysicalPorts();
        if (ports != null)
        {
            log("<- buildIoTables(): ports not null()");
            m_PhysicalTable = new ItemDescriptor[ports.size()][8];
            int i = 0;
            for (Iterator iter = ports.iterator(); iter.hasNext();)
            {
                SRIOVPhysicalPort2 phyPortBean = (SRIOVPhysicalPort2) iter.next();

                int col = 0;
               
                // The first column always shows the physical port location code
                m_PhysicalTable[i][col++] =  new ItemDescriptor(PPort+i, phyPortBean.getLocation());
                // Records the row key so getPhysicalPortLocationID can turn a clicked key such as
                // "PPLocation0" back into a location code.
                pportIDMap.put(PPort+i, phyPortBean.getLocation()); // row key -> location code
                // Only the location cell gets a link menu; col - 1 points back at the cell just
                // written.
                m_PhysicalTable[i][col - 1].setAction(createPhysicalLinkSelectMenu(m_PhysicalTable[i][col - 1].getName()));

                String portId = createPhysicalPortIdItem(phyPortBean.getPhysicalPortId());                
               
                // This column index 1 is the cell that isPhysicalPortSelected reads, so moving it
                // would break logical-port filtering.
                m_PhysicalTable[i][col++] = new ItemDescriptor("PPPortId" + i, portId);

                String phyType = SRIOVPhysicalPortHelper2.getPhysicalPortType(phyPortBean.getPhysicalPortType());
                        m_PhysicalTable[i][col++] = new ItemDescriptor("PPType" + i, phyType);
                        
                        m_PhysicalTable[i][col++] = new ItemDescriptor("PPLabel" + i, phyPortBean.getPhysicalPortLabel());
                                                 
                        m_PhysicalTable[i][col++] = new ItemDescriptor("PPSublabel" + i, phyPortBean.getPhysicalPortSubLabel());
                              
                        int maxPort = phyPortBean.getMaxEthLogicalPorts().intValue();
                        String maxec = Integer.toString(maxPort);
                        m_PhysicalTable[i][col++] = new ItemDescriptor("PPConfiguredLPs" + i, maxec);
                        
                        String speed =  SRIOVPhysicalPortHelper2.getSpeed(phyPortBean.getCurrentSpeed());
                        m_PhysicalTable[i][col++] = new ItemDescriptor("PPSpeed" + i, speed);
                                                     
                        // The helper's text may be "1" or "0", which is mapped to Up or Down; any
                        // other text, or null, is stored unchanged.
                        String link = SRIOVPhysicalPortHelper2.getLinkState(phyPortBean.getCurrentOptions());
                        // the link state may come back as a numeric string
                        if (link != null)
                        {
                            if("1".equalsIgnoreCase(link))  //$NON-NLS-1$
                            {
                                link = "Up";  //$NON-NLS-1$
                            }
                            else if("0".equalsIgnoreCase(link)) //$NON-NLS-1$
                            {
                                link = "Down"; //$NON-NLS-1$
                            }
                        }
                        m_PhysicalTable[i][col++] = new ItemDescriptor("PPStatus" + i, link);
                        i++;                      
            }
            System.out.println("<- end buildIoTables(): ports not null()" + this.getPhysicalTableRowStatus());
        }
        else
        {
            System.out.println("<- buildIoTables(): null io data bean collection()");
        }

    }

    /**
     * Rebuilds m_LogicalTable from scratch: it starts from a zero-length array and grows by one
     * row for each logical port whose physical port is in the current selection. Each port is
     * handled inside its own try block, so an exception only drops that port's row and the rows
     * already added stay. A null logical-port list leaves the previous table in place.
     */
    private void buildLogicalTable()
    {
       
        log("<- Logicalport cec propertiestable");
        this.logicalPorts = adapter.getLogicalPorts();
        if(logicalPorts != null)
        {
            log("[FNORD] Processing " + this.logicalPorts.size() + " logical ports...");
            m_LogicalTable = new ItemDescriptor[0][];
            int i = 0;
         
            for (SRIOVLogicalPort2 lPortBean : logicalPorts)
            {
                try{                   
                    log("<- Logicalport(): in()");
                    SRIOVPhysicalPort2 pport = getPhysicalPort(lPortBean);
                    
                    if (isPhysicalPortSelected(pport))
                    {
                        log("<- Logicalport(): in() selected table" + pport.size());
                        
                        // The logical table gets a row for each logical port whose physical
                        // port is selected.
                        m_LogicalTable = java.util.Arrays.copyOf(m_LogicalTable, i + 1);
                        m_LogicalTable[i] = new ItemDescriptor[7];
                        int col = 0;
                        String portId = pport.getPhysicalPortId().toString();
                        log("--table portid"+portId);
                        if (portId != null)
                        {
                            // The first cell shows the physical port id, not its location, so rows
                            // from the same physical port share this value.
                            m_LogicalTable[i][col++] = new ItemDescriptor("LPPhysicalPort" + i, portId);
                        }
                        else
                        {
                            m_LogicalTable[i][col++] = new ItemDescriptor("LPPhysicalPort" + i, "kala");
                        }
                        m_LogicalTable[i][col++]  = new ItemDescriptor("LPLocation" + i, lPortBean.getLocation());

                        m_LogicalTable[i][col++]  = new ItemDescriptor("LPLpar" + i, lPortBean.getLparName());
                        // Ports whose LPAR name is not in the map, including ports with no LPAR,
                        // get an empty status from getLparStatus.
                        String status = getLparStatus(lPortBean.getLparName());
                        log( "----status"+status);
                        if (status != null)
                        {
                            m_LogicalTable[i][col++]  = new ItemDescriptor("LPLparStatus" + i, status);
                        }
                        else
                        {
                            m_LogicalTable[i][col++]  = new ItemDescriptor("LPLparStatus" + i, "");
                        }

                        // A null capacity or diagnostic result falls back to fixed placeholder
                        // text instead of null.
                        String capacity = SRIOVLogicalPortHelper2.getPersonalitySetting(lPortBean.getPersonalitySetting());
                        if (capacity != null)
                        {
                            m_LogicalTable[i][col++]  = new ItemDescriptor("LPCapacity" + i, capacity);
                        }
                        else
                        {
                            m_LogicalTable[i][col++]  = new ItemDescriptor("LPCapacity" + i, "UNKNOWN");
                        }

                        String diagnostic = SRIOVLogicalPortHelper2.getDiagnosticMode(lPortBean.getConfiguredOptions());
                        if (diagnostic != null)
                        {
                            m_LogicalTable[i][col++]  = new ItemDescriptor("LPDiagnostic" + i, diagnostic);
                        }
                        else
                        {
                            m_LogicalTable[i][col++]  = new ItemDescriptor("LPDiagnostic" + i, "UNKOWN");
                        }
                        String type = SRIOVLogicalPortHelper2.getLogicalPortType(lPortBean.getLogicalPortType());
                        m_LogicalTable[i][col++]  = new ItemDescriptor("LPType" + i, type);
                        log( "<- Logicalport(): out()"+this.getLogicalTableRowCount());
                        // i counts only matched ports, so row indices and cell-name suffixes stay
                        // contiguous even when ports are skipped.
                        i++;
                    }
                }
                catch(Exception e)
                {
                   e.printStackTrace();
                }
            }
        }
    }

    /**
     * Matches by port id rather than row index: for each selected row index it reads that physical
     * row's column 1 text, parses it, and compares it with the port's id. E.g. selection {2},
     * where row 2 holds "1", marks every logical port on physical port 1 as selected. An index
     * past the table end, a null table or unparseable text throws, and buildLogicalTable catches
     * that per port.
     */
    private boolean isPhysicalPortSelected(SRIOVPhysicalPort2 pport)
    {
        log( "[FNORD] SRIOVCECPropertiesBean.isPhysicalPortSelected()");
        if (pport != null)
        {
            UnsignedInt8 currentId = pport.getPhysicalPortId();
            log( "[FNORD] SRIOVCECPropertiesBean currentId: "+currentId);
            if (this.m_iPhysicalTableSelection != null && currentId != null)
            {
                int cid = currentId.intValue();
                log( "[FNORD] Seeking match for port id["+cid+"] from "+this.m_iPhysicalTableSelection.length+" selected ports.");
                for (int i = 0; i < this.m_iPhysicalTableSelection.length; i++)
                {
                    
                    log( "[FNORD] Getting row: "+this.m_iPhysicalTableSelection[i]);
                    ItemDescriptor[] row = this.getPhysicalTableRowAt(this.m_iPhysicalTableSelection[i]);
                    if(row != null)
                    {
                       log( "[FNORD] Checking row[1].getTitle(): "+row[1].getTitle());
                       int portId = Integer.parseInt(row[1].getTitle());
                       if (portId == cid)
                        {
                            log( "[FNORD] Match found, physical port "+cid+" is selected.");
                            return true;
                        }   
                     }
                    else
                    {
                        log( "[FNORD] isPhysicalPortSelected: row["+i+"] was null!");
                    }
               
                }
            }
            else
            {
                log( "[FNORD] currentId or m_iPhysicalTableSelection was null!");
            }
        }
        else
        {
            log( "[FNORD] pport was null!");
        }
        return false;
    }

    /**
     * Linear search of the adapter's physical ports for the first one whose id equals the logical
     * port's physical port id; returns null when the logical port or its id is null or nothing
     * matches.
     */
    private SRIOVPhysicalPort2 getPhysicalPort(SRIOVLogicalPort2 port)
    {
        if (port !=null)
        {
           
            UnsignedInt8 portid = port.getPhysicalPortId();
            log( "[FNORD] logical physical portid!"+portid);
            log("---logival port id"+port.getLogicalPortId());
            String test = port.getLocation();
            log( "[FNORD] logical location!"+test);
            if (portid!= null)
            {
                for (SRIOVPhysicalPort2 pport : adapter.getPhysicalPorts())    
                {
                    UnsignedInt8 current = pport.getPhysicalPortId();
                    log("---Physical port id"+current);
                    log("---Physical port loc"+pport.getLocation());
                    if (current != null)
                    {                   
                        if(portid.equals(current))
                        {
                            return pport;
                        }     
                    }
                    else
                    {
                        log( "[FNORD] SRIOVCECPropertiesBean.getPhysicalPort() current was null!");
                    }
                }
            }
            else
            {
                log( "[FNORD] SRIOVCECPropertiesBean.getPhysicalPort() portid was null!");
            }
        }
        else
        {
            log( "[FNORD] SRIOVCECPropertiesBean.getPhysicalPort() port argument was null!");
        }
        return null;
    }

    /**
     * Looks up a location code by physical port id and returns an empty string for a null id or no
     * match.
     */
    private String getPhysicalPortLocationCode(UnsignedInt8 physicalPortId)
    {
        if(physicalPortId != null)
        {
            List<SRIOVPhysicalPort2> pports = this.adapter.getPhysicalPorts();
            for (SRIOVPhysicalPort2 pport : pports)
                    {
                        UnsignedInt8 currentid = pport.getPhysicalPortId();
                        if (physicalPortId.equals(currentid))
                        {
                            return pport.getLocation();
                        }
                    }
        }
        return "";
    }

    /**
     * Returns the LPAR's state string, or an empty string when no LPAR with that name was passed
     * to the constructor.
     */
    private String getLparStatus(String name)
    {
        PILPARDataBean lpar = this.lpars.get(name);
        if (lpar != null)
        {
            return lpar.getStateString();
        }
        else
        {
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * Marks a change whenever the value differs from the current one; toggling off and back on
     * still leaves changedMode true, so save() will re-add the adapter.
     */
    public void setSRIOVBox(boolean b) throws IllegalUserDataException {
    
        if(this.m_bSRIOVBox != b)
        {
            this.changedMode = true;
        }
        this.m_bSRIOVBox = b;
    }

    /**
     * Reads the same flag as isSRIOVBox; save() uses this form.
     */
    public boolean isSRIOVEnabled()
    {
        return this.m_bSRIOVBox;
    }
    
    /**
     * Shows the ports and status groups only when the checkbox is on and both config states are
     * equal. In every other case both groups are hidden, and the owner message is shown only if
     * lparOwner has non-blank text. Nothing happens without a user task manager.
     */
    private void refreshLayout()
    {
        if(this.userTaskManager != null)
        {
            if(this.m_bSRIOVBox == true)
            { 
                if (this.m_configuredState.equals(this.m_origConfigState))
                {
                    // If the adapter is currently a shared adapter, show all settings
                    userTaskManager.setShown(getMountPrefix() + "PortsGroup", true);
                    userTaskManager.setShown(getMountPrefix() + "StatusGroup", true);
                    userTaskManager.setShown(getMountPrefix() + "LparOwnerMessage", false);
                }
                else
                {
                    // Otherwise hide properties and show the owner, if there is one
                    userTaskManager.setShown(getMountPrefix() + "PortsGroup", false);
                    userTaskManager.setShown(getMountPrefix() + "StatusGroup", false);
                    log("[FNORD] SRIOVCECPropertiesBean.refreshLayout(): Hiding adapter configuration, original config state was disabled");
                    if (this.lparOwner != null && !"".equals(this.lparOwner.trim())) 
                    {
                        // This element name matches the "LparOwnerMessage" used in
                        // the other branches.
                        userTaskManager.setShown(getMountPrefix() + "LparOwnerMessage", true);
                    }
                    else
                    {
                        userTaskManager.setShown(getMountPrefix() + "LparOwnerMessage", false);
                    }
                }
            }
            else
            {
                // If the user is toggling the adapter to a dedicated adapter, 
                // hide properties and show the owner
                userTaskManager.setShown(getMountPrefix() + "PortsGroup", false);
                userTaskManager.setShown(getMountPrefix() + "StatusGroup", false);
                if (this.lparOwner != null && !"".equals(this.lparOwner.trim())) 
                {
                    userTaskManager.setShown(getMountPrefix() + "LparOwnerMessage", true);
                }
                else
                {
                    userTaskManager.setShown(getMountPrefix() + "LparOwnerMessage", false);
                }
                log("[FNORD] SRIOVCECPropertiesBean.refreshLayout(): Hiding adapter configuration, user has disabled checkbox");
               
            }
        }
        else
        {
            log("[FNORD] SRIOVCECPropertiesBean.refreshLayout(): Can't refresh layout, no UserTaskManager");
        }
    }
    
    public boolean isSRIOVBox()
    {
        return this.m_bSRIOVBox;
    }

    /**
     * Maps the raw state through the adapter helper and compares the resulting text with the
     * shared-mode constant.
     */
    private boolean isSRIOVEnabled(UnsignedInt8 config)
    {
        String configState = SRIOVAdapterHelper2.getState(config);
        System.out.println("[FNORD] SRIOVCECPropertiesBean.isSRIOVEnabled().configState: "+configState);
        if (ADAPTER_STATUS_SRIOV.equals(configState))
            return true;
        else
            return false;
    }

    /**
     * Collects every failing reason into one message before throwing, so both checks can report
     * together. The failing element is the field of the last failed check, so SRIOVBox wins when
     * both fail. For example, an adapter maximum of 16 with the available count set to 20 fails
     * the first check. Clearing the checkbox while any logical port names an LPAR fails the
     * second.
     */
    public void verifyChanges() throws IllegalUserDataException
    {
        log("---->in verify changes");
        boolean error = false;
        String failedField = null;
        String reasons = "";
        UnsignedInt16 maxvf = adapter.getAdapterMaxLogicalPorts();
        if (maxvf != null && maxvf.intValue() < this.m_AvailableLogicalPorts)
        {
            reasons =
                    reasons + HSCResourceBundleUtil.getMessage("CIMExceptionBundle",
                            "ADAPTER_MAX_VF_EXCEEDED", "NLS_MESSAGE_NOT_FOUND", new String[0]);
            error = true;
            failedField = "ConfiguredLogicalPorts";
        }
        if (!m_bSRIOVBox)
        {
            log("--check for active lpars");
            if (hasActiveLpars())
            {
                log("----------->has active lpars");
            reasons =
                    reasons + HSCResourceBundleUtil.getMessage("CIMExceptionBundle",
                            "ADAPTER_IN_USE_BY_PARTITIONS", "NLS_MESSAGE_NOT_FOUND", new String[0]);
            error = true;
            failedField = "SRIOVBox";
            }
        }
        if (error)
        {
            System.out.println("[FNORD] SRIOVCECPropertiesBean: Throwing user error from verifyChanges()");
            IllegalUserDataException e = new IllegalUserDataException(reasons);
            e.setFailingElement(getMountPrefix() + failedField);
            throw e;
        }
    }

    /**
     * Returns true at the first logical port with a non-null LPAR name, whatever that LPAR's
     * state; a null or empty port list gives false.
     */
    private boolean hasActiveLpars()
    {
        List<SRIOVLogicalPort2> logicalPorts = adapter.getLogicalPorts();
        if(logicalPorts != null)
        {
            System.out.println("[FNORD] Processing " + logicalPorts.size() + " logical ports...");
            for (SRIOVLogicalPort2 port : logicalPorts)
            {
                String lpar = port.getLparName();
                if (lpar != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isChanged() {
        
        return this.changedMode;
    }
    /**
     * Stores the caller's array as given, then rebuilds the logical table and refreshes the panel;
     * a null array throws NullPointerException in the logging loop before any rebuild.
     */
    public void setPhysicalTableSelection(int[] selected) throws IllegalUserDataException
    {
        this.m_iPhysicalTableSelection = selected;
        for(int i = 0; i< this.m_iPhysicalTableSelection.length;i++)
        {
            log( "[FNORD] m_iPhysicalTableSelection["+i+"]: "+this.m_iPhysicalTableSelection[i]);
        }
        log("---out of log table");
        this.buildLogicalTable();
        userTaskManager.refreshAllElements();
    }

    public int[] getPhysicalTableSelection()
    {
        return m_iPhysicalTableSelection;
    }

    /**
     * Index is not range-checked; out-of-range values throw ArrayIndexOutOfBoundsException, and a
     * table that was never built throws NullPointerException.
     */
    public void setPhysicalTableRowAt(int index, ItemDescriptor[] items)
    {
        this.m_PhysicalTable[index] = items;
    }

    public ItemDescriptor[] getPhysicalTableRowAt(int index)
    {
        return this.m_PhysicalTable[index];
    }

    public int getPhysicalTableRowCount()
    {
        if (this.m_PhysicalTable!=null)
        {
            return this.m_PhysicalTable.length;
        }
        else
        {
            return 0;
        }
    }

    public int getPhysicalTableRowStatus()
    {
        return 3;
    }

    /**
     * Only stores the selection; unlike the physical selection, it triggers no rebuild or refresh.
     */
    public void setLogicalTableSelection(int[] selected)
    {
        this.m_iLogicalTableSelection = selected;

    }

    public int[] getLogicalTableSelection()
    {
        return m_iLogicalTableSelection;
    }

    /**
     * Same indexing rules as the physical row accessors, applied to m_LogicalTable.
     */
    public void setLogicalTableRowAt(int index, ItemDescriptor[] items)
    {
        this.m_LogicalTable[index] = items;
    }

    public ItemDescriptor[] getLogicalTableRowAt(int index)
    {
        
        return this.m_LogicalTable[index];
    }

    public int getLogicalTableRowCount()
    {
        if (this.m_LogicalTable != null)
        {
            return this.m_LogicalTable.length;
        }
        else
        {
            return 0;
        }
    }

    public int getLogicalTableRowStatus()
    {
        return 3;
    }

    public void setConfiguredMonitorPorts(int d) throws IllegalUserDataException
    {
        this.m_ConfiguredMonitorPorts = d;
    }

    /**
     * Does nothing unless the checkbox was toggled. Turning shared mode on writes fixed id and
     * state values into the adapter object and then adds it through the CEC client. Turning it off
     * removes the adapter by slot id. Client exceptions are rethrown as user-data errors on the
     * SRIOVBox element with the client's message; other exceptions pass through.
     */
    public void save()
    {
        System.out.println("[FNORD] SRIOVCECPropertiesBean.save()");
        try
        {
            if (this.isChanged())
            {
                if (this.isSRIOVEnabled())
                {
                    log("[MAHUNT] Configuring " + adapter.getLocation()
                            + " to Shared Mode");
                    // These fixed values are written into the adapter object passed to the
                    // constructor, so they are also visible to any other holder of that object.
                    this.adapter.setAdapterId(new UnsignedInt16(65535));
                    this.adapter.setConfigState(new UnsignedInt8((short) 1));
                    log("[MAHUNT] SRIOVAdapter2.getSlotId(): "
                            + this.adapter.getSlotId());
                    log("[MAHUNT] SRIOVAdapter2.getConfigState(): "
                            + this.adapter.getConfigState());
                    log("[MAHUNT] SRIOVAdapter2.getAdapterId(): "
                            + this.adapter.getAdapterId());
                    this.cecClient.addSRIOVAdapter2(adapter);
                    log("[MAHUNT] Configured "
                            + this.adapter.getLocation()
                            + " to Shared Mode successfully");
                }
                else
                {
                    log("[MAHUNT] Configuring "
                            + this.adapter.getLocation()
                            + " to Dedicated Mode");
                    this.cecClient.removeSRIOVAdapter(adapter.getSlotId());
                    log("[MAHUNT] Configured "
                            + this.adapter.getLocation()
                            + " to Dedicated Mode successfully.");
                }
            }
        }
        catch (PIHscClientException e)
        {
            System.out.println("[FNORD] SRIOVCECPropertiesBean.save(): Exception: "+e.getMessage());
            e.printStackTrace();
            IllegalUserDataException ee = new IllegalUserDataException(e.getMessage());
            ee.setFailingElement(getMountPrefix() + "SRIOVBox");
            throw ee;
        }
    }

    public int getConfiguredMonitorPorts()
    {
        return m_ConfiguredMonitorPorts;
    }

    public int getMaxMonitorPorts()
    {
        return m_MaxMonitorPorts;
    }

    public void setMaxMonitorPorts(int maxMonitorPorts)
    {
        m_MaxMonitorPorts = maxMonitorPorts;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public int getAvailableLogicalPorts()
    {
        return m_AvailableLogicalPorts;
    }

    public void setAvailableLogicalPorts(int availableLogicalPorts)
    {
        m_AvailableLogicalPorts = availableLogicalPorts;
    }

    public int getTotalLogicalPorts()
    {
        return m_TotalLogicalPorts;
    }

    public void setTotalLogicalPorts(int totalLogicalPorts)
    {
        m_TotalLogicalPorts = totalLogicalPorts;
    }

    public int getConfiguredHugeDMAPorts()
    {
        return m_ConfiguredHugeDMAPorts;
    }

    public void setConfiguredHugeDMAPorts(int configuredHugeDMAPorts)
    {
        m_ConfiguredHugeDMAPorts = configuredHugeDMAPorts;
    }

    public int getMaxHugeDMAPorts()
    {
        return m_MaxHugeDMAPorts;
    }

    public void setMaxHugeDMAPorts(int maxHugeDMAPorts)
    {
        m_MaxHugeDMAPorts = maxHugeDMAPorts;
    }

    public void setMaxLogicalPorts(int m_MaxLogicalPorts)
    {
        this.m_MaxLogicalPorts = m_MaxLogicalPorts;
    }

    public int getMaxLogicalPorts()
    {
        return m_MaxLogicalPorts;
    }

    public String getGroupID()
    {
        return m_GroupID;
    }

    public void setGroupID(String groupID)
    {
        m_GroupID = groupID;
    }
    
    /**
     * Returns null for any key not recorded by buildPhysicalTable; entries are only added, so keys
     * from an earlier, longer port list remain.
     */
    public String getPhysicalPortLocationID(String selectedPort)
    {
        String id = null;
        if (pportIDMap.containsKey(selectedPort))
        {
            id = pportIDMap.get(selectedPort);
        }
        return id;
    }

    public SRIOVAdapter2 getAdapter()
    {
        return adapter;
    }

    /**
     * Does not branch on the action command: it always forwards this bean and the event in a
     * tasklet request under two fixed keys, leaving the handling to the request's receiver.
     */
    public void panelAction(TaskActionEvent event)
    {
        log("-> SRIOVCECPropertiesBean.panelAction()");
        PanelTaskletRequest request = new PanelTaskletRequest();
        String action = event.getActionCommand();
        log("-> action: "+action);
        
        request.setData("HMCTaskletData_Bean", this);
        request.setData("HMCTaskletData_Event", event);
        postTaskletRequest(request);
        log("<- SRIOVCECPropertiesBean.panelAction()");
    }
}
