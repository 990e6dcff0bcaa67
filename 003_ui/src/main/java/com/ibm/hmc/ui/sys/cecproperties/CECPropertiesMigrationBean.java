package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.migration.PIMigSysInfoPropBean;

/**
 * Migration tab of the CEC properties notebook: whether the system can migrate active and
 * inactive partitions, and how many migrations of each kind it supports and runs.
 */
public class CECPropertiesMigrationBean extends CECPropertiesAbstractBean
{
    private final PICECDataBean m_cecBean;
    private final PIMigSysInfoPropBean m_migrationBean;

    /**
     * @param newBean the bean that collects the changes of the notebook
     * @param cecBean the system's data
     * @param migrationBean the system's migration data
     */
    public CECPropertiesMigrationBean(PICECDataBean newBean, PICECDataBean cecBean, PIMigSysInfoPropBean migrationBean)
    {
        // False is handed to the base class as it stands.
        super(newBean, false);
        m_cecBean = cecBean;
        m_migrationBean = migrationBean;
    }

    public String getActiveMigrationCapable()
    {
        // Boxed because formatBoolean takes a Boolean.
        return formatBoolean(Boolean.valueOf(m_cecBean.isActiveLparMigrSupported()));
    }

    public String getInactiveMigrationCapable()
    {
        return formatBoolean(Boolean.valueOf(m_cecBean.isInactiveLparMigrSupported()));
    }

    public String getActiveMigrationsSupported()
    {
        // The counts come from the migration bean and the capabilities from the system bean, so
        // both must be non-null for the getters to work.
        return formatUnsignedInt(m_migrationBean.getNumActiveMigrationsSupported());
    }

    public String getInactiveMigrationsSupported()
    {
        return formatUnsignedInt(m_migrationBean.getNumInactiveMigrationsSupported());
    }

    public String getActiveMigrationsInProgress()
    {
        return formatUnsignedInt(m_migrationBean.getNumActiveMigrationsInProgress());
    }

    public String getInactiveMigrationsInProgress()
    {
        return formatUnsignedInt(m_migrationBean.getNumInactiveMigrationsInProgress());
    }
}
