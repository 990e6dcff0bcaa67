package com.ibm.hmc.ui.irm.beans;

import com.ibm.hmc.ui.irm.utils.ManageUtils;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.hwmca.fw.util.cmd.CommandResult;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

/**
 * The bean of the ManagePanel: the operating system install resources of system plans, read with
 * lssysplanres each time the table is drawn. AddButton1 and RemoveButton1 open the Add and Remove
 * panels; CloseButton ends the task.
 */
public class ManagePanelListBean extends PanelBean
{
	private ItemDescriptor[][] m_resources = new ItemDescriptor[0][];

	public ManagePanelListBean()
	{
		setBeanName("ManagePanel");
	}

	/**
	 * Reads the resources: one row each, its name, type, version and location. The first cell is
	 * named after the resource and the row, such as "AIX61_0".
	 * @return the number of rows
	 */
	public int getResourceTableRowCount()
	{
		// The command runs every time the table asks for its row count. Its rows replace the
		// previous array.
		CommandResult result = new ManageUtils().runCommand("lssysplanres -r osinstall");
		// A command that could not be run, or one with a non-zero exit value, gives an empty
		// table.
		String out = result == null || result.getExitValue() != 0 ? "" : result.getStdOut().trim();
		String[] lines = out.length() == 0 ? new String[0] : out.split("\n");
		m_resources = new ItemDescriptor[lines.length][];
		for (int i = 0; i < lines.length; i++)
		{
			// A limit of 4 keeps commas in the location. For example, "AIX61,osinstall,6.1,/a,b"
			// gives the location "/a,b". A line with fewer than four fields throws.
			String[] f = lines[i].split(",", 4);
			// The row index makes the first cell's name unique even when two rows share a resource
			// name.
			m_resources[i] = new ItemDescriptor[] { new ItemDescriptor(f[0] + "_" + i, f[0]),
					new ItemDescriptor("type_" + i, f[1]), new ItemDescriptor("version_" + i, f[2]),
					new ItemDescriptor("location_" + i, f[3]) };
		}
		return m_resources.length;
	}

	public ItemDescriptor[] getResourceTableRowAt(int row)
	{
		return m_resources[row];
	}

	/**
	 * @return the rows of the last time the table was drawn
	 */
	ItemDescriptor[][] getResources()
	{
		// RemoveRscBean takes this same array.
		return m_resources;
	}

	/**
	 * Asks the tasklet to show this panel anew, as after a resource was added or removed.
	 */
	public void sendUpdatePanelRequest()
	{
		Trace.trace("LDWGUI T", "<-> ManagePanelListBean.sendUpdatePanelRequest()");
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("UPDATE_PANEL_EVENT", new UpdatePanelBean(getBeanName()));
		postTaskletRequest(request);
	}

	/**
	 * Hands the buttons to the tasklet with this bean; CloseButton closes the panel.
	 */
	public void panelAction(TaskActionEvent event)
	{
		Trace.trace("LDWGUI T", "<-> ManagePanelListBean.panelAction() " + event.getElementName());
		PanelTaskletRequest request = new PanelTaskletRequest();
		if (event.getElementName().equals("CloseButton"))
		{
			request.setDisposed();
		}
		request.setData("EVENT", event);
		request.setData("BEAN", this);
		postTaskletRequest(request);
	}
}
