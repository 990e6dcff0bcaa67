package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.SortingValueDescriptor;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;

/**
 * Bean for the Extend Storage Pool panel, which is used for extending a pool either by choosing
 * physical hard disks attached to the VIOS or, for file based pools, by an amount of space.
 */
public class ExtendStoragePoolPanelBean extends PanelBean
{

	// text representation method name for logging purposes
	private String TRM ="ExtendStoragePoolPanelBean - ";

	private String m_sPoolName;
	private double m_dSize;
	private String m_sUnits;

	private SortingValueDescriptor[] m_vdUnits;

	private ItemDescriptor[][] m_idPhysVolmnTbl;
	private int[] m_iPhysVolmnTblSelection;

	private HashMap sp;
	private VIOS2DHashMap pv_info;
	private VIOS2DHashMap sp_info;
	private boolean is_fb_sp;
	private String parent_sp;
	private String parent_free;
	private String sp_name;
	private String current_size;

   // our known fields of interest from lspv
    private static final String[] FNAMES =
		  {
              VIOSlscmdFields.FIELD_LSPV.NAME.toString(),
              "VIOS_size_user",
              VIOSlscmdFields.FIELD_LSPV.PHYSLOC.toString()
		};
    


   /**
    * Constructor
    * @param sp the selected storage pool
    * @param pv the physical volumes available to the VIOS
    * @param sp_info the storage pool info, including parent pools
    */
    public ExtendStoragePoolPanelBean( HashMap sp, VIOS2DHashMap pv, VIOS2DHashMap sp_info )
    {
        // this is the GUI's representation of the data passed in
        this.sp = sp;
        // this is the name of the selected storage pool
        this.sp_name = (String)sp.get( VIOSlscmdFields.FIELD_LSSP.POOL.toString() );
        // this is the physical volumes with units scaled to display friendly
        // MB/GB/TB
        this.pv_info = VIOSCommon.makeDisplayableSize( pv, 
            VIOSlscmdFields.FIELD_LSPV.SIZE.toString(), 
            "VIOS_size_user" );
        // this is the table rows built from the pv available
        this.m_idPhysVolmnTbl = VIOSCommon.buildTable( FNAMES, this.pv_info );

        // check to see whether the selected sp is a FB type and store some state
        // info
        this.is_fb_sp = sp.get( VIOSlscmdFields.FIELD_LSSP.TYPE.toString() )
                .equals( VIOSlscmdFields.SP_TYPES.FBPOOL.toString() );
        // this is the sp info from this and parent pools
        this.sp_info = sp_info;

        // initialize the parent sp
        this.parent_free = "";
        // Empty strings are the defaults for pools that are not file based. Only file based pools
        // get a parent name, parent free space and current size, so current_size stays null for
        // other pools.
        this.parent_sp = "";
        if ( is_fb_sp )
        {
            // if its fb type, record the parent_sp name
            this.parent_sp = (String)sp.get( 
                VIOSlscmdFields.FIELD_LSSP.NAME.toString() );
            // record the free space on the parent pool
            this.parent_free = (String)sp_info.get( this.parent_sp,
                VIOSlscmdFields.FIELD_LSSP.FREE.toString() );
            // set the current size of the sp - used to display to the user
            this.current_size = (String)sp_info.get( this.sp_name,
                VIOSlscmdFields.FIELD_LSSP.SIZE.toString() );
        }
    }

	/**
	 * current_size is only set for file based pools, so for other pools this passes null to
	 * makeDisplayableSize.
	 */
	public String getCurrentSize() 
	{
        return VIOSCommon.makeDisplayableSize( this.current_size );
	}

	public void setCurrentSize(String s) {}

	/**
	 * Converts the entered amount to whole megabytes, rounding up, e.g. 1.5 GB is 1.5 * 1024 =
	 * 1536 MB and 0.0001 GB rounds up to 1 MB. Units other than GB or TB are treated as MB. A zero
	 * or negative result throws IllegalUserDataException against the AmntToExtend element.
	 */
	private String getSizeInMB()
	{
		// divisor multiplier
		double multiplier = 1;
		// convert to MB if we're GB or TB
		if ( m_sUnits.equals( "GB" ) )
			multiplier = 1024;
		else if ( m_sUnits.equals( "TB" ) )
			multiplier  = 1048576;
        // compute the size of the disk
		double d_size = Math.ceil( m_dSize * multiplier );
		// make sure we have a positive amount to extend
		if ( d_size <= 0 )
		{
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_MUST_SPECIFY_SIZE" );
			IllegalUserDataException ex = new IllegalUserDataException( lt.toString() );
			ex.setFailingElement( "AmntToExtend" );
			throw ex;
		}
		// Round to a long
		String size = String.valueOf( Math.round( d_size ) );
		// send it back
		return size;
	}
   
    public void setExtendAmt( double d ) throws IllegalUserDataException
	{
       m_dSize = d;
    }
   
    public double getExtendAmt()
	{
       return m_dSize;
    }

    public ValueDescriptor[] getUnitsList()
	{ 
		return m_vdUnits;
	}

    public void setUnits(String s) throws IllegalUserDataException
	{ 
		this.m_sUnits = s;
	}

    public String getUnits()
	{
		return m_sUnits;
	}

	public String getParentPoolName()
	{
		return this.parent_sp;
	}

	public void setParentPoolName( String n ){}

	public String getParentPoolFree()
	{
		return VIOSCommon.makeDisplayableSize( this.parent_free );
	}

	public void setParentPoolFree( String n ){}

	/**
	 * Needs userTaskManager, so it does nothing if called before the panel is attached. For a pool
	 * that is not file based and has no physical volumes, the table is hidden and a warning is
	 * shown instead.
	 */
	private void updateElementVisibility()
	{
		if( userTaskManager != null ) 
		{
			// if it's a fileBased parent
			userTaskManager.setShown( "FileBasedGrp", this.is_fb_sp );
			// if it's a physical volume backed parent, enable container
			userTaskManager.setShown( "VolumeGroupBasedGrp", !this.is_fb_sp );
			// show physical pvs if there are any
			userTaskManager.setShown( "PhysicalDiskTbl",
				 !this.is_fb_sp && this.m_idPhysVolmnTbl.length > 0 );
			// if there were no pvs, warn the user they need at least one
			if ( ! this.is_fb_sp && this.m_idPhysVolmnTbl.length <= 0 )
			{
				LocalizableText lt = 
                    new LocalizableText( "com.ibm.hsc.common.bundles.CECBundle", 
                    "VIOS_ERROR_SP_CREATE_NO_PVS" );
 				// The message is shown as a warning group on the panel rather than thrown, so the
 				// user can still cancel.
 				showError( lt.toString() );
			}
		}
	}

    /**
     * Not used, but must be defined.
     */
    public void setPoolName( String s ) throws IllegalUserDataException{}

	/**
     * This is the getter for the poolName property.
     * @see #setPoolName
     * @return the poolName
     */
    public String getPoolName()
	{
		return m_sPoolName;
	}

    public void setPhysVolmnTblSelection( int [] ps ) 
		throws IllegalUserDataException
    {
        final String METH_NAME = "setPhysVolmnTblSelection";
        log( "-> " + METH_NAME );
		m_iPhysVolmnTblSelection = ps;
        log( "<- " + METH_NAME );
    }

	/**
     * @see com.ibm.ui.framework.Table */
    public int[] getPhysVolmnTblSelection()
    {
        final String METH_NAME = "getPhysVolmnTblSelection";
        log( "-> " + METH_NAME );
        
        log( "<- " + METH_NAME );
		return m_iPhysVolmnTblSelection;
    }

	public void setPhysVolmnTblRowAt(int index, ItemDescriptor rowItems[])
        throws IllegalUserDataException{}

	/**
     * @see com.ibm.ui.framework.Table */
    public ItemDescriptor[] getPhysVolmnTblRowAt(int index)
    {
        final String METH_NAME = "getPhysVolmnTblRowAt";
        log( "-> " + METH_NAME );
        
        log( METH_NAME + "Responding with data for row " + index );
        
        log( "<- " + METH_NAME );
		return m_idPhysVolmnTbl[index];
    }

	/**
     * Returns row count.<P>
     * 
     * <DL>
     *   <DT><B>Preconditions:</B></DT>
     *   <DD>None</DD>
     * 
     *   <DT><B>Postconditions:</B></DT>
     *   <DD>Will not change the state of the PanelBean.</DD>
     * </DL>
     * 
     */
    public int getPhysVolmnTblRowCount()
    {
        final String METH_NAME = "getPhysVolmnTblRowCount";
        log( "-> " + METH_NAME );
        
        log( "<- " + METH_NAME + "Returning row count as " +
            m_idPhysVolmnTbl.length );
            
        return m_idPhysVolmnTbl.length;
    }
    
    /**
     * The value 3 is returned unchanged. This method is not used but must be defined.
     */
    public int getPhysVolmnTblRowStatus()
    { 
		// not used but must be defined
		return 3;
    }

    public Capabilities getCapabilities() 
    {
        // null = no capabilities, which is allowed
        return null;
    }

	/**
	 * Builds a map of the selected physical volumes keyed by disk name, holding every field from
	 * pv_info. The selection holds row indexes into m_idPhysVolmnTbl. It must be non-null, and
	 * each index must be a valid row.
	 */
	private VIOS2DHashMap getSelectedPvInfo()
	{
        final String METH_NAME = "getSelectedPvInfo";
        log( "-> " + METH_NAME );

		int name_col = 
			VIOSCommon.getColumnIndex( VIOSlscmdFields.FIELD_LSPV.NAME.toString(),
			FNAMES );

		// make sure we have a selection of at least one element
		if( m_iPhysVolmnTblSelection.length < 1 )
		{
            log( "<- " + METH_NAME + " nothing selected, bailing." );
			return new VIOS2DHashMap();
		}
		
        // This is a map of the selected pvs keyed by name
		VIOS2DHashMap pv = new VIOS2DHashMap();

        for( int i = 0; i < m_iPhysVolmnTblSelection.length; i++ )
        {
            // Grab the row's pv name
            int selection = m_iPhysVolmnTblSelection[i];
            // The name column is found by its position in FNAMES, so the same FNAMES must be used
            // both here and when the table is built.
            String pv_name = m_idPhysVolmnTbl[selection][name_col].getTitle();

            log ( METH_NAME + " packaging a record for " + pv_name );

            // store the pv's info from our backing store by the name of the disk
            pv.insert( pv_name, pv_info.getAll( pv_name ) );
        }

        log( "<- " + METH_NAME + " returning map with " + pv.getLength() + 
            " entries." );
		return pv;
	}

   @Override
    public void verifyChanges() throws com.ibm.ui.framework.IllegalUserDataException
    {
    }

    public void load()
    {
		m_sPoolName = (String) sp.get( VIOSlscmdFields.FIELD_LSSP.POOL.toString() );
        // Clears the table built by the constructor, so until prepare() rebuilds it the row count
        // is zero. The selection is reset to an empty array, which getSelectedPvInfo relies on to
        // mean nothing selected.
        m_idPhysVolmnTbl = new ItemDescriptor[0][0];
        m_iPhysVolmnTblSelection = new int[0];

		m_dSize = 0;
		// The default units must be one of the three values offered in m_vdUnits, and
		// getSizeInMB() needs m_sUnits to be non-null.
		m_sUnits = "MB";
		m_vdUnits = new SortingValueDescriptor[3];

		m_vdUnits[0] = new SortingValueDescriptor( "MB", "MB" );
		m_vdUnits[1] = new SortingValueDescriptor( "GB", "GB" );
		m_vdUnits[2] = new SortingValueDescriptor( "TB", "TB" );
    }
    

    public void save()
    {
    }
    
    /**
     * The table is rebuilt here because load() emptied it. File based pools keep an empty table
     * and are extended by an amount instead.
     */
    public void prepare()
    {
        // if we're a physical volume backed volume group go get our pvs
        if ( ! is_fb_sp  )
        {
            // This is the table rows built from the pv available to the vios
            m_idPhysVolmnTbl = VIOSCommon.buildTable( FNAMES, pv_info );
        }
        // otherwise we're just going to see how much we add immediately to
        // the volume group

        userTaskManager.setCaptionText( "ExtendStoragePool",
            new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_SP_EXTEND_PANEL_NAME", new String[] {this.sp_name} ).toString() );

		// refresh which elements are shown
		updateElementVisibility();

    }

    public void update(Object newData)
    {}
    

    public void panelAction(TaskActionEvent event)
        throws IllegalUserDataException
    {
        final String METH_NAME = "panelAction";
        log( "-> " + METH_NAME );
       
        String evt = event.getElementName();

        // Both the button name and the generic CANCEL event end the panel the same way.
        if( evt.endsWith( "CancelBtn" ) || evt.endsWith( "CANCEL" ))
        {
            log( METH_NAME + " cancel event detected, requesting bean disposal." );

			PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData( "ACTION", "CancelBtn" );
			request.setData( "SourcePanel", "ExtendStoragePoolPanelBean" );

            postTaskletRequest(request);
        }

        else if( evt.endsWith( "OKBtn" ))
        {
            log( METH_NAME + " ok event detected, requesting utm element store..." );

            // Element values must be stored into the bean before the selection and amount are read
            // below. Otherwise the request would carry stale values.
            getUserTaskManager().storeAllElements();
            
            PanelTaskletRequest request = new PanelTaskletRequest();
           
			VIOS2DHashMap pv_targets = getSelectedPvInfo();

			request.setData( "SourcePanel", "ExtendStoragePoolPanelBean" );

			// If we're not a file based volume group and we don't have any pvs
			if ( ! is_fb_sp && pv_targets.getLength() < 1 )
			{
				request.setData( "ACTION", "CancelBtn" );
			}
			// If we're not a file based volume group and DO have pvs
			else if ( ! is_fb_sp && pv_targets.getLength() >= 1 )
			{
				request.setData( "ACTION", "OKBtn" );
				request.setData( "VIOS_name", m_sPoolName );
				request.setData( "VIOS_type", 
					VIOSlscmdFields.SP_TYPES.LVPOOL );
				request.setData( "VIOS_targets", pv_targets );
			} 
			// If we're a file based volume group
			else if ( is_fb_sp )
			{
				// Set the success request data
				request.setData( "ACTION", "OKBtn" );
				request.setData( "VIOS_name", m_sPoolName );
				request.setData( "VIOS_type", 
					VIOSlscmdFields.SP_TYPES.FBPOOL );
                // This may throw IllegalUserDataException. In that case the request is never
                // posted and the user stays on the panel.
                String xt_amt = getSizeInMB();
                // check to make sure this amount will fit on the volume group
                VIOSCommon.checkForSpace( xt_amt, this.parent_free, "AmntToExtend" );
				request.setData( "VIOS_targets", xt_amt );
			}
					
            // post to the workflow which will save these settings for us
            postTaskletRequest( request );
        }
        else
          log( METH_NAME + " unknown action found: " + evt );

		log( "<- " + METH_NAME );
    }

	/**
	 * The message is wrapped in html for display. An empty message hides the warning group.
	 * Element names are given the mount prefix so they resolve inside the mounted panel.
	 */
	private void showError( String message ){

		String prefix = getMountPrefix();
	
		// concatenate the bits up
		String txt_element = prefix + "WarningTxtMsg";
		String grp_element = prefix + "WarningGrp";
		
		// see if we need to show the group element
		boolean shown = !"".equals(message);

		// update the element
		userTaskManager.setValue( txt_element, "<html>" + message + "</html>" );
		userTaskManager.setShown( grp_element, shown );
        userTaskManager.refreshAllElements();
	}

	protected void log( String message )
	{
		HMCLogger.info( "GUI_SERVER", this.TRM, message );
	}

}
