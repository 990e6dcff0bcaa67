/*
 * Backs a partition memory detail panel in a utilization view. The constructor keeps the parent
 * sample bean, a link key and the sample's time string, and resolves two localized strings.
 * prepare() asks the parent for the item descriptors of that link and copies the text of the first
 * eleven into String properties in a fixed order. When the memory mode matches the localized
 * DEDICATED text, it hides five fields, then sets the caption with the time and refreshes the
 * panel. The remaining members are the plain properties the panel reads.
 */
package com.ibm.hmc.ui.sys.utilization.view;

import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.ItemDescriptor;

public class LPARMemDetailBean extends UtilizationDetailPanelBean
{

    /**
     * Parent sample bean; it supplies the time string and the item descriptors that prepare
     * copies.
     */
    private SampleEventBean m_parentBean;
    /**
     * Key passed to getLPARMemItemDescriptor to select this panel's descriptors.
     */
    private String m_link;

    /**
     * Localized text compared, ignoring case, with the memory mode to decide whether to hide
     * fields.
     */
    private String DEDICATED;
    private String LPAR_MEM_DETAIL_PANEL_CAPTION;

    /**
     * The five panel element names, down to MEMORY_WEIGHT_PANEL_FIELD, that are hidden in
     * dedicated mode.
     */
    private String ENTITLED_MEMORY_PANEL_FIELD = "EntitledMemory";
    private String MAPPED_ENTITLED_MEMORY_PANEL_FIELD = "MappedEntitledMemory";
    private String OVERAGE_COOPERATION_PANEL_FIELD = "OverageCooperation";
    private String OVERAGE_COOPERATION_PER_PANEL_FIELD = "OverageCooperationPer";
    private String MEMORY_WEIGHT_PANEL_FIELD = "MemoryWeight";

    /**
     * Panel element whose caption prepare sets.
     */
    private static final String LPAR_MEM_DETAIL_PANEL = "LparMemDetailPanel";
    /**
     * Copied from the parent at construction; later changes to the parent's time do not reach the
     * caption.
     */
    private String timeStr = "";

    /**
     * @param panelBean
     * @param link
     */
    public LPARMemDetailBean(SampleEventBean panelBean, String link)
    {
        
        log("LAPRMemDetailBean LAPRMemDetailBean");
        this.timeStr = panelBean.getTimeStr();
        m_parentBean = panelBean;
        m_link = link;
        // Both strings are resolved once when the bean is built, so prepare always compares
        // against the same text.
        DEDICATED = HSCResourceBundleUtil.getMessage("CECBundle", "DEDICATED");
        LPAR_MEM_DETAIL_PANEL_CAPTION = HSCResourceBundleUtil.getMessage("CECBundle",
                "LPAR_MEM_DETAIL_PANEL_CAPTION");
    }

    @Override
    public void prepare()
    {
        log("LAPRMemDetailBean prepare");
        // The array must hold at least eleven descriptors, since indexes 0 through 10 are read;
        // each property gets the descriptor's toString().
        ItemDescriptor[] items = m_parentBean.getLPARMemItemDescriptor(m_link);
        log("LAPRMemDetailBean prepare:" + items);
        log("LAPRMemDetailBean prepare:" + items[0].toString());
        this.setPartitionID(items[0].toString());
        this.setMemoryMode(items[1].toString());
        this.setLogicalMemory(items[2].toString());
        this.setPhysicalMemory(items[3].toString());
        this.setMemoryOverCommitment(items[4].toString());
        this.setMemoryOverCommitmentPer(items[5].toString());
        this.setEntitledMemory(items[6].toString());
        this.setMappedEntitledMemory(items[7].toString());
        this.setOverageCooperation(items[8].toString());
        this.setOverageCooperationPer(items[9].toString());
        this.setMemoryWeight(items[10].toString());

        // Only a match hides the fields; no other branch sets them shown, so other modes leave
        // them as the panel already has them.
        if (DEDICATED.equalsIgnoreCase(this.getMemoryMode()))
        {
            userTaskManager.setShown(ENTITLED_MEMORY_PANEL_FIELD, false);
            userTaskManager.setShown(MAPPED_ENTITLED_MEMORY_PANEL_FIELD, false);
            userTaskManager.setShown(OVERAGE_COOPERATION_PANEL_FIELD, false);
            userTaskManager.setShown(OVERAGE_COOPERATION_PER_PANEL_FIELD, false);
            userTaskManager.setShown(MEMORY_WEIGHT_PANEL_FIELD, false);

        }
        
        // The caption is the localized caption, " @ " and the time string, for example "<caption>
        // @ 12:00:00".
        userTaskManager.setCaptionText(LPAR_MEM_DETAIL_PANEL, LPAR_MEM_DETAIL_PANEL_CAPTION + " @ " + this.timeStr);
        
        // Refreshes the panel so the new values, hidden fields and caption take effect.
        userTaskManager.refreshAllElements();
    }

    /***************************************************************************
     * Partition ID.
     * 
     */
    private String m_partitionID;

    /**
     * Get Partition ID.
     * 
     * @return Partition ID
     */
    public String getPartitionID()
    {
        // Filled from items[0] in prepare; null until prepare runs.
        return m_partitionID;
    }

    /**
     * Set Partition ID.
     * 
     * @param partitionID
     */
    public void setPartitionID(String partitionID)
    {
        m_partitionID = partitionID;

    }

    /***************************************************************************
     * Memory Mode.
     * 
     */
    private String m_memoryMode;

    /**
     * Get Memory Mode.
     * 
     * @return Memory Mode.
     */
    public String getMemoryMode()
    {
        // Filled from items[1]; this is the value that prepare compares with DEDICATED.
        return m_memoryMode;
    }

    /**
     * Set Memory Mode.
     * 
     * @param memoryMode
     */
    public void setMemoryMode(String memoryMode)
    {
        m_memoryMode = memoryMode;

    }

    /***************************************************************************
     * Entitled Memory.
     * 
     */
    private String m_entitledMemory;

    /**
     * Get Entitled Memory.
     * 
     * @return Entitled Memory.
     */
    public String getEntitledMemory()
    {
        // Filled from items[6]; its field is hidden in dedicated mode.
        return m_entitledMemory;
    }

    /**
     * Set Entitled Memory.
     * 
     * @param memory
     */
    public void setEntitledMemory(String memory)
    {
        m_entitledMemory = memory;

    }

    /***************************************************************************
     * Logical Memory.
     * 
     */
    private String m_logicalMemory;

    /**
     * Get Logical Memory.
     * 
     * @return Logical Memory.
     */
    public String getLogicalMemory()
    {
        // Filled from items[2] in prepare.
        return m_logicalMemory;
    }

    /**
     * Set Logical Memory.
     * 
     * @param memory
     */
    public void setLogicalMemory(String memory)
    {
        m_logicalMemory = memory;

    }

    /***************************************************************************
     * Mapped Entitled Memory.
     * 
     */
    private String m_mappedEntitledMemory;

    /**
     * Get Mapped Entitled Memory.
     * 
     * @return Mapped Entitled Memory.
     */
    public String getMappedEntitledMemory()
    {
        // Filled from items[7]; its field is hidden in dedicated mode.
        return m_mappedEntitledMemory;
    }

    /**
     * Set Mapped Entitled Memory.
     * 
     * @param entitledMemory
     */
    public void setMappedEntitledMemory(String entitledMemory)
    {
        m_mappedEntitledMemory = entitledMemory;

    }

    /***************************************************************************
     * Memory Over Commitment
     * 
     */
    private String m_memoryOverCommitment;

    /**
     * Returns the value copied from items[4] in prepare.
     */
    public String getMemoryOverCommitment()
    {
        return m_memoryOverCommitment;
    }

    /**
     * Set Memory Over Commitment.
     * 
     * @param overCommitment
     */
    public void setMemoryOverCommitment(String overCommitment)
    {
        m_memoryOverCommitment = overCommitment;

    }

    /***************************************************************************
     * Memory Over Commitment Percentage
     * 
     */
    private String m_memoryOverCommitmentPer;

    /**
     * Get Memory Over Commitment Percentage
     */
    public String getMemoryOverCommitmentPer()
    {
        // Filled from items[5] in prepare.
        return m_memoryOverCommitmentPer;
    }

    /**
     * Set Memory Over Commitment Percentage
     * 
     * @param overCommitmentPer
     */
    public void setMemoryOverCommitmentPer(String overCommitmentPer)
    {
        m_memoryOverCommitmentPer = overCommitmentPer;

    }

    /***************************************************************************
     * Memory Weight
     * 
     */
    private String m_memoryWeight;

    /**
     * Get Memory Weight.
     */
    public String getMemoryWeight()
    {
        // Filled from items[10], the last descriptor prepare reads; its field is hidden in
        // dedicated mode.
        return m_memoryWeight;
    }

    /**
     * Set Memory Weight.
     * 
     * @param weight
     */
    public void setMemoryWeight(String weight)
    {
        m_memoryWeight = weight;

    }

    /***************************************************************************
     * OverageCooperation
     * 
     */
    private String m_overageCooperation;
    /**
     * Filled from items[9], while m_overageCooperation comes from items[8]; both fields are hidden
     * in dedicated mode.
     */
    private String m_overageCooperationPer;

    /**
     * Get Overage Cooperation.
     */
    public String getOverageCooperation()
    {
        return m_overageCooperation;
    }
    
    /**
     * Get Overage Cooperation Per
     */
    public String getOverageCooperationPer()
    {
        return m_overageCooperationPer;
    }
    /**
     * Set Overage Cooperation
     * 
     * @param cooperation
     */
    public void setOverageCooperation(String cooperation)
    {
        m_overageCooperation = cooperation;
    }

    /**
     * Set Overage Cooperation Per
     * 
     * @param cooperation
     */
    public void setOverageCooperationPer(String cooperation)
    {
        m_overageCooperationPer = cooperation;
    }
    /***************************************************************************
     * Physical Memory.
     * 
     */
    private String m_physicalMemory;

    /**
     * Get Physical Memory.
     * 
     * @return Physical Memory.
     */
    public String getPhysicalMemory()
    {
        // Filled from items[3] in prepare.
        return m_physicalMemory;
    }

    /**
     * Set Physical Memory.
     * 
     * @param memory
     */
    public void setPhysicalMemory(String memory)
    {
        m_physicalMemory = memory;

    }


    
}
