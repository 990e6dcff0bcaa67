package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.ui.profile.common.ConfigurationRestrictions;
import com.ibm.hmc.ui.profile.common.Restrictable;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PIProfileIOSlotDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * Panel bean for the physical IO slots of a partition profile.
 */
public class PIProfileIOPanelBean extends PIProfAbstractPanelBean implements Restrictable {
	

	// Resource bundle labels
		private static final String PHYSIO_LEADIN_TEXT = "PHYSIO_LEADIN_TEXT";

	// Element name of the lead-in text on the panel
	protected static final String LEAD_IN = "PhysIOLeadIn";
	
	private static final String PHYSIO_NOT_ALLOWED_VRM = "PHYSIO_NOT_ALLOWED_VRM";
	
	// Element name of the physical IO table element
	private static final String PHYSICAL_IO_TABLE = "PhysicalIOTable";
	
	private static final String GROUP1 = "Group1";

	private static final String TRACE_MASKT = "AGPRPIOT";
	private static final String TRACE_MASKF = "AGPRPIOF";
	private static final String TRACE_MASKD = "AGPRPIOD";
	
	/** Current locale of GUI */
	Locale loc = UserContext.getCurrentUserContext().getLocale();

	private static final String ADD_REQUIRED_BTN = "AddRequired";
	private static final String ADD_DESIRED_BTN = "AddDesired";
	private static final String REMOVE_BTN = "Remove";

	private static final String SLOT_CLM_LINK = "SlotColumnLink";

	protected String REQUIRED = HSCResourceBundleUtil.getMessage(loc, "ProfileBundle", "REQUIRED");
	protected String DESIRED = HSCResourceBundleUtil.getMessage(loc, "ProfileBundle", "DESIRED");

	private static final String EMPTY_STRING = "";

	// Number of columns in a row of the IO slot table
	protected static final int COLUMN_COUNT = 4; 

	private static final int BUS_INDEX = 3;

	protected static final int ADDED_INDEX = 2;
	
	private static final int DESC_INDEX = 1;

	private static final int LOCCODE_INDEX = 0;

	private static final String BUS_CLM="BUS_CLM";

	private static final String ADDED_CLM="ADDED_CLM";

	private static final String DESC_CLM="DESC_CLM";
	
	
	private static final String IO_TABLE = "PhysicalIOTable";

	protected boolean m_readOnly = false;

	
	// key = String corresponding to drcindex, value is an Integer object
	// representing the 0-based index for that slot in the table
	protected HashMap indexMap = null;

	/** Hashtable of all slots defined for this system. */
	private Hashtable m_systemSlots;

	/** Selected slot */
	private PIIOSlotDataBean m_selectedSlot = null;

	// Hashtable of PIIOSlotDataBeans
	// key = drcIndex
	// value = the bean for that slot
	protected final Hashtable m_requiredSlots;

	// Hashtable of PIIOSlotDataBeans
	// key = drcIndex
	// value = the bean for that slot
	protected final Hashtable m_desiredSlots;

	/** IO Slot List table data */
	private ItemDescriptor[][] m_idSlotList;

	/** Items from IO Slot List */
	private List m_slotBeans;

	private String description;
	
	private ConfigurationRestrictions cr;

	protected boolean notBootup = false;
	
	/**
	 * Creates a PIProfileIOPanelBean
	 * 
	 * @param readOnly the read only status of this instance.
	 * @param profBean
	 * @param slotBeans
	 * @param cr
	 */
	public PIProfileIOPanelBean(boolean readOnly, PILPARProfileDataBean profBean, List slotBeans,
			
			ConfigurationRestrictions cr) {
		super(profBean);

		setBeanName( "ProfileIOPanelBean");
		m_requiredSlots = new Hashtable();
		m_desiredSlots = new Hashtable();

		m_readOnly = readOnly;
		m_slotBeans = slotBeans; 
		this.cr = cr;
		// Attaching may call back into refreshRestrictions before the slot maps and indexMap below
		// exist, so those are set first where possible.
		cr.attachRestrictable(this);
				
		// The initial capacity is taken from the list size. A null slotBeans throws
		// NullPointerException here.
		indexMap = new HashMap(slotBeans.size());
	}

	/**
	 * Get the required slots.
	 * 
	 * @return The required slots.
	 */
	public Hashtable getRequiredSlots() {
		return m_requiredSlots;
	}

	/**
	 * Get the desired slots.
	 * 
	 * @return The desired slots.
	 */
	public Map getDesiredSlots() {
		return m_desiredSlots;
	}

	/**
	 * Gets the last slot selected.
	 */
	public PIIOSlotDataBean getSelectedSlot() {
		return m_selectedSlot;
	}

	/**
	 * Gets the total number of IO slots.
	 */
	public int getTotalIO() {
		int totalIO = m_requiredSlots.size() + m_desiredSlots.size();
	
		
		return totalIO;
	}

	/**
	 * Set all slots to contain the given hash table.
	 * 
	 * @param systemSlots the hash table to set.
	 */
	public void setSystemSlots(Hashtable systemSlots) {

		m_systemSlots = systemSlots;
	}

	/**
	 * Obtain the selection in the I/O Slots table.
	 * 
	 * @return the list of indices of items that have been selected in the I/O Slots table.
	 */
	public int[] getIOSlotListSelection() 
	{
		int[] selected = null;

		if (userTaskManager != null) {
			selected = userTaskManager.getSelectedRows(getMountPrefix() + 
					PHYSICAL_IO_TABLE);
			
		}
		return selected;
	}

	/**
	 * Must implement setter but does nothing.
	 * 
	 * This method should do nothing.  It is a hack to allow
	 * setting the selected row in the table by the task manager.
	 * 
	 * @param userData non use parameter.
	 * @exception IllegalUserDataException not used.
	 */
	public void setIOSlotListSelection(int[] userData) throws IllegalUserDataException {
		
	}

	/** 
	 * Returns a row of IO Slot Item data
	 * 
	 * @param index Row index identifier.
	 */
	public ItemDescriptor[] getIOSlotListRowAt(int index) {

		return m_idSlotList[index];
	}

	/**
	 * Set a row of IO Slot Item data.
	 * @param index Row index identifier
	 * @param items Item Description data
	 */
	public void setIOSlotListRowAt( int index, ItemDescriptor[] items ) {
		
		m_idSlotList[index] = items;
	}
	
	/** 
	 * Returns the total number of rows in the IO Slot List.
	 * 
	 * @see com.ibm.ui.framework.UserTableModel#getRowCount()
	 */
	public int getIOSlotListRowCount() {
		
		int count = 0;
		
		if (m_idSlotList != null) {
			count = m_idSlotList.length;
		}
		
		  
		return count;
	}

	/** 
	 * Returns the status of rows in the IO Slot List.
	 */ 
	public int getIOSlotListRowStatus() {
		// The row status value is fixed and the same for every row.
		return 3;
	}


	/**
	 * Panel event handler.
	 * 
	 * @param evt The task action event to handle.
	 */
	public void panelAction(TaskActionEvent evt) {


		log("-> panelAction evt = " + evt);
		
		boolean clearSelection = false;
		// Buttons are matched by element-name suffix, because the full name carries the mount
		// prefix. The slot link is matched on the action command instead.
		if (evt != null && evt.getElementName().endsWith(ADD_REQUIRED_BTN)) {

			performAddRequiredBtnAction();
			clearSelection = true;
		} else if (evt != null && evt.getElementName().endsWith(ADD_DESIRED_BTN)) {

			performAddDesiredBtnAction();
			clearSelection = true;
		} else if (evt != null && evt.getElementName().endsWith(REMOVE_BTN)) {

			performRemoveBtnAction();

			clearSelection = true;
		} else if (evt != null && evt.getActionCommand().endsWith(SLOT_CLM_LINK)) {

			performPropertiesBtnAction(evt);
			clearSelection = false;
		}

		// After an add or remove, the table selection is reset so that a second click does not act
		// on the same rows again.
		if (clearSelection) {
			// force selection to null
			userTaskManager.setSelectedRows(getMountPrefix() + PHYSICAL_IO_TABLE, null);
			userTaskManager.storeElement(getMountPrefix() + PHYSICAL_IO_TABLE);
			int[] selected = userTaskManager.getSelectedRows(getMountPrefix() + PHYSICAL_IO_TABLE);
			if (selected != null) {
				int count = selected.length;
				StringBuffer strBuffer = new StringBuffer("*** After clearing, table selection is {");
				for ( int iter = 0 ; iter < count ; iter++ ) {
			    	
			    	strBuffer.append(selected[iter]);

			    	if ( iter < count -1 ) {
			    		strBuffer.append(", ");
			    	}
				}
				
				strBuffer.append("}");
				log("   panelAction " + strBuffer.toString());
			}
		}
		
	}
	
	/**
	 * The row index is stored as an Integer keyed by the string form of the DRC index. A repeated
	 * DRC index keeps the last row.
	 */
	protected void registerRow( int index, Object o) {
		String s = o.toString();
		indexMap.put(s, new Integer(index));
	}
	
	protected int getIOSlotColumnCount() {
		return COLUMN_COUNT;
	}
	
	protected void populateSlotTable() {
	
		log( "populateSlotTable ->" );
		
		int rowCount = 0;
		
		if ( m_slotBeans != null ) {
			rowCount = m_slotBeans.size();
		}
		
		// Each row array is replaced during sorting, so these initial rows are never read.
		m_idSlotList = new ItemDescriptor[rowCount][COLUMN_COUNT];
		
		ItemDescriptor[] currRow = null;
		ItemDescriptor currItem = null;
		PIIOSlotDataBean slotBean = null;
		String ioUnit = null;
		String busID = null;
		String ioSlot = null;
		String descrip = null;
		String slotLocCode = null;
		String drcIndex = null;

		
		Map hm = new HashMap(rowCount);
		String key = null;

		// The return value is ignored here, and the table always uses COLUMN_COUNT columns.
		getIOSlotColumnCount();
		char nullChar = '\0'; 
		for ( int iter = 0 ; iter < rowCount ; iter++ ) {
			slotBean = (PIIOSlotDataBean) m_slotBeans.get(iter);
			ioUnit = slotBean.getDrawerLocCode();
			busID = slotBean.getBusID();
			ioSlot = slotBean.getLocation();
			descrip = slotBean.getBestKnownDescription();
			slotLocCode = slotBean.getDrcName();
			drcIndex = slotBean.getDrcIndex();
			
			log("slot name = " + slotLocCode + " ;; slot index = " + drcIndex);
			
			currRow = new ItemDescriptor[COLUMN_COUNT];

			currItem = new ItemDescriptor(BUS_CLM+iter, busID);
			currRow[BUS_INDEX] = currItem;
			
			currItem = new ItemDescriptor(ADDED_CLM+iter, EMPTY_STRING);
			currRow[ADDED_INDEX] = currItem;
			
			currItem = new ItemDescriptor(DESC_CLM+iter, descrip);
			currRow[DESC_INDEX] = currItem;
			
			currItem = new ItemDescriptor(drcIndex, slotLocCode);
			currRow[LOCCODE_INDEX] = currItem;
			
			// sort key: slot fields separated by NUL characters
			key = ioUnit+nullChar+busID+nullChar+ioSlot+nullChar+descrip+nullChar+drcIndex;
			hm.put(key, new SlotRow(currRow, slotBean) );
		}
		
		// Sorting the keys fixes the row order: drawer location, then bus, slot location,
		// description and DRC index. The NUL separator sorts below every printable character, so a
		// shorter field sorts first. For example, "U1" before "U10" regardless of the next field.
		// Rows whose five fields are all equal share a key and only one survives.
		TreeMap tm = new TreeMap(hm);
		Vector newSlotBeans = new Vector( tm.size() );

		Iterator i = tm.keySet().iterator();
		int iter = 0;
		while ( i.hasNext() ) {
			key = (String) i.next();
			SlotRow sr = (SlotRow) tm.get(key);
			ItemDescriptor[] id = sr.getID();
			slotBean = sr.getSlotBean();
			m_idSlotList[iter] = id;
			newSlotBeans.add(slotBean);
			// indexMap is keyed by the DRC index string, so addProfileSlots must look it up with
			// drcIndex.toString() to match.
			this.registerRow(iter++, slotBean.getDrcIndex() );
		}
		
		
		// The slot bean list is replaced by the sorted order, so m_slotBeans.get(i) and
		// m_idSlotList[i] describe the same slot. addIOSlots and removeIOSlots rely on this
		// pairing.
		m_slotBeans = newSlotBeans;
		
		log( "<-" );
	}

	
	/**
	 * Initializes the IO Slot panel bean.
	 */
	protected void init() {

		if (m_newProfileBean != null) {
			addProfileSlots();
		}
	}

	/**
	 * Loads the IO Slot panel bean.
	 */
	public void load() {

		log("starts");

		super.load();

		log("ends");
	}

	public void prepare() {
		log("starts");
		
		notBootup = true;

		// The table must be populated before init(), because addProfileSlots maps profile slots to
		// rows through indexMap, which only populateSlotTable fills.
		populateSlotTable();		
		userTaskManager.refreshElement(this.getMountPrefix()+IO_TABLE);

		init();
		
		// If the panel is read only, hide the button group and turn off table selection.
		if (this.m_readOnly) {
			userTaskManager.setShown(this.getMountPrefix()+GROUP1, false);
			// Attribute 16 is set to "NONE" on the table, turning off row selection for read-only
			// panels.
			userTaskManager.setAttribute(this.getMountPrefix()+IO_TABLE,
										 16, "NONE");
		}

		// This runs after init(), so if physical IO is not allowed, the slots that init() just
		// marked are cleared again.
		refreshRestrictions();

		log("ends");
		
	}
	
	public void setPhysicalIOAllowed(boolean allowed) {
		
		if (allowed) {
			description = HSCResourceBundleUtil.getMessage("ProfileBundle", PHYSIO_LEADIN_TEXT);
		} else {
			description = HSCResourceBundleUtil.getMessage("ProfileBundle", "PHYSIO_NOT_ALLOWED");
			// All rows are unmarked and removed from both the required and desired maps. That
			// empties what save() later writes for the profile.
			this.removeCurrentPhysicalIO();
		}

		// During prepare() the table visibility is left alone until notBootup is set. Before that,
		// only the description text changes.
		if (userTaskManager != null && notBootup) {
			userTaskManager.setShown(getMountPrefix() + GROUP1, allowed);
			userTaskManager.setShown(getMountPrefix() + PHYSICAL_IO_TABLE, allowed);
			userTaskManager.refreshElement(getMountPrefix() + LEAD_IN);
		} 
	
		
	}
	
	private void removeCurrentPhysicalIO() {
		
		int[] arg = new int[this.getIOSlotListRowCount()];
		
		for (int i=0; i<arg.length; i++)
			arg[i] = i;
			
		this.removeIOSlots( arg );
		
	}
	

	/**
	 * Save this profile and its IO slots.
	 */
	public void save() {

		log( "save ->" );

		// LinkedHashMap keeps the insertion order: required slots first, then desired.
		HashMap slotMap = new LinkedHashMap();
		HashSet lparIoPools = new HashSet();
		
		log("<> required slot count = " + m_requiredSlots.size());
		Enumeration enuSlots = m_requiredSlots.elements();
		PIProfileIOSlotDataBean slotBean = null;
		UnsignedInt16 ioPool = null;
		PIIOSlotDataBean selectedBean = null;
		String drcIndex = null;

		int totalBeans = m_requiredSlots.size() + m_desiredSlots.size();
		
		// Unused. Pool ids are gathered in lparIoPools instead.
		UnsignedInt16[] ioPoolArray = new UnsignedInt16[totalBeans];
		
		int count = 0;	
		while (enuSlots.hasMoreElements()) {
			selectedBean = (PIIOSlotDataBean) enuSlots.nextElement();
			slotBean = new PIProfileIOSlotDataBean();

			drcIndex = selectedBean.getDrcIndex();
			ioPool = selectedBean.getIoPool();
			
			log("<> add required slot of drcIndex = " + drcIndex);
			
			slotBean.setDrcIndex(new UnsignedInt32(drcIndex));
			slotBean.setIsRequired(true);
						
			// 65535 means the slot belongs to no IO pool
			ioPool = (ioPool == null) ? new UnsignedInt16(65535) : ioPool;
			if(ioPool.intValue() != 65535) {
				lparIoPools.add(ioPool);
			}
			
			slotBean.setIoPoolId(ioPool);
			// slotMap is keyed by the new bean's DRC index. A slot present in both maps would keep
			// the later, desired entry. addIOSlots prevents this by removing it from the other
			// map.
			slotMap.put(slotBean.getDrcIndex(), slotBean);
			++count;
		}
		
		log("<> desired slot count = " + m_desiredSlots.size());
		enuSlots = m_desiredSlots.elements();
		while (enuSlots.hasMoreElements()) {
			selectedBean = (PIIOSlotDataBean) enuSlots.nextElement();
			slotBean = new PIProfileIOSlotDataBean();

			drcIndex = selectedBean.getDrcIndex();
			ioPool = selectedBean.getIoPool();
			
			log("<> add desired slot of drcIndex = " + drcIndex);
			
			slotBean.setDrcIndex(new UnsignedInt32(drcIndex));
			slotBean.setIsRequired(false);

			ioPool = (ioPool == null) ? new UnsignedInt16(65535) : ioPool;
			if(ioPool.intValue() != 65535) {
				lparIoPools.add(ioPool);
			}

			slotBean.setIoPoolId(ioPool);
			slotMap.put(slotBean.getDrcIndex(), slotBean);
			++count;
		}
		
		log("<> total added slot count = " + slotMap.size());
		m_newProfileBean.setLparPoolIds((UnsignedInt16[]) lparIoPools.toArray(new UnsignedInt16[lparIoPools.size()]));
		m_newProfileBean.setIoSlots(slotMap);
		
		log( "<-" );
	
	}

	/** 
	 * Adds the slots stored in this profile to the newly-edited profile.
	 */
	protected void addProfileSlots() {
		
		System.err.println( "PIProfileIOPanelBean addProfileSlots" ); 

		log("starts");

		// build the arrays used to reflect newProfileBean to the panels.
		int[] reqIndexes = null;
		int[] desIndexes = null;

		// A full system profile gets all slots
		// added into the required list according to their locations.
		if (isFullSystemProfile()) {

			int count = this.getIOSlotListRowCount();

			reqIndexes = new int[count];

			for (int i=0; i<count; i++)
				reqIndexes[i] = i;

		} else {

			Integer index;
			log("indexMap is: " + indexMap);
			Map slotMap = m_newProfileBean.getIoSlots();

			if (slotMap != null)
				System.err.println( "GUI-BTT : The slotMap has " + slotMap.size() 
						+ " entries:\n" + slotMap );

			// ArrayList used to temporarily store the Integer objects that represent
			// the 0-based index for that slot in the table
			ArrayList requiredIndexes = new ArrayList();
			ArrayList desiredIndexes = new ArrayList();

			if ( slotMap != null ) {

				Iterator it = slotMap.keySet().iterator();
				while (it.hasNext()) {

					// drcIndex from the profile		
					Object drcIndex = it.next();

					log("Processing drcIndex " + drcIndex);

					// the bean representing that drcIndex
					// used for finding out if this is a required or desired slot
					PIProfileIOSlotDataBean slotBean = (PIProfileIOSlotDataBean) slotMap.get(drcIndex);

					// get the Integer 0-based index of that drcIndex from the indexMap
					index = (Integer) indexMap.get(drcIndex.toString());

					log("indexMap.get(" + drcIndex + ") = " + index);

					// slots without a table row are skipped
					if (index != null) {
						if (slotBean.isRequired()) {

							requiredIndexes.add(index);
						} else {

							desiredIndexes.add(index);
						}

					}
				}
			}

			// The order follows the profile map's iteration, not the table order.
			reqIndexes = buildIntArray( requiredIndexes );
			desIndexes = buildIntArray( desiredIndexes );
		}

		// Empty index lists are skipped, so no table refresh happens when nothing is marked.
		if (reqIndexes != null) {
			int len = reqIndexes.length;
			if (len > 0) {
				setRequired(reqIndexes);
			}
		}
		if (desIndexes != null) {
			int len = desIndexes.length;
			if (len > 0) {
				setDesired(desIndexes);
			}
		}

		log("ends");
	}
		
	/** 
	 * Builds an int array from a list of Integer objects.
	 * 
	 * @param array The list of Integer objects.
	 * @return An int array holding the values of the list.
	 */
	protected int[] buildIntArray( ArrayList array ) {
		
		int len = array.size();
		int[] integers = new int[len];
		
		for ( int i = 0 ; i < len ; i++) {
			integers[i] = ((Integer) array.get(i)).intValue();
		}
		
		return integers;
	}

	/**
	 * Does nothing.
	 * 
	 * @param elementName the element name, not used.
	 */
	protected void storeElement(String elementName) {
	}

	/**
	 * Determines if the profile type is Full System partition or not.
	 */
	protected boolean isFullSystemProfile() {

		boolean fullSystemProfile = true;
		UnsignedInt8 profInt8 = m_newProfileBean.getProfileType();
		// A null profile type counts as a full system profile. Only a non-null type other than 1
		// is treated as partial.
		if ((profInt8 != null) && (profInt8.intValue() != 1))
		{
			fullSystemProfile = false;
		}
		return fullSystemProfile;
	}
	
	public ItemDescriptor[][] getRequiredRows() {
		
		// For a full system profile the live table array is returned, not a copy.
		ItemDescriptor[][] requiredRows = (ItemDescriptor[][]) null;
		if (isFullSystemProfile()) {
			requiredRows = m_idSlotList;
		} else {
			
			int rowCount = this.getIOSlotListRowCount();
        	int requiredCount = m_requiredSlots.size();
        	
        	// The array is sized from m_requiredSlots. It relies on the ADDED column titles
        	// matching that map's contents row for row.
        	requiredRows = new ItemDescriptor[requiredCount][COLUMN_COUNT];
     	
        	int reqCount = 0;
        	for (int i=0; i<rowCount; i++) {
        		
        		ItemDescriptor[] row = this.getIOSlotListRowAt(i);
        		// Rows are recognised by their localized title text, so REQUIRED and DESIRED must
        		// stay distinct strings.
        		if (row[ADDED_INDEX].getTitle().equals(REQUIRED)) {
        			requiredRows[reqCount++] = row;
        		}
        	}
		}
		
	    
	    return requiredRows;
		
	}
	
	public ItemDescriptor[][] getRequiredOrDesiredRows() {
		
		int rowCount = this.getIOSlotListRowCount();
    	int neededCount = m_requiredSlots.size() + m_desiredSlots.size();
    	
    	// Sized from both maps combined. A row titled REQUIRED or DESIRED without a map entry
    	// would overflow it.
    	ItemDescriptor[][] neededRows = new ItemDescriptor[neededCount][COLUMN_COUNT];
 	
    	int count = 0;
    	for (int i=0; i<rowCount; i++) {
    		
    		ItemDescriptor[] row = this.getIOSlotListRowAt(i);
    		if (row[ADDED_INDEX].getTitle().equals(REQUIRED) ||
    			row[ADDED_INDEX].getTitle().equals(DESIRED)) {
    			neededRows[count++] = row;
    		}
    	}

	    return neededRows;
		
	}
	
	protected void setDesired(int[] rows) {
		addIOSlots(rows, DESIRED);
	}
	protected void setRequired(int[] rows) {
		addIOSlots(rows, REQUIRED);
	}
	
	/**
	 * Add the selected IO slots.
	 * 
	 * @param selected Items identifiers for selected slots.
	 * @param type The type, REQUIRED or DESIRED, selected to indicate which table
	 *             to add the slots to.
	 */
	protected void addIOSlots(int[] selected, String type) {

		log("addIOSlots ->");

		// Hash tables reference
		Hashtable addedSlots = null;
		Hashtable clearSlots = null;

		// Check if REQUIRED or DESIRED was selected
		if (REQUIRED.equals(type)) {

			addedSlots = m_requiredSlots;
			clearSlots = m_desiredSlots;
		} else {

			addedSlots = m_desiredSlots;
			clearSlots = m_requiredSlots;
		}

		// Get number of selections
		int count = selected.length;

		// Declare
		int rowIndex = 0;
		ItemDescriptor[] currRow = null;
		ItemDescriptor currItem = null;
		PIIOSlotDataBean slotBean = null;
		String slotLocCode = null;
		String drcIndex = null;

		for (int iter = 0; iter < count; iter++) {

			// Obtain slot index
			rowIndex = selected[iter];
			log("<> add IO slot with row index = " + rowIndex);

			// Obtain row item info
			currRow = m_idSlotList[rowIndex];

			// Obtain title for IO Slot List
			currItem = currRow[ADDED_INDEX]; // the added tag column 
			log("<>  currItem = " + currItem);

			// Change the title and update the table item
			currItem.setTitle( type );
			
			// Obtain slot hash information
			slotBean = (PIIOSlotDataBean) m_slotBeans.get(rowIndex);
			slotLocCode = slotBean.getDrcName();
			drcIndex = slotBean.getDrcIndex();
			log("slot name = " + slotLocCode + " ;; slot index = " + drcIndex);

			log("<> add the slot with slotLocCode = " + slotLocCode + ", and type = "
					+ type);
			
			// A slot is in at most one of the two maps. Adding it to one map always removes it
			// from the other, keyed by the DRC index.
			addedSlots.put(drcIndex, slotBean);
			clearSlots.remove(drcIndex);
		}

		// Selection is cleared only through m_utm when it is set. The refresh below always uses
		// userTaskManager, which must be non-null here.
		if (m_utm != null) {
			m_utm.setSelectedRows(getMountPrefix()+PHYSICAL_IO_TABLE, null);
			userTaskManager.storeElement(getMountPrefix()+PHYSICAL_IO_TABLE);
		}
		userTaskManager.refreshElement(getMountPrefix()+ 
								       PHYSICAL_IO_TABLE);
		log("<-");
	}
	
	/**
	 * Performs the AddDesiredBtn action.
	 */
	private void performAddDesiredBtnAction() {

		log("-> performAddDesiredBtnAction");

		// Obtain the selection and add as desired slots
		int[] selected = this.getIOSlotListSelection();
		if (selected != null) {
			addIOSlots(selected, DESIRED);
		}
		
		log("<- performAddDesiredBtnAction");
	}

	/**
	 * Performs the AddRequiredBtn action.
	 */
	private void performAddRequiredBtnAction() {

		log("-> performAddRequiredBtnAction");

		// Obtain the selection and add as required slots
		int[] selected = this.getIOSlotListSelection();
		if (selected != null) {
			addIOSlots(selected, REQUIRED);
		}

		log("<- performAddRequiredBtnAction");
	}

	/**
	 * Performs the PropertiesBtn action.
	 */
	private void performPropertiesBtnAction(TaskActionEvent evt) {

		log("-> performPropertiesBtnAction");

		String mntPrefix = getMountPrefix();
		String drcName = evt.getElementName();
		// The element name is the mount prefix followed by the slot's DRC name. Stripping the
		// prefix gives the key into m_systemSlots.
		drcName = drcName.substring(mntPrefix.length());

		// If m_systemSlots is unset, the previous selection stays in m_selectedSlot.
		if(m_systemSlots != null) {
			m_selectedSlot = (PIIOSlotDataBean) m_systemSlots.get(drcName);
		}
		log("GUI-BTT : performPropertiesBtnAction m_selectedSlot is null: " 
				+ (m_selectedSlot == null) );

		// Use the page details event to create the request data
		PanelTaskletRequest req = new PanelTaskletRequest();
		log("<- PANEL_EVENT_KEY == Panel_Event");
		req.setData("Panel_Event", evt);
		req.setData("Panel_Bean", this);
		postTaskletRequest(req);

		log("<- performPropertiesBtnAction");
	}	

	/**
	 * Performs the RemoveBtn action.
	 */
	private void performRemoveBtnAction() {
		
		log("-> performRemoveBtnAction");

		// Obtain the selection and remove those slots
		int[] selected = this.getIOSlotListSelection();
		
		// An empty selection is ignored, so no refresh happens.
		if (selected != null && selected.length > 0) {
			
			this.removeIOSlots(selected);
		}

		log("<- performRemoveBtnAction");
	}

	/**
	 * Remove the IO slots specified by the table selection.
	 * 
	 * @param selected Items identifiers for selected slots.
	 */
	protected void removeIOSlots(int[] selected) {

		log("-> removeIOSlots");

		// Get number of selections, iterate through them and reset the title
		int count = selected.length;
		int rowIndex = 0;
		for (int iter = 0; iter < count; iter++) {

			// Obtain slot index
			rowIndex = selected[iter];

			// Obtain row item info
			ItemDescriptor[] currRow = m_idSlotList[rowIndex];

			// Obtain title for IO Slot List
			ItemDescriptor currItem = currRow[ADDED_INDEX]; // the added tag column 
			log("<>  currItem(" + rowIndex + ") = " + currItem);

			// Change the title and update the table item
			currItem.setTitle( EMPTY_STRING );
			
			// Obtain slot hash information
			PIIOSlotDataBean slotBean = (PIIOSlotDataBean) m_slotBeans.get(rowIndex);
			String slotLocCode = slotBean.getDrcIndex();
			// Both maps are cleared, whichever one held the slot. Removing an unmarked row has no
			// effect.
			m_requiredSlots.remove(slotLocCode);
			m_desiredSlots.remove(slotLocCode);
		}
		
		// Refreshing is skipped before prepare(), such as when restrictions are applied during
		// construction.
		if (userTaskManager != null && notBootup) {
			userTaskManager.refreshElement(getMountPrefix()+PHYSICAL_IO_TABLE);
		}

		log("<- removeIOSlots");
	}



	private class SlotRow {
		
		private ItemDescriptor[] id;
		private PIIOSlotDataBean slotBean;
		
		public SlotRow( ItemDescriptor[] id, PIIOSlotDataBean slotBean ) {
			this.id = id;
			this.slotBean = slotBean;
		}
		
		public ItemDescriptor[] getID() {
			return this.id;
		}
		
		public PIIOSlotDataBean getSlotBean() {
			return this.slotBean;
		}
	}



	public void refreshRestrictions() {
		setPhysicalIOAllowed(cr.isAllowPhysicalIO());		
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isPhysicalIODefined(){
	
		// True when at least one slot is marked required or desired.
		return (getTotalIO() != 0);
	}
}
