/*
 * Shows the client adapter mappings of one physical fibre channel adapter as a selectable table
 * and turns the user's edits into assign and unassign requests. The constructor builds the table
 * from the current mappings and preselects the rows already mapped to this adapter. That
 * preselection is kept in initial_selection and compared with the live selection when OK is
 * pressed. setPartitionTableSelection refuses rows held by another adapter, and areLparsRunning
 * shows the confirmation group when any involved client partition is running. In that case
 * panelAction posts the changes to the tasklet only if force removal is set.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FibreChannelAssignmentPanelBean extends PanelBean
{

	static final String TRM = "FibreChannelAssignmentPanelBean";
	/**
	 * Rows built from fc_curr_maps; the item name in column 0 is what the selection logic matches
	 * against SVFC_PL locations and trims into request keys.
	 */
	private ItemDescriptor[][]		m_idPartitionTable;
	private ColumnDescriptor[]		m_cdPartitionTableStructure;
	private int[]					m_iPartitionTableSelection;
	/**
	 * Rows preselected at construction, one per entry in already_assigned; it is not reassigned
	 * afterwards, so it is the baseline for working out which rows the user added or removed.
	 */
	private int initial_selection[] ;
	/**
	 * SVFC_PL values of the mappings whose FC field equals this adapter's name.
	 */
	private ArrayList<String> already_assigned = null;

	private String 				m_sAvailableConnections;
	private boolean					m_bForceRemoval;

	/**
	 * Table columns; the FC column is found by name in setPartitionTableSelection, and column 0 is
	 * the one read for locations.
	 */
	private static final String[] FNAMES =
			new String[]{VIOSlscmdFields.FIELD_LSMAP.CLIENT_NAME.toString(),
						VIOSlscmdFields.FIELD_LSMAP.CLIENT_STATE_LOCALIZED.toString(),
						VIOSlscmdFields.FIELD_LSMAP.WWPNS.toString(),
						VIOSlscmdFields.FIELD_LSMAP.FC.toString()};
	private VIOS2DHashMap fc_curr_maps;
	private HashMap fc_adapt_data;
	private String fc_adapt_name;
	private String fc_adapt_pl;



	/**
	 * fc_adapt_name is dereferenced in the matching loop, so the adapter map must hold the NPIV
	 * NAME entry whenever there are mappings; PHYSLOC and AVAIL_PORTS are read from the same map.
	 */
	public FibreChannelAssignmentPanelBean(VIOS2DHashMap hm, HashMap adapter)
	{
		final String TRM = "FibreChannelAssignmentPanelBean";
		log("-> FibreChannelAssignmentPanelBean");
		this.fc_curr_maps = hm;
		this.fc_adapt_data = adapter;

		this.m_idPartitionTable = VIOSCommon.buildTable(FibreChannelAssignmentPanelBean.FNAMES,
				this.fc_curr_maps, VIOSlscmdFields.FIELD_NPIV_MAP.SVFC_PL.toString());

		this.fc_adapt_name = (String)this.fc_adapt_data.
				get(VIOSlscmdFields.FIELD_NPIV.NAME.toString());
		this.fc_adapt_pl = (String)this.fc_adapt_data.
				get(VIOSlscmdFields.FIELD_NPIV.PHYSLOC.toString());

		log("FibreChannelAssignmentPanelBean adapter name "+fc_adapt_name+" pl "+fc_adapt_pl);
		// collect the client adapter locations already mapped to this fibre channel adapter
		already_assigned = new ArrayList<String>();
		for (Iterator it = this.fc_curr_maps.iterator(); it.hasNext();)
		{
			Map.Entry<String,HashMap> ent = (Map.Entry)it.next();
			String fca = (String)ent.getValue().get(VIOSlscmdFields.FIELD_LSMAP.FC.toString());
			if (fc_adapt_name.equals(fca))
			{
				String plc = (String)ent.getValue().get(VIOSlscmdFields.FIELD_NPIV_MAP.SVFC_PL.toString());
				already_assigned.add(plc);
				log(TRM+" adding "+plc+" as already assigned.");
			}
		}

		// preselect the table rows that match the already assigned locations
		this.initial_selection = new int[already_assigned.size()];
		for (int i = 0; i < already_assigned.size(); i++)
		{
			for (int j = 0; j < this.m_idPartitionTable.length; j++)
			{
				String temp_plc = this.m_idPartitionTable[j][0].getName();
				log("PLCC : "+temp_plc);
				// Matching is by substring, so a row name that contains the stored location
				// matches. If several rows match, the last one wins, and a location with no
				// matching row leaves its entry at the default 0.
				if (temp_plc.contains(already_assigned.get(i)))
				{
					initial_selection[i] = j;
					log(TRM+" matched already assigned plc "+temp_plc+" at row "+j);
				}
			}
		}

		// The live selection starts as the same array as initial_selection;
		// setPartitionTableSelection replaces the reference rather than writing into it.
		this.m_iPartitionTableSelection = this.initial_selection;
		for (int i = 0; i < this.m_iPartitionTableSelection.length; i++)
			log(TRM+" init selection "+this.m_iPartitionTableSelection[i]);

		this.m_sAvailableConnections = (String)this.fc_adapt_data.
				get(VIOSlscmdFields.FIELD_NPIV.AVAIL_PORTS.toString());

		if (this.getUserTaskManager() != null)
			this.getUserTaskManager().refreshAllElements();

		log(TRM+" map contents - "+this.fc_curr_maps.toString());
		log("<- FibreChannelAssignmentPanelBean");
	}

	/**
	 * Rejects a selection that includes a row already mapped to a different fibre channel adapter.
	 * Rows that show this adapter's name, "None" (as the table shows it) or a blank name are
	 * accepted. If the selection is rejected, the previous selection is kept.
	 */
	public void setPartitionTableSelection ( int[] selected ) throws IllegalUserDataException
	{

		// Only the last offending row is reported; an empty assigned_plc after the loop means
		// every selected row is acceptable.
		String assigned_plc = "";
		String assigned_fc = "";
		int fc_column = VIOSCommon.getColumnIndex(VIOSlscmdFields.FIELD_LSMAP.FC.toString(), FNAMES);
		for (int j = 0; j < selected.length; j++)
		{
			String fc_name = this.m_idPartitionTable[selected[j]][fc_column].getTitle();
			if (fc_name == null)
				fc_name = "";
			else
				fc_name = fc_name.trim();
			// A row is acceptable when its FC column names this adapter, is empty, or reads None,
			// either literally or in its localized form from the bundle.
			if (fc_adapt_name.equals(fc_name) || "None".equals(fc_name)
					|| new LocalizableText("com.ibm.hsc.common.bundles.CECBundle", "NONE").toString().equals(fc_name)
					|| fc_name == null || "".equals(fc_name))
			{
			}
			else
			{
				assigned_fc = fc_name;
				assigned_plc = this.m_idPartitionTable[selected[j]][0].getName();
			}

		}

		// On rejection the method returns without storing selected; success clears any earlier
		// error text before the new selection is stored.
		if (!assigned_plc.equals(""))
		{
			LocalizableText lt =
					new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
							"VIOS_ERROR_FC_ALREADY_ASSIGNED",
									new String[]{assigned_fc});
			showError(lt.toString());
			return;
		}
		else
		{
			showError("");

			this.m_iPartitionTableSelection = selected;
		}
	}

	/**
	 * Builds the change set keyed by client adapter location. Each entry holds SVFC_PL and
	 * VIOS_targets: this adapter's location for an added row, or None for a removed row. An empty
	 * result means the selection equals the initial one.
	 */
	private VIOS2DHashMap getSelectedInfo()
	{
		final String METH_NAME = "getSelectedInfo";
		log("-> "+METH_NAME);
		VIOS2DHashMap out = new VIOS2DHashMap();

		// newly selected rows get assigned to this adapter
		for (int i = 0; i < this.m_iPartitionTableSelection.length; i++)
		{
			if (!VIOSCommon.inArray(this.initial_selection, this.m_iPartitionTableSelection[i]))
			{
				String fc_ca_pl  = this.m_idPartitionTable[this.m_iPartitionTableSelection[i]][0].getName();
				log(METH_NAME+" need to assign "+fc_ca_pl);

				// Drops everything from the last dot onward, so a row name A.B.C becomes A.B; a
				// name with no dot makes substring throw.
				fc_ca_pl = fc_ca_pl.substring(0,fc_ca_pl.lastIndexOf("."));
				log(METH_NAME+" actual plc to  rem : "+fc_ca_pl);
				out.put( fc_ca_pl, VIOSlscmdFields.FIELD_NPIV_MAP.SVFC_PL.toString(), fc_ca_pl );
				out.put( fc_ca_pl,
						"VIOS_targets", this.fc_adapt_pl );
			}
		}

		// deselected rows get unassigned
		for (int i = 0; i < this.initial_selection.length; i++)
		{
			if (!VIOSCommon.inArray(this.m_iPartitionTableSelection, this.initial_selection[i]))
			{
					// Removed rows are not trimmed at the dot; instead the row name is replaced by
					// the already_assigned entry it contains, so the key is the location as the
					// mapping data stores it.
					String fc_ca_pl  = this.m_idPartitionTable[this.initial_selection[i]][0].getName();
					log(METH_NAME+" need to UNassign "+fc_ca_pl);
					if (this.already_assigned != null)
					{
						for (int j = 0; j < this.already_assigned.size(); j++)
						{
							if (fc_ca_pl.contains(this.already_assigned.get(j)))
							{
								fc_ca_pl = this.already_assigned.get(j);
								log(METH_NAME+" actual plc to remove : "+fc_ca_pl);
							}
						}
					}
					out.put( fc_ca_pl, VIOSlscmdFields.FIELD_NPIV_MAP.SVFC_PL.toString(), fc_ca_pl );
					out.put( fc_ca_pl,
							"VIOS_targets", "None" );
			}
		}

		log("<- "+METH_NAME+" user made "+out.getLength()+" changes.");

		return out;
	}


	/**
	 * Returns true when a client partition behind any initially or currently selected row is
	 * running, and shows or hides the confirmation group to match. Each lookup filters
	 * fc_curr_maps by SVFC_PL equal to the row name and reads the client bean of the popped entry;
	 * a null bean counts as not running.
	 */
	private boolean areLparsRunning()
	{
		final String METH_NAME = "areLparsRunning - ";
		boolean running = false;
		log("-> "+METH_NAME);

		for (int i = 0; i < this.initial_selection.length; i++)
		{

			String adapt_pl = this.m_idPartitionTable[this.initial_selection[i]][0].getName();
			PILPARDataBean lpar_bean = (PILPARDataBean)this.
					fc_curr_maps.filter(VIOSlscmdFields.FIELD_NPIV_MAP.SVFC_PL.toString(), adapt_pl).pop().get(
							VIOSlscmdFields.FIELD_LSMAP.CLIENT_BEAN.toString());

			if (lpar_bean != null && lpar_bean.isRunning())
			{
				running = true;
			}
		}

		for (int i = 0; i < this.m_iPartitionTableSelection.length; i++)
		{
			String adapt_pl = this.m_idPartitionTable[this.m_iPartitionTableSelection[i]][0].getName();
			PILPARDataBean lpar_bean = (PILPARDataBean)
					this.fc_curr_maps.
					filter(VIOSlscmdFields.FIELD_NPIV_MAP.SVFC_PL.toString(), adapt_pl).
					pop().get(VIOSlscmdFields.FIELD_LSMAP.CLIENT_BEAN.toString());

			if (lpar_bean != null && lpar_bean.isRunning())
			{
				running = true;
				log(METH_NAME+" fc card at pl "+adapt_pl+" connected to "+"running lpar");
			}
			else if (lpar_bean == null)
				log(METH_NAME+" bean null for "+adapt_pl);
		}

		if (this.userTaskManager != null)
		{
			String mountPrefix = this.getMountPrefix();
			this.userTaskManager.setShown(mountPrefix+"ConfirmationGrp", running);
			this.userTaskManager.refreshElement(mountPrefix+"ConfirmationGrp");
		}

		log("<- "+METH_NAME);

		return running;
	}

	public int[] getPartitionTableSelection()
	{
		return this.m_iPartitionTableSelection;
	}

	/**
	 * Each row write re-evaluates running partitions, so the confirmation group keeps following
	 * the table.
	 */
	public void setPartitionTableRowAt (int index, ItemDescriptor[] items)
			throws IllegalUserDataException
	{
		this.m_idPartitionTable[index] = items;

		this.areLparsRunning();
	}

	public ItemDescriptor[] getPartitionTableRowAt ( int index )
	{
		return this.m_idPartitionTable[index];
	}

	public int getPartitionTableRowCount()
	{
		return this.m_idPartitionTable.length;
	}

	public int getPartitionTableRowStatus()
	{
		return 3;
	}

	public Capabilities getCapabilities()
	{
		return null;
	}

	@Override
	public void verifyChanges() throws IllegalUserDataException
	{
	}

	public void setAvailableConnections( String s )
			throws IllegalUserDataException
	{
		this.m_sAvailableConnections = s;
	}

	public String getAvailableConnections()
	{
		return this.m_sAvailableConnections;
	}

	public void setForceRemoval(boolean b) throws IllegalUserDataException
	{

		this.m_bForceRemoval = b;
	}

	public boolean isForceRemoval()
	{
		return this.m_bForceRemoval;
	}

	@Override
	public void load()
	{
	}

	public void refreshTables()
	{
		this.userTaskManager.refreshAllElements();
	}

	@Override
	public void prepare()
	{
		this.areLparsRunning();
		this.userTaskManager.refreshAllElements();
	}

	@Override
	public void save()
	{

	}



	/**
	 * Cancel, and an OK with no changes, both post CancelBtn. An OK with changes is held back with
	 * a force-required message while areLparsRunning is true and isForceRemoval is false.
	 * Otherwise the change map is posted under VIOS_targets.
	 */
	public void panelAction(TaskActionEvent event) throws IllegalUserDataException
	{
		final String METH_NAME = "panelAction";
		log("-> "+METH_NAME);

		String evt = event.getElementName();
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("SourcePanel", "ModifyFibreChannelAssignment");

		if (evt.endsWith("CANCEL") || evt.endsWith("CancelBtn") )
		{
			log(METH_NAME+" cancel event detected, requesting bean disposal.");
			request.setData("ACTION", "CancelBtn");
			postTaskletRequest(request);
		}
		else if (evt.endsWith("OKBtn"))
		{
			log(METH_NAME+" ok press detected. grabbing user's selections: ");
			VIOS2DHashMap sel = this.getSelectedInfo();

			if (sel.getLength() < 1)
			{
				log(METH_NAME+" no changes requested. setting cancel action"+
						" and returning.");
				request.setData("ACTION", "CancelBtn");
				postTaskletRequest(request);
				return;
			}

			if (this.areLparsRunning() && !this.isForceRemoval())
			{
				LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle",
						"VIOS_MUST_FORCE"
						);
				showError(lt.toString());
				return;
			}
			log(METH_NAME+" detected "+sel.getLength()+" changes. flowing back"+
					" to tasklet.");
			request.setData("ACTION", "OKBtn");
			request.setData("VIOS_targets", sel);
			postTaskletRequest(request);
		}
		else
		{
			log(METH_NAME+" unknown action "+evt);
		}
		log("<- "+METH_NAME);
	}

	/**
	 * The message is wrapped in html tags; an empty message still writes the empty html value but
	 * hides the element.
	 */
	private void showError(String message) {
		String  element = this.getMountPrefix() + "ErrorText";
		boolean show 	= !"".equals(message);
		userTaskManager.setValue(element, "<html>"+message+"</html>");
		userTaskManager.setShown(element, show);
		userTaskManager.refreshElement(element);
	}

	protected void log(String message) {
		HMCLogger.info("GUI_SERVER", "FibreChannelAssignmentPanelBean", message);
	}
}
