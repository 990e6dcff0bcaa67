/*
 * Builds an eight-column table describing virtual SCSI adapters from a list of
 * PIVirtualSCSIDataBean objects and exposes it to the panel framework through row accessors and a
 * selection array. The constructor looks up the localized status and placeholder strings before it
 * calls buildTable, because buildTable uses them; the table is filled once there, and afterwards
 * rows are only read or replaced. panelAction wraps each panel event together with this bean in a
 * PanelTaskletRequest and posts it. getSelectedServer and getSelectedSlot read the first two cells
 * of the first selected row.
 */
package com.ibm.hmc.ui.common.vio;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIVirtualSCSIDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.snia.wbem.cim.UnsignedInt16;

public final class VIOServerInfoBean
  extends PanelBean
{
  protected static final String SHOW_VIOS_INFO = "ShowVIOSInfo";
  protected static final String VIOS_OK_BUTTON = "VioOkButton";
  protected static final String VIOS_CANCEL_BUTTON = "VioCancelButton";
  /**
   * Source list; buildTable casts every element to PIVirtualSCSIDataBean, so an element of another
   * type throws ClassCastException there.
   */
  private List<?> m_viosList;
  /**
   * One row per list element in list order, with columns partition, slot, status, server adapter,
   * backing device, client partition, client adapter and client virtual disks.
   */
  private ItemDescriptor[][] m_viosTable;
  private int[] m_viosTableSelection;
  private final String ACTIVE;
  private final String INACTIVE;
  private final String ANY_PARTITION;
  private final String ANY_PARTITION_SLOT;
  /**
   * Counter prefixed to every ItemDescriptor key so keys stay distinct even when titles repeat; it
   * grows by eight per row, so the second row's first key starts with 8.
   */
  private int uniqueID = 0;

  public VIOServerInfoBean(List<?> vScsiInfo)
  {
    setBeanName("VIOServerInfoBean");
    m_viosList = vScsiInfo;

    // These must be assigned before buildTable runs, since its status and placeholder cells use
    // them.
    ACTIVE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ACTIVE");
    INACTIVE = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "INACTIVE");
    ANY_PARTITION = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ANY_PARTITION");
    ANY_PARTITION_SLOT = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "ANY_PARTITION_SLOT");

    buildTable();
  }


  public int getAdapterTableRowCount()
  {
    return m_viosTable.length;
  }


  public int getAdapterTableRowStatus()
  {
    return 3;
  }


  public void setAdapterTableSelection(int[] selected)
  {
    m_viosTableSelection = selected;
  }


  public int[] getAdapterTableSelection()
  {
    return m_viosTableSelection;
  }


  public void setAdapterTableRowAt(int index, ItemDescriptor[] items)
  {
    // Replaces a whole row in place; an index outside 0 to length-1 throws
    // ArrayIndexOutOfBoundsException.
    m_viosTable[index] = items;
  }


  public ItemDescriptor[] getAdapterTableRowAt(int index)
  {
    return m_viosTable[index];
  }


  public void save()
  {
    log("   save()");
    userTaskManager.storeAllElements();
  }


  public void panelAction(TaskActionEvent e)
  {
    log(" panelAction() eltName is " + e.getElementName() + " and cmd is " +
      e.getActionCommand());


    // The event and this bean travel together so the handler can see both the action and the
    // current table and selection.
    PanelTaskletRequest request = new PanelTaskletRequest();
    request.setData("HMCTaskletData_Event", e);
    request.setData("HMCTaskletData_Bean", this);
    postTaskletRequest(request);
  }


  private void buildTable()
  {
    List<?> adapters = m_viosList;

    if ((adapters == null) || (adapters.isEmpty()))
    {
      // A null or empty list gives a zero-row table, so getAdapterTableRowCount returns 0 instead
      // of failing.
      m_viosTable = new ItemDescriptor[0][0];
    } else
    {
      m_viosTable = new ItemDescriptor[adapters.size()][8];


      log("buildTable() list: " + adapters);



      int i = 0;


      for (ListIterator<?> it = adapters.listIterator(); it.hasNext(); i++)
      {

        int x = 0;
        PIVirtualSCSIDataBean bean = (PIVirtualSCSIDataBean)it.next();


        UnsignedInt16 lparId = bean.getPartitionID();
        String lparName = bean.getPartitionName();

        ItemDescriptor lparClmn;
        if (lparId != null)
        {
          // For example, name "vios1" with id 2 becomes "vios1(2)"; with no id the cell is blank.
          String formattedName = lparName + "(" + lparId.toString() + ")";
          lparClmn = new ItemDescriptor(uniqueID++ + formattedName, formattedName);
        }
        else
        {
          lparClmn = new ItemDescriptor(uniqueID++ + " ", " ");
        }
        ItemDescriptor slot;
        UnsignedInt16 cltSlot = bean.getSlotNumber();
        if (cltSlot != null)
        {
          slot = new ItemDescriptor(uniqueID++ + cltSlot.toString(), cltSlot.toString());
        }
        else
        {
          slot = new ItemDescriptor(uniqueID++ + " ", " ");
        }
        // The key here is only the counter plus a space, while the title is the slot name.
        ItemDescriptor srvAdapter = new ItemDescriptor(uniqueID++ + " ", bean.getSlotName());


        ItemDescriptor BackingDevClmn = new ItemDescriptor(uniqueID++ + bean.getBackingDevice(), bean.getBackingDevice());

        ItemDescriptor StatusClmn;

        String ClntLparName;


        String ClntLparId;

        String ClntAdapterSlotName;
        String connState = bean.getConnectionStateString();

        // Only the exact text "active" selects the active-partition fields; every other state
        // takes the remote-partition fields and the localized INACTIVE label.
        if (connState.equals("active"))
        {
          StatusClmn = new ItemDescriptor(uniqueID++ + connState, ACTIVE);
          ClntLparName = bean.getActivePartitionName();
          ClntLparId = bean.getActivePartitionId().toString();
          ClntAdapterSlotName = bean.getActiveSlotId();
        }
        else
        {
          StatusClmn = new ItemDescriptor(uniqueID++ + connState, INACTIVE);
          ClntLparName = bean.getRemotePartitionName();

          ClntAdapterSlotName = bean.getRemoteSlotId();
          ClntLparId = bean.getRemotePartitionId().toString();
        }
        ItemDescriptor ClntLparClmn;
        // With no client partition name the id is dropped and the localized ANY_PARTITION text is
        // shown.
        if ((ClntLparName != null) && (ClntLparName.length() != 0))
        {
          ClntLparClmn = new ItemDescriptor(uniqueID++ + ClntLparName, ClntLparName + "(" + ClntLparId + ")");
        }
        else
        {
          ClntLparClmn = new ItemDescriptor(uniqueID++ + " ", ANY_PARTITION);
        }
        ItemDescriptor ClntAdapterClmn;
        if ((ClntAdapterSlotName != null) && (ClntAdapterSlotName.length() != 0))
        {

          // The literal slot value "any" is shown as the localized ANY_PARTITION_SLOT text instead
          // of the raw value.
          if (ClntAdapterSlotName.equals("any"))
          {
            ClntAdapterClmn = new ItemDescriptor(uniqueID++ + " ", ANY_PARTITION_SLOT);

          } else
          {
            ClntAdapterClmn = new ItemDescriptor(uniqueID++ + ClntAdapterSlotName, ClntAdapterSlotName);
          }

        }
        else
        {

          ClntAdapterClmn = new ItemDescriptor(uniqueID++ + " ", " ");
        }

        List<?> remoteBacking = bean.getClientVirtualDisks();
        String bDevice;
        // Joins the client disk names with commas and no spaces, so ["d1","d2"] becomes "d1,d2";
        // each element is cast to String.
        if ((remoteBacking != null) && (remoteBacking.size() > 0))
        {

          Iterator<?> itr = remoteBacking.iterator();
          StringBuffer buffer = new StringBuffer();
          while (itr.hasNext())
          {
            buffer.append((String)itr.next());
            if (itr.hasNext()) {
              buffer.append(",");
            }

          }
          bDevice = buffer.toString();
        }
        else
        {
          bDevice = "";
        }
        ItemDescriptor RmtBckingClmn = new ItemDescriptor(uniqueID++ + "", bDevice);




        // x runs from 0 to 7, so the order of these writes fixes the column order; status lands in
        // column 2 even though it is built after the server adapter and backing device cells.
        m_viosTable[i][(x++)] = lparClmn;
        log("<- buildTable() table[" + i + "][" + (x - 1) + "] : " + m_viosTable[i][(x - 1)]);


        m_viosTable[i][(x++)] = slot;
        log("<- buildTable() table[" + i + "][" + (x - 1) + "] : " + m_viosTable[i][(x - 1)]);


        m_viosTable[i][(x++)] = StatusClmn;
        log("<- buildTable() table[" + i + "][" + (x - 1) + "] : " + m_viosTable[i][(x - 1)]);


        m_viosTable[i][(x++)] = srvAdapter;
        log("<- buildTable() table[" + i + "][" + (x - 1) + "] : " + m_viosTable[i][(x - 1)]);


        m_viosTable[i][(x++)] = BackingDevClmn;
        log("<- buildTable() table[" + i + "][" + (x - 1) + "] : " + m_viosTable[i][(x - 1)]);


        m_viosTable[i][(x++)] = ClntLparClmn;
        log("<- buildTable() table[" + i + "][" + (x - 1) + "] : " + m_viosTable[i][(x - 1)]);


        m_viosTable[i][(x++)] = ClntAdapterClmn;
        log("<- buildTable() table[" + i + "][" + (x - 1) + "] : " + m_viosTable[i][(x - 1)]);


        m_viosTable[i][(x++)] = RmtBckingClmn;
        log("<- buildTable() table[" + i + "][" + (x - 1) + "] : " + m_viosTable[i][(x - 1)]);
      }


      log("<- buildTable() table size " + m_viosTable.length);
    }
  }






  protected void log(String message)
  {
    HMCLogger.log(getBeanName() + " " + message);
  }


  protected String getSelectedServer()
  {
    String lpar = "";
    if ((m_viosTableSelection != null) && (m_viosTableSelection.length > 0))
    {
      int sel = m_viosTableSelection[0];
      ItemDescriptor[] row = getAdapterTableRowAt(sel);
      // Column 0's title is the "name(id)" text from buildTable, or a blank.
      lpar = row[0].getTitle();
    }
    log("getSelectedServer() lpar: " + lpar);
    return lpar;
  }


  protected int getSelectedSlot()
  {
    int slot = 0;
    if ((m_viosTableSelection != null) && (m_viosTableSelection.length > 0))
    {
      int sel = m_viosTableSelection[0];
      ItemDescriptor[] row = getAdapterTableRowAt(sel);
      // Only the first selected index is used, and column 1's title is parsed as the slot number
      // text written in buildTable.
      slot = Integer.parseInt(row[1].getTitle());
    }
    log("getSelectedSlot() slot: " + slot);
    return slot;
  }
}
