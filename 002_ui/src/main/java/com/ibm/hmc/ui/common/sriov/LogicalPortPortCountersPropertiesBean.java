/*
 * Fills a table of traffic counters for one SR-IOV logical port. load() clears the inherited
 * counters list, asks the inherited CEC client for the port's statistics, and appends one row per
 * counter under a message key. prepare() and the refresh button both call load(), so the table is
 * fetched again from the client each time; the clear button only logs.
 */
package com.ibm.hmc.ui.common.sriov;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hsc.client.sriov.SRIOVLogicalPort2;
import com.ibm.hsc.client.sriov.SRIOVLogicalPortStatistics;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.ui.framework.DataBean;

import java.util.List;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class LogicalPortPortCountersPropertiesBean extends PortCountersPropertiesBean implements DataBean {
	/**
	 * May be null, in which case every counter comes from a new, unfilled statistics object.
	 */
	SRIOVLogicalPort2 lport;


	public LogicalPortPortCountersPropertiesBean(PIHSCCECClient m_cecClient, SRIOVLogicalPort2 lport) {
		super(m_cecClient);
		this.lport = lport;
	}
	
	@Override
	public void load() {
		try {
			// Cleared before the fetch, so if the client throws, the table is left empty rather
			// than showing old values.
			countersList.clear();
			
			SRIOVLogicalPortStatistics stats = this.getSRIOVLogicalPortStatistics();
			
			// 34 rows in a fixed order: seven transmit and seven receive counters, ten FCoE
			// counters, then ten adapter-specific counts. All of them are added whether the port
			// is Ethernet or FCoE.
			countersList.add(createRow("SRIOV_LP_TX_PACKETS", (stats.getTransmitPackets())));
			countersList.add(createRow("SRIOV_LP_TX_UNICAST_PACKETS", (stats.getTransmitUnicastPackets())));
			countersList.add(createRow("SRIOV_LP_TX_MULTICAST_PACKETS", (stats.getTransmitMulticastPackets())));
			countersList.add(createRow("SRIOV_LP_TX_BROADCAST_PACKETS", (stats.getTransmitBroadcastPackets())));
			countersList.add(createRow("SRIOV_LP_TX_BYTES", (stats.getTransmitBytes())));
			countersList.add(createRow("SRIOV_LP_TX_DROPPED", (stats.getTransmitDropped())));
			countersList.add(createRow("SRIOV_LP_TX_ERRORS", (stats.getTransmitErrors())));

			countersList.add(createRow("SRIOV_LP_RX_PACKETS", (stats.getReceivedPackets())));
			countersList.add(createRow("SRIOV_LP_RX_UNICAST_PACKETS", (stats.getReceivedUnicastPackets())));
			countersList.add(createRow("SRIOV_LP_RX_MULTICAST_PACKETS", (stats.getReceivedMulticastPackets())));
			countersList.add(createRow("SRIOV_LP_RX_BROADCAST_PACKETS", (stats.getReceivedBroadcastPackets())));
			countersList.add(createRow("SRIOV_LP_RX_BYTES", (stats.getReceivedBytes())));
			countersList.add(createRow("SRIOV_LP_RX_DROPPED", (stats.getReceivedDropped())));
			countersList.add(createRow("SRIOV_LP_RX_ERRORS", (stats.getReceivedErrors())));

			countersList.add(createRow("SRIOV_LP_FCOE_TX_KBYTES", (stats.getTransmitKbytesCount())));
			countersList.add(createRow("SRIOV_LP_FCOE_RX_KBYTES", (stats.getReceivedKbytesCount())));
			countersList.add(createRow("SRIOV_LP_FCOE_TX_FRAMES", (stats.getTransmitFrameCount())));
			countersList.add(createRow("SRIOV_LP_FCOE_RX_FRAMES", (stats.getReceivedFrameCount())));
			countersList.add(createRow("SRIOV_LP_FCOE_DR_FRAMES", (stats.getDroppedFrames())));
			countersList.add(createRow("SRIOV_LP_FCOE_ER_FRAMES", (stats.getErrorFrames())));
			countersList.add(createRow("SRIOV_LP_FCOE_TX_SEQCNT", (stats.getTransmitSequenceCount())));
			countersList.add(createRow("SRIOV_LP_FCOE_RX_SEQCNT", (stats.getReceivedSequenceCount())));
			countersList.add(createRow("SRIOV_LP_FCOE_TX_EXCHNG", (stats.getTotalExchangesOriginator())));
			countersList.add(createRow("SRIOV_LP_FCOE_RX_EXCHNG", (stats.getTotalExchangesResponder())));

			countersList.add(createRow("SRIOV_LP_ADAPTER_1", (stats.getAdapterSpecificCount1())));
			countersList.add(createRow("SRIOV_LP_ADAPTER_2", (stats.getAdapterSpecificCount2())));
			countersList.add(createRow("SRIOV_LP_ADAPTER_3", (stats.getAdapterSpecificCount3())));
			countersList.add(createRow("SRIOV_LP_ADAPTER_4", (stats.getAdapterSpecificCount4())));
			countersList.add(createRow("SRIOV_LP_ADAPTER_5", (stats.getAdapterSpecificCount5())));
			countersList.add(createRow("SRIOV_LP_ADAPTER_6", (stats.getAdapterSpecificCount6())));
			countersList.add(createRow("SRIOV_LP_ADAPTER_7", (stats.getAdapterSpecificCount7())));
			countersList.add(createRow("SRIOV_LP_ADAPTER_8", (stats.getAdapterSpecificCount8())));
			countersList.add(createRow("SRIOV_LP_ADAPTER_9", (stats.getAdapterSpecificCount9())));
			countersList.add(createRow("SRIOV_LP_ADAPTER_10", (stats.getAdapterSpecificCount10())));
			
		} catch (PIHscClientException e) {
			// A client failure is logged and printed, and the panel shows whatever rows were added
			// before it.
			log("[FNORD] LogicalPortPortCounters.load() caught exception!");
			e.printStackTrace();
		}
	}
	
	
	private SRIOVLogicalPortStatistics getSRIOVLogicalPortStatistics() throws PIHscClientException {
		System.out.println("[FNORD] getSRIOVLogicalPortStatistics()");
		
		if (this.lport != null) {

			// The client takes arrays, so one adapter ID and one port ID, together with the port
			// type, ask for this single port.
			UnsignedInt16[] adapterIds = new UnsignedInt16[1];
			adapterIds[0] = this.lport.getAdapterId();
			
			UnsignedInt32[] portIds = new UnsignedInt32[1];
			portIds[0] = this.lport.getLogicalPortId();
			
			UnsignedInt8 portType = this.lport.getLogicalPortType();

			System.out.println("[FNORD] getSRIOVLogicalPortStatistics(" + adapterIds[0] + "," + portIds[0] + "," + portType +")");

			List<SRIOVLogicalPortStatistics> statistics = this.cecClient.getSRIOVLogicalPortStatistics( adapterIds, portIds, portType);

			System.out.println("[FNORD] getSRIOVLogicalPortStatistics(" + adapterIds[0] + "," + portIds[0] + "," + portType +"): " + statistics.size() + " results returned.");
			// Only the first result is used. With none, a new statistics object is returned so
			// load() still builds every row.
			if ((statistics.size() > 0)) {
				return statistics.get(0);
			} else {
				return new SRIOVLogicalPortStatistics();
			}
		} else {
			System.out.println("[FNORD] lport was null!  Returning defaults.");
			return new SRIOVLogicalPortStatistics();
		}
	}


	public void refreshStatisticsButton() {
		load();
	}

	public void clearStatisticsButton() {
		// Counters are not reset here; the method only logs entry and exit.
		log("-> clearStatisticsButton()");
		log("<- clearStatisticsButton()");
	}

	public void prepare() {

		System.out.println("[FNORD] -> LogicalPortPortCountersPropertiesBean.prepare()");

		// Counters are fetched again each time the panel is prepared.
		this.refreshStatisticsButton();

		System.out.println("[FNORD] <- LogicalPortPortCountersPropertiesBean.prepare()");
	}

	
	
}
