package com.ibm.hmc.ui.sysplan.createPlan;

import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.ui.framework.IllegalUserDataException;

import java.util.Arrays;

/**
 * The bean of the Create System Plan panel: the managed system to make the plan from, the plan's
 * file name and its description. OkButton and CancelButton go to the tasklet.
 */
public class CreateSystemPlanBean extends PanelBean {

	/**
	 * The names offered for selection; setSystemSelection accepts only a name from this array.
	 */
	private final String[] m_systems;

	private String m_system;

	private String m_fileName = "";

	private String m_description = "";

	/**
	 * Constructor
	 * 
	 * @param systems
	 *            - the names of the managed systems
	 * @param system
	 *            - the one chosen first
	 */
	public CreateSystemPlanBean(String[] systems, String system) {
		m_systems = systems;
		// The first choice is not checked against the list and may be null; only
		// setSystemSelection checks.
		m_system = system;
	}

	public String[] getSystemList() {
		return m_systems;
	}

	public String getSystemSelection() {
		return m_system;
	}

	public void setSystemSelection(String system) throws IllegalUserDataException {
		// A name the list lacks is rejected, and the current selection stays as it was.
		if (!Arrays.asList(m_systems).contains(system)) {
			throw new IllegalUserDataException("There is no managed system " + system + ".");
		}
		m_system = system;
	}

	public String getFileName() {
		return m_fileName;
	}

	public void setFileName(String fileName) {
		m_fileName = fileName;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}
}
