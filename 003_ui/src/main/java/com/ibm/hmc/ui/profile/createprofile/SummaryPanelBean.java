package com.ibm.hmc.ui.profile.createprofile;

import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PIProfileIOSlotDataBean;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Iterator;
import java.util.Map;

/**
 * The summary page of the profile and partition wizards: the new profile as the pages before it
 * stored it. Its Details button asks the wizard for the profile's physical I/O slots.
 */
public class SummaryPanelBean extends ProfAbstractPanelBean
{
    private static final String DETAILS_BUTTON = "DetailsButton";

    private static final String DETAILS_EVENT = "detailsevent";

    private final String m_systemName;

    /**
     * Keyed by the DRC index as a string, the form getPhysicalIO looks up with String.valueOf.
     */
    private final Map<String, PIIOSlotDataBean> m_systemSlots;

    private final TaggedIOContainer m_taggedIOContainer;

    /**
     * Null until setAdapterMap is called; getVirtualAdapters then counts 0.
     */
    private Map<Integer, PIVirtualSlotDataBean> m_adapterMap;

    /**
     * @param systemName the user defined name of the managed system
     * @param systemSlots the system's I/O slots by DRC index
     * @param newProfileBean the profile the wizard builds
     * @param taggedIOContainer the tagged I/O of an IBM i profile to show, or null
     */
    public SummaryPanelBean(String systemName, Map<String, PIIOSlotDataBean> systemSlots,
            PILPARProfileDataBean newProfileBean, TaggedIOContainer taggedIOContainer)
    {
        super(newProfileBean);
        setBeanName("SummaryPanelBean");
        m_systemName = systemName;
        m_systemSlots = systemSlots;
        m_taggedIOContainer = taggedIOContainer;
    }

    /**
     * @param adapterMap the virtual adapters of the wizard's virtual adapter page, by slot
     */
    public void setAdapterMap(Map<Integer, PIVirtualSlotDataBean> adapterMap)
    {
        m_adapterMap = adapterMap;
    }

    @Override
    public void panelAction(TaskActionEvent event)
    {
        // Other elements post nothing from this page.
        if (event.getElementName().endsWith(DETAILS_BUTTON)) {
            PanelTaskletRequest request = new PanelTaskletRequest();
            // The key as its own value marks the request as a Details request.
            request.setData(DETAILS_EVENT, DETAILS_EVENT);
            request.setData("HMCTaskletData_Bean", this);
            postTaskletRequest(request);
        }
    }

    public String getSystemName()
    {
        return m_systemName;
    }

    public String getPartitionName()
    {
        return m_newProfileBean.getLparName();
    }

    public String getPartitionID()
    {
        return m_newProfileBean.getLparId();
    }

    public String getProfileName()
    {
        return m_newProfileBean.getName();
    }

    /**
     * @return "dedicated" or "shared" processors, and their minimum, desired and maximum
     *         (processors, or processing units of a shared profile)
     */
    public String getProcessors()
    {
        // A dedicated profile shows whole processors, for example "Dedicated 1 / 2 / 4".
        if (m_newProfileBean.isProcModeDedicated()) {
            return HSCResourceBundleUtil.getMessage("ProfileBundle", "DEDICATED") + " " + m_newProfileBean.getMinCpu() + " / "
                    + m_newProfileBean.getDesiredCpu() + " / " + m_newProfileBean.getMaxCpu();
        }
        // Processing units are held in hundredths; units turns 50 / 150 / 200 into "0.5 / 1.5 /
        // 2.0".
        return HSCResourceBundleUtil.getMessage("ProfileBundle", "SHARED") + " " + units(m_newProfileBean.getMinProcUnit()) + " / "
                + units(m_newProfileBean.getDesiredProcUnit()) + " / " + units(m_newProfileBean.getMaxProcUnit());
    }

    /**
     * @return the minimum, desired and maximum memory, in MB
     */
    public String getMemory()
    {
        return m_newProfileBean.getMinMem() + " / " + m_newProfileBean.getDesiredMem() + " / "
                + m_newProfileBean.getMaxMem() + " " + HSCResourceBundleUtil.getMessage("ProfileBundle", "MB");
    }

    /**
     * @return the DRC names of the profile's physical I/O slots, those required marked so
     */
    public String getPhysicalIO()
    {
        StringBuilder text = new StringBuilder();
        // A raw map; every value is cast to PIProfileIOSlotDataBean, and a null map gives an empty
        // string.
        Map slots = m_newProfileBean.getIoSlots();
        if (slots != null) {
            for (Iterator it = slots.values().iterator(); it.hasNext();) {
                PIProfileIOSlotDataBean slot = (PIProfileIOSlotDataBean) it.next();
                // A slot missing from the system's map is shown by its DRC index instead of its
                // DRC name.
                PIIOSlotDataBean systemSlot = m_systemSlots.get(String.valueOf(slot.getDrcIndex()));
                // A comma separates entries; there is none before the first.
                text.append(text.length() == 0 ? "" : ", ").append(systemSlot == null ? String.valueOf(slot.getDrcIndex())
                        : systemSlot.getDrcName());
                if (slot.isRequired()) {
                    text.append(" (").append(HSCResourceBundleUtil.getMessage("ProfileBundle", "REQUIRED")).append(')');
                }
            }
        }
        return text.toString();
    }

    /**
     * @return the number of virtual adapters of the profile
     */
    public int getVirtualAdapters()
    {
        // Counts the adapters as the virtual adapter page holds them when the summary is shown.
        return m_adapterMap == null ? 0 : m_adapterMap.size();
    }

    /**
     * @return the load source and console of an IBM i profile, or nothing
     */
    public String getTaggedIO()
    {
        // A profile that is not IBM i has no container and shows nothing.
        return m_taggedIOContainer == null ? "" : m_taggedIOContainer.toString();
    }

    /** Shows the page anew, with the values the pages before it stored. */
    @Override
    protected void init()
    {
    }

    private static String units(Object hundredths)
    {
        // Null shows "-". Any other value must be an integer string or parseInt throws; 150 gives
        // "1.5" and 100 gives "1.0".
        return hundredths == null ? "-" : String.valueOf(Integer.parseInt(hundredths.toString()) / 100.0);
    }
}
