/*
 * Defines the delete-partition task, whose target selection and menu category depend on whether an
 * external manager reports itself active. isVMControlActivated runs a command-line listing, finds
 * the first output line starting with "VMControl", and judges it by its suffix. getTargetSpec and
 * getCategory each call that check, so every call starts a new process. When the check is false,
 * targets are LPARs in state 5 and the task sits in the CEC operations category. When it is true,
 * targets come from a criteria string built in this class and the category becomes the general
 * one.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartitionDeleteTask extends AuimlBaseTask
{
	public static final String TASK_ID = "com.ibm.dpsm.console.auiml.tasks.PartitionDeleteTask.navElem";
	private static final String TRACE_MASKD = "JPRFREMD";

	public PartitionDeleteTask()
	{
		super(TASK_ID, "DeletePartition");
	}

	@Override
	public boolean isMultiTargeted()
	{
		return true;
	}

	public ResourceListCriteria getTargetSpec()
	{
		HashMap<Integer, List<Integer>> validStates = new HashMap<Integer, List<Integer>>();
		ResourceListCriteria listCriteria = null;

		// The target filter and the category come from separate calls to the check, so the
		// manager's status could change between them.
		if (!isVMControlActivated())
		{
			// State 5 maps to an empty detail list, and the invalid-state argument is null, so no
			// state is excluded.
			validStates.put(Integer.valueOf(5), new ArrayList<Integer>());
			listCriteria = getResourceListCriteria(AuimlBaseTask.ObjectType.LPAR_TYPE, validStates, null);
		}
		else
		{
			listCriteria = getResourceListCriteria();
		}
		return listCriteria;
	}

	@Override
	public String getCategory()
	{
		String category;
		if (isVMControlActivated())
		{
			category = "GeneralPermission";
		}
		else
		{
			category = "CecOperationsTaskCategory";
		}
		return category;
	}

	public String getPermissionId()
	{
		return "DeleteVirtualServer";
	}

	/**
	 * The default is a deactivated line, so a failed launch, an exception or output with no
	 * matching line all return false. Only a trimmed line ending in ": Activated" or ":
	 * Deactivation initiated." returns true.
	 */
	public boolean isVMControlActivated()
	{
		String isActivated = "VMControl" + " : Deactivated";
		BufferedReader br = null;
		try
		{
			String cmd = "/opt/ibm/director/bin/smcli lsmgrs";
			Process p = Runtime.getRuntime().exec(cmd);
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// Reading stops at the first line with the prefix, so any later matching line is
			// ignored.
			for (String line = br.readLine(); line != null; line = br.readLine())
			{
				if (line.startsWith("VMControl"))
				{
					isActivated = line.trim();
					break;
				}
			}
		}
		catch (Exception e)
		{
			log(e.getMessage());
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		if ((isActivated.endsWith(": Activated")) || (isActivated.endsWith(": Deactivation initiated.")))
		{
			return true;
		}
		return false;
	}

	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", "JPRFREMD", message);
		Trace.trace("JPRFREMD", message);
	}

	private ResourceListCriteria getResourceListCriteria()
	{
		// Matches virtual Server objects in operating state 5 whose VirtualSystemType is "Virtual
		// I/O Server" and whose PlatformManagerType is "DPSM". Each value is compared as quoted
		// text.
		String criteria = "ObjectType== 'Server' && Virtual='true' && OperatingState =='" + String.valueOf(5) + "' && " + "VirtualSystemType" + " == '" + "Virtual I/O Server" + "' && " + "PlatformManagerType" + " == '" + "DPSM" + "'";
		ResourceListCriteria listCriteria = new ResourceListCriteria("Server", null, criteria);
		return listCriteria;
	}
}
