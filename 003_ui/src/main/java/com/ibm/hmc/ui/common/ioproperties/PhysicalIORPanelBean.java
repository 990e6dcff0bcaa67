package com.ibm.hmc.ui.common.ioproperties;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIIORSlotBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;

/**
 * Read-only page of the physical I/O properties sheet with the I/O reservation data of a slot:
 * the partition the slot is reserved for and how it is reserved. The location is the one of the
 * sheet's general page.
 */
public final class PhysicalIORPanelBean extends PanelBean
{
	private final PhysicalIOPropertiesPanelBean m_generalPanel;
	private final PIIOSlotDataBean m_slotBean;

	private String m_reservedFor;
	private String m_reservation;

	public PhysicalIORPanelBean(PhysicalIOPropertiesPanelBean generalPanel, PIIOSlotDataBean slotBean)
	{
		super();
		m_generalPanel = generalPanel;
		m_slotBean = slotBean;
		// Empty rather than null, so a slot without reservation data shows blank fields.
		m_reservedFor = ""; //$NON-NLS-1$
		m_reservation = ""; //$NON-NLS-1$
	}

	public void prepare()
	{
		log("-> prepare()"); //$NON-NLS-1$
		PIIORSlotBean ior = m_slotBean.getSlotIorData();
		// Without reservation data the fields keep what they held: empty, or the values of an
		// earlier prepare.
		if (ior != null)
		{
			m_reservedFor = ior.getReservedLparName();
			m_reservation = ior.getReservationType();
		}
		log("<- prepare()"); //$NON-NLS-1$
	}

	public String getLocationCode()
	{
		return m_generalPanel.getLocationCode();
	}

	public String getReservedFor()
	{
		return m_reservedFor;
	}

	public String getReservation()
	{
		return m_reservation;
	}

	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", getBeanName() + ": " + message); //$NON-NLS-1$
	}
}
