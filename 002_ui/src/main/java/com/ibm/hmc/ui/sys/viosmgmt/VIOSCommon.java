/*
 * Holds the shared widget, bean and field-key string constants for the virtual storage panels,
 * plus static helpers that turn VIOS2DHashMap rows into display text and table models. The
 * makeDisplayable helpers rewrite or add fields in the passed map in place and return that same
 * map, so callers can run them before a table builder that reads the added fields. The builders
 * order rows through SortingValueDescriptor and produce ItemDescriptor matrices or descriptor
 * arrays whose ids get a random or counter suffix, with DELIMITER separating it in the key-column
 * and media-table ids so removeDelimiter can recover the leading part. Numbers are formatted with
 * the current user's locale, falling back to en_US, and size strings are treated as megabyte
 * counts. checkForSpace validates a requested size against free space by throwing
 * IllegalUserDataException tied to a widget.
 */
package com.ibm.hmc.ui.sys.viosmgmt;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.task.UserContext;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Common helper methods and widget identifiers for the virtual storage management panels.
 */
public class VIOSCommon
{
    // recommended variable block for logging
    private static final String TRM = VIOSCommon.class.getSimpleName();

    /* so we can find our widgets for further manipulation */
    /* -------------------------------- Globals */
    public static final String CANCEL = "CANCEL";
    public static final String ACTION = "ACTION";
    public static final String ACTION_EXTEND = "ACTION_EXTEND";
    public static final String ACTION_CREATE = "ACTION_CREATE";
    public static final String SOURCE = "SourcePanel";
    
    /* -------------------------------- Bean identifiers */
    public static final String BEAN_VSPANEL = "VirtualStorageManagementPanelBean";
    public static final String BEAN_VDPANEL = "VirtualDisksPanelBean";
    public static final String BEAN_SPPANEL = "StoragePoolPanelBean";
    public static final String BEAN_VMPANEL = "VirtualMediaPanelBean";
    public static final String BEAN_PVPANEL = "PhysVolmnPanelBean";
    public static final String BEAN_FCPANEL = "FibreChannel";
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
    
    /* ------------------------------- field names */
    public static final String FIELD_NAME = "VIOS_name";
    public static final String FIELD_TYPE = "VIOS_type";
    public static final String FIELD_SIZE = "VIOS_size";
    public static final String FIELD_DISKPROV = "VIOS_diskprov";
    /**
     * These two keys are taken from the VIOSlscmdFields enum names, so they match the keys the
     * command data rows use; FIELD_STORAGETYPE is the same key that makeDisplayableDiskProvType
     * and hasVSSDisks read.
     */
    public static final String FIELD_CLUSTER_2 = VIOSlscmdFields.FIELD_CLUSTER.NAME.toString();
    public static final String FIELD_STORAGETYPE = VIOSlscmdFields.STORAGE_ATRRIBS.STORAGETYPE.toString();
    public static final String FIELD_VIOSMAP = "VIOS_map";
    public static final String FIELD_SIZE_USER = "VIOS_size_user";
    public static final String FIELD_SP = "VIOS_sp";
    public static final String FIELD_LPAR = "VIOS_lpar";
    public static final String FIELD_SVSA_PHYSLOC = "VIOS_svsa_physloc";
    public static final String FIELD_VTD_NAME = "VIOS_vtd_name";

    /* --------------------- Field to pass target list through panel chain */
    public static final String FIELD_TARGETS = "VIOS_targets";
    
    public static final String FIELD_ADDITIONS = "VIOS_additions";
    public static final String FIELD_LOADS = "VIOS_loads";
    public static final String FIELD_UNLOADS = "VIOS_unloads";
    public static final String FIELD_MODE = "VIOS_mode";


    /***********************************************************************
       * AUIML_BUTTONS ********************************************************************
     */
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
     * Same string as AUIML_BUTTON_PV_MODASSIGN, so an equality check against either constant
     * matches both buttons.
     */
    public static final String AUIML_BUTTON_FC_MODASSIGN = "ModAssignBtn";
    public static final String AUIML_FIELD_VMEDIA_NAME = "MediaName";
    public static final String AUIML_BUTTON_VIRTREPO_CREATE = "CreateExtendRepositoryButton";
    public static final String AUIML_BUTTON_VIRTREPO_DELETE = "DeleteRepositoryButton";
    public static final String AUIML_BUTTON_QUERYVIOS = "QueryViosBtn";
    /***********************************************************************
       * AUIML_COMPONENTS ********************************************************************
     */
    public static final String AUIML_CHECKBOX_VDISK_SHOWCLUSTER = "ShowClusterBox";

    public static final String AUIML_COLUMN_VDISK_DISK_PROV_TYPE = "C5";
    public static final String AUIML_TABLE_VDISK = "VirtualDiskTable";
    public static final String AUIML_TABLE_SP_VIOSMAP = "VIOSMapTable";
    /***********************************************************************
       * AUIML_DROPDOWNS ********************************************************************
     */
    public static final String AUIML_DROPDOWN_VIOSSELECT = "VIOSList";
    public static final String AUIML_DROPDOWN_PROPERTIES = "Properties";

    public static final String AUIML_DROPDOWN_VDISK_CREATE = "MakeDisk";
    public static final String AUIML_DROPDOWN_VDISK_DELETE = "Delete";
    public static final String AUIML_DROPDOWN_VDISK_MODASSIGN = "Modify";
    public static final String AUIML_DROPDOWN_VDISK_EXTEND = "Extend";
    public static final String AUIML_DROPDOWN_VDISK_ASSIGNEDPARTIION = "AssingedPartition";
    public static final String AUIML_DROPDOWN_MVDISK_ASSIGNEDPARTITION = "NewPartitionName";
    public static final String AUIML_DROPDOWN_VDISK_DISKPROVTYPE = "DiskProvType";

    public static final String AUIML_FIELD_VTD_NAME = "VTDName";
    public static final String AUIML_DROPDOWN_SP_REDUCE = "Reduce";
    /**
     * Shares the value "Modify" with AUIML_DROPDOWN_VDISK_MODASSIGN, just as the PV and PO
     * modify-assignment entries share "ModifyAssignment" and the SP and VDISK extend entries share
     * "Extend"; the constant name tells which panel is meant, the string does not.
     */
    public static final String AUIML_DROPDOWN_SP_MODASSIGN = "Modify";
    public static final String AUIML_DROPDOWN_SP_EXTEND = "Extend";
    public static final String AUIML_DROPDOWN_SP_CREATE = "CreateStoragePool";
    public static final String AUIML_DROPDOWN_SP_STORAGEPOOL = "StoragePoolName";
    public static final String AUIML_DROPDOWN_SP_TYPE = "Type";
    public static final String AUIML_DROPDOWN_VM_ADD = "AddMedia";
    public static final String AUIML_DROPDOWN_VM_DELETE = "DeleteMedia";
    public static final String AUIML_DROPDOWN_VM_ASSIGN = "ModifyPartition";
    public static final String AUIML_DROPDOWN_PV_MODASSIGN = "ModifyAssignment";
    public static final String AUIML_DROPDOWN_PV_ADD = "AddToPool";
    public static final String AUIML_DROPDOWN_PV_REMOVE = "RemoveFromPool";
    public static final String AUIML_DROPDOWN_PO_MODASSIGN = "ModifyAssignment";
    /***********************************************************************
       * AUIML_GROUPS ********************************************************************
     */
    public static final String AUIML_GROUP_VD = "VirtualDisks";
    public static final String AUIML_GROUP_SP = "StoragePools";
    /**
     * The WarningTxtMsg, WarningGrp, ConfirmationGrp and ForceCheckBox ids repeat across many
     * group constants below, so a comparison against one of them matches every other constant with
     * that value.
     */
    public static final String AUIML_GROUP_SP_WARNINGTXT = "WarningTxtMsg";
    public static final String AUIML_GROUP_SP_WARNINGGRP = "WarningGrp";
    public static final String AUIML_GROUP_PV = "PhysicalVolumes";
    public static final String AUIML_GROUP_PV_WARNINGTXT = "WarningTxtMsg";
    public static final String AUIML_GROUP_PV_WARNINGGRP = "WarningGrp";
    public static final String AUIML_GROUP_PV_TABLE = "AssignedPvTable";
    public static final String AUIML_GROUP_PO = "PhysicalOptical";
    public static final String AUIML_GROUP_PO_WARNINGTXT = "WarningTxtMsg";
    public static final String AUIML_GROUP_PO_WARNINGGRP = "WarningGrp";
    public static final String AUIML_GROUP_VM = "VirtualMediaPanel";
    public static final String AUIML_GROUP_VM_ASSIGN = "VirtualMediaModifyPartitionAssignmentPanel";
    public static final String AUIML_GROUP_VM_MODASSIGN_MODE = "Mode";
    public static final String AUIML_GROUP_VM_MODASSIGN_CONFIRM = "ConfirmationGrp";
    public static final String AUIML_GROUP_VM_MODASSIGN_ERRTXT = "ErrorTxt";
    public static final String AUIML_GROUP_VM_MODASSIGN_CONFIRM_BOX = "ForceCheckBox";
    public static final String AUIML_GROUP_VM_ADD = "VirtualMediaAddMedia";
    public static final String AUIML_GROUP_VM_ADD_OPTICALRIP = "OpticalRipGroup";
    public static final String AUIML_GROUP_VM_ADD_OPTMEDIAFILE = "OpticalMediaFile";
    public static final String AUIML_GROUP_VM_ADD_MEDIASIZE = "MediaSize";
    public static final String AUIML_GROUP_VM_ADD_MEDIASIZEUNITS = "MediaSizeUnits";
    public static final String AUIML_GROUP_VM_ADD_PHYSOPTDEV = "PhysicalOpticalDevice";
    public static final String AUIML_GROUP_VM_ADD_FILE = "SystemFilenameGroup";
    public static final String AUIML_GROUP_VM_ADD_RW = "DVDRGroup";
    public static final String AUIML_GROUP_VM_ADD_RW_SIZE = "MediaSize";
    public static final String AUIML_GROUP_VREPO_SPNAMEDROPDOWN = "StoragePoolName";
    public static final String AUIML_GROUP_VREPO_CURRENTSIZE = "CurrentRepSize";
    public static final String AUIML_GROUP_VREPO_CREATETXT = "CreateLeadInTxt";
    public static final String AUIML_GROUP_VREPO_EXTENDTXT = "ExtendLeadInTxt";
    public static final String AUIML_GROUP_VREPO_EXTENDAMT = "RepositorySize";
    public static final String AUIML_GROUP_VIRTREPO_ERRORTXT = "WarningTxtMsg";
    public static final String AUIML_GROUP_VIRTREPO_ERRORGRP = "WarningGrp";
    public static final String AUIML_GROUP_VIRTREPO_CREATEEXTEND = "VirtualMediaCreateExtendRepositoryPanel";
    public static final String AUIML_GROUP_VIRTREPO_REPOSIZE = "MediaRepositorySizeLabel";
    public static final String AUIML_GROUP_VIRTREPO_TABLE = "VirtualOpticalTable";
    public static final String AUIML_GROUP_VIRTREPO_PO_MODASSIGN_BTN = "ModifyOpAssignment";
    public static final String AUIML_GROUP_VIRTREPO_PO_TABLE = "PhysOptTable";
    public static final String AUIML_GROUP_VIRTREPO_PO_LEADIN = "PhysicalOpticalLeadInTxt";
    public static final String AUIML_GROUP_VIRTREPO_LEADIN = "VirtualMediaLeadIn";
    public static final String AUIML_GROUP_FC_TABLE = "FibreChannelTbl";
    public static final String AUIML_GROUP_FC_WARNINGTXT = "WarningTxtMsg";
    public static final String AUIML_GROUP_FC_WARNINGGRP = "WarningGrp";
    public static final String AUIML_GROUP_FC_ASSIGN = "ModifyFibreChannelAssignment";
    public static final String AUIML_GROUP_FC_ASSIGN_WARNINGTXT = "ErrorText";
    public static final String AUIML_GROUP_FC_ASSIGN_CONFIRM = "ConfirmationGrp";
    public static final String AUIML_GROUP_CREATEVD = "CreateVirtualDisk";
    public static final String AUIML_GROUP_CREATEVD_SIZE = "VirtualDiskSize";
    public static final String AUIML_GROUP_VDISK_MODASSIGN = "ModifyVirtualDiskAssignment";
    public static final String AUIML_GROUP_VDISK_MODASSIGN_CONFIRM = "ConfirmationGrp";
    public static final String AUIML_GROUP_VDISK_MODASSIGN_CONFIRM_BOX = "ForceCheckBox";
    public static final String AUIML_GROUP_VDISK_PROPERTIES = "VirtualDiskProperties";
    public static final String AUIML_GROUP_VDISK_EXTEND = "ExtendVirtualDisk";
    public static final String AUIML_GROUP_VDISK_EXTEND_SIZE = "AmountToExtend";
    public static final String AUIML_GROUP_VDISK_WARNINGTXT = "WarningTxtMsg";
    public static final String AUIML_GROUP_VDISK_WARNINGGRP = "WarningGrp";
    public static final String AUIML_GROUP_SP_REDUCE = "ReduceStoragePool";
    public static final String AUIML_GROUP_SP_REDUCE_FB = "FileBackedGroup";
    public static final String AUIML_GROUP_SP_REDUCE_PV = "LVBasedStoragePool";
    public static final String AUIML_GROUP_SP_REDUCE_CONFIRM_BOX = "ForceCheckBox";
    public static final String AUIML_GROUP_SP_REDUCE_CONFIRM = "ConfirmationGrp";
    public static final String AUIML_GROUP_SP_EXTEND = "ExtendStoragePool";
    public static final String AUIML_GROUP_SP_EXTEND_WARNINGTXT = "WarningTxtMsg";
    public static final String AUIML_GROUP_SP_EXTEND_WARNINGGRP = "WarningGrp";
    public static final String AUIML_GROUP_SP_EXTEND_TBL = "PhysicalDiskTbl";
    public static final String AUIML_GROUP_SP_EXTEND_AMT = "AmntToExtend";
    public static final String AUIML_GROUP_SP_EXTEND_FB = "FileBasedGrp";
    public static final String AUIML_GROUP_SP_EXTEND_PV = "VolumeGroupBasedGrp";
    public static final String AUIML_GROUP_SP_CREATE_FILE = "FileBackGrp";
    public static final String AUIML_GROUP_SP_CREATE_PV = "TableGrp";
    public static final String AUIML_GROUP_SP_CREATE = "CreateStoragePool";
    public static final String AUIML_GROUP_SP_CREATE_NAME = "PoolName";
    public static final String AUIML_GROUP_SP_CREATE_TYPE = "Type";
    public static final String AUIML_GROUP_SP_CREATE_SIZE = "SpSize";
    public static final String AUIML_GROUP_PV_PROPERTIES = "PhysVolmnProperties";
    public static final String AUIML_GROUP_PV_MODASSIGN = "ModifyPhysicalVolumeAssignment";
    public static final String AUIML_GROUP_PV_MODASSIGN_CONFIRM = "ConfirmationGrp";
    public static final String AUIML_GROUP_PV_MODASSIGN_CONFIRM_BOX = "ForceCheckBox";
    public static final String AUIML_GROUP_PV_REMOVE_CONFIRM_BOX = "ForceCheckBox";
    public static final String AUIML_GROUP_PV_REMOVE_CONFIRM = "ConfirmationGrp";
    public static final String AUIML_GROUP_PO_MODASSIGN = "ModifyPhysicalOpticalAssignment";
    public static final String AUIML_GROUP_MAIN_STORAGE = "VirtualStorageManagement";
    public static final String AUIML_GROUP_SP_TABBED = "SPTabbedPane";
    public static final String AUIML_GROUP_SPP = "StoragePoolProps";
    public static final String AUIML_GROUP_SPP_DISKGROUP = "PhysPartitionsGrp";
    public static final String AUIML_GROUP_SPP_PARENT = "ParentPoolName";
    public static final String AUIML_GROUP_SPP_IDENT = "PoolIdentifier";
    public static final String AUIML_GROUP_SPP_PPSIZE = "PhysPartitionSize";
    public static final String AUIML_GROUP_SPP_STATE = "StoragePoolState";
    public static final String AUIML_GROUP_STORAGE_TABBED = "StorageTabbedPane";
    public static final String AUIML_GROUP_STORAGE_TABBED_PARENT = "VIOSDetialsGrp";

    public static final String AUIML_SOURCE = "com.ibm.hmc.ui.sys.viosmgmt.res.VirtualStorageManagement";

    public final static String MB    = "MB";

    /**
     * Sizes in this class are megabyte counts, so MB_SIZE is the unit and GB_SIZE (1024) and
     * TB_SIZE (1048576) are the divisors makeDisplayableSize compares against.
     */
    public final static double MB_SIZE = 1d;

    public final static String GB   = "GB";

    public final static double GB_SIZE = MB_SIZE * 1024.0d;

    public final static String TB   = "TB";

    public final static double TB_SIZE = MB_SIZE * 1024.0d * 1024.0d;

    public final static String VIOS_ERROR_BUNDLE = "HSCCIMException";
    
    /**
     * Separates the readable part of an item id from the suffix that keeps ids distinct;
     * buildTable and buildVirtualMediaAssignmentTable add it and removeDelimiter strips it.
     */
    public final static String DELIMITER = "$$$";

    /**
     * Each $ is escaped because a bare $ is the end-of-input anchor in a regular expression, and
     * String.split takes a regex.
     */
    public final static String REGEX_DELIMITER = "\\$\\$\\$";

    /************************************************************************************************************
     * ************ *
     * ************ * utility methods ************ *
     * ************************************************************************************************************
     */
    public static boolean inArray( int[] tbl, int i )
    {
        // Linear scan that stops at the first element equal to i; an empty array gives false.
        boolean match = false;

        for ( int x = 0; x < tbl.length; x++ )
        {
            if ( tbl[x] == i )
            {
                match = true;
                break;
            }
        }

        return (match);
    }

    /**
     * Turns a megabyte count in text form into a localized string in the largest unit whose
     * quotient is greater than 1. Example: "2048" gives 2048/1048576 (under 1, not TB), then
     * 2048/1024 = 2 (> 1), so "2.0 GB"; "1024" gives exactly 1, which is not greater than 1, so it
     * falls to MB and reads "1,024.0 MB" under en_US grouping.
     */
    public static String makeDisplayableSize( String mb_size )
    {
        String METH_NAME = "makeDisplayableSize( ";
        log( "-> " + METH_NAME + "  mb_size = " + mb_size );

        // The unit labels come from the CEC bundle and are resolved before parsing, so they are
        // built even when the input turns out unparseable.
        String tb = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "TERABYTE" )).toString();
        String mb = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "MEGABYTE" )).toString();
        String gb = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "GIGABYTE" )).toString();

        try
        {
            // A null or non-numeric string throws here and goes to the catch block, which returns
            // the bare MB constant instead of a number.
            double mbs = Double.parseDouble( mb_size );
            
            // use the current user's locale when available
            Locale loc = new Locale( "en", "US" );
            // Uses en_US when there is no current user context or it carries no locale; buildTable
            // and buildStoragePoolList repeat the same lookup.
            if(UserContext.getCurrentUserContext() != null && UserContext.getCurrentUserContext().getLocale() != null)
            {
                loc = UserContext.getCurrentUserContext().getLocale();
            }
            
            log(" locale = " + loc);
            
            NumberFormat m_df = NumberFormat.getInstance(loc);
            // A minimum of one fraction digit keeps whole values like 2 showing as "2.0"; a
            // maximum of two rounds longer fractions, e.g. 1.234 becomes "1.23".
            m_df.setMinimumFractionDigits( 1 );
            m_df.setMaximumFractionDigits( 2 );

            // Units are tested from largest to smallest and the first quotient above 1 decides;
            // zero or negative counts end in the MB branch.
            if ( (mbs / TB_SIZE) > 1 )
            {
                return (m_df.format( (mbs / TB_SIZE) ) + " " + tb);
            }
            else if ( (mbs / GB_SIZE) > 1 )
            {
                return (m_df.format( (mbs / GB_SIZE) ) + " " + gb);
            }
            else
            {
                return (m_df.format( (mbs / MB_SIZE) ) + " " + mb);
            }
        }
        catch ( Exception ex )
        {

            // The failure is only logged as the method exit; the return value is the unit constant
            // alone, not the localized megabyte label.
            log( "<-" + METH_NAME );

            return (MB); /* fall back on something safe */
        }
    }

    /**
     * Adds a readable size to every row: reads the megabyte text under sz_fld, formats it with the
     * string overload and stores it under sz_user_fld for the same row id. The map is changed in
     * place and the same instance is returned; a row lacking sz_fld gets the MB fallback text.
     */
    public static VIOS2DHashMap makeDisplayableSize( VIOS2DHashMap data, String sz_fld, String sz_user_fld )
    {
        String METH_NAME = "makeDisplayableSize";

        log( "-> " + METH_NAME );
        Iterator it = data.iterator();
        while ( it.hasNext() )
        {
            Map.Entry<String, HashMap> ent = (Map.Entry<String, HashMap>) it.next();
            String uid = ent.getKey();
            String sz = (String) ent.getValue().get( sz_fld );
            String sz_disp = makeDisplayableSize( sz );
            data.put( uid, sz_user_fld, sz_disp );
        }
        log( "<- " + METH_NAME );
        return (data);
    }

    /**
     * Single-row form of the overload above: writes the formatted size of sz_fld into sz_user_fld
     * of the given map and returns that map.
     */
    public static HashMap makeDisplayableSize( HashMap data, String sz_fld, String sz_user_fld )
    {
        String sz = (String) data.get( sz_fld );
        String sz_disp = makeDisplayableSize( sz );
        data.put( sz_user_fld, sz_disp );
        return (data);
    }

    /**
     * Writes a localized thin or thick label into diskProvTypeReadableFld of every row, changing
     * the map in place. Only rows whose storage type equals the VSS constant look at
     * diskProvTypeFld; rows of any other type read thick, and rows with no storage type also get
     * LEGACY written under the storage-type key.
     */
    public static VIOS2DHashMap makeDisplayableDiskProvType( VIOS2DHashMap data, String diskProvTypeFld,
            String diskProvTypeReadableFld )
    {
        // build readable names
        String thin = new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "THIN" ).toString();
        String thick = new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "THICK" ).toString();

        Iterator it = data.iterator();
        // for each disk node in vios map get api specified disk prov field
        // make readable name and store in table
        while ( it.hasNext() )
        {
            Map.Entry<String, HashMap> ent = (Map.Entry<String, HashMap>) it.next();
            String uid = ent.getKey();
            HashMap map = ent.getValue();
            
            String diskType = (String)map.get(VIOSlscmdFields.STORAGE_ATRRIBS.STORAGETYPE.toString());
            // VSS disks carry their provisioning type in the disk prov field
            if(diskType != null && diskType.equals(VIOSlscmdFields.STORAGE_ATRRIBS.STORAGE_TYPES.VSS.toString()))
            {
                // VSS rows must carry the provisioning field because equals is called on its
                // value; only the THIN constant gives the thin label and any other value gives
                // thick.
                if(map.get(diskProvTypeFld).equals(VIOSlscmdFields.DISK_TYPES.THIN.toString()))
                {
                    data.put( uid, diskProvTypeReadableFld,thin );
                }
                else
                {
                    data.put( uid, diskProvTypeReadableFld,thick );
                }
            }
            // legacy storage is always shown as thick
            else
            {
                // storagetype was not present 
                if(diskType == null)
                {
                    // store it into the map
                    data.put( uid, VIOSlscmdFields.STORAGE_ATRRIBS.STORAGETYPE.toString(),VIOSlscmdFields.STORAGE_ATRRIBS.STORAGE_TYPES.LEGACY.toString() );
                }
                data.put( uid, diskProvTypeReadableFld, thick );
            }
        }
        return data;
        
    }

    /**
     * For rows with a non-empty cluster name, rewrites the pool name in place as pool(cluster),
     * e.g. pool "sp1" in cluster "cl" becomes "sp1(cl)"; rows without a cluster are left as they
     * are. Because the pool field itself is overwritten, running this twice on the same map
     * appends the cluster a second time.
     */
    public static VIOS2DHashMap makeDisplayableClusterWithStoragePool( VIOS2DHashMap data )
    {
        Iterator it = data.iterator();

        while ( it.hasNext() )
        {
            Map.Entry<String, HashMap> ent = (Map.Entry<String, HashMap>) it.next();
            String uid = ent.getKey();
            String clusterName = (String) ent.getValue().get( VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString() );
            if ( clusterName == null || clusterName.isEmpty() )
            {
                continue;
            }
            else
            {
                String sp = (String) ent.getValue().get( VIOSlscmdFields.FIELD_LSSP.POOL.toString() );
                sp = sp+"("+clusterName+")";
                data.put( uid, VIOSlscmdFields.FIELD_LSSP.POOL.toString(), sp );
                
            }
        }

        return data;
    }
    /**
     * Reports whether any row's storage type equals the VSS constant, returning at the first hit;
     * rows with a null or empty type are skipped, and a map with no rows gives false.
     */
    public static boolean hasVSSDisks( VIOS2DHashMap data )
    {

        Iterator it = data.iterator();

        while ( it.hasNext() )
        {
            Map.Entry<String, HashMap> ent = (Map.Entry<String, HashMap>) it.next();
            String uid = ent.getKey();
            String storageType = (String) ent.getValue().get( VIOSlscmdFields.STORAGE_ATRRIBS.STORAGETYPE.toString() );
            if ( storageType == null || storageType.isEmpty() )
            {
                continue;
            }
            else if(storageType.equals(VIOSlscmdFields.STORAGE_ATRRIBS.STORAGE_TYPES.VSS.toString()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns, in ascending order, the indices of the rows whose title in column col_id equals
     * key. key must be non-null because equals is called on it, while a null title simply does not
     * match; no match yields an empty array, not null.
     */
    public static int[] tableSearch( ItemDescriptor[][] tbl, int col_id, String key )
    {
        String METH_NAME = "tableSearch ";
        log( "-> tableSearch " );

        ArrayList<Integer> matches = new ArrayList<Integer>();
        for ( int i = 0; i < tbl.length; i++ )
        {
            // Every row must have more than col_id cells or the index is out of bounds.
            String val = tbl[i][col_id].getTitle();
            if ( key.equals( val ) )
                matches.add( new Integer( i ) );
            log( "tableSearch  found a match at index " + i );
        }
        // The boxed matches are copied into a primitive array sized to exactly the match count.
        int[] out = new int[matches.size()];
        for ( int i = 0; i < matches.size(); i++ )
            out[i] = matches.get( i ).intValue();
        log( "tableSearch  returning " + out.length + " matches." );

        return (out);
    }

    /* take a matrix of rows of similar VIOS2dHashmaps and turn them into something that fmtdrvr can use to propulate a
     * table. use the string array to create columns. uidField specifies an onject key field which serves as uid for an
     * ItemDescriptor. The return value out is in the order of the fnames args. in otherwords, out[0][0] will
     * correspond to fnames[0] */
    public static ItemDescriptor[][] buildTable( String[] fnames, VIOS2DHashMap data )
    {
        // With no uid field every cell id is the column name plus a random float, so a selected id
        // does not carry a row key.
        return (buildTable( fnames, data, null ));
    }

    /**
     * Builds a rows-by-fnames matrix of ItemDescriptors: each row gets a sort descriptor, the
     * descriptors are sorted, then each row is fetched again by its id and its cells filled in
     * that order. When uidField is given, column 0's id is that field's value, DELIMITER and a
     * random float, e.g. "hdisk3$$$0.4172", which removeDelimiter turns back into "hdisk3". Null
     * data gives the initial 0x0 array.
     */
    public static ItemDescriptor[][] buildTable( String[] fnames, VIOS2DHashMap data, String uidField )
    {
        String METH_NAME = "buildTable ";
        log( "-> " + METH_NAME );

        Locale loc = new Locale( "en", "US" );
        if(UserContext.getCurrentUserContext() != null && UserContext.getCurrentUserContext().getLocale() != null)
        {
            loc = UserContext.getCurrentUserContext().getLocale();
        }
        
        
        // Default number format for the locale; unlike makeDisplayableSize, no fraction-digit
        // limits are set here.
        NumberFormat m_df = NumberFormat.getInstance(loc);
        log( "-> locale = " + loc );
        
        ItemDescriptor[][] out = new ItemDescriptor[0][0];
        String none = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "NONE" )).toString();

        if ( data != null )
        {
            // ms_Random is public and reassignable, so it is recreated if it was set to null
            // before ids are drawn from it.
            if ( ms_Random == null )
            {
                ms_Random = new Random();
            }
            /* create the sort values */
            SortingValueDescriptor[] svd = new SortingValueDescriptor[data.getLength()];
            double db;
            String sortv;
            Iterator i = data.iterator();
            // The loop is bounded by getLength rather than hasNext, so the iterator has to yield
            // at least getLength entries.
            for ( int j = 0; j < data.getLength(); j++ )
            {
                Map.Entry<String, HashMap> tmp = (java.util.Map.Entry<String, HashMap>) i.next();
                HashMap<String, String> row = tmp.getValue();
                String id = tmp.getKey();
                sortv = "";
                /* each listed field overwrites the sort value, so the last one wins */
                for ( String frameName : fnames )
                {
                    // A row missing the field gives null, which parseDouble rejects, so the
                    // descriptor then carries null as its sort value.
                    sortv = row.get( frameName );
                    try
                    {
                        /* format numeric values using the user's locale */
                        db = Double.parseDouble( sortv );
                        // Numeric text is reformatted for the locale before it becomes the sort
                        // value, e.g. "1536" under en_US becomes "1,536", so the descriptor holds
                        // the formatted text rather than the raw number.
                        svd[j] = new SortingValueDescriptor( id, m_df.format( db ) );
                    }
                    catch ( Exception e )
                    {
                        svd[j] = new SortingValueDescriptor( id, sortv );
                    }
                    log( METH_NAME + " created svd for " + id + " sortv " + sortv );
                }
            }
            /* sort the list of IDs based on the sort key -- it's now ready to use */
            Arrays.sort( svd );
            log("svd == " + svd);
            /* create the output object */
            out = new ItemDescriptor[data.getLength()][fnames.length];
            log(" out " + out);
            log("svd.length = " + svd.length);
            for ( int j = 0; j < svd.length; j++ )
            {
                log("svd[j].getName() = " + svd[j].getName());
                log("-------");
                // Output row j is the data row whose descriptor sorted into position j.
                HashMap<String, String> row = data.getAll( svd[j].getName() );
                log( METH_NAME + " treating data at index " + j );
                /* populate the columns */
                for ( int field = 0; field < fnames.length; field++ )
                {
                    String value = (String) row.get( fnames[field] );
                    // Only the exact literal "None" is replaced by the localized NONE label; null
                    // values stay null.
                    if ( value != null && value.equals( "None".toString() ) )
                        value = none;
                    if ( field == 0 && uidField != null )
                    {
                        // The random float keeps ids distinct when several rows share the same
                        // uidField value.
                        String uid = (String) row.get( uidField ) + DELIMITER + ms_Random.nextFloat();
                        out[j][field] = new ItemDescriptor( uid, value );
                        log( METH_NAME + " added uid for " + uid + " " + value );
                    }
                    else
                    {
                        // Non-key cells get the column name plus a random float with no DELIMITER,
                        // so removeDelimiter returns them whole.
                        out[j][field] = new ItemDescriptor( fnames[field] + ms_Random.nextFloat(), value );
                    }
                }
            }

        }
        else
        {
            log( METH_NAME + " passed data was null!! What gives???" );
        }
        log( "<- " + METH_NAME + " created table with " + out.length + " entries." );
        return (out);
    }
    
    /**
     * Returns the text before the first "$$$", e.g. "hdisk3$$$0.4172" gives "hdisk3", and text
     * without the delimiter comes back whole. split drops trailing empty pieces, so an input that
     * is only "$$$" yields an empty array and the input is returned unchanged, while a leading
     * delimiter gives an empty string.
     */
    public static String removeDelimiter(String s)
    {
        String[] splitS = s.split(REGEX_DELIMITER);
        if(splitS.length > 0 )
        {
            return splitS[0];
        }
        return s;
    }
    /* take a row of fields and turn them into a row of ItemDescriptors. use the string array to create columns. The
     * return value out is in the order of the fnames args. in otherwords, out[0] will correspond to fnames[0] */
    public static ItemDescriptor[][] buildTable( String[] fnames, HashMap data )
    {
        // Wraps the single row under the key "row" and hands it to the two-argument builder, so
        // the columns follow fnames and every cell id is random-suffixed.
        VIOS2DHashMap map = new VIOS2DHashMap();
        map.insert( "row", data );

        return (buildTable( fnames, map ));
    }

    /* take a matrix of rows of similar VIOS2dHashmaps and turn them into something that fmtdrvr can use to propulate a
     * table. The return value out is a single column table. The main column is the partition name */
    public static ItemDescriptor[][] buildVIOSTable( VIOS2DHashMap viosMap )
    {
        // Builds a one-column table of VIOS partitions sorted by USER_NAME: each cell's id is the
        // LPARID and its title the user name, so a selected id needs no removeDelimiter. Null
        // input gives a 0x0 array.
        String METH_NAME = "buildTable ";
        log( "-> " + METH_NAME );

        ItemDescriptor[][] out = new ItemDescriptor[0][0];

        if ( viosMap != null )
        {
            /* create the sort values */
            SortingValueDescriptor[] svd = new SortingValueDescriptor[viosMap.getLength()];
            String sortv;
            Iterator i = viosMap.iterator();
            for ( int j = 0; j < viosMap.getLength(); j++ )
            {
                Map.Entry<String, HashMap> tmp = (java.util.Map.Entry<String, HashMap>) i.next();
                HashMap<String, String> row = tmp.getValue();
                String id = tmp.getKey();
                // A row without USER_NAME sorts with a null key and later gets a null title.
                sortv = row.get( VIOSlscmdFields.VIOS_ATTRIBS.USER_NAME.toString() );
                log( METH_NAME + " created svd for " + id + " sortv " + sortv );
                svd[j] = new SortingValueDescriptor( id, sortv );
            }
            /* sort the list of IDs based on the sort key -- it's now ready to use */
            Arrays.sort( svd );

            /* create the output object */
            out = new ItemDescriptor[viosMap.getLength()][1];
            for ( int j = 0; j < svd.length; j++ )
            {
                HashMap<String, String> row = viosMap.getAll( svd[j].getName() );
                log( METH_NAME + " treating data at index " + j );
                String value = (String) row.get( VIOSlscmdFields.VIOS_ATTRIBS.USER_NAME.toString() );
                String uid = (String) row.get( VIOSlscmdFields.VIOS_ATTRIBS.LPARID.toString() );
                out[j][0] = new ItemDescriptor( uid, value );
                log( METH_NAME + " added uid for " + uid + " " + value );
            }
        }
        else
        {
            log( METH_NAME + " passed data was null!! What gives???" );
        }
        log( "<- " + METH_NAME + " created table with " + out.length + " entries." );
        return (out);
    }

    /* returns an array of SortingValueDescriptors for all the possible allocation targets, keyed by SVSA location. */
    public static SortingValueDescriptor[] buildPartitionsList( VIOS2DHashMap svsa_map )
    {
        // Produces the choices for an SVSA assignment list: a first entry with id "None" and the
        // localized NONE title, then one descriptor per row with the SVSA location as id and the
        // formatted partition name as title. A descriptor is skipped when descriptorExists finds
        // one that compares equal, so what counts as a duplicate follows SortingValueDescriptor's
        // ordering.
        String METH_NAME = "buildPartitionsList";
        log( "-> buildPartitionsList" );
        SortingValueDescriptor[] out;
        String none = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "NONE" )).toString();
        List<SortingValueDescriptor> sortValueDescriptorList = new ArrayList<SortingValueDescriptor>();
        // make a dummy entry in case we need to de allocate an SVSA
        sortValueDescriptorList.add( new SortingValueDescriptor( "None", none ) );

        /* scan the lpars in the map */
        Iterator it = svsa_map.iterator();
        int i = 1;
        log( "buildPartitionsListAllocated space for " + svsa_map.getLength() + " entries" );
        while ( it.hasNext() )
        {
            Map.Entry<String, HashMap> lpar_entry = (Map.Entry<String, HashMap>) it.next();
            HashMap<String, String> map = lpar_entry.getValue();
            /* grab the human labels */
            String lpar_name = map.get( VIOSlscmdFields.FIELD_LSMAP.CLIENT_NAME.toString() );
            String svsa_physloc = map.get( VIOSlscmdFields.FIELD_LSMAP.SVSA_PHYSLOC.toString() );
            String lpar_title = map.get( VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString() );
            SortingValueDescriptor sortValueDescriptor = new SortingValueDescriptor( svsa_physloc, lpar_title );
            if ( !descriptorExists( sortValueDescriptorList, sortValueDescriptor ) )
            {
                sortValueDescriptorList.add( sortValueDescriptor );
                log( "buildPartitionsListCreated an entry for " + lpar_name );
            }
            i++;
        }
        out = new SortingValueDescriptor[sortValueDescriptorList.size()];
        sortValueDescriptorList.toArray( out );
        // Two entries means one partition after None, which needs no sorting.
        if ( out.length > 2 ) // keep the none entry at the top
                              // followed by any lpar in sorted order.
            Arrays.sort( out, 1, out.length );

        log( "<- buildPartitionsList" );

        return (out);
    }

    private static boolean descriptorExists( List<SortingValueDescriptor> svdList, SortingValueDescriptor svd )
    {
        // Linear search for an element whose compareTo with svd returns 0, so equality here
        // follows the sort order rather than equals; an empty list gives false.
        boolean found = false;
        Iterator it = svdList.iterator();
        while ( it.hasNext() )
        {
            SortingValueDescriptor svdElement = (SortingValueDescriptor) it.next();
            if ( svdElement.compareTo( svd ) == 0 )
            {
                found = true;
                break;
            }
        }
        return (found);
    }

    public static SortingValueDescriptor[] buildList( VIOS2DHashMap map, String name_field )
    {
        // Returns one descriptor per row, using the name_field value as both id and title, sorted;
        // a row missing name_field gives a descriptor with a null id and title.
        String METH_NAME = "buildList";
        log( "-> buildList" );
        SortingValueDescriptor[] out = new SortingValueDescriptor[map.getLength()];

        Iterator it = map.iterator();
        /* scan the fields */
        int i = 0;
        log( "buildListAllocated space for " + map.getLength() + " entries" );
        while ( it.hasNext() )
        {
            Map.Entry<String, HashMap> ent = (Map.Entry<String, HashMap>) it.next();
            HashMap<String, String> m = ent.getValue();
            String name = m.get( name_field );
            out[i] = new SortingValueDescriptor( name, name );
            i++;
        }
        Arrays.sort( out );
        log( "<- buildList" );

        return (out);
    }

    /* build the sorted list of storage pools with their free and total sizes. */
    public static SortingValueDescriptor[] buildStoragePoolList( VIOS2DHashMap spInfo )
    {
        
        // Builds sorted storage pool choices: the id is the pool name and the title is the name,
        // the cluster in parentheses when there is one, then the localized free/total text.
        // Example: FREE "512" and SIZE "2048" format as "512.0 MB" and "2.0 GB" and are passed in
        // that order as the FREE_TOTAL arguments.
        Locale loc = new Locale( "en", "US" );
        if(UserContext.getCurrentUserContext() != null && UserContext.getCurrentUserContext().getLocale() != null)
        {
            loc = UserContext.getCurrentUserContext().getLocale();
        }
        NumberFormat m_df = NumberFormat.getInstance(loc);
        m_df.setMinimumFractionDigits( 1 );
        m_df.setMaximumFractionDigits( 2 );
        
        
        String METH_NAME = "initStoragePools";
        /* now populate the StoragePools table */
        SortingValueDescriptor[] out;
        String poolName, poolSize, cluster, poolFree, poolTitle;
        log( "-> " + METH_NAME );
        out = new SortingValueDescriptor[spInfo.getLength()];
        log( "initStoragePoolsAllocated space for " + spInfo.getLength() + " pools." );
        Iterator it = spInfo.iterator();
        int n = 0;
        // n counts only rows that have a POOL key, so it can fall behind i and leave null slots at
        // the end of out.
        for ( int i = 0; i < spInfo.getLength(); i++ )
        {
            java.util.Map.Entry<String, HashMap> entry = (java.util.Map.Entry<String, HashMap>) it.next();
            HashMap<String, String> map = entry.getValue();
            // A row without a pool name is left out of the list.
            if ( map.containsKey( VIOSlscmdFields.FIELD_LSSP.POOL.toString() ) )
            {
                poolName = (String) map.get( VIOSlscmdFields.FIELD_LSSP.POOL.toString() );
                // Sizes go through makeDisplayableSize, so a missing or non-numeric size shows as
                // the bare MB fallback.
                poolSize = (String) makeDisplayableSize( (String) map.get( VIOSlscmdFields.FIELD_LSSP.SIZE.toString() ) );
                poolFree = (String) makeDisplayableSize( (String) map.get( VIOSlscmdFields.FIELD_LSSP.FREE.toString() ) );
                // add the cluster name to the pool title when present
                cluster = (String) map.get( VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString() );
                // FREE_TOTAL takes the free size as its first argument and the total size as its
                // second.
                String freeTotal = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "FREE_TOTAL", new String[] { poolFree, poolSize } )).toString();
                poolTitle = "";
                if ( cluster == null || cluster.isEmpty() )
                {
                    poolTitle = poolName + " (" + freeTotal + ")";
                }
                else
                {
                    // Unlike the no-cluster case, the cluster is attached with no space before it,
                    // matching the pool(cluster) form of makeDisplayableClusterWithStoragePool.
                    poolTitle = poolName + "(" + cluster + ")" + " (" + freeTotal + ")";
                }

                out[n++] = new SortingValueDescriptor( poolName, poolTitle );
                log( "initStoragePoolsCreated an entry for " + poolName );
            }
        }
        // Trims the unused tail left by skipped rows so the sort never meets null slots.
        out = Arrays.copyOf( out, n );
        Arrays.sort( out );
        log( "<- initStoragePools" );
        return (out);
    }

    /* generate a quick error if this request will not work */
    public static void checkForSpace( String requested_mb, String free_mb, String targetElement )
    {
        // Both sizes start at -1 and are replaced only by a successful parse; each text is parsed
        // as a double and rounded to a whole megabyte. Checks run in a fixed order: requested
        // parse, free parse, requested sign, free sign, then capacity, and each failure throws
        // IllegalUserDataException with its own bundle message and targetElement as the failing
        // element. A normal return means the request fits.
        long req = -1l;
        long free = -1l;
        /* extract the sizes */
        try
        {
            double r = Double.parseDouble( requested_mb );
            // Rounding happens before comparison: requested "100.6" becomes 101 and fails against
            // free "100.4" (100), while "100.4" against "100.2" becomes 100 against 100 and
            // passes.
            req = Math.round( r );
        }
        catch ( Exception e )
        {
            IllegalUserDataException ex = new IllegalUserDataException( (new LocalizableText(
                    "com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SIZE_PARSE" )).toString() );
            ex.setFailingElement( targetElement );
            throw ex;
        }
        try
        {
            double f = Double.parseDouble( free_mb );
            free = Math.round( f );
        }
        catch ( Exception e )
        {
            IllegalUserDataException ex = new IllegalUserDataException( (new LocalizableText(
                    "com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SIZE_PARSE_FREE" )).toString() );
            ex.setFailingElement( targetElement );
            throw ex;
        }
        /* sign check */
        if ( req < 0 )
        {
            IllegalUserDataException ex = new IllegalUserDataException( (new LocalizableText(
                    "com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SIZE_NEGATIVE" )).toString() );
            ex.setFailingElement( targetElement );
            throw ex;
        }
        if ( free < 0 )
        {
            IllegalUserDataException ex = new IllegalUserDataException( (new LocalizableText(
                    "com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SIZE_NEGATIVE_FREE" )).toString() );
            ex.setFailingElement( targetElement );
            throw ex;
        }
        /* do the check */
        if ( req > free )
        {
            // Equal sizes pass; only a request strictly larger than the free space is refused.
            IllegalUserDataException ex = new IllegalUserDataException( (new LocalizableText(
                    "com.ibm.hsc.common.bundles.CECBundle", "VIOS_ERROR_SIZE_NOTENOUGH" )).toString() );
            ex.setFailingElement( targetElement );
            throw ex;
        }
    }

    /**
     * Returns the first index whose name equals cname, or -1 when none does or the array is empty;
     * a null cname never matches.
     */
    public static int getColumnIndex( String cname, String[] CNAMES )
    {
        for ( int i = 0; i < CNAMES.length; i++ )
            if ( CNAMES[i].equals( cname ) )
                return i;
        return (-1);
    }

    protected static void log( String message )
    {
        // All logging in this class goes through here to HMCLogger at info level under the
        // GUI_SERVER component, tagged with the class's simple name, including the per-row trace
        // lines.
        HMCLogger.info( "GUI_SERVER", TRM, message );
    }

    /**
     * Appends, for each assigned partition, the names of the VIOS partitions that hold a VTD for
     * it, rewriting FORMATTED_NAME in place. A row needs a cluster name and a non-empty VIOS map
     * stored under VIOSSVSAVTDMAP, and clusterMap must hold an entry for that cluster. Example:
     * partition "lp1" with VTDs on VIOS rows named "v1" and "v2" becomes "lp1 (v1, v2)".
     */
    public static VIOS2DHashMap makeDisplayableVIOSWithAssignment( VIOS2DHashMap data, HashMap<String, VIOS2DHashMap> clusterMap )
    {
        Iterator it = data.iterator();
        while ( it.hasNext() )
        {
            Map.Entry<String, HashMap> ent = (Map.Entry<String, HashMap>) it.next();
            String uid = ent.getKey();
            String clusterName = (String) ent.getValue().get( VIOSlscmdFields.FIELD_LSSP.CLUSTER.toString() );
            VIOS2DHashMap viosMappings = (VIOS2DHashMap) ent.getValue().get(
                    VIOSlscmdFields.FIELD_LSSP.VIOSSVSAVTDMAP.toString() );
            if ( clusterName == null || viosMappings == null || viosMappings.isEmpty() )
            {
                continue;
            }
            else
            {
                VIOS2DHashMap singleCluster = clusterMap.get( clusterName );
                String partition = (String) ent.getValue().get( VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString() );
                // Partitions shown as "None" keep their name unchanged; the formatted name has to
                // be present for this check.
                if ( partition.equals( "None".toString() ) )
                    continue;
                String vioss = "";
                for ( String viosid : viosMappings.rowKeySet() )
                {
                    String vtd = (String) viosMappings.get( viosid, VIOSlscmdFields.FIELD_LSSP.VTD.toString() );
                    // VIOS rows whose VTD is null, empty or the literal "None" add no name.
                    if ( vtd == null || vtd.isEmpty() || vtd.equals( "None".toString() ) )
                        continue;
                    if ( vioss.isEmpty() )
                    {
                        vioss += "(";
                    }
                    else
                    {
                        vioss += ", ";
                    }
                    // Names are joined with ", " after an opening "(", and the closing ")" is
                    // added once after the loop.
                    vioss += singleCluster.get( viosid, VIOSlscmdFields.VIOS_ATTRIBS.USER_NAME.toString() );
                }
                partition += " " + vioss + ")";
                data.put( uid, VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(), partition );
            }
        }

        return data;
    }

    /* take a matrix of rows of similar VIOS2DHashMaps and turn them into something that fmtdrvr can use to propulate a
     * virtual media assignment table. */
    public static ItemDescriptor[][] buildVirtualMediaAssignmentTable( VIOS2DHashMap data )
    {
        // Builds a four-column table (partition, device, media, state) for virtual optical
        // assignment, with partitions sorted by FORMATTED_NAME. Each partition yields, in order, a
        // row for creating a new device, one row per empty virtual optical adapter and one row per
        // device with media loaded. Null data gives an empty table.
        String METH_NAME = "buildTable ";
        log( "-> " + METH_NAME );

        ItemDescriptor[][] out = new ItemDescriptor[0][0];

        LinkedList<ItemDescriptor[]> voptTableLinkedList = new LinkedList<ItemDescriptor[]>();

        // The localized labels are fetched once and reused both as display text and as id
        // prefixes.
        String empty = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "VIOS_VIRTMEDIA_EMPTY" )).toString();
        String newVoptDevice = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "VIOS_VIRTMEDIA_NEWVOPT" )).toString();
        String readWrite = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "READ_WRITE" )).toString();
        String readOnly = (new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", "READ_ONLY" )).toString();

        if ( data != null )
        {
            /* create the sort values */
            SortingValueDescriptor[] svd = new SortingValueDescriptor[data.getLength()];
            String sortv;
            Iterator i = data.iterator();
            for ( int j = 0; j < data.getLength(); j++ )
            {
                java.util.Map.Entry<String, HashMap> tmp = (java.util.Map.Entry<String, HashMap>) i.next();
                HashMap<String, String> row = tmp.getValue();
                String id = tmp.getKey();
                sortv = row.get( VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString() );
                log( METH_NAME + " created svd for " + id + " sortv " + sortv );
                svd[j] = new SortingValueDescriptor( id, sortv );
            }
            /* sort the list of IDs based on the sort key -- it's now ready to use */
            Arrays.sort( svd );
            /* create the output object */

            LinkedList<ItemDescriptor[]> tempVoptTableLinkedList = new LinkedList<ItemDescriptor[]>();
            // uniqueIndex runs across all partitions and is not reset, so the suffixes stay
            // distinct for the whole table. Example: on its creation row the first partition "lp1"
            // gets ids "lp1$$$0", the new-device label plus "$$$1", the empty label plus "$$$2"
            // and the state plus "$$$3".
            int uniqueIndex = 0;
            for ( int j = 0; j < svd.length; j++ )
            {
                HashMap<String, Object> row = data.getAll( svd[j].getName() );
                log( METH_NAME + " treating data at index " + j );
                /* populate the columns */
                String deLimiter = DELIMITER;
                boolean badAdapter = false;
                // The temporary list is cleared per partition so that partition's rows can be
                // dropped as a unit when badAdapter is set.
                tempVoptTableLinkedList.clear();

                String name = (String) row.get( VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString() );
                String state = (String) row.get( VIOSlscmdFields.FIELD_LSMAP.CLIENT_STATE_LOCALIZED.toString() );

                ItemDescriptor lparNameItem = new ItemDescriptor( name + deLimiter + (uniqueIndex++), name );

                ItemDescriptor vtdItem = new ItemDescriptor( newVoptDevice + deLimiter + (uniqueIndex++), newVoptDevice );

                // media column, empty indicates we have an empty
                // adapter.
                ItemDescriptor mediaItem = new ItemDescriptor( empty + deLimiter + (uniqueIndex++), empty );

                ItemDescriptor lparStateItem = new ItemDescriptor( state + deLimiter + (uniqueIndex++), state );

                // row for creating a new virtual optical device on this partition
                tempVoptTableLinkedList.add( new ItemDescriptor[] { lparNameItem, vtdItem, mediaItem, lparStateItem } );

                // pull out all the empty virtual vopt adapters for each lpar
                @SuppressWarnings("unchecked")
                Collection<String> emptyVoptList = (Collection<String>) row.get( VIOSlscmdFields.FIELD_LSMAP.EMPTY_VIRT_OPT_LIST.toString() );
                if ( emptyVoptList != null )
                {
                    // for each empty adapter add an entry
                    for ( String vopt : emptyVoptList )
                    {
                        // Item descriptor used as index for accessing empty adapters.
                        lparNameItem = new ItemDescriptor( name + deLimiter + (uniqueIndex++), name );
                        // An empty adapter's device cell uses the adapter name as both id and
                        // title with no suffix, so a selection in this column gives the adapter
                        // name directly.
                        vtdItem = new ItemDescriptor( vopt, vopt );
                        lparStateItem = new ItemDescriptor( state + deLimiter + (uniqueIndex++), state );
                        // media column, empty indicates we have an
                        // empty adapter.
                        mediaItem = new ItemDescriptor( empty + deLimiter + (uniqueIndex++), empty );
                        tempVoptTableLinkedList.add( new ItemDescriptor[] { lparNameItem, vtdItem, mediaItem,
                                lparStateItem } );
                    }
                }
                else
                {
                    // A missing empty-adapter list marks the partition bad, but the device map is
                    // still read; the flag only decides whether the collected rows are kept.
                    badAdapter = true;
                }

                VIOS2DHashMap voptMap = (VIOS2DHashMap) row.get( VIOSlscmdFields.FIELD_LSMAP.VIRT_OPT_LIST.toString() );
                if ( voptMap != null )
                {
                    // add all the virtual optical devices to the table. ID is their unique VTD name.
                    for ( String media : voptMap.rowKeySet() )
                    {
                        String mediaName = (String) voptMap.get(media, VIOSlscmdFields.FIELD_LSREP.NAME.toString());
                        String vtd = (String) voptMap.get(media, VIOSlscmdFields.FIELD_LSREP.OPTICAL.toString());
                        String access = (String) voptMap.get(media, VIOSlscmdFields.FIELD_LSREP.ACCESS.toString());

                        lparNameItem = new ItemDescriptor( name + deLimiter + (uniqueIndex++), name );

                        String langAccess = readOnly;
                        // Only the exact access value "rw" reads as read-write; any other value
                        // reads as read-only, and access has to be present since equals is called
                        // on it.
                        if ( access.equals( "rw" ) )
                            langAccess = readWrite;
                        // The id is the bare VTD name; the title adds the localized access label
                        // in parentheses after it.
                        vtdItem = new ItemDescriptor( vtd, vtd + "(" + langAccess + ")" );

                        // media column holds the loaded media name.
                        mediaItem = new ItemDescriptor( mediaName + deLimiter + (uniqueIndex++), mediaName );
                        lparStateItem = new ItemDescriptor( state + deLimiter + (uniqueIndex++), state );
                        tempVoptTableLinkedList.add( new ItemDescriptor[] { lparNameItem, vtdItem, mediaItem,
                                lparStateItem } );
                    }
                }
                else
                {
                    badAdapter = true;
                }
                // A partition's rows reach the output only when both its empty-adapter list and
                // its device map were present, so it appears completely or not at all.
                if ( !badAdapter )
                {
                    voptTableLinkedList.addAll( tempVoptTableLinkedList );
                }
            }
        }
        else
        {
            log( METH_NAME + " passed data was null!! What gives???" );
        }
        // toArray with a 0x0 template returns an array sized to the collected rows, which is empty
        // rather than null when nothing was added.
        out = voptTableLinkedList.toArray( new ItemDescriptor[0][0] );
        log( "<- " + METH_NAME + " created table with " + out.length + " entries." );
        return (out);
    }

    /**
     * Shared generator for the random id suffixes in buildTable; it is public and reassignable,
     * which is why buildTable checks it for null.
     */
    public static Random ms_Random = new Random();

    /**
     * All members are static; this public constructor adds no state.
     */
    public VIOSCommon()
    {
    }
}
