/*
 * Reuses the physical volume assignment panel for a physical optical device, replacing its
 * columns, title and panel tag, and posting its own OK and cancel requests. The constructor passes
 * the superclass one pop of pv_map, then pops again for pv_data, rebuilds the partition list from
 * svsa_map and resets m_iPartitions to 0.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;

public class PhysOptAssignmentPanelBean
	extends PhysVolmnAssignmentPanelBean
{

	public PhysOptAssignmentPanelBean(
			VIOS2DHashMap 	svsa_map,
			VIOS2DHashMap 	pv_map,
			boolean			isPartitionRunning	)
	{
		super(svsa_map, pv_map.pop(),isPartitionRunning );

		this.pv_data = 	pv_map.pop();
		this.svsa_map = svsa_map;
		this.m_vdPartitions = VIOSCommon.buildPartitionsList(svsa_map);
		this.m_iPartitions = 0;

		super.TRM = "WAKA PhysOptAssignmentPanelBean - ";

		// Overwrites the inherited column names after the superclass constructor has already run.
		super.FNAMES = new String[]{
				VIOSlscmdFields.FIELD_LSDEV.NAME.toString(),
				VIOSlscmdFields.FIELD_LSMAP.FORMATTED_NAME.toString(),
				VIOSlscmdFields.FIELD_LSMAP.CLIENT_STATE_LOCALIZED.toString()
				};

		super.panel_title_auiml_tag =  "ModifyPhysicalOpticalAssignment";
		// pv_name is an inherited field, read here after the superclass constructor has run.
		super.panelTitle   = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
						"VIOS_PO_ASSIGN_PANEL_NAME",
						new String[]{pv_name});

	}



	/**
	 * On OK, elements are stored and verifyChanges runs first; if it throws
	 * IllegalUserDataException, the request is never posted. The posted request carries the
	 * selected server adapters from getSelectedSVSA and the device NAME from pv_data. Events other
	 * than cancel and OK do nothing beyond logging.
	 */
	@Override
	public void panelAction(TaskActionEvent event)
			throws IllegalUserDataException
	{
		final String METH_NAME = "panelAction";
		log("-> "+METH_NAME);

		String evt = event.getElementName();
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("SourcePanel", "PhysOptAssignmentPanelBean");

		if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn") )
		{
			log(METH_NAME+" cancel event detected, requesting bean disposal.");
			request.setData("ACTION", "CancelBtn");
			this.postTaskletRequest(request);
		}
		else if (evt.endsWith("OKBtn"))
		{
			log(METH_NAME+" ok event detected,  packaging data");
			this.userTaskManager.storeAllElements();
			this.verifyChanges();
			request.setData("VIOS_targets", this.getSelectedSVSA());
			request.setData("ACTION", "OKBtn");
			request.setData("VIOS_name", this.pv_data.get(VIOSlscmdFields.FIELD_LSDEV.NAME.toString()));
			this.postTaskletRequest(request);
			log(METH_NAME+" request posted.");
		}

		log("<- "+METH_NAME);
	}

}
