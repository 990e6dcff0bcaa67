/*
 * Holds the state behind a migration status panel: a table with one row of two cells (action and
 * status), a progress value, and the stop and close buttons. prepare must run first, because it
 * builds that row from a message lookup and a resource-bundle entry. After that, setAbortedStatus
 * can retitle the two cells. setProgressBar and enableButtons store their changes and then refresh
 * the matching elements through userTaskManager so the display shows them.
 */
package com.ibm.hmc.ui.lpar.mobility;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

public class MigrationStatusPanelBean extends MigrationCommonBean {

    /**
     * Starts with zero rows, so getMigStatusTableRowCount returns 0 until prepare replaces it with
     * the single-row table.
     */
    private ItemDescriptor [][]  m_idMigStatusTable = new ItemDescriptor[0][0];
    private ColumnDescriptor []  m_cdMigStatusTableStructure;
    private int[] m_iMigStatusTableSelection;
    private int m_iProgressBar;
    private boolean isDispose = false;
    
    private final static String MIGRATION_TASK= "MIGRATION_TASK";
    private final static String ENABLED = "ENABLED";

    private static final String MIGACTION = "MigAction";
    private static final String MIGSTATUS = "MigStatus";
    private static final String STOPBUTTON = "StopButton";
    private static final String CLOSEBUTTON = "CloseButton";
    private static final String MIGSTATUSTABLE= "MigStatusTable";

    // -------------------------------------------
    // getters and setters for form controls
    // -------------------------------------------

    
    public void setMigStatusTableSelection(int[] selected) throws IllegalUserDataException {
        m_iMigStatusTableSelection = selected;
    }
    
    public int[] getMigStatusTableSelection() {
        return m_iMigStatusTableSelection;
    }
    
    public void setMigStatusTableRowAt(int index, ItemDescriptor [] items) throws IllegalUserDataException {
        // Stores the row in place without growing the array, so the index must already exist:
        // after prepare only index 0 is valid, and before prepare every index throws
        // ArrayIndexOutOfBoundsException.
        m_idMigStatusTable[index] = items;
    }

    public ItemDescriptor [] getMigStatusTableRowAt(int index) {
        return m_idMigStatusTable[index];
   }
   
   public int getMigStatusTableRowCount() {
        return m_idMigStatusTable.length;
   }
   
   public int getMigStatusTableRowStatus() {
        return 3;
   }

   public ColumnDescriptor[] getMigStatusTableRowStructure() {
        return m_cdMigStatusTableStructure;
   }
   
   public void setMigStatusTableRowStructure() {
        m_cdMigStatusTableStructure = null;
   }
   
   public int  getProgressBar() {
       return  m_iProgressBar;
  }

    
    public void setProgressBar(int p) throws IllegalUserDataException {
        debug("Set progress " + p);
        m_iProgressBar = p;
        // The value is stored before the refresh so the redrawn progress bar reads the new number
        // through getProgressBar.
        userTaskManager.refreshElement("ProgressBar");        
    }

    public void prepare () {
        String action = getMessage(MIGRATION_TASK); 
        String status = HSCResourceBundleUtil.getMessage ("PIHSCCommonBundle","LPAR_MIG_STATE_ENABLED");

        
        //Only one row required.
        m_idMigStatusTable = new ItemDescriptor[1][2]; 
        // Cell 0 holds the action and cell 1 the status; setAbortedStatus relies on this order
        // when it retitles them.
        m_idMigStatusTable[0][0] = new ItemDescriptor(MIGACTION,action);
        m_idMigStatusTable[0][1] = new ItemDescriptor(MIGSTATUS,status);
       
        
    }

    public void enableButtons() {
        // The stop button is turned off and the close button on; both are then refreshed so the
        // panel redraws them in the new state.
        userTaskManager.setEnabled(STOPBUTTON, false);
        userTaskManager.setEnabled(CLOSEBUTTON, true);
        
        userTaskManager.refreshElement(STOPBUTTON);
        userTaskManager.refreshElement(CLOSEBUTTON);
          
    }
    
    
    public void setAbortedStatus (String action, String status) {
        
         // Reads row 0, so prepare must have run first; on the initial empty table this line
         // throws ArrayIndexOutOfBoundsException.
         m_idMigStatusTable[0][0].setTitle(action);
         m_idMigStatusTable[0][1].setTitle(status);

         // A NullPointerException from the refresh is caught here; the stack trace of its cause,
         // if there is one, is logged one frame per line.
         try{
             userTaskManager.refreshElement(MIGSTATUSTABLE);
         } catch(NullPointerException e){
             e.printStackTrace();
             if(e.getCause()!=null){
                 StackTraceElement [] ste = e.getCause().getStackTrace();
                 for (StackTraceElement s : ste)
                 {
                     HMCLogger.log(s.toString());
                 }
            }
        }   
    }
    
}
