/*
 * Lists the fibre channel adapters of a Virtual I/O Server in a table and hands the selected one
 * to the tasklet for assignment editing. load gives empty defaults. refreshInternalTable later
 * rebuilds the table from NPIV data and shows the table, the modify button or a warning, depending
 * on readiness and on whether any adapter was found. panelAction acts only on the modify button,
 * and only when the last refresh reported the server as NPIV ready, posting the selected adapter's
 * fields under VIOS_targets.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.HashMap;


public class FibreChannelPanelBean extends PanelBean
{

	final String TRM = "FibreChannelPanelBean";
	private ItemDescriptor[][]  			m_idFibreChannelTable;
	private ColumnDescriptor[] 				m_cdFibreChannelTableStructure;
	private int[]					m_iFibreChannelTableSelection;
	/**
	 * Adapter fields keyed by adapter name; getSelectedInfo copies one adapter's entries from it.
	 */
	private VIOS2DHashMap fc_info;
	/**
	 * Set by refreshInternalTable; while false, panelAction ignores every event, and since it
	 * defaults to false, events before the first refresh are ignored too.
	 */
	private boolean fc_ready;

	private static final String[] FNAMES =
			new String[]{VIOSlscmdFields.FIELD_NPIV.NAME.toString(),
						VIOSlscmdFields.FIELD_LSDEV.DESCRIPTION.toString(),
						VIOSlscmdFields.FIELD_NPIV.PHYSLOC.toString(),
						VIOSlscmdFields.FIELD_NPIV.CONND_PORTS.toString(),
						VIOSlscmdFields.FIELD_NPIV.AVAIL_PORTS.toString()};

	public void refreshInternalTable(boolean fc_ready, VIOS2DHashMap fc_info)
	{
		String METH_NAME = "refreshInternalTable";
		log("-> refreshInternalTable");

		String mp = this.getMountPrefix();
		this.fc_ready = fc_ready;
		this.fc_info  = fc_info;
		this.showError("");

		if (!fc_ready)
		{
			log("refreshInternalTable vios is apparently not NPIV ready.");
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
					"VIOS_ERROR_NO_NPIV"
					);
			showError(lt.toString());
			// Only the local parameter is replaced, so the table is built empty while the fc_info
			// field keeps the map that was passed in.
			fc_info = new VIOS2DHashMap();
		}

		log("refreshInternalTable setting up table");

		this.m_idFibreChannelTable = VIOSCommon.buildTable( FNAMES,	fc_info );

		if (this.userTaskManager != null)
		{
			// The table and modify button are shown only for a ready server with at least one
			// adapter row; a ready server with none gets the no-cards warning instead.
			userTaskManager.setShown(mp+"FibreChannelTbl", fc_ready && this.m_idFibreChannelTable.length>0);
			userTaskManager.setShown(mp+"ModAssignBtn",  fc_ready && this.m_idFibreChannelTable.length>0);


			if (fc_ready && this.m_idFibreChannelTable.length <= 0)
			{
				showError(
				new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
						"VIOS_ERROR_FC_NO_CARDS"
						).toString() );
			}

		}
		this.getUserTaskManager().refreshAllElements();
		log("<- refreshInternalTable");
	}

	public void setFibreChannelTableSelection(int[] selected) throws IllegalUserDataException
	{
		this.m_iFibreChannelTableSelection = selected;
	}

	public int[] getFibreChannelTableSelection()
	{
		return this.m_iFibreChannelTableSelection;
	}

	public void setFibreChannelTableRowAt (int index, ItemDescriptor[] items)
			throws IllegalUserDataException
	{
		this.m_idFibreChannelTable[index] = items;
	}

	public ItemDescriptor[] getFibreChannelTableRowAt ( int index )
	{
		return this.m_idFibreChannelTable[index];
	}

	public int getFibreChannelTableRowCount()
	{
		return this.m_idFibreChannelTable.length;
	}

	public int getFibreChannelTableRowStatus()
	{
		return 3;
	}

	public ColumnDescriptor[] getFibreChannelTableRowStructure()
	{
		return this.m_cdFibreChannelTableStructure;
	}

	public Capabilities getCapabilities()
	{
		return null;
	}

	@Override
	public void verifyChanges() throws IllegalUserDataException
	{
	}

	@Override
	public void load()
	{
		// Empty defaults let the row count, row getter and selection reads work before the first
		// refresh.
		this.fc_info = new VIOS2DHashMap();
		this.m_idFibreChannelTable = new  ItemDescriptor[0][0];
		this.m_cdFibreChannelTableStructure = new ColumnDescriptor[0];
		this.m_iFibreChannelTableSelection = new int[0];
	}

	@Override
	public void save()
	{

	}

	/**
	 * Uses only the first selected row: it reads that row's name column, copies the fc_info
	 * entries for that name, then adds the name itself under NAME. No selection gives an empty
	 * map, which panelAction reports as no selection.
	 */
	private HashMap<String,String> getSelectedInfo()
	{
		final String METH_NAME = "getSelectedVdInfo";
		log("-> "+METH_NAME);

		int name_col = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_NPIV.NAME.toString(), FNAMES);
		if (this.m_iFibreChannelTableSelection.length < 1)
		{
			log("<- "+METH_NAME+" nothing selected, bailing.");
			return new HashMap<String,String>();
		}

		HashMap<String,String> vd_info = new HashMap<String,String>();

		// only the first selected row is used
		int i = this.m_iFibreChannelTableSelection[0];
			String vd_name = this.m_idFibreChannelTable[i][name_col].getTitle();

			vd_info.putAll(this.fc_info.getAll(vd_name));
			vd_info.put( VIOSlscmdFields.FIELD_NPIV.NAME.toString(), vd_name );
		log("<- "+METH_NAME+" returning map...");
		return vd_info;
	}


	public void panelAction(TaskActionEvent event) throws IllegalUserDataException
	{
		final String METH_NAME = "panelAction";
		log("-> "+METH_NAME);

		String evt = event.getElementName();

		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("SourcePanel", "FibreChannel");

		// Returns before clearing any warning and before the exit log line, so a not-ready message
		// stays visible.
		if (!this.fc_ready)
				return ;

		this.showError("");

		if (evt.endsWith("ModAssignBtn") )
		{
			// Elements are stored before getSelectedInfo reads the selection field.
			this.userTaskManager.storeAllElements();

			HashMap sel = this.getSelectedInfo();
			if (sel.size()<1)
			{
				LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
						"VIOS_ERROR_FC_NO_SELECTION"
						);
				showError(lt.toString());
				return;
			}
			request.setData("VIOS_targets", sel);

			request.setData("ACTION", "ModAssignBtn");
			this.postTaskletRequest(request);
		}
		else
		{
			log(METH_NAME+" unknown action found: "+evt);
		}
		log("<- "+METH_NAME);
	}

	/**
	 * Text goes to the message element, but visibility is toggled on its enclosing group, and the
	 * whole panel is then refreshed.
	 */
	private void showError(String message) {
		String prefix = this.getMountPrefix();
		String  txt_element = prefix + "WarningTxtMsg";
		String  grp_element = prefix + "WarningGrp";
		boolean show 	= !"".equals(message);
		this.userTaskManager.setValue(txt_element, "<html>"+message+"</html>");
		this.userTaskManager.setShown(grp_element, show);
		this.userTaskManager.refreshAllElements();
	}

	protected void log(String message) {
		HMCLogger.info("GUI_SERVER", "FibreChannelPanelBean", message);
	}
}
