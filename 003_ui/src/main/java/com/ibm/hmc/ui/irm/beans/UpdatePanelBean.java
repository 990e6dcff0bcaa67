package com.ibm.hmc.ui.irm.beans;

/**
 * Asks the tasklet to show a panel anew: it names the panel's bean.
 */
public class UpdatePanelBean
{
	/**
	 * For example, "ManagePanel" from ManagePanelListBean.sendUpdatePanelRequest().
	 */
	private final String m_beanName;

	public UpdatePanelBean(String beanName)
	{
		m_beanName = beanName;
	}

	public String getBeanName()
	{
		return m_beanName;
	}
}
