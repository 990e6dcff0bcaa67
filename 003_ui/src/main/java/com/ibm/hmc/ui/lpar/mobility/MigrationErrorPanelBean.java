/*
 * Backs the migration error panel: setErrorMessage turns a PIMigPropBean's detail, error and
 * warning lists into HTML text, keeping one text per category plus a combined one, and then
 * selects the All view. The radio button setters map a button name's suffix to one of those texts
 * and store it as the shown message, which getMessage wraps in html tags. Outside wizard mode,
 * prepare shows the cancel and help buttons and starts on the All view. isInError and isInWarning
 * report whether error or warning text was collected.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hsc.client.migration.PIMigPropBean;
import com.ibm.ui.framework.IllegalUserDataException;

import java.util.Vector;

public class MigrationErrorPanelBean extends MigrationCommonBean {
	
	private static final String EMPTY = "";

	private String m_sAllErrorMessage = null;
	private String m_sErrorErrorMessage = null;
	private String m_sDetailErrorMessage = null;
	private String m_sWarningMessage = null;
	
	private String m_sMessage = null;
	private String m_sMigErrorCaption = null;
	private boolean m_bIsWizard = false;
	
	/**
	 * Last radio button selection; only its first entry is read.
	 */
	private String[] m_sErrorPanelRBSelection = null;
	
	public MigrationErrorPanelBean() {
		
	}
	
	public String[] getErrorPanelRBSelection() {
		debug("getErrorPanelRBSelection --");
		debug("RB selection is " + m_sErrorPanelRBSelection);
		return m_sErrorPanelRBSelection ;
	}
	
	public void setErrorPanelRBSelection(String[] selected) 
		throws IllegalUserDataException {
		
		debug("setErrorPanelRBSelection ->");
		// Names are matched by suffix, so "Mig_Finish_Error.ErrorRB" picks the error text. An
		// unknown suffix keeps the previous message but still stores the selection.
		if ((selected != null) && (selected[0] != null)) {
			debug("Selected RB is " + selected[0]);
			if (selected[0].endsWith("ErrorRB")) {
				setMessage(m_sErrorErrorMessage);
			} else if (selected[0].endsWith("WarningRB")) {
				setMessage(m_sWarningMessage);
			}  else if (selected[0].endsWith("DetailRB")) {
				setMessage(m_sDetailErrorMessage);
			} else if (selected[0].endsWith("AllRB")) {
				setMessage(m_sAllErrorMessage);
			} 
			
			m_sErrorPanelRBSelection = selected;
			// This setter refreshes every panel element so the new text shows at once; the _panel
			// variant below does the same work without any refresh.
			getUserTaskManager().refreshAllElements();
		}
		
		debug("setErrorPanelRBSelection <-");
	}
	
	public void setErrorPanelRBSelection_panel(String[] selected) 
		throws IllegalUserDataException {
		
		debug("setErrorPanelRBSelection ->");
		if ((selected != null) && (selected[0] != null)) {
			debug("Selected RB is " + selected[0]);
			if (selected[0].endsWith("ErrorRB")) {
				setMessage(m_sErrorErrorMessage);
			} else if (selected[0].endsWith("WarningRB")) {
				setMessage(m_sWarningMessage);
			}  else if (selected[0].endsWith("DetailRB")) {
				setMessage(m_sDetailErrorMessage);
			} else if (selected[0].endsWith("AllRB")) {
				setMessage(m_sAllErrorMessage);
			} 
			
			m_sErrorPanelRBSelection = selected;
		
		}
		
		debug("setErrorPanelRBSelection <-");
	}
	
	public boolean isInError() {
		// True only when error text is non-empty; setErrorMessage leaves it empty when the bean
		// held no errors.
		if ((m_sErrorErrorMessage != null) && (m_sErrorErrorMessage.length() > 0)) 
			return true;
		
		return false;
	}
	
	public boolean isInWarning() {
		if ((m_sWarningMessage != null) && (m_sWarningMessage.length() > 0)) 
			return true;
		
		return false;
	}
	
	public String getMigErrorCaption() {
		debug("getMigErrorCaption --");
		return m_sMigErrorCaption;
	}
	
	public void setMigErrorCaption(String caption) 
		throws IllegalUserDataException {
		debug("setMigErrorCaption ->");
		
		m_sMigErrorCaption = caption;
		
		debug("setMigErrorCaption <-");
	}
	
	public String getMessage() {
		debug("getMessage --");
		// The stored text uses <br> separators, so it is returned wrapped in html tags.
		return "<html>" +  m_sMessage + "</html>";
	}
	
	public void setMessage(String s) 
		throws IllegalUserDataException {
		
		debug("setMessage ->");
		debug("Message " + s);
		m_sMessage = s;
		
		debug("setMessage <-");
	}
	
  
  public void setIsWizard(boolean isWizard) {
  	
  	m_bIsWizard = isWizard;

  }
	  
  public boolean isWizard() {
  	
  	return m_bIsWizard;
  }
	
  
  @Override
  public void prepare()
  {
	  debug("ErrorPanel: prepare ->");
	  
	  // Outside wizard mode the panel shows its own cancel and help buttons and starts on the
	  // combined text.
	  if (isWizard() == false) {
		  userTaskManager.setShown("ErrorCancelButton", true);
		  userTaskManager.setShown("HelpButton", true);
		  String[] selected = new String[1];
		  selected[0] = "Mig_Finish_Error.AllRB";
		  setErrorPanelRBSelection_panel(selected);
	  }
	 
	  
	  debug("ErrorPanel: prepare <-");
  }
  
  
  public void setErrorMessage(PIMigPropBean bean) {
	  
	  debug("setErrorMessage ->");
	  
	  String msg = EMPTY;
	  //Detail error messages
	  Vector errorVec = bean.getDetailErrorList();
	  debug("Error Vector size is " + errorVec.size());
	  // Clearing all four texts first means that a category this bean lacks ends up empty instead
	  // of keeping text from an earlier call.
	  initialize();
		  
	  if (errorVec.size() > 0) {
  		 for (int i = 0; i < errorVec.size(); i++) {
  				msg = msg + (String)errorVec.elementAt(i) + "<br>";
  		}
  		// Two extra breaks follow the detail and error blocks in the combined text; for example,
  		// details [a] and errors [b] give "a<br><br><br>b<br><br><br>".
  		m_sAllErrorMessage = msg + "<br><br>";
  		m_sDetailErrorMessage = msg;
  	 }
	  
	 //Error messages
	 msg = EMPTY;
	 boolean isError = false;
	 errorVec = bean.getErrorList();
	 if (errorVec.size() > 0) {
		 isError = true;
	  	 for (int i = 0; i < errorVec.size(); i++) {
	  				msg = msg + (String)errorVec.elementAt(i) + "<br>";
		 }
	  	m_sAllErrorMessage = m_sAllErrorMessage + msg + "<br><br>";
	  	m_sErrorErrorMessage = msg ;
	 }
	  
	 //Warning messages
	 errorVec = bean.getWarningList();
	 msg = EMPTY;
	 if (errorVec.size() > 0) {
	  	 for (int i = 0; i < errorVec.size(); i++) {
	  				msg = msg + (String)errorVec.elementAt(i) + "<br>";
		 }
	  	 // Warnings are appended last, with no trailing breaks.
	  	 m_sAllErrorMessage = m_sAllErrorMessage  + msg;
		 m_sWarningMessage = msg;
	 }		  

	 debug("setErrorMessage <-");
	 
	 String[] selected = new String[1];
	 selected[0] = "Mig_Finish_Error.AllRB";
	 // After a rebuild, the shown message is reset to the combined text.
	 setErrorPanelRBSelection_panel(selected);
	 
	
	 
  }
	  
  private void initialize() {
	  m_sAllErrorMessage = EMPTY;
	  m_sDetailErrorMessage = EMPTY;
	  m_sErrorErrorMessage = EMPTY;
	  m_sWarningMessage = EMPTY;
  }

  private void setRadioButtons() {
	  
	  debug("setRadioButtons ->");
	  // Chooses the most severe non-empty category, first errors, then warnings, and otherwise
	  // All, using the setter that refreshes.
	  if (isInError()) {
		  String[] selected = new String[1];
		  selected[0] = "Mig_Finish_Error.ErrorRB";
		  setErrorPanelRBSelection(selected);
	  } else if (isInWarning()) {
		  String[] selected = new String[1];
		  selected[0] = "Mig_Finish_Error.WarningRB";
		  setErrorPanelRBSelection(selected);
	  } else {
		  String[] selected = new String[1];
		  selected[0] = "Mig_Finish_Error.AllRB";
		  setErrorPanelRBSelection(selected);
	  }
	  debug("setRadioButtons <-");
	  
  }

}
