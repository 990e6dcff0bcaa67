package com.ibm.hmc.ui.irm.beans;

import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The bean of the RemovePanel: the resources of the ManagePanel, one of which the user selects to
 * remove. OkButton2 removes it, CancelButton2 closes the panel.
 */
public class RemoveRscBean extends PanelBean
{
	private final ItemDescriptor[][] m_resources;
	private int[] m_selection = new int[0];

	public RemoveRscBean(ManagePanelListBean listBean)
	{
		// The rows are taken once here. A later redraw of the ManagePanel builds a new array and
		// leaves this one as it is.
		m_resources = listBean.getResources();
		setBeanName("RemovePanel");
	}

	public int getResourceTableRowCount()
	{
		return m_resources.length;
	}

	public ItemDescriptor[] getResourceTableRowAt(int row)
	{
		return m_resources[row];
	}

	public int[] getResourceTableSelection()
	{
		return m_selection;
	}

	public void setResourceTableSelection(int[] selection)
	{
		// A null selection becomes empty, so the name getters then return null.
		m_selection = selection == null ? new int[0] : selection;
	}

	/**
	 * @return the name of the selected row's first cell: the resource and the row, such as "AIX61_0"
	 */
	public String getOSResRowName()
	{
		// Only the first selected row counts.
		return m_selection.length == 0 ? null : m_resources[m_selection[0]][0].getName();
	}

	/**
	 * @return the name of the selected resource
	 */
	public String getResourceName()
	{
		return m_selection.length == 0 ? null : m_resources[m_selection[0]][0].getTitle();
	}

	/**
	 * Hands the buttons to the tasklet with this bean; OkButton2 needs a selected resource.
	 */
	public void panelAction(TaskActionEvent event)
	{
		Trace.trace("LDWGUI T", "<-> RemoveRscBean.panelAction() " + event.getElementName());
		PanelTaskletRequest request = new PanelTaskletRequest();
		// The exception is thrown before anything is posted, so the tasklet never sees an
		// OkButton2 event without a selection.
		if (event.getElementName().equals("OkButton2") && m_selection.length == 0)
		{
			throw new IllegalUserDataException("Select the resource to remove.");
		}
		if (event.getElementName().equals("CancelButton2"))
		{
			request.setCanceled();
		}
		request.setData("EVENT", event);
		request.setData("BEAN", this);
		postTaskletRequest(request);
	}
}
