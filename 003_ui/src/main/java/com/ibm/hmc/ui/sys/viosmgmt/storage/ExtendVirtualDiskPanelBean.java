package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;

public class ExtendVirtualDiskPanelBean extends PanelBean
{

    private String TRM ="WAKA ExtendVirtualDiskPanelBean - ";

    private String m_sDiskName;
    private String m_sStoragePool;
    private String m_sAvailableSize;
    private String m_sCurrentSize;
    private double m_dAmountToExtend;
    private HashMap<String, String> vd_info;
    private VIOS2DHashMap sp_info;
    private String m_sUnits;

    private ValueDescriptor[] m_vdUnits;

    /**
     * The available size is the free space of the pool that holds the disk, looked up by pool name
     * in sp_info. If that pool is missing, the space check on OK receives whatever sp_info
     * returns.
     */
    public ExtendVirtualDiskPanelBean(HashMap<String, String> vd_info,
        VIOS2DHashMap sp_info)
    {
        // this is the GUI's representation of the data passed in
        this.vd_info = vd_info;

        // this is the sp info from this and parent pools
        this.sp_info = sp_info;

        // this is the name of the vd
        m_sDiskName = vd_info.get( VIOSlscmdFields.FIELD_LSSP.NAME.toString() );
        // this is the storage pool on which it resides
        m_sStoragePool = vd_info
            .get( VIOSlscmdFields.FIELD_LSSP.POOL.toString() );
        // this is the size of the vd
        m_sCurrentSize = vd_info.get( VIOSlscmdFields.FIELD_LSSP.SIZE.toString() );
        // this is the available size on the parent
        m_sAvailableSize = (String)sp_info.get( m_sStoragePool,
            VIOSlscmdFields.FIELD_LSSP.FREE.toString() );
    }

    public String getStoragePool()
    {
        return m_sStoragePool;
    }

    public void setStoragePool()
    {
    }

    public String getAvailableSize()
    {
        return VIOSCommon.makeDisplayableSize( m_sAvailableSize );
    }

    public void setAvailableSize()
    {
    }

    public String getCurrentSize()
    {
        return VIOSCommon.makeDisplayableSize( m_sCurrentSize );
    }

    public void setCurrentSize()
    {
    }

    public double getAmountToExtend()
    {
        return m_dAmountToExtend;
    }

    public void setAmountToExtend(double amt)
    {
        m_dAmountToExtend = amt;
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

    /**
     * Converts the amount to whole MB, rounding up, e.g. 2 GB gives 2048 and 0.5 MB gives 1. A
     * zero or negative amount throws an error against the AmountToExtend element. Units other than
     * GB or TB are treated as MB.
     */
    private String getSizeInMB()
    {
        // divisor multiplier
        double multiplier = 1;
        // convert to MB if we're GB or TB
        if (m_sUnits.equals( "GB" ))
            multiplier = 1024;
        else if (m_sUnits.equals( "TB" ))
            multiplier = 1048576;
        // compute the size of the disk
        double d_size = Math.ceil( m_dAmountToExtend * multiplier );
        // make sure we have a positive amount to extend
        if (d_size <= 0)
        {
            LocalizableText lt = new LocalizableText(
                "com.ibm.hsc.common.bundles.CECBundle", "VIOS_MUST_SPECIFY_SIZE" );
            IllegalUserDataException ex = new IllegalUserDataException( lt
                .toString() );
            ex.setFailingElement( "AmountToExtend" );
            throw ex;
        }
        // Round to a long
        String size = String.valueOf( Math.round( d_size ) );
        // send it back
        return size;
    }

    public void setDiskName( String s ) throws IllegalUserDataException
    {
        m_sDiskName = s;
    }

    public String getDiskName()
    {
        return m_sDiskName;
    }

    public Capabilities getCapabilities()
    {
        // null = no capabilities, which is allowed
        return null;
    }

    @Override
    public void verifyChanges() throws com.ibm.ui.framework.IllegalUserDataException
    {
    }

    @Override
    public void load()
    {
        m_dAmountToExtend = 0;
        // m_sUnits must be non-null before OK is pressed, because getSizeInMB() calls equals on
        // it.
        m_sUnits = "MB";
        m_vdUnits = new ValueDescriptor[3];

        m_vdUnits[0] = new ValueDescriptor( "MB", "MB" );
        m_vdUnits[1] = new ValueDescriptor( "GB", "GB" );
        m_vdUnits[2] = new ValueDescriptor( "TB", "TB" );

    }

    @Override
    public void save()
    {
    }

    @Override
    public void prepare()
    {
        userTaskManager.setCaptionText( "ExtendVirtualDisk",
            new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
            "VIOS_VD_EXTEND_PANEL_NAME",
            new String[] { getDiskName() }).toString() );
    }

    public void update(Object newData)
    {
    }

    public void panelAction(TaskActionEvent event)
        throws IllegalUserDataException
    {
        final String METH_NAME = "panelAction";
        log( "-> " + METH_NAME );

        String evt = event.getElementName();

        if( evt.endsWith( "CANCEL" ) || evt.endsWith( "CancelBtn" ))
        {
            log( METH_NAME + " cancel event detected, requesting bean disposal." );

            PanelTaskletRequest request = new PanelTaskletRequest();
            request.setData( "ACTION", "CancelBtn" );
            request.setData( "SourcePanel", "ExtendVirtualDiskPanelBean" );

            postTaskletRequest( request );
        }
        // if the ok button was pushed
        else if (evt.endsWith( "OKBtn" ))
        {
            log( METH_NAME + " ok event detected, packaging info..." );

            PanelTaskletRequest request = new PanelTaskletRequest();

            request.setData( "ACTION", "OKBtn" );
            request.setData( "SourcePanel", "ExtendVirtualDiskPanelBean" );

            // make sure we're able to fit this on the disk
            VIOSCommon.checkForSpace( getSizeInMB(), m_sAvailableSize,
                "AmountToExtend" );

            // Set the amount to extend the disk in MB
            vd_info.put( "VIOS_targets", getSizeInMB() );
            // pass the disk info, including the extension amount
            request.setData( "VIOS_targets", vd_info );
            // post back to the workflow
            postTaskletRequest( request );
        }
        else
        {
            // Events other than OK and cancel are only logged. Nothing is posted, so the panel
            // stays open.
            log( METH_NAME + "Unknown event encountered - " + evt );
        }

        log( "<- " + METH_NAME );
    }

    protected void log(String message)
    {
        HMCLogger.info( "GUI_SERVER", this.TRM, message );
    }

}
