package com.ibm.hmc.ui.lpar.refcode;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.lpar.LparBasePanelBean;
import com.ibm.hsc.client.SRCEntry;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Vector;

/**
 * Panel of a partition's reference code (SRC) history: one row per code, newest first. The
 * details button asks the tasklet to look up the selected code ("SRC_LOOKUP" with "REFCODE" and
 * "VERSION_FLAG"), the more button asks for more entries ("HISTORY").
 */
public class PartitionRefCodePanelBean extends LparBasePanelBean {

	private static final String TRACE_MASKT = "AUSLPRFT";

	/** The number of entries that one more request adds. */
	private static final int PAGE = 100;

	private static final String DETAILS_BUTTON = "DetailsButton";
	private static final String MORE_BUTTON = "MoreButton";
	private static final String CLOSE_BUTTON = "CloseButton";

	private Vector m_srcs;
	private int m_requested = PAGE;
	private String m_name = "";
	private String m_title = "";
	private String m_cecName = "";
	private String m_versionFlag = "";
	private int[] m_refCodeTableSelection = new int[0];

	/**
	 * @param srcs the SRCEntry objects to show, newest first
	 */
	public PartitionRefCodePanelBean(Vector srcs) {
		// A null list is replaced by an empty one, so the table's size calls need no null check.
		m_srcs = srcs == null ? new Vector() : srcs;
	}

	/**
	 * Reads the platform version of the managed system, which the look-up of a code needs; it
	 * stays empty when the server refuses.
	 */
	public void determinePlatformVersion(PIHSCCECClient cecClient) {
		try {
			// On failure the previous value stays, which is "" unless a call before this one
			// succeeded.
			m_versionFlag = cecClient.getCECDataBean(new String[] { "type_model" }).getTypeModel();
		} catch (PIHscClientException e) {
			logException(TRACE_MASKT, "determinePlatformVersion", "failed", e);
		}
		logInfo(TRACE_MASKT, "determinePlatformVersion", "<- " + m_versionFlag);
	}

	/**
	 * @return how many entries to ask for next: those shown and one more page, or 0 when the last
	 *         answer already held all there are
	 */
	public int getNumEntries() {
		// A full answer means more may exist. With 100 requested and 100 held, the result is 200;
		// with 57 held, the result is 0.
		return m_srcs.size() < m_requested ? 0 : m_srcs.size() + PAGE;
	}

	/**
	 * Shows the entries of a new answer in place of the old ones.
	 */
	public void update(Vector srcs) {
		// This must run before m_srcs is replaced: the next request count is worked out from the
		// previous answer and its size.
		m_requested = getNumEntries();
		m_srcs = srcs;
		// The selection is cleared because old row indices would point into the previous list.
		m_refCodeTableSelection = new int[0];
		// The More button is enabled only while a full page came back.
		setEnabled(MORE_BUTTON, getNumEntries() > 0);
	}

	public void prepare() {
		super.prepare();
		setCaptionText(getPanelName(), m_title);
		setEnabled(MORE_BUTTON, getNumEntries() > 0);
	}

	public void panelAction(TaskActionEvent evt) {
		final String methodName = "panelAction";
		logInfo(TRACE_MASKT, methodName, "-> evt = " + evt);
		if (evt == null) {
			return;
		}
		PanelTaskletRequest req = new PanelTaskletRequest();
		String element = evt.getElementName();
		// Details with no row selected is ignored, and nothing is posted.
		if (element.endsWith(DETAILS_BUTTON) && m_refCodeTableSelection.length > 0) {
			// The selection indexes m_srcs directly, so it must come from the current table.
			SRCEntry src = (SRCEntry) m_srcs.get(m_refCodeTableSelection[0]);
			req.setData("ACTION", "SRC_LOOKUP");
			req.setData("REFCODE", src.getRefCode());
			req.setData("VERSION_FLAG", m_versionFlag);
		} else if (element.endsWith(MORE_BUTTON)) {
			req.setData("ACTION", "HISTORY");
		} else if (element.endsWith(CLOSE_BUTTON)) {
			req.setDisposed();
		} else {
			// Any other element returns without posting a request.
			return;
		}
		postTaskletRequest(req);
		logInfo(TRACE_MASKT, methodName, "<-");
	}

	/**
	 * @return the name of this panel in its AUIML file
	 */
	protected String getPanelName() {
		return "PartitionRefCodeHistory";
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public void setTitle(String title) {
		m_title = title;
	}

	public void setCecName(String cecName) {
		m_cecName = cecName;
	}

	public int getRefCodeTableRowCount() {
		return m_srcs.size();
	}

	public ItemDescriptor[] getRefCodeTableRowAt(int index) {
		SRCEntry src = (SRCEntry) m_srcs.get(index);
		return new ItemDescriptor[] { new ItemDescriptor("Date" + index, src.getTimeStamp()),
				new ItemDescriptor("RefCode" + index, src.getRefCode()) };
	}

	public int[] getRefCodeTableSelection() {
		return m_refCodeTableSelection;
	}

	public void setRefCodeTableSelection(int[] selection) {
		m_refCodeTableSelection = selection;
	}
}
