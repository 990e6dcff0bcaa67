package com.ibm.hmc.ui.sys.vrm.poolmanagement.poolproperties;

import com.ibm.hmc.ui.sys.vrm.poolmanagement.AbstractPoolManagementPanelBean;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.ui.framework.IllegalUserDataException;

import org.snia.wbem.cim.UnsignedInt32;

/**
 * The general page of the memory pool's properties: the pool's id, size and maximum size, which
 * can be changed, its paging VIOS partitions, and the system's available and configurable memory.
 */
public class PropertyGeneralPanelBean extends AbstractPoolManagementPanelBean {

	private static final long serialVersionUID = 1L;

	private final UnsignedInt32 m_availableMemory;

	private final UnsignedInt32 m_configurableMemory;

	private long m_poolSize;

	private long m_maxPoolSize;

	/**
	 * @param availableMemory the system's memory that no partition uses, in MB
	 * @param configurableMemory the system's memory that partitions can use, in MB
	 */
	public PropertyGeneralPanelBean(MemoryPoolContainer container, UnsignedInt32 availableMemory,
			UnsignedInt32 configurableMemory) {
		super(container);
		setBeanName("PropertyGeneralPanelBean");
		m_availableMemory = availableMemory;
		m_configurableMemory = configurableMemory;
		// The sizes are copied once, here, and the pool gets them back only in save. The container
		// needs a current pool with both sizes set, or these calls throw NullPointerException.
		m_poolSize = container.getCurrMemPoolSize().longValue();
		m_maxPoolSize = container.getCurrMemPoolMaxSize().longValue();
	}

	public String getPoolId() {
		return m_container.getCurrentMemoryPool().getPoolID().toString();
	}

	/**
	 * @return the pool's size, in MB
	 */
	public String getPoolSize() {
		return Long.toString(m_poolSize);
	}

	public void setPoolSize(String size) throws IllegalUserDataException {
		// Kept in this bean only; the pool changes when save runs.
		m_poolSize = parseSize(size);
	}

	/**
	 * @return the pool's maximum size, in MB
	 */
	public String getMaxPoolSize() {
		return Long.toString(m_maxPoolSize);
	}

	public void setMaxPoolSize(String size) throws IllegalUserDataException {
		m_maxPoolSize = parseSize(size);
	}

	public String getPagingVios1() {
		MemoryPoolContainer.PSP psp = m_container.getCurrentMemoryPool().getPrimaryPSP();
		return psp == null ? "" : psp.getName();
	}

	public String getPagingVios2() {
		MemoryPoolContainer.PSP psp = m_container.getCurrentMemoryPool().getSecondaryPSP();
		return psp == null ? "" : psp.getName();
	}

	public String getAvailableSystemMemory() {
		// For example, 8192 is passed to formatSize as the int 8192.
		return formatSize(m_availableMemory.intValue());
	}

	public String getConfigurableSystemMemory() {
		return formatSize(m_configurableMemory.intValue());
	}

	/**
	 * Gives the pool the sizes typed.
	 */
	@Override
	public void save() {
		// The parent's save runs first, then the pool gets the sizes typed.
		super.save();
		m_container.setCurrMemPoolSize(new UnsignedInt32(m_poolSize));
		m_container.setCurrMemPoolMaxSize(new UnsignedInt32(m_maxPoolSize));
		log("<- save size " + m_poolSize + " max " + m_maxPoolSize);
	}

	private long parseSize(String size) throws IllegalUserDataException {
		try {
			// Whitespace is trimmed, so " 4096 " gives 4096. "4 GB" is not a number and becomes an
			// IllegalUserDataException.
			return Long.parseLong(size.trim());
		} catch (NumberFormatException e) {
			throw new IllegalUserDataException("Not a size in MB: " + size);
		}
	}
}
