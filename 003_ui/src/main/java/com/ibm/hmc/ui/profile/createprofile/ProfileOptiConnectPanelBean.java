/*
 * Panel bean holding a partition profile's virtual and HSL OptiConnect pool sizes. init copies
 * both values from the profile bean when present, the double and boolean setters change only the
 * local copies, and save writes them back. They are written as UnsignedInt8 for profiles where
 * isOS400Prof is true and set to null for any other profile. The boolean views treat any non-zero
 * pool as enabled.
 */
package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.ui.framework.IllegalUserDataException;

import org.snia.wbem.cim.UnsignedInt8;

public final class ProfileOptiConnectPanelBean extends ProfAbstractPanelBean
{
	/*
	 * OptiConnect pool sizes - virtual and HSL
	 */
	private short  m_virtualOptiConnectPool = 0;
	/**
	 * Both pools start at 0, meaning disabled, and keep that value when the profile bean has none.
	 */
	private short  m_HSLOptiConnectPool		= 0;

	public ProfileOptiConnectPanelBean(PILPARProfileDataBean newProfileBean)
	{
		super(newProfileBean);
		setBeanName("ProfileOptiConnectPanelBean");
		init();
	}

	/**
	 * @param d The virtualOptiConnectPool to set.
	 */
	public void setVirtualOptiConnectPool(double d) throws IllegalUserDataException
	{
		// Math.rint rounds half to even before the cast: 2.5 becomes 2 and 3.5 becomes 4.
		m_virtualOptiConnectPool = (short)Math.rint(d);
	}

	/**
	 * @return Returns the virtualOptiConnectPool.
	 */
	public double getVirtualOptiConnectPool()
	{
		return m_virtualOptiConnectPool;
	}

	/**
	 * @param d The HSLOptiConnectPool to set.
	 */
	public void setHSLOptiConnectPool(double d) throws IllegalUserDataException
	{
		// Same rounding as the virtual pool setter.
		m_HSLOptiConnectPool = (short)Math.rint(d);
	}

	/**
	 * @return Returns the HSLOptiConnectPool.
	 */
	public double getHSLOptiConnectPool()
	{
		return m_HSLOptiConnectPool;
	}

	public boolean isHSLOptiConnect()
	{
		// Any non-zero size counts as enabled, so a pool of 3 reports true.
		if (m_HSLOptiConnectPool != 0)
		{
			return true;
		}
		return false;
	}

	public boolean isVirtualOptiConnect()
	{
		if (m_virtualOptiConnectPool != 0)
		{
			return true;
		}
		return false;
	}

	public void setHSLOptiConnect(boolean b) throws IllegalUserDataException
	{
		if (b)
		{
			// Enabling stores 1, replacing any larger pool size; disabling stores 0.
			m_HSLOptiConnectPool = 1;
		}
		else
		{
			m_HSLOptiConnectPool = 0;
		}
	}

	public void setVirtualOptiConnect(boolean b) throws IllegalUserDataException
	{
		if (b)
		{
			m_virtualOptiConnectPool = 1;
		}
		else
		{
			m_virtualOptiConnectPool = 0;
		}
	}

	@Override
    protected void init()
	{
		log("-> init");

		// A null value from the profile bean leaves the field at its current value.
		UnsignedInt8 virtualOpti = m_newProfileBean.getVirtualOptiConnectPool();
		if (virtualOpti != null)
		{
			m_virtualOptiConnectPool = virtualOpti.shortValue();
		}

		UnsignedInt8 hslOpti = m_newProfileBean.getHslOptiConnectPool();
		if (hslOpti != null)
		{
			m_HSLOptiConnectPool = hslOpti.shortValue();
		}

	}


	@Override
    public void save()
	{
		log("-> save");
		// The base save runs before the pool values are written.
		super.save();

		// Only here are the short values wrapped as UnsignedInt8 and stored on the profile bean.
		if (m_newProfileBean.isOS400Prof())
		{
			/*
			 * Applicable to i5/OS only:
			 *
			 */
			m_newProfileBean.setVirtualOptiConnectPool(new UnsignedInt8(m_virtualOptiConnectPool));
			m_newProfileBean.setHslOptiConnectPool(new UnsignedInt8(m_HSLOptiConnectPool));
		}
		else
		{
			// Make sure for other profiles these attributes are nulled out.
			m_newProfileBean.setVirtualOptiConnectPool(null);
			m_newProfileBean.setHslOptiConnectPool(null);
		}

	}


}
