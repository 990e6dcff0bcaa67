/*
 * Backs a migration progress panel that shows a one-row table of action and state, a progress
 * value, stop and close buttons, a caption and the last error message. prepare must run before
 * setAbortedStatus, because it replaces the empty initial table with the single row that
 * setAbortedStatus edits in place. Progress, button and table changes reach the panel through
 * userTaskManager refreshes. prepare reads the title for the panel caption.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hwmca.fw.HException;
import com.ibm.hwmca.fw.msgpanel.CommonMsgApp;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

public class MigrationStatusPanelBean extends MigrationCommonBean {

        /**
         * Starts with no rows, so getMigStatusTableRowCount returns 0 until prepare builds the
         * one-row, two-column table.
         */
        private ItemDescriptor[][] m_idMigStatusTable = new ItemDescriptor[0][0];
        private ColumnDescriptor[] m_cdMigStatusTableStructure;
        private int[] m_iMigStatusTableSelection;
        private int m_iProgressBar;
		private String title;
		private boolean isDispose=false;
		private static final String MIGRATION_TASK = "MIGRATION_TASK";
		private static final String ENABLED = "ENABLED";


		private static final String MIGACTION = "MigAction";
		private static final String MIGSTATUS = "MigStatus";

		private static final String STOPBUTTON = "StopButton";
		private static final String CLOSEBUTTON = "CloseButton";
		private static final String MIGSTATUSTABLE = "MigStatusTable";

        /**
         * sets MigStatusTable selection
         */
        public void setMigStatusTableSelection (int[] selection) throws IllegalUserDataException {
                m_iMigStatusTableSelection = selection;
        }

        /**
         * gets MigStatusTable selection
         */
        public int[] getMigStatusTableSelection () {
                return m_iMigStatusTableSelection;
        }


        /**
         * sets row in MigStatusTable
         */
        public void setMigStatusTableRowAt (int rowIndex, ItemDescriptor[] rowAt) throws IllegalUserDataException {
                // rowIndex must lie inside the current table; the whole row array is replaced.
                m_idMigStatusTable[rowIndex] = rowAt;
        }

        /**
         * gets row from MigStatusTable
         */
        public ItemDescriptor[] getMigStatusTableRowAt (int rowIndex) {
                return m_idMigStatusTable[rowIndex];
        }


        /**
         * gets number of rows in MigStatusTable
         */
        public int getMigStatusTableRowCount () {
                return m_idMigStatusTable.length;
        }
        /**
         * gets row status in MigStatusTable
         */
        public int getMigStatusTableRowStatus () {
                // Returns the same constant for every call.
                return 3;
        }

        /**
         * gets column structure in MigStatusTable
         */
        public ColumnDescriptor[] getMigStatusTableRowStructure () {
                return m_cdMigStatusTableStructure;
        }

        /**
         * sets column structure for MigStatusTable
         */
        public void setMigStatusTableRowStructure () {
                // Clears the column structure, so getMigStatusTableRowStructure then returns null.
                m_cdMigStatusTableStructure = null;
        }
        /**
         * gets the value of the ProgressBar
         */
        public int getProgressBar () {
                return m_iProgressBar;
        }

        /**
         * sets the value of the ProgressBar
         */
        public void setProgressBar (int progressBarValue) throws IllegalUserDataException {
            debug("Set progress "+progressBarValue);
        	// The value is stored before the "ProgressBar" element is refreshed, so the refreshed
        	// element can show the new value.
        	m_iProgressBar = progressBarValue;
        	userTaskManager.refreshElement("ProgressBar");
        }

        @Override
		public void prepare (){

    		// The caption comes from getTitle, so setTitle must be called before prepare for the
    		// caption to have text.
    		userTaskManager.setCaptionText("Mig_Status",getTitle());
			String action = getMessage(MIGRATION_TASK);
			// Looks up the state text in "PIHSCCommonBundle" under the key
			// "LPAR_MIG_STATE_ENABLED".
			String status = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LPAR_MIG_STATE_" + ENABLED);
        	m_idMigStatusTable = new ItemDescriptor[1][2];
        	m_idMigStatusTable[0][0] = new ItemDescriptor(MIGACTION, action);
        	m_idMigStatusTable[0][1] = new ItemDescriptor(MIGSTATUS, status);

		}

		/**
		 * Disables stop and enables close, then refreshes both buttons so the change reaches the
		 * panel.
		 */
		public void enableButtons () {
    		userTaskManager.setEnabled(STOPBUTTON, false);
    		userTaskManager.setEnabled(CLOSEBUTTON, true);
            userTaskManager.refreshElement(STOPBUTTON);
            userTaskManager.refreshElement(CLOSEBUTTON);
		}

		/**
		 * Edits the titles of row 0 in place; before prepare the table has no rows and indexing
		 * row 0 throws. A NullPointerException from the refresh is caught and its stack trace
		 * printed. If it has a cause, each frame of the cause is logged. The new titles stay set
		 * either way.
		 */
		public void setAbortedStatus (String action, String status) {
	       	m_idMigStatusTable[0][0].setTitle(action);
	       	m_idMigStatusTable[0][1].setTitle(status);
            try {
               userTaskManager.refreshElement(MIGSTATUSTABLE);
			} catch(NullPointerException e) {
				e.printStackTrace();
				if (e.getCause() != null) {
					for(StackTraceElement ste:e.getCause().getStackTrace()) {
					HMCLogger.log(ste.toString());}
				}
			}

		}
		
		
		public String getTitle() {
			return title;
		}

		/**
		 * @param title the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		private String errorMessage = null;

		/**
		 * Shows the migration's error in a message box over the panel and keeps it on the panel;
		 * from a thread that shows no panel it is kept on the panel only.
		 */
		public void showErrorBox(String message) {
			// Stored before the box is shown, so getErrorMessage returns it even when
			// showMessageBox throws HException.
			errorMessage = message;
			try {
				CommonMsgApp.showMessageBox(userTaskManager, new LocalizableText(getMessage("MIGRATION_PROCESS_ERROR_TITLE")),
						new MessageText(null, message, null, MsgType.ERROR_MESSAGE, null), MsgType.ERROR_MESSAGE, null);
			} catch (HException e) {
				debug("showErrorBox: no message box on this thread, the error stays on the panel");
			}
		}

		public String getErrorMessage() {
			return errorMessage;
		}
}
