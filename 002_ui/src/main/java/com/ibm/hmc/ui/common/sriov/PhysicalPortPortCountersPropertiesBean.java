/*
 * Builds the name/value rows of a counters table for one SR-IOV physical port. load clears the
 * inherited counters list, fetches one statistics object through the inherited CEC client, and
 * appends one two-cell row per counter. Each row comes from createRow, which looks up a display
 * label for the counter key and formats the value. The refresh action reruns load, so each refresh
 * replaces the table with new readings. The port given to the constructor selects which adapter
 * and port are queried; when it is null, a default statistics object supplies the values.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPort2;
import com.ibm.hsc.client.sriov.SRIOVPhysicalPortStatistics;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt8;

public class PhysicalPortPortCountersPropertiesBean extends PortCountersPropertiesBean implements DataBean
{

	/**
	 * Port whose adapter id, physical port id and port type form the query key; it may be null,
	 * which getSRIOVPhysicalPortStatistics handles by returning a default object.
	 */
	SRIOVPhysicalPort2 pport;

	public PhysicalPortPortCountersPropertiesBean(PIHSCCECClient m_cecClient,
				final SRIOVPhysicalPort2 pport) {
		// The client is passed to the superclass, and the statistics query later goes through the
		// inherited cecClient.
		super(m_cecClient);
		this.pport = pport;
	}

	@Override
	public void prepare() 
	{
		log(" PhysicalPortPortCountersPropertiesBean.prepare()");
	}

	@Override
	public void load() {
		try
		{
			log("  -> PhysicalPortPortCountersPropertiesBean.load()");
			
			// Clearing first makes load replace the table instead of appending to it. This matters
			// because refreshStatisticsButton calls load again on a list that is already filled,
			// and it also makes the cell ids in createRow start again from Name0/Value0.
			countersList.clear();
			// If this fetch throws, no rows are added, so the table stays empty after the clear
			// above.
			SRIOVPhysicalPortStatistics stats = getSRIOVPhysicalPortStatistics();
			// Row order here is display order: transmit counters, then receive, FCoE, state flags,
			// per-traffic-class bandwidth and priority mappings, PFC priorities, and finally the
			// adapter-specific counts. Each key is used both as the resource bundle message key
			// and, through createRow, as the source of the label shown.
			countersList.add(createRow("SRIOV_PP_TX_PACKETS",stats.getTransmitPackets()));
			countersList.add(createRow("SRIOV_PP_TX_UNICAST_PACKETS",stats.getTransmitUnicastPackets()));
			countersList.add(createRow("SRIOV_PP_TX_MULTICAST_PACKETS",stats.getTransmitMulticastPackets()));
			countersList.add(createRow("SRIOV_PP_TX_BROADCAST_PACKETS",stats.getTransmitBroadcastPackets()));
			countersList.add(createRow("SRIOV_PP_TX_BYTES",stats.getTransmitBytes()));
			countersList.add(createRow("SRIOV_PP_TX_DROPPED",stats.getTransmitDropped()));
			countersList.add(createRow("SRIOV_PP_TX_ERR",stats.getTransmitErrors()));			
			countersList.add(createRow("SRIOV_PP_TX_PAUSE_OFF_FRAMES",stats.getTransmitPauseOffFrames()));
			countersList.add(createRow("SRIOV_PP_TX_PAUSE_ON_FRAMES",stats.getTransmitPauseOnFrames()));
			countersList.add(createRow("SRIOV_PP_TX_LOST_CARRIER",stats.getTransmitLostCarrier()));
			countersList.add(createRow("SRIOV_PP_TX_UNDERRUNS",stats.getTransmitUnderruns()));
			countersList.add(createRow("SRIOV_PP_TX_LOST_CTS",stats.getTransmitLostCTS()));
			countersList.add(createRow("SRIOV_PP_TX_DEFERS",stats.getTransmitDefers()));
			countersList.add(createRow("SRIOV_PP_TX_SINGLE_COLLISION",stats.getTransmitSingleCollisions()));
			countersList.add(createRow("SRIOV_PP_TX_MULTIPLE_COLLISION",stats.getTransmitMultipleCollisions()));
			countersList.add(createRow("SRIOV_PP_TX_EXCESS_COLLISION",stats.getTransmitExcessCollisions()));
			countersList.add(createRow("SRIOV_PP_TX_LATE_COLLISION",stats.getTransmitLateCollisions()));

			countersList.add(createRow("SRIOV_PP_RX_PACKETS",stats.getReceivedPackets()));
			countersList.add(createRow("SRIOV_PP_RX_UNICAST_PACKETS",stats.getReceivedUnicastPackets()));
			countersList.add(createRow("SRIOV_PP_RX_MULTICAST_PACKETS",stats.getReceivedMulticastPackets()));
			countersList.add(createRow("SRIOV_PP_RX_BROADCAST_PACKETS",stats.getReceivedBroadcastPackets()));
			countersList.add(createRow("SRIOV_PP_RX_BYTES",stats.getReceivedBytes()));
			countersList.add(createRow("SRIOV_PP_RX_DROPPED",stats.getReceivedDropped()));
			countersList.add(createRow("SRIOV_PP_RX_ERR",stats.getReceivedErrors()));
			countersList.add(createRow("SRIOV_PP_RX_PAUSE_OFF_FRAMES",stats.getReceivedPauseOffFrames()));
			countersList.add(createRow("SRIOV_PP_RX_PAUSE_ON_FRAMES",stats.getReceivedPauseOnFrames()));
			countersList.add(createRow("SRIOV_PP_RX_TOO_SHORT",stats.getReceivedTooShort()));
			countersList.add(createRow("SRIOV_PP_RX_JABBERS",stats.getReceivedJabbers()));
			countersList.add(createRow("SRIOV_PP_RX_FRAGMENTS",stats.getReceivedFragments()));
			countersList.add(createRow("SRIOV_PP_RX_ALIGN_ERR",stats.getReceivedAlignmentErrors()));
			countersList.add(createRow("SRIOV_PP_RX_SYM_ERR",stats.getReceivedSymbolErrors()));
			countersList.add(createRow("SRIOV_PP_RX_DROPPED_RUNT",stats.getReceivedDroppedRunt()));
			countersList.add(createRow("SRIOV_PP_RX_FRAMES_TOO_LONG",stats.getReceivedFramesTooLong()));
			countersList.add(createRow("SRIOV_PP_RX_CRC_ERR",stats.getReceivedCRCErrors()));
			countersList.add(createRow("SRIOV_PP_RX_OVERRUN",stats.getReceivedOverruns()));
			countersList.add(createRow("SRIOV_PP_RX_DROPS_MTU",stats.getReceivedDropsMTU()));
			countersList.add(createRow("SRIOV_PP_RX_IP_CRC_ERR",stats.getReceivedIPChecksumErrors()));
			countersList.add(createRow("SRIOV_PP_RX_TCP_CRC_ERR",stats.getReceivedTCPChecksumErrors()));
			countersList.add(createRow("SRIOV_PP_RX_UDP_CRC_ERR",stats.getReceivedUDPChecksumErrors()));

			countersList.add(createRow("SRIOV_PP_FCOE_RX_KBYTES",stats.getFCoEReceivedKbytesCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_TX_KBYTES",stats.getFCoETransmitKbytesCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_RX_FC",stats.getFCoEReceivedFrameCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_TX_FC",stats.getFCoETransmitFrameCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_RX_SEQCNT",stats.getFCoEReceivedSequenceCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_TX_SEQCNT",stats.getFCoETransmitSequenceCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_RX_EXCHNG",stats.getFCoETotalExchangesResponder()));
			countersList.add(createRow("SRIOV_PP_FCOE_TX_EXCHNG",stats.getFCoETotalExchangesOriginator()));
			countersList.add(createRow("SRIOV_PP_FCOE_LINK_FAIL_ERR",stats.getFCoELinkFailureErrorCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_SYNC_LOSS_ERR",stats.getFCoELossOfSyncErrorCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_SIGN_LOSS_ERR",stats.getFCoELossOfSignalErrorCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_INVD_WORD_ERR",stats.getFCoEInvalidTransmissionWordErrorCount()));
			countersList.add(createRow("SRIOV_PP_FCOE_CRC_ERR",stats.getFCoECRCErrorCount()));

			countersList.add(createRow("SRIOV_PP_FLAGS_TC",stats.getTCStateFlags()));
			countersList.add(createRow("SRIOV_PP_FLAGS_QCN",stats.getQCNStateFlags()));
			countersList.add(createRow("SRIOV_PP_FLAGS_PFC",stats.getPFCStateFlags()));

			countersList.add(createRow("SRIOV_PP_BW_TC0",stats.getTC0BandwidthPercent()));
			countersList.add(createRow("SRIOV_PP_BW_TC1",stats.getTC1BandwidthPercent()));
			countersList.add(createRow("SRIOV_PP_BW_TC2",stats.getTC2BandwidthPercent()));
			countersList.add(createRow("SRIOV_PP_BW_TC3",stats.getTC3BandwidthPercent()));
			countersList.add(createRow("SRIOV_PP_BW_TC4",stats.getTC4BandwidthPercent()));
			countersList.add(createRow("SRIOV_PP_BW_TC5",stats.getTC5BandwidthPercent()));
			countersList.add(createRow("SRIOV_PP_BW_TC6",stats.getTC6BandwidthPercent()));
			countersList.add(createRow("SRIOV_PP_BW_TC7",stats.getTC7BandwidthPercent()));

			countersList.add(createRow("SRIOV_PP_PRIORITY_TC0",stats.getPriority0TC()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_TC1",stats.getPriority1TC()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_TC2",stats.getPriority2TC()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_TC3",stats.getPriority3TC()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_TC4",stats.getPriority4TC()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_TC5",stats.getPriority5TC()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_TC6",stats.getPriority6TC()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_TC7",stats.getPriority7TC()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_TC0",stats.getPriority0TC()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_PFC0",stats.getPFCPriority0()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_PFC1",stats.getPFCPriority1()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_PFC2",stats.getPFCPriority2()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_PFC3",stats.getPFCPriority3()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_PFC4",stats.getPFCPriority4()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_PFC5",stats.getPFCPriority5()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_PFC6",stats.getPFCPriority6()));
			countersList.add(createRow("SRIOV_PP_PRIORITY_PFC7",stats.getPFCPriority7()));


			countersList.add(createRow("SRIOV_PP_ADAPTER_1",stats.getAdapterSpecificCount1()));
			countersList.add(createRow("SRIOV_PP_ADAPTER_2",stats.getAdapterSpecificCount2()));
			countersList.add(createRow("SRIOV_PP_ADAPTER_3",stats.getAdapterSpecificCount3()));
			countersList.add(createRow("SRIOV_PP_ADAPTER_4",stats.getAdapterSpecificCount4()));
			countersList.add(createRow("SRIOV_PP_ADAPTER_5",stats.getAdapterSpecificCount5()));
			countersList.add(createRow("SRIOV_PP_ADAPTER_6",stats.getAdapterSpecificCount6()));
			countersList.add(createRow("SRIOV_PP_ADAPTER_7",stats.getAdapterSpecificCount7()));
			countersList.add(createRow("SRIOV_PP_ADAPTER_8",stats.getAdapterSpecificCount8()));
			countersList.add(createRow("SRIOV_PP_ADAPTER_9",stats.getAdapterSpecificCount9()));
			countersList.add(createRow("SRIOV_PP_ADAPTER_10",stats.getAdapterSpecificCount10()));

			
			log("  <- PhysicalPortPortCountersPropertiesBean.load()");
		}
		catch (PIHscClientException e)
		{
			// The client exception is logged and swallowed, so the panel still shows whatever rows
			// were added before the failure.
			log("  PhysicalPortPortCountersPropertiesBean.load(): Caught exception!");
			e.printStackTrace();
		}
	}

	@Override
	public void save() 
	{
		try
		{			
			// save only writes a log line; no counter values are sent anywhere.
			log("  PhysicalPortPortCountersPropertiesBean.save()");
		}
		catch (Exception e)
		{
			log("  PhysicalPortPortCountersPropertiesBean.save(): Caught exception!");
			e.printStackTrace();
		}
	}

	/**
	 * Queries statistics for exactly one adapter/port pair. The client call takes arrays of
	 * adapter ids and port ids, so each id is wrapped in a one-element array, while the port type
	 * is passed as a single value. Only the first element of the returned list is used.
	 */
	private SRIOVPhysicalPortStatistics getSRIOVPhysicalPortStatistics() throws PIHscClientException
	{
		log("  getSRIOVPhysicalPortStatistics()");
		if (pport != null)
		{
			UnsignedInt16[] adapterIds = new UnsignedInt16[1];
			adapterIds[0]= pport.getAdapterId();
			UnsignedInt8[] portIds = new UnsignedInt8[1];
			portIds[0] = pport.getPhysicalPortId();			
			UnsignedInt8 portType = pport.getPhysicalPortType();

			log("  getSRIOVPhysicalPortStatistics(" + adapterIds[0] + "," + portIds[0] + "," + portType + ")");
			List<SRIOVPhysicalPortStatistics> statistics = 
					cecClient.getSRIOVPhysicalPortStatistics(
							adapterIds,portIds,portType);
			log("  getSRIOVPhysicalPortStatistics(" + adapterIds[0] + "," + portIds[0] + "," + portType + "): " + statistics.size() + " results returned.");
			
			return statistics.get(0);

		}
		// With no port there is nothing to query, so a default-constructed statistics object is
		// returned and load still builds every row from it.
		log("  pport was null!  Returning defaults.");
		return new SRIOVPhysicalPortStatistics();
	}

	private void clearSRIOVPhysicalPortStatistics()
	{
		
	}
	
	
	
/*-------------------------------------------------*
 * Actions
 *-------------------------------------------------*/

	@Override
	public void refreshStatisticsButton()
	{
		log("-> refreshStatisticsButton()");
		
		// Refresh rereads all counters by running the full load, which clears the rows and
		// rebuilds them.
		load();
		
		log("-> refreshStatisticsButton()");
	}
	
	@Override
	public void clearStatisticsButton()
	{
		log("-> clearStatisticsButton()");
		
		// The table rows are not rebuilt here, so the displayed values change only on the next
		// load.
		clearSRIOVPhysicalPortStatistics();
		
		log("-> clearStatisticsButton()");
	}

 /*-------------------------------------------------*
 * Utility methods
 *-------------------------------------------------*/

	@Override
	ItemDescriptor[] createRow(String name, Object value)
	{
		log(" -> PortCountersPropertiesBean.createRow()");

		// Each row has two cells. The label is the key looked up in the PIHSCCommonBundle resource
		// bundle, and the value goes through the inherited format method.
		ItemDescriptor[] row = new ItemDescriptor[2];	
		
		if (name!=null)
		{
			String lname = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", name);
			// countersList.size() is read before the row is added, because createRow runs as the
			// argument to add, so it equals the index the row will occupy. For example, the first
			// row after the clear gets ids Name0 and Value0 and the second gets Name1 and Value1,
			// which keeps the ids distinct within one load.
			row[0] = new ItemDescriptor("Name" + countersList.size(),		/* unique cell id */
										lname);
			row[1] = new ItemDescriptor("Value" + countersList.size(),		/* unique cell id */
										format(value));
		}
		else
		{
			// A null name yields placeholder cells whose ids all share the same text, so these
			// rows do not get index-based ids.
			row[0] = new ItemDescriptor("(no value)",
										"(no value)");
			row[1] = new ItemDescriptor("(no value)",
										"(no value)");
		}
		log(" <- PortCountersPropertiesBean.createRow()");
		return row;
	}


}
