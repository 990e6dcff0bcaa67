/*
 * Keeps the text for a migration error panel that lets the user switch between error, warning,
 * detail and combined message views. setErrorMessage builds four HTML fragments from a
 * PIMigPropBean's detail, error and warning lists and then selects the combined view. A
 * radio-button selection later copies one of those fragments into the shown message, and
 * getMessage wraps that message in html tags. When the panel is not part of a wizard, prepare
 * selects the combined view itself.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.ui.framework.IllegalUserDataException;

import java.util.Vector;

public class MigrationErrorPanelBean extends MigrationCommonBean {

		/**
		 * Starting and reset value for every message fragment, so the concatenation in
		 * setErrorMessage starts from an empty string rather than null.
		 */
		private static final String EMPTY = "";
		private String m_sAllErrorMessage = null;
		private String m_sErrorErrorMessage = null;
		private String m_sDetailErrorMessage = null;
		private String m_sWarningMessage = null;
		private String m_sMessage = null;
		private String m_sMigErrorCaption = null;
		private boolean m_bIsWizard = false;

		public MigrationErrorPanelBean() {
			super();
		}

		/**
		 * Holds the last selected radio-button id array; only its first element is read.
		 */
		private String[] m_sErrorPanelRBSelection = null;
		public String[] getErrorPanelRBSelection() {
			debug("getErrorPanelRBSelection --");
			debug("RB selection is " + m_sErrorPanelRBSelection);
			return m_sErrorPanelRBSelection;
		}
		/**
		 * Picks the message by how the first selected id ends, so "Mig_Finish_Error.ErrorRB" shows
		 * the error text. An id with none of the four endings leaves the message unchanged but is
		 * still stored. A null array or a null first element changes nothing. The method ends by
		 * refreshing every panel element so the new text is drawn.
		 */
		public void setErrorPanelRBSelection(String[] selectedRB) throws IllegalUserDataException {
			debug("setErrorPanelRBSelection ->");
			if ((selectedRB != null) && (selectedRB[0] != null)) {
				debug("Selected RB is "+selectedRB[0]);
				if (selectedRB[0].endsWith("ErrorRB")) {
					setMessage(m_sErrorErrorMessage);
				} else if (selectedRB[0].endsWith("WarningRB")) {
					setMessage(m_sWarningMessage);
				} else if (selectedRB[0].endsWith("DetailRB")) {
					setMessage(m_sDetailErrorMessage);
				} else if (selectedRB[0].endsWith("AllRB")) {
					setMessage(m_sAllErrorMessage);
				}
				m_sErrorPanelRBSelection = selectedRB;
				getUserTaskManager().refreshAllElements();
			}
			debug("setErrorPanelRBSelection <-");
		}

		/**
		 * Same selection logic as setErrorPanelRBSelection, but it does not refresh any panel
		 * element; prepare and setErrorMessage call this form.
		 */
		public void setErrorPanelRBSelection_panel(String[] selectedRB) throws IllegalUserDataException {
			debug("setErrorPanelRBSelection ->");
			if ((selectedRB != null) && (selectedRB[0] != null)) {
				debug("Selected RB is "+selectedRB[0]);
				if (selectedRB[0].endsWith("ErrorRB")) {
					setMessage(m_sErrorErrorMessage);
				} else if (selectedRB[0].endsWith("WarningRB")) {
					setMessage(m_sWarningMessage);
				} else if (selectedRB[0].endsWith("DetailRB")) {
					setMessage(m_sDetailErrorMessage);
				} else if (selectedRB[0].endsWith("AllRB")) {
					setMessage(m_sAllErrorMessage);
				}
				m_sErrorPanelRBSelection = selectedRB;
			}
			debug("setErrorPanelRBSelection <-");
		}

		/**
		 * Before setErrorMessage has run the field is null, so this reports false; afterwards it
		 * is true only when the error list produced some text.
		 */
		public boolean isInError () {
			if ((m_sErrorErrorMessage != null) && (m_sErrorErrorMessage.length() > 0)) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isInWarning () {
			if ((m_sWarningMessage != null) && (m_sWarningMessage.length() > 0)) {
				return true;
			} else {
				return false;
			}
		}

		public String getMigErrorCaption() {
			debug("getMigErrorCaption --");
			return m_sMigErrorCaption;
		}

		public void setMigErrorCaption(String migErrorCaption) throws IllegalUserDataException {
			debug("setMigErrorCaption ->");
			m_sMigErrorCaption = migErrorCaption;
			debug("setMigErrorCaption <-");
		}
		/**
		 * Marks the text as HTML, which matches the <br> breaks that setErrorMessage inserts.
		 */
		public String getMessage() {
			debug("getMessage --");
			return "<html>"+m_sMessage+"</html>";
		}
		public void setMessage(String message) throws IllegalUserDataException {
			debug("setMessage ->");
			debug("Message "+message);
			m_sMessage = message;
			debug("setMessage <-");
		}

        public void setIsWizard(boolean isWizard) {
        	m_bIsWizard = isWizard;
        }

        public boolean isWizard() {
        	return m_bIsWizard;
        }

    	/**
    	 * Outside a wizard, this shows the cancel and help buttons and selects the combined view;
    	 * inside a wizard it changes nothing.
    	 */
    	@Override
    	public void prepare () {
    		debug("ErrorPanel: prepare ->");

    		if (!isWizard()) {
        		userTaskManager.setShown("ErrorCancelButton", true);
        		userTaskManager.setShown("HelpButton", true);
        		String[] rbSelection = {"Mig_Finish_Error.AllRB"};
        		setErrorPanelRBSelection_panel(rbSelection);
    		}
    		debug("ErrorPanel: prepare <-");
    	}

		/**
		 * Turns the newlines in each entry into <br> and ends each entry with <br>. Example:
		 * detail ["a\nb"], errors ["e"] and warnings ["w"] give detail "a<br>b<br>", error "e<br>"
		 * and warning "w<br>". The combined text is "a<br>b<br><br><br>e<br><br><br>w<br>". An
		 * empty list leaves its fragment empty and adds nothing to the combined text.
		 */
		public void setErrorMessage(PIMigPropBean migObject) {
			debug("setErrorMessage ->");
			String savedErrorMessage = EMPTY;

			Vector errors = migObject.getDetailErrorList();
			debug("Error Vector size is "+errors.size());
			// initialize all message
			initialize();
			if (errors.size() >0) {
				for (int i=0; i<errors.size(); i++)
				{
					savedErrorMessage = savedErrorMessage + insertBreakWithinErrMsg((String)errors.elementAt(i)) + "<br>";
				}
				m_sAllErrorMessage = savedErrorMessage + "<br><br>";
				m_sDetailErrorMessage = savedErrorMessage;
			}
			// Clears the accumulator so the error fragment does not start with the detail text.
			savedErrorMessage = EMPTY;
			boolean bHasError = false;
			errors = migObject.getErrorList();
			if (errors.size() > 0) {
				bHasError = true;
				for (int i=0; i<errors.size(); i++)
				{
					savedErrorMessage = savedErrorMessage + insertBreakWithinErrMsg((String)errors.elementAt(i)) + "<br>";
				}
				m_sAllErrorMessage = m_sAllErrorMessage + savedErrorMessage + "<br><br>";
				m_sErrorErrorMessage = savedErrorMessage;
			}
			errors = migObject.getWarningList();
			savedErrorMessage = EMPTY;
			if (errors.size() >0) {
				for (int i=0; i<errors.size(); i++)
				{
					savedErrorMessage = savedErrorMessage + insertBreakWithinErrMsg((String)errors.elementAt(i)) + "<br>";
				}

				m_sAllErrorMessage = m_sAllErrorMessage + savedErrorMessage;
				m_sWarningMessage = savedErrorMessage;
			}
			debug("setErrorMessage <-");

			// Always ends on the combined view, without a refresh.
			String[] rbSelection = {"Mig_Finish_Error.AllRB"};
			setErrorPanelRBSelection_panel(rbSelection);
		}

		/**
		 * An empty message returns EMPTY. replaceAll treats "\n" as a pattern matching a newline,
		 * so "x\ny" becomes "x<br>y".
		 */
		public String insertBreakWithinErrMsg (String message) {
			String newMessage = EMPTY;
			if (message.length()>0) {
				newMessage = message.replaceAll("\n", "<br>");
			}
			return newMessage;
		}




		private void initialize () {
			m_sAllErrorMessage = EMPTY;
			m_sDetailErrorMessage = EMPTY;
			m_sErrorErrorMessage = EMPTY;
			m_sWarningMessage = EMPTY;
		}
		/**
		 * Selects the error view when there is error text, otherwise the warning view when there
		 * is warning text, otherwise the combined view. Each choice goes through the refreshing
		 * setter.
		 */
		private void setRadioButtons() {
			debug("setRadioButtons ->");
			if (isInError()) {
				String[] rbSelection = {"Mig_Finish_Error.ErrorRB"};
				setErrorPanelRBSelection(rbSelection);

			} else if (isInWarning()) {
				String[] rbSelection = {"Mig_Finish_Error.WarningRB"};
				setErrorPanelRBSelection(rbSelection);
			} else {
				String[] rbSelection = {"Mig_Finish_Error.AllRB"};
				setErrorPanelRBSelection(rbSelection);
			}
			debug("setRadioButtons <-");
		}

}
