/*
 * Extends the generic virtual I/O table panel so that, after the parent class builds its table,
 * the client-side virtual SCSI and virtual Fibre Channel adapters are pushed into a
 * TaggedIOContainer under the VIO type. The constructor keeps both the container and the same
 * adapter map it passes to the parent. getSCSIAndVFC scans that map to collect the client
 * adapters.
 */
package com.ibm.hmc.ui.common.vio;

import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.client.PIVirtualFCDataBean;
import com.ibm.hsc.client.PIVirtualSCSIDataBean;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hsc.client.sriov.SRIOVAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VirtualIOI5OSTablePanelBean
  extends VirtualIOTablePanelBean
{
  private final TaggedIOContainer m_taggedIOContainer;
  private final Map<Integer, PIVirtualSlotDataBean> m_adapterMap;

  public VirtualIOI5OSTablePanelBean(Map<Integer, PIVirtualSlotDataBean> hashedAdapterData, int maxAdapters, String mountName, VIORuleValidator ruleValidator, int partitionType, byte location, String partitionName, boolean allowCreate, Map<Integer, PILPARDataBean> allPartitions, List<SRIOVAdapter> sriovAdapters, TaggedIOContainer container)
  {
    super(hashedAdapterData, maxAdapters, mountName, ruleValidator, partitionType, location, partitionName, allowCreate, allPartitions, sriovAdapters);

    m_taggedIOContainer = container;
    // Same map object that was handed to the superclass constructor, not a copy.
    m_adapterMap = hashedAdapterData;
    log("m_adapterMap.size() = " + m_adapterMap.size());
  }


  /**
   * The parent table is built first, and then the container's VIO entries are replaced with the
   * current client adapter list.
   */
  protected void buildTable()
  {
    log("-> buildTable");
    super.buildTable();
    m_taggedIOContainer.updateAll(TaggedIOContainer.IOType.VIO, getSCSIAndVFC());
    log("<- buildTable");
  }

  /**
   * Keeps only SCSI and Fibre Channel beans flagged as client adapters, in the map's value
   * iteration order; server adapters and other slot types are skipped, and an empty map gives an
   * empty list.
   */
  private List<Object> getSCSIAndVFC()
  {
    log("-> getSCSIAndVFC - VirtualIOI5OSTablePanelBean");
    List<Object> slotBeans = new ArrayList<Object>();

    Iterator<PIVirtualSlotDataBean> iter = m_adapterMap.values().iterator();

    while (iter.hasNext())
    {
      PIVirtualSlotDataBean slotBean = iter.next();
      if ((slotBean instanceof PIVirtualSCSIDataBean)) {
        PIVirtualSCSIDataBean scsiBean = (PIVirtualSCSIDataBean)slotBean;
        if (scsiBean.isClientAdapter())
        {
          slotBeans.add(scsiBean);
          log("add VSCSI to list : " + scsiBean.getSlotNumber().toString());
        }
      }
      else if ((slotBean instanceof PIVirtualFCDataBean)) {
        PIVirtualFCDataBean vfcBean = (PIVirtualFCDataBean)slotBean;
        if (vfcBean.isClientAdapter())
        {
          slotBeans.add(vfcBean);
          log("add VFC to list : " + vfcBean.getSlotNumber().toString());
        }
      }

    }

    log("<- getSCSIAndVFC - VirtualIOI5OSTablePanelBean");
    return slotBeans;
  }
}
