/*
 * Backs a panel that collects a name, size, parent storage pool and assigned partition for a new
 * virtual disk. The constructor builds the pool choices from the pool map and the partition
 * choices from the second map. load must run before the units are read, since it sets the size,
 * the units list and the pool index. Selections are kept as indexes into those lists by matching
 * displayed titles. On OK the size is converted to MB, checked against the chosen pool's free
 * space and posted to the tasklet with the name, pool and partition location; Cancel posts a
 * cancel request.
 */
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
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

public class CreateVirtualDiskPanelBean extends PanelBean {
	private String m_sDiskName;
	
	private int m_iStoragePools;
	/**
	 * Pool choices: setStoragePools matches their titles, while panelAction sends the entry's
	 * name.
	 */
	private SortingValueDescriptor[] m_vdStoragePools;
	
	private double m_dSize;
	private String m_sUnits;
	private SortingValueDescriptor[] m_vdUnits;
	
	/**
	 * Index into m_vdAssignedPartitions. It is set to 0 only by initAssignedPartitions, so load
	 * leaves it unchanged.
	 */
	private int m_iAssignedPartitions;
	private SortingValueDescriptor[] m_vdAssignedPartitions;
	
	/**
	 * Pool map as passed in; panelAction reads the chosen pool's FREE value from it.
	 */
	private VIOS2DHashMap sp_info;
	
	private String TRM = "WAKA CreateVirtualDiskPanelBean - ";
	
	public CreateVirtualDiskPanelBean(VIOS2DHashMap spInfo, VIOS2DHashMap svsa_map) {
		sp_info = spInfo;
		m_vdStoragePools = VIOSCommon.buildStoragePoolList(spInfo);
		initAssignedPartitions(svsa_map);
	}
	
	private void initAssignedPartitions(VIOS2DHashMap svsa_map)
	{
		final String METH_NAME = "initAssignedPartitions";
		log("-> " + METH_NAME);
		m_iAssignedPartitions = 0;
		m_vdAssignedPartitions = VIOSCommon.buildPartitionsList(svsa_map);
		log("<- " + METH_NAME);
	}
	
	public void setDiskName(String diskName) throws IllegalUserDataException {
		m_sDiskName = diskName;
	}
	
	public String getDiskName() {
		return m_sDiskName;
	}
	
	public ValueDescriptor[] getStoragePoolsList()
	{
		return m_vdStoragePools;
	}
	
	public void setStoragePools(String poolName)
		throws IllegalUserDataException
	{
		final String METH_NAME = "setStoragePools";
		log("-> " + METH_NAME);
		// Matches on the displayed title. The last match wins, and an unknown name keeps the
		// previous index.
		for (int i = 0; i < m_vdStoragePools.length; i ++)
		{
			if (poolName.equals(m_vdStoragePools[i].getTitle()))
			{
				m_iStoragePools = i;
				log(METH_NAME + " pool is now " + poolName); 
			}
		}
		log("<- " + METH_NAME);
	}
	
	public String getStoragePools()
	{
		return m_vdStoragePools[m_iStoragePools].getTitle();
	}
	
	public void setSize(double size)
		throws IllegalUserDataException
	{
		m_dSize = size;
	}
	
	public double getSize()
	{
		return m_dSize;
	}
	
	public ValueDescriptor[] getUnitsList()
	{
		return m_vdUnits;
	}
	
	public void setUnits(String units)
		throws IllegalUserDataException
	{
		m_sUnits = units;
	}
	
	public String getUnits()
	{
		return m_sUnits;
	}
	
	public ValueDescriptor[] getAssignedPartitionsList()
	{
		return m_vdAssignedPartitions;
	}
	
	public void setAssignedPartitions(String partitionName)
		throws IllegalUserDataException
	{
		final String METH_NAME = "setAssignedPartitions";
		log("-> " + METH_NAME);
		// Same title match as for pools: the last match wins, and an unknown name keeps the old
		// index.
		for (int i = 0; i < m_vdAssignedPartitions.length; i ++)
		{
			if (partitionName.equals(m_vdAssignedPartitions[i].getTitle()))
			{
				m_iAssignedPartitions = i;
				log(METH_NAME + " lpar is now " + partitionName); 
			}
		}
		log("<- " + METH_NAME);
	}
	
	public String getAssignedPartitions()
	{
		final String METH_NAME = "getAssignedPartitions";
		String name =  m_vdAssignedPartitions[m_iAssignedPartitions].getTitle();
		log("<- " + METH_NAME + " responded with " + name);
		return name;
	}
	
	public Capabilities getCapabilities() {
		
		return null;
	}
	
	public void verifyChanges() throws IllegalUserDataException {
		
	}
	
	/**
	 * Resets the name, size, units and pool index. The units list exists only after this runs.
	 */
	public void load() {
		
		m_sDiskName = "";
		
		m_dSize = 0;
		m_sUnits = "MB";
		m_vdUnits = new SortingValueDescriptor[3];
		m_vdUnits[0] = new SortingValueDescriptor("MB","MB");
		m_vdUnits[1] = new SortingValueDescriptor("GB","GB");
		m_vdUnits[2] = new SortingValueDescriptor("TB","TB");
		
		m_iStoragePools = 0;
	}
	
	public void save() {
		
	}
	
	public void prepare() {
		
	}
	
	public void update(Object newData) {
		
	}
	
	private String getSizeInMB()
	{
		// Same conversion as for pools: 2 TB gives 2 * 1048576 = 2097152 MB, and fractional MB
		// round up.
		double multiplier = 1;
		if (m_sUnits.equals("GB"))
			multiplier = 1024;
		else if (m_sUnits.equals("TB"))
			multiplier = 1024 * 1024;
		double d_size = Math.ceil(m_dSize * multiplier);
		if (d_size <= 0) //If no size is specified, don't bother to create the vdisk.
		{
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "VIOS_MUST_SPECIFY_SIZE");
			final IllegalUserDataException ex = new IllegalUserDataException(lt.toString());
			// The failing element here is VirtualDiskSize.
			ex.setFailingElement("VirtualDiskSize");
			throw ex;
		}
		String size = String.valueOf(Math.round(d_size));
		return size;
	}
	
	public void panelAction(TaskActionEvent event) throws IllegalUserDataException {
		final String METH_NAME = "panelAction";
		log("-> " + METH_NAME);
		final String evt = event.getElementName();
		if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn"))
		{
			log(METH_NAME + " cancel event detected, requesting bean disposal.");
			PanelTaskletRequest request = new PanelTaskletRequest();
			request.setData("ACTION", "CancelBtn");
			request.setData("SourcePanel", "CreateVirtualDiskPanelBean");
			postTaskletRequest(request);
		}
		else if (evt.endsWith("OKBtn"))
		{
			log(METH_NAME + " Caught OK button.");
			// Elements are stored before any field is read.
			this.getUserTaskManager().storeAllElements();
			log(METH_NAME + " Supposedly all elements were saved...");
			PanelTaskletRequest request = new PanelTaskletRequest();
			// The pool's name, not its title, keys both the FREE lookup and the request.
			String spName = m_vdStoragePools[m_iStoragePools].getName();
			// The requested size is compared against the pool's FREE field.
			String spSize = (String)sp_info.get(spName, VIOSlscmdFields.FIELD_LSSP.FREE.toString());
			// getSizeInMB and checkForSpace can throw before anything is set on the request or
			// posted.
			String vdSize = getSizeInMB();
			VIOSCommon.checkForSpace(vdSize, spSize, "VirtualDiskSize");
			request.setData("ACTION", "OKBtn");
			request.setData("SourcePanel", "CreateVirtualDiskPanelBean");
			request.setData("VIOS_name", m_sDiskName);
			request.setData("VIOS_sp", spName);
			request.setData("VIOS_size", vdSize);
			// The chosen partition entry's name is sent under VIOS_svsa_physloc, while its title
			// is what setAssignedPartitions matched.
			String svsa_physloc = m_vdAssignedPartitions[m_iAssignedPartitions].getName();
			request.setData("VIOS_svsa_physloc", svsa_physloc);
			postTaskletRequest(request);
		}
		else
		{
			log(METH_NAME + "Unknown action detected.");
		}
		log("<- " + METH_NAME);
	}
	protected void log(String message) {
		HMCLogger.info("GUI_SERVER", TRM, message);
	}
}
