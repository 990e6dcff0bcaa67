package com.ibm.hmc.ui.common.ioproperties;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;

/**
 * Read-only page of the physical I/O properties sheet with the adapter's IBM i data: its
 * resource name, type and model, serial number and part number. The location is the one of the
 * sheet's general page.
 */
public final class IOSlotInfoOS400PanelBean extends PanelBean
{
	private final PhysicalIOPropertiesPanelBean m_generalPanel;
	private final PIIOSlotDataBean m_slotBean;

	private String m_resourceName;
	private String m_typeModel;
	private String m_serialNumber;
	private String m_partNumber;

	public IOSlotInfoOS400PanelBean(PhysicalIOPropertiesPanelBean generalPanel, PIIOSlotDataBean slotBean)
	{
		super();
		m_generalPanel = generalPanel;
		m_slotBean = slotBean;
	}

	/**
	 * Copies the slot's IBM i values each time the page is prepared. Before the first prepare,
	 * every getter but getLocationCode returns null.
	 */
	public void prepare()
	{
		log("-> prepare()"); //$NON-NLS-1$
		m_resourceName = m_slotBean.getOS400ResourceName();
		m_typeModel = m_slotBean.getOS400TypeModel();
		m_serialNumber = m_slotBean.getOS400SerialNumber();
		m_partNumber = m_slotBean.getOS400PartNumber();
		log("<- prepare()"); //$NON-NLS-1$
	}

	/**
	 * Asked of the general page on each call, so both pages always show the same location.
	 */
	public String getLocationCode()
	{
		return m_generalPanel.getLocationCode();
	}

	public String getResourceName()
	{
		return m_resourceName;
	}

	public String getTypeModel()
	{
		return m_typeModel;
	}

	public String getSerialNumber()
	{
		return m_serialNumber;
	}

	public String getPartNumber()
	{
		return m_partNumber;
	}

	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", getBeanName() + ": " + message); //$NON-NLS-1$
	}
}
