/*
 * Runs the pool properties task: it shows a frame with a general page and a partition usage page,
 * and writes edited pool sizes back for memory pool 0. buildPanel reads the current available and
 * configurable memory from the CEC client, creates a new general bean from them and refreshes the
 * partition usage bean. It then replaces the current display or opens a modal child. updatePool
 * compares the server's pool sizes with the values held in the shared container and sends only the
 * ones that changed. When the server reports partitions that must release memory, updatePool
 * throws NotEnoughMemoryException.
 */
package com.ibm.hmc.ui.sys.vrm.poolmanagement.poolproperties;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.BasicPoolPanelBean;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.NotEnoughMemoryException;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.PoolManagementTaskHelper;
import com.ibm.hsc.client.MemPoolDataBean;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.ReleasePartitionBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;
import com.ibm.hwmca.fw.tasklet.PanelTaskletResponse;

import java.util.ArrayList;
import java.util.List;

import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public final class PoolPropertiesTasklet extends PoolManagementTaskHelper {
	
	private static final String TRACE_PREFIX = "POOLPROP";
	public static final String TITLE 					= "PoolPropertyPanel";
	private static final String GENERAL_PAGE 			= "PropertyGeneralPanel";
	private static final String PARTITION_USAGE_PAGE	= "PartitionUsagePanel";
	
	private PropertyGeneralPanelBean m_generalBean;
	/**
	 * Created once in the constructor and reused on every build; refreshPartitionUsage reloads its
	 * data instead of replacing it.
	 */
	private final PartitionUsagePanelBean m_partUsageBean;
	
	public PoolPropertiesTasklet(MemoryPoolContainer container, PIHSCCECClient client) {
		super(container, client);
		m_partUsageBean = new PartitionUsagePanelBean(m_container, m_memPoolClient);
	}

	@Override
	protected void addRules() {
		// there are no rules in this tasklet
		
	}
	
	@Override
	public void buildPanel(PanelTaskletResponse response, boolean isLocalTask) throws PIHscClientException {
		
		//build the container frame
		DisplayAreaDescriptorData frame = new DisplayAreaDescriptorData("com.ibm.hmc.ui.sys.vrm.poolmanagement.res.CreateVRMPool", TITLE, new BasicPoolPanelBean(), null, "frame");
		
		//build the pages
		List<DisplayAreaDescriptorData> pages = new ArrayList<DisplayAreaDescriptorData>();
		
		// general page
		PICECDataBean cecBean = m_cecClient.getCECDataBean();
		UnsignedInt32 sysMem = cecBean.getCurAvailableMemory();
		UnsignedInt32 configMem = cecBean.getConfigurableMemory();
		// Rebuilt on each buildPanel so the general page gets the memory figures read just above.
		m_generalBean = new PropertyGeneralPanelBean(m_container, sysMem, configMem);
		DisplayAreaDescriptorData generalPage = new DisplayAreaDescriptorData("com.ibm.hmc.ui.sys.vrm.poolmanagement.res.CreateVRMPool", GENERAL_PAGE, m_generalBean, null, GENERAL_PAGE, TITLE);
		pages.add(generalPage);
		
		// refresh the partition usage bean with the current pool data
		refreshPartitionUsage();
		
		// partition usage page
		DisplayAreaDescriptorData partUsagePage = new DisplayAreaDescriptorData("com.ibm.hmc.ui.sys.vrm.poolmanagement.res.CreateVRMPool", PARTITION_USAGE_PAGE, m_partUsageBean, null, PARTITION_USAGE_PAGE, TITLE);
		pages.add(partUsagePage);
		
		// A local task replaces the current display; otherwise both pages open in a modal child
		// window.
		if(isLocalTask) {
			response.replace(frame, (DisplayAreaDescriptorData[])pages.toArray(new DisplayAreaDescriptorData[pages.size()]));
		}else {
			response.openModalChild(frame, (DisplayAreaDescriptorData[])pages.toArray(new DisplayAreaDescriptorData[pages.size()]));
		}
	}

	
	public void updatePool() throws PIHscClientException, NotEnoughMemoryException {
		// Only the memory pool with ID 0 is handled here
		MemPoolDataBean bean = m_memPoolClient.getMemPoolInfo();
		UnsignedInt32 currPoolSize = (bean.getCurrMemPoolSize());
		UnsignedInt32 currMaxPoolSize = (bean.getCurrMemPoolMaxSize());
		
		
		UnsignedInt32 newPoolSize = m_container.getCurrMemPoolSize();
		UnsignedInt32 newMaxPoolSize = m_container.getCurrMemPoolMaxSize();
		
		// A size left unset means it is unchanged; modifyMemPoolSize is still called when neither
		// size changed, with only the pool ID set.
		MemPoolDataBean poolBean  = new MemPoolDataBean();
		//only ask to set pool size if it is updated
		if(!currPoolSize.equals(newPoolSize)) {
			poolBean.setPendMemPoolSize(m_container.getCurrMemPoolSize());
		}
		//only ask to set pool max size if it is updated
		if(!currMaxPoolSize.equals(newMaxPoolSize)) {
			poolBean.setPendMemPoolMaxSize(m_container.getCurrMemPoolMaxSize());
		}
		poolBean.setMemPoolID(new UnsignedInt8((short)0));
		
		ReleasePartitionBean releaseBean = m_memPoolClient.modifyMemPoolSize(poolBean);
		// A null or empty release bean means the change was accepted; otherwise the list of
		// partitions goes to the caller inside the exception.
		if(releaseBean != null && releaseBean.size() != 0) {
			throw new NotEnoughMemoryException(releaseBean);
		}
	}
	
	void log(String message) {
		// Passes this tasklet's trace prefix to the helper's two-argument log.
		super.log(TRACE_PREFIX, message);
	}
	
	public void refreshPartitionUsage() {
		m_partUsageBean.refresh();
	}

}
