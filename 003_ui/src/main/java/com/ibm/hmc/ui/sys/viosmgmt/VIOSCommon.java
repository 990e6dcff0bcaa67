package com.ibm.hmc.ui.sys.viosmgmt;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * VIOSCommon is a utility class that contains fields and methods useful
 * for other classes in the GUI package.
 */
public class VIOSCommon {
	private static final String TRM = "VIOSCommon";
	
	// Constants for the GUI Actions 
    public static final String CANCEL = "CANCEL";
    /**
     * Keys used between panels to pass which action was chosen.
     */
    public static final String ACTION = "ACTION";
    public static final String ACTION_EXTEND = "ACTION_EXTEND";
    public static final String ACTION_CREATE = "ACTION_CREATE";

	// Constants for the names of Panels/Beans
	// The Source field
	public static final String SOURCE = "SourcePanel";
	public static final String BEAN_VSPANEL = "VirtualStorageManagementPanelBean";		
	public static final String BEAN_VDPANEL = "VirtualDisksPanelBean";
	public static final String BEAN_SPPANEL = "StoragePoolPanelBean";
	public static final String BEAN_VMPANEL = "VirtualMediaPanelBean";
	public static final String BEAN_PVPANEL = "PhysVolmnPanelBean";
	public static final String BEAN_FCPANEL = "FibreChannel";

	// Sub Panels
	public static final String BEAN_PV_PROPS = "PhysVolmnProperties";
	public static final String BEAN_PV_MODASSIGN = "PhysVolmnAssignmentPanelBean";
	public static final String BEAN_PV_ADDTOPOOL = "AddPhyVolumeToStoragePool";
	public static final String BEAN_PV_DELFROMPOOL = "RemovePhysVolumeFromStoragePool";
	
	public static final String BEAN_POPANEL = "PhysOptPanelBean";
	public static final String BEAN_PO_MODASSIGN = "PhysOptAssignmentPanelBean";
	
	public static final String BEAN_SPCREATE = "CreateStoragePoolPanelBean";
	public static final String BEAN_SPREDUCE = "ReduceStoragePoolPanelBean";
	public static final String BEAN_SPEXTEND = "ExtendStoragePoolPanelBean";
	public static final String BEAN_SPPROPS = "StoragePoolPropsPanelBean";
	
	public static final String BEAN_VDCREATE = "CreateVirtualDiskPanelBean";
	public static final String BEAN_VDASSIGN = "VirtualDiskAssignmentPanelBean";
	public static final String BEAN_VDPROPERTIES = "VirtualDiskPropsPanelBean";
	public static final String BEAN_VDEXTEND = "ExtendVirtualDiskPanelBean";
	
	// Constants for the names of data fields
	public static final String FIELD_NAME = "VIOS_name";
	public static final String FIELD_TYPE = "VIOS_type";
	public static final String FIELD_SIZE = "VIOS_size";
	public static final String FIELD_SIZE_USER = "VIOS_size_user";
	public static final String FIELD_SP = "VIOS_sp";
	public static final String FIELD_LPAR = "VIOS_lpar";
	public static final String FIELD_SVSA_PHYSLOC = "VIOS_svsa_physloc";
	public static final String FIELD_TARGETS = "VIOS_targets";
	public static final String FIELD_MODE = "VIOS_mode";

	// Constants for the names used in AUIML
	public static final String AUIML_BUTTON_CLOSE = "CloseBtn";
	public static final String AUIML_BUTTON_HELP = "HelpBtn";
	public static final String AUIML_BUTTON_OK = "OKBtn";
	public static final String AUIML_BUTTON_CANCEL = "CancelBtn";
	public static final String AUIML_BUTTON_SP_CREATE = "CreateStoragePoolBtn";
	public static final String AUIML_BUTTON_VDISK_CREATE = "CreateDisk";
	public static final String AUIML_BUTTON_VDISK_MODASSIGN = "ModifyAssignBtn";
	public static final String AUIML_BUTTON_PV_MODASSIGN = "ModAssignBtn";
	public static final String AUIML_BUTTON_PO_MODASSIGN = "ModifyOpAssignment";
	/**
	 * This has the same value as AUIML_BUTTON_PV_MODASSIGN, so the two buttons cannot be told
	 * apart by name alone.
	 */
	public static final String AUIML_BUTTON_FC_MODASSIGN = "ModAssignBtn";
	public static final String AUIML_FIELD_VMEDIA_NAME = "MediaName";
	public static final String AUIML_BUTTON_VIRTREPO_CREATE = "CreateExtendRepositoryButton";
	public static final String AUIML_BUTTON_VIRTREPO_DELETE = "DeleteRepositoryButton";
	public static final String AUIML_BUTTON_QUERYVIOS = "QueryViosBtn";

	public static final String AUIML_DROPDOWN_VIOSSELECT = "VIOSList";
	
	// DropDown menu options
	public static final String AUIML_DROPDOWN_PROPERTIES = "Properties";
	public static final String AUIML_DROPDOWN_VDISK_CREATE = "MakeDisk";    // The Make Virtual Disk option
	public static final String AUIML_DROPDOWN_VDISK_DELETE = "Delete";
	public static final String AUIML_DROPDOWN_VDISK_MODASSIGN = "Modify";
	public static final String AUIML_DROPDOWN_VDISK_EXTEND = "Extend";
	public static final String AUIML_DROPDOWN_SP_REDUCE = "Reduce";
	/**
	 * This has the same value as the virtual disk "Modify" option, so handlers must check the
	 * panel as well as the option name.
	 */
	public static final String AUIML_DROPDOWN_SP_MODASSIGN = "Modify";
	public static final String AUIML_DROPDOWN_SP_EXTEND = "Extend";
	public static final String AUIML_DROPDOWN_SP_CREATE = "CreateStoragePool";
	public static final String AUIML_DROPDOWN_SP_TYPE = "Type";
	public static final String AUIML_DROPDOWN_VM_ADD = "AddMedia";
	public static final String AUIML_DROPDOWN_VM_DELETE = "DeleteMedia";
	public static final String AUIML_DROPDOWN_VM_ASSIGN = "ModifyPartition";
	public static final String AUIML_DROPDOWN_PV_MODASSIGN = "ModifyAssignment";
	public static final String AUIML_DROPDOWN_PV_ADD = "AddToPool";
	public static final String AUIML_DROPDOWN_PV_REMOVE = "RemoveFromPool";
	public static final String AUIML_DROPDOWN_PO_MODASSIGN = "ModifyAssignment";
	
	// Group names for the VD panel.
	public static final String AUIML_GROUP_VD = "VirtualDisks";
	
	// Group names for the SP panel.
	public static final String AUIML_GROUP_SP = "StoragePools";
	/**
	 * Several panels share the warning group names "WarningTxtMsg" and "WarningGrp". These names
	 * are only unique within a single panel.
	 */
	public static final String AUIML_GROUP_SP_WARNINGTXT = "WarningTxtMsg";
	public static final String AUIML_GROUP_SP_WARNINGGRP = "WarningGrp";
	
	// Group names for the PV panel.
	public static final String AUIML_GROUP_PV = "PhysicalVolumes";
	public static final String AUIML_GROUP_PV_WARNINGTXT = "WarningTxtMsg";
	public static final String AUIML_GROUP_PV_WARNINGGRP = "WarningGrp";
	public static final String AUIML_GROUP_PV_TABLE = "AssignedPvTable";
	
	// Group names for the PO panel.
	public static final String AUIML_GROUP_PO = "PhysicalOptical";
	public static final String AUIML_GROUP_PO_WARNINGTXT = "WarningTxtMsg";
	public static final String AUIML_GROUP_PO_WARNINGGRP = "WarningGrp";
	
	// Virtual Media constants
	public static final String AUIML_GROUP_VM = "VirtualMediaPanel";
	public static final String AUIML_GROUP_VM_ASSIGN = "VirtualMediaModifyPartitionAssignmentPanel";
	public static final String AUIML_GROUP_VM_MODASSIGN_MODE = "Mode";
	public static final String AUIML_GROUP_VM_MODASSIGN_CONFIRM = "ConfirmationGrp";
	public static final String AUIML_GROUP_VM_MODASSIGN_ERRTXT = "ErrorTxt";
	public static final String AUIML_GROUP_VM_MODASSIGN_CONFIRM_BOX = "ForceCheckBox";
	//Virtual Media Add Panel
	public static final String AUIML_GROUP_VM_ADD = "VirtualMediaAddMedia";
	public static final String AUIML_GROUP_VM_ADD_OPTICALRIP = "OpticalRipGroup";
	public static final String AUIML_GROUP_VM_ADD_OPTMEDIAFILE = "OpticalMediaFile";
	public static final String AUIML_GROUP_VM_ADD_MEDIASIZE = "MediaSize";
	public static final String AUIML_GROUP_VM_ADD_MEDIASIZEUNITS = "MediaSizeUnits";
	public static final String AUIML_GROUP_VM_ADD_PHYSOPTDEV = "PhysicalOpticalDevice";
	public static final String AUIML_GROUP_VM_ADD_FILE = "SystemFilenameGroup";
	public static final String AUIML_GROUP_VM_ADD_RW = "DVDRGroup";
	public static final String AUIML_GROUP_VM_ADD_RW_SIZE = "MediaSize"; 
	
	// Virtual Media Create/Extend Repository panel.
	public static final String AUIML_GROUP_VREPO_SPNAMEDROPDOWN = "StoragePoolName";
	public static final String AUIML_GROUP_VREPO_CURRENTSIZE = "CurrentRepSize";
	public static final String AUIML_GROUP_VREPO_CREATETXT = "CreateLeadInTxt";
	public static final String AUIML_GROUP_VREPO_EXTENDTXT = "ExtendLeadInTxt";
	public static final String AUIML_GROUP_VREPO_EXTENDAMT = "RepositorySize";
	// Virtual media repository panels
	public static final String AUIML_GROUP_VIRTREPO_ERRORTXT = "WarningTxtMsg";
	public static final String AUIML_GROUP_VIRTREPO_ERRORGRP = "WarningGrp";
	public static final String AUIML_GROUP_VIRTREPO_CREATEEXTEND = "VirtualMediaCreateExtendRepositoryPanel";
	public static final String AUIML_GROUP_VIRTREPO_REPOSIZE = "MediaRepositorySizeLabel";
	public static final String AUIML_GROUP_VIRTREPO_TABLE = "VirtualOpticalTable";
	// Phy opt panel
	public static final String AUIML_GROUP_VIRTREPO_PO_MODASSIGN_BTN = "ModifyOpAssignment";
	public static final String AUIML_GROUP_VIRTREPO_PO_TABLE = "PhysOptTable";
	public static final String AUIML_GROUP_VIRTREPO_PO_LEADIN = "PhysicalOpticalLeadInTxt";
	
	// Shared GUI Fields
	public static final String AUIML_GROUP_VIRTREPO_LEADIN = "VirtualMediaLeadIn";
	
	// FC panel
	public static final String AUIML_GROUP_FC_TABLE = "FibreChannelTbl";
	public static final String AUIML_GROUP_FC_WARNINGTXT = "WarningTxtMsg";
	public static final String AUIML_GROUP_FC_WARNINGGRP = "WarningGrp";
	public static final String AUIML_GROUP_FC_ASSIGN = "ModifyFibreChannelAssignment";
	public static final String AUIML_GROUP_FC_ASSIGN_WARNINGTXT = "ErrorText";
	public static final String AUIML_GROUP_FC_ASSIGN_CONFIRM = "ConfirmationGrp";
	
	// Group names for the CreateVirtualDisk pane.
	public static final String AUIML_GROUP_CREATEVD = "CreateVirtualDisk";
	public static final String AUIML_GROUP_CREATEVD_SIZE = "VirtualDiskSize";

	// Group names for the ModifyVirtualDiskAssignment pane.
	public static final String AUIML_GROUP_VDISK_MODASSIGN = "ModifyVirtualDiskAssignment";
	public static final String AUIML_GROUP_VDISK_MODASSIGN_CONFIRM = "ConfirmationGrp";
	public static final String AUIML_GROUP_VDISK_MODASSIGN_CONFIRM_BOX = "ForceCheckBox";
	
	// Group names for the VirtualDiskProperties pane
	public static final String AUIML_GROUP_VDISK_PROPERTIES = "VirtualDiskProperties";
	
	// Group names for the ExtendVirtualDisk pane
	public static final String AUIML_GROUP_VDISK_EXTEND = "ExtendVirtualDisk";
	public static final String AUIML_GROUP_VDISK_EXTEND_SIZE = "AmountToExtend";

	// Group names for the Virtual Disk panel (for warnings)
	public static final String AUIML_GROUP_VDISK_WARNINGTXT = "WarningTxtMsg";
	public static final String AUIML_GROUP_VDISK_WARNINGGRP = "WarningGrp";
	
	// Group names for the ReduceStoragePool pane.
	public static final String AUIML_GROUP_SP_REDUCE = "ReduceStoragePool";
	public static final String AUIML_GROUP_SP_REDUCE_FB = "FileBackedGroup";
	public static final String AUIML_GROUP_SP_REDUCE_PV = "LVBasedStoragePool";
	public static final String AUIML_GROUP_SP_REDUCE_CONFIRM_BOX = "ForceCheckBox";
	public static final String AUIML_GROUP_SP_REDUCE_CONFIRM = "ConfirmationGrp";
	
	// Group names for the ExtendStoragePool pane
	public static final String AUIML_GROUP_SP_EXTEND = "ExtendStoragePool";
	public static final String AUIML_GROUP_SP_EXTEND_WARNINGTXT = "WarningTxtMsg";
	public static final String AUIML_GROUP_SP_EXTEND_WARNINGGRP = "WarningGrp";
	public static final String AUIML_GROUP_SP_EXTEND_TBL = "PhysicalDiskTbl";
	public static final String AUIML_GROUP_SP_EXTEND_AMT = "AmntToExtend";
	public static final String AUIML_GROUP_SP_EXTEND_FB = "FileBasedGrp";
	public static final String AUIML_GROUP_SP_EXTEND_PV = "VolumeGroupBasedGrp";

	// Group names for the CreateStoragePool pane (for file backed storage pool)
	public static final String AUIML_GROUP_SP_CREATE_FILE = "FileBackGrp";
	public static final String AUIML_GROUP_SP_CREATE_PV = "TableGrp";

	// Group names for the CreateStoragePool panel
	public static final String AUIML_GROUP_SP_CREATE = "CreateStoragePool";
	public static final String AUIML_GROUP_SP_CREATE_NAME = "PoolName";
	public static final String AUIML_GROUP_SP_CREATE_TYPE = "Type";
	public static final String AUIML_GROUP_SP_CREATE_SIZE = "SpSize";

	// Group names for the physical volume properties and assignment panes.
	public static final String AUIML_GROUP_PV_PROPERTIES = "PhysVolmnProperties";
	public static final String AUIML_GROUP_PV_MODASSIGN = "ModifyPhysicalVolumeAssignment";
	public static final String AUIML_GROUP_PV_MODASSIGN_CONFIRM = "ConfirmationGrp";
	public static final String AUIML_GROUP_PV_MODASSIGN_CONFIRM_BOX = "ForceCheckBox";
	
	// Remove physical volume from storage pool panel
	public static final String AUIML_GROUP_PV_REMOVE_CONFIRM_BOX = "ForceCheckBox";
	public static final String AUIML_GROUP_PV_REMOVE_CONFIRM = "ConfirmationGrp";

	// Group names for the ModifyPhysicalOpticalAssignment pane.
	public static final String AUIML_GROUP_PO_MODASSIGN = "ModifyPhysicalOpticalAssignment";

	// Group names for the main panel (VirtualStorageManagement)
	public static final String AUIML_GROUP_MAIN_STORAGE = "VirtualStorageManagement";
	public static final String AUIML_GROUP_SP_TABBED = "SPTabbedPane";

	// Group names for the StoragePoolProps panel
	public static final String AUIML_GROUP_SPP = "StoragePoolProps";
	public static final String AUIML_GROUP_SPP_DISKGROUP = "PhysPartitionsGrp";
	public static final String AUIML_GROUP_SPP_PARENT = "ParentPoolName";
	public static final String AUIML_GROUP_SPP_IDENT = "PoolIdentifier";
	public static final String AUIML_GROUP_SPP_PPSIZE = "PhysPartitionSize";
	public static final String AUIML_GROUP_SPP_STATE = "StoragePoolState";

	// Group names for the main panel (VirtualStorageManagement)
	public static final String AUIML_GROUP_STORAGE_TABBED = "StorageTabbedPane";
	public static final String AUIML_GROUP_STORAGE_TABBED_PARENT = "VIOSDetialsGrp";
	
	// Source AUIML file
	public static final String AUIML_SOURCE = "com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement";

	// Storage calculation references
	public static final String MB = "MB";
	public static final double MB_SIZE = 1;
	public static final String GB = "GB";
	/**
	 * Sizes are in binary units, so 1 GB is 1024 MB and 1 TB is 1048576 MB.
	 */
	public static final double GB_SIZE = 1024*MB_SIZE;
	public static final String TB = "TB";
	public static final double TB_SIZE = 1024*GB_SIZE;   
		
	// Reference for the VIOS exceptions/errors
	public static final String VIOS_ERROR_BUNDLE = "HSCCIMException";

	// A Random instance for making unique entries in table.
	public static Random ms_Random = new Random();

	/**
	 * Tests whether the int value is in the array using a simple linear
	 * search.
	 * 
	 * @param array
	 *            the array to search
	 * @param target
	 *            the target value to search for
	 * @return If the value is in the table
	 */
	public static boolean inArray(int[] array, int target) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == target)
				return true;
		}
		return false;
	}

	/**
	 * Returns a string with a displayable size in MB, GB, or TB.
	 * 
	 * @param mb_size the size in MB
	 * @return the formatted size with its unit, or "MB" if the size can't be parsed
	 */
	public static String makeDisplayableSize(String mb_size) {
		try {
			double mbs = Double.parseDouble(mb_size);
			// This pattern keeps at most two decimals and at least one integer digit, so 0.5 is
			// shown as "0.5".
			DecimalFormat fmt = new DecimalFormat("#0.##");
			// Thresholds are strict, so exactly 1024 MB stays "1024 MB", while 1536 MB becomes
			// "1.5 GB". Negative sizes always fall through to MB.
			if (mbs/TB_SIZE > 1) {
				// caclulate for TB
				return fmt.format(mbs/TB_SIZE) + " " + TB;
			} else 
				if (mbs/GB_SIZE > 1) {
					// caclulate for GB
					return fmt.format(mbs/GB_SIZE) + " " + GB; 
				} else {
					// Just return in MB
					return fmt.format(mbs/1) + " " + MB;
				}
		} catch (Exception ex) {
			// A null or unparseable input returns just the unit "MB" with no number, not an
			// exception.
			return MB;
		}
	}
	
	/**
	 * Adds the displayable form of the size to every row of the map.
	 * 
	 * @param data the map of values
	 * @param sz_fld the field for the "raw" size in MB
	 * @param sz_user_fld the field for the displayable size.
	 * @return the same map, updated.
	 */
	public static VIOS2DHashMap makeDisplayableSize(VIOS2DHashMap data, String sz_fld, String sz_user_fld) {
		// Get the size fields and convert them.
		Iterator it = data.iterator();
		while (it.hasNext()) {
			Map.Entry<String,HashMap> ent = (Map.Entry) it.next();
			String uid = ent.getKey();
			// A row missing sz_fld gets the bare "MB" string as its display value.
			String sz = (String) ent.getValue().get(sz_fld);
			String sz_disp = makeDisplayableSize(sz);
			// The map is written into while being iterated. This relies on put for an existing uid
			// not changing the set of rows.
			data.put(uid, sz_user_fld, sz_disp);
		}
		return data;
	}

	/**
	 * Adds the displayable form of the size to the map.
	 * 
	 * @param data the map of values
	 * @param sz_fld the field for the "raw" size in MB
	 * @param sz_user_fld the field for the displayable size.
	 * @return the same map, updated.
	 */
	public static HashMap makeDisplayableSize(HashMap data, String sz_fld, String sz_user_fld) {
		// Get the size fields and change them.
		String sz = (String) data.get(sz_fld);
		String sz_disp = makeDisplayableSize(sz);
		data.put(sz_user_fld, sz_disp);
		return data;	
	}
	
	
	/**
	 * Returns an array consisting of of all the rows whose column given by
	 * col_id contains the same key as the "key" input.
	 * 
	 * @param tbl
	 *            the table to search through
	 * @param col_id
	 *            the column index of the ItemDescriptor element in tbl to
	 *            search through
	 * @param key
	 *            the key used for searching.
	 * @return an array with the rows that match the search filter. If no rows
	 *         match an zero length array is returned.
	 */
	public static int[] tableSearch(ItemDescriptor[][] tbl, int col_id, String key) {
		String METH_NAME = "tableSearch ";
		log("-> tableSearch ");
		ArrayList<Integer> matches = new ArrayList<Integer>();
		for (int i = 0; i < tbl.length; i++) {
			// Test for row i
			String val = tbl[i][col_id].getTitle();
			// Comparing with key.equals means a null key throws, while a null title simply does
			// not match.
			if (key.equals(val)) {
				// Add this value to the match list.
				matches.add(new Integer(i));
			}
			// This message is logged for every row, whether or not it matched.
			log("tableSearch  found a match at index " + i);
		}
		
		// Create an array of ints
		int[] out = new int[matches.size()];
		for (int i = 0; i < matches.size(); i++) {
			out[i] = matches.get(i).intValue();
		}
		log("tableSearch  returning " + out.length + " matches.");
		return out;
	}

	/**
	 * Creates an ItemDescriptor object at a destination table.
	 * 
	 * @param fnames
	 *            an array of the keys to access the data from the source table
	 * @param data
	 *            the source data
	 * @return the ItemDescriptor table for the GUI.
	 */
	public static ItemDescriptor[][] buildTable(String[] fnames, VIOS2DHashMap data) {
		return buildTable(fnames, data, null);
	}
	
	/**
	 * Creates an ItemDescriptor object at a destination table.
	 * 
	 * @param fnames
	 *            an array of the keys to access the data from the source table
	 * @param data
	 *            the source data
	 * @param uidField
	 *            the field for the uid of each row in the table
	 * @return the ItemDescriptor table for the GUI.
	 */
	public static ItemDescriptor[][] buildTable(String[] fnames,
			VIOS2DHashMap data, String uidField) {
		String METH_NAME = "buildTable ";
		log("-> " + METH_NAME);
		// When data is null, an empty table with zero rows is returned.
		ItemDescriptor[][] out = new ItemDescriptor[0][0];

		if (data != null) {
			// The public static field can be reassigned to null from outside, so it is recreated
			// before use.
			if (ms_Random == null)
				ms_Random = new Random();

			// Use the first field of each row as its sort value.
			SortingValueDescriptor[] svd = new SortingValueDescriptor[data
					.getLength()];
			Iterator i = data.iterator();
			// The loop runs data.getLength() times on a single iterator. The length must match the
			// number of entries the iterator yields, or next() fails.
			for (int j = 0; j < data.getLength(); j++) {
				Map.Entry<String, HashMap> tmp = (Map.Entry) i.next();
				HashMap<String, String> row = tmp.getValue();
				String id = tmp.getKey();
				// Control the sort value for the rows of the table.
				String sortv = (String) row.get(fnames[0]);
				log(METH_NAME + " created svd for " + id + " sortv " + sortv);
				svd[j] = new SortingValueDescriptor(id, sortv);
			}
			// Sort this array alphabetically.
			Arrays.sort(svd);

			// Store data in the table for the GUI.
			out = new ItemDescriptor[data.getLength()][fnames.length];
			for (int j = 0; j < svd.length; j++) {
				// The row is looked up again by uid, so each uid in data must map to exactly one
				// row for every row to appear once.
				HashMap<String, String> row = data.getAll(svd[j].getName());
				log(METH_NAME + " treating data at index " + j);
				/**
				 * <br> html in a value is replaced with commas so that the
				 * value is shown on one line in its cell.
				 */
				String deLimiter = "$$$";
				for (int field = 0; field < fnames.length; field++) {
					String value = row.get(fnames[field]);
					// A null value is passed through unchanged and becomes a cell with a null
					// title.
					if (value != null && value.contains("<br>")) {
						log("value has <br> ");	
						// Every "<br>" is replaced with a comma, so "a<br>b" becomes "a,b".
						value = value.replaceAll("<br>", ",");
						log("value : " +value);	
					}
					if (field == 0 && uidField != null) {
						// The random suffix keeps each row's descriptor name distinct even when
						// two rows share a uid; consumers must split on the "$$$" delimiter to
						// recover the uid. For example, uid "vhost0" becomes something like
						// "vhost0$$$0.4231".
						String uid = row.get(uidField) + deLimiter + ms_Random.nextFloat();
						out[j][field] = new ItemDescriptor(uid, value);
						log(METH_NAME + " added uid for " + uid + " " + value);
					} else {
						// Non-first cells, and every first cell when uidField is null, get the
						// field name plus a random float as the descriptor name, so these names
						// carry no row identity.
						out[j][field] = new ItemDescriptor(fnames[field]+ms_Random.nextFloat(), value);
					}
				}
			}
		} else {
			log(METH_NAME + " passed data was null!! What gives???");
		}

		log("<- " + METH_NAME + " created table with " + out.length + " entries.");
		return out;
	}

	/**
	 * Creates a one row ItemDescriptor table from a single map.
	 */
	public static ItemDescriptor[][] buildTable(String[] fnames, HashMap data) {
		VIOS2DHashMap map = new VIOS2DHashMap();
		// The single row gets the fixed key "row", and no uid field is used.
		map.insert("row", data);
		return buildTable(fnames, map);
	}

	/**
	 * Gets lpars from svsa_map and creates a list. The output list has "none"
	 * entry.
	 * 
	 * @param svsa_map
	 * @return the list of partitions, "None" first
	 */
	public static SortingValueDescriptor[] buildPartitionsList(VIOS2DHashMap svsa_map) {
		final String METH_NAME = "buildPartitionsList";
		log("-> buildPartitionsList");
		List<SortingValueDescriptor> sortValueDescriptorList = new ArrayList<SortingValueDescriptor>();
		// Add the "none" entry as the first element of the array.
		sortValueDescriptorList.add(new SortingValueDescriptor("None", "None"));

		// Fill in the remaining entries from svsa_map.
		Iterator it = svsa_map.iterator();
		log("buildPartitionsListAllocated space for " + svsa_map.getLength() + " entries");
		int i = 1;
		while (it.hasNext()) {
			// Get the map containing information about this lpar
			Map.Entry<String, HashMap> lpar_entry = (Map.Entry) it.next();
			HashMap<String, String> map = lpar_entry.getValue();
			String lpar_name = map
					.get(VIOSlscmdFields.FIELD_LSMAP.CLIENT_NAME.toString());
			String svsa_physloc = map
					.get(VIOSlscmdFields.FIELD_LSMAP.SVSA_PHYSLOC.toString());
			String lpar_title = map
					.get(VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME
							.toString());

			// Make an entry for this element.
			SortingValueDescriptor sortValueDescriptor = new SortingValueDescriptor(
					svsa_physloc, lpar_title);
			// make sure this entry is not an duplicate entry by checking for
			// existence in sortValueDescriptorList.

			if (!descriptorExists(sortValueDescriptorList, sortValueDescriptor)) {
				sortValueDescriptorList.add(sortValueDescriptor);
				log("buildPartitionsListCreated an entry for " + lpar_name);
			}
			// The counter is incremented but never read.
			i++;
		}
		SortingValueDescriptor[] out = new SortingValueDescriptor[sortValueDescriptorList.size()];
		sortValueDescriptorList.toArray(out);
		// Index 0 is always the "None" entry and is left out of the sort. With only one partition
		// after it, there is nothing to sort.
		if (out.length > 2) {
			Arrays.sort(out, 1, out.length);
		}
		log("<- buildPartitionsList");
		return out;
	}

	private static boolean descriptorExists(
			List<SortingValueDescriptor> svdList, SortingValueDescriptor svd) {

		boolean found = false;
		Iterator it = svdList.iterator();
		while (it.hasNext()) {
			SortingValueDescriptor svdElement = (SortingValueDescriptor) it
					.next();

			if (svdElement.compareTo(svd) == 0) {
				found = true;
				break;
			}

		}
		return found;
	}

	/**
	 * Fills out a sorted list containing the values at the "name_field" within
	 * the VIOS2DHashMap passed in. This method assumes all entries in the
	 * provied field name need to be sorted and returned. Note the sorted list
	 * does not contain a "none" entry.
	 * 
	 * @param map
	 *            the existing data for the user interface. The value at
	 *            name_field in this map is used for each entry.
	 * @param name_field
	 *            the name field to retrieve data from.
	 * @return the sorted list of SortingValueDescriptor elements
	 */
	public static SortingValueDescriptor[] buildList(VIOS2DHashMap map,
			String name_field) {
		String METH_NAME = "buildList";
		log("-> buildList");
		SortingValueDescriptor[] out = new SortingValueDescriptor[map
				.getLength()];
		Iterator it = map.iterator();
		log("buildListAllocated space for " + map.getLength() + " entries");
		int i = 0;
		while (it.hasNext()) {
			Map.Entry<String, HashMap> ent = (Map.Entry) it.next();
			HashMap<String, String> m = ent.getValue();
			String name = (String) m.get(name_field);
			// Name and title are the same value. A null name_field value yields a descriptor with
			// null name and title, which may fail during the sort.
			out[i] = new SortingValueDescriptor(name, name);
			i++;
		}
		// Duplicates are kept here, unlike in buildPartitionsList.
		Arrays.sort(out);
		log("<- buildList");
		return out;
	}

	/**
	 * Fills out a list of storage pools formatted in a way for GUI display. The
	 * output is in the form of a SortingValueDescriptor array.
	 * 
	 * @param spInfo
	 *            the storage pool data, one map of "lssp" fields per
	 *            storage pool on this VIOS.
	 * @return the sorted list of storage pool entries
	 */
	public static SortingValueDescriptor[] buildStoragePoolList(
			VIOS2DHashMap spInfo) {
		String METH_NAME = "initStoragePools";
		log("-> initStoragePools");

		// Values for format of the output
		SortingValueDescriptor[] out = new SortingValueDescriptor[spInfo
				.getLength()];
		log("initStoragePoolsAllocated space for " + spInfo.getLength() + " pools.");

		// Create the output.
		Iterator it = spInfo.iterator();
		int n = 0;
		for (int i = 0; i < spInfo.getLength(); i++) {
			Map.Entry<String, HashMap> entry = (Map.Entry) it.next();
			HashMap<String, String> map = entry.getValue();
			// A pool row without a POOL field is skipped and gets no entry in the list.
			if (map.containsKey(VIOSlscmdFields.FIELD_LSSP.POOL.toString())) {
				// add a new entry
				// add table data for the storage pool
				String poolName = (String) map
						.get(VIOSlscmdFields.FIELD_LSSP.POOL.toString());
				String poolSize = (String) map
						.get(VIOSlscmdFields.FIELD_LSSP.SIZE.toString());
				String poolFree = (String) map
						.get(VIOSlscmdFields.FIELD_LSSP.FREE.toString());
				poolSize = makeDisplayableSize(poolSize);
				poolFree = makeDisplayableSize(poolFree);
				// For example, a pool named "rootvg" with FREE "512" and SIZE "2048" gives "rootvg
				// (512 MB free, 2 GB total)".
				String poolTitle = poolName + " (" + poolFree + " free, "
						+ poolSize + " total)";
				out[n++] = new SortingValueDescriptor(poolName, poolTitle);
				log("initStoragePoolsCreated an entry for " + poolName);
			}
		}
		// The array is trimmed to the filled slots before sorting.
		out = Arrays.copyOf(out, n);
		Arrays.sort(out);
		log("<- initStoragePools");
		return out;
	}

	/**
	 * Throws an IllegalUserDataException if either size can't be parsed or is
	 * negative, or if requested_mb is larger than free_mb.
	 * 
	 * @param requested_mb
	 *            the requested amount of space
	 * @param free_mb
	 *            the available amount of space
	 * @param targetElement
	 *            the name of the target element of the exception.
	 */
	public static void checkForSpace(
			String requested_mb,
			String free_mb,
			String targetElement) {
		// get rid of the decimal points and check the remaining sizes
		long req = -1;
		long free = -1;
		// Parse errors are checked for the requested size first, then the free size, then the sign
		// of each. Only the first failure is reported.
		try {
			double r = Double.parseDouble(requested_mb);
			// Values are rounded to whole MB before comparing, so a request of 100.4 against 100
			// free is allowed, while 100.5 is rejected.
			req = Math.round(r);
		} catch (Exception e) {
			IllegalUserDataException ex = new IllegalUserDataException(
					new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SIZE_PARSE").toString());
			ex.setFailingElement(targetElement);
			throw ex;
		}

		try {
			double f = Double.parseDouble(free_mb);
			free = Math.round(f);
		} catch (Exception e) {
			IllegalUserDataException ex = new IllegalUserDataException(
					new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
							"VIOS_ERROR_SIZE_PARSE_FREE").toString());
			ex.setFailingElement(targetElement);
			throw ex;
		}

		if (req < 0) {
			IllegalUserDataException ex = new IllegalUserDataException(
					new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SIZE_NEGATIVE").toString());
			ex.setFailingElement(targetElement);
			throw ex;
		}
		if (free < 0) {
			IllegalUserDataException ex = new IllegalUserDataException(
					new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
							"VIOS_ERROR_SIZE_NEGATIVE_FREE").toString());
			ex.setFailingElement(targetElement);
			throw ex;
		}

		// A request equal to the free space passes.
		if (req > free) {
			IllegalUserDataException ex = new IllegalUserDataException(
					new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
							"VIOS_ERROR_SIZE_NOTENOUGH").toString());
			ex.setFailingElement(targetElement);
			throw ex;
		}
	}

	/**
	 * Returns the index of the column column matching the string cname. 
	 * 
	 * @param cname the name of the column.
	 * @param CNAMES the table of column names.
	 * @return the index of the column, -1 if there is no match.
	 */
	public static int getColumnIndex(String cname, String[] CNAMES) {
		for (int i = 0; i < CNAMES.length; i++) {
			// Uses exact, case-sensitive matching, and a null entry in CNAMES throws. For
			// duplicate names, the first index is returned.
			if (CNAMES[i].equals(cname))
				return i;
		}
		return -1;
	}
	
	protected static void log(String message) {
		HMCLogger.info("GUI_SERVER", TRM, message);
	}

}
