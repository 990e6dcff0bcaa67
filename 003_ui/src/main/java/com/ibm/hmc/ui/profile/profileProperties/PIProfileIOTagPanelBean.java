/*
 * Translates a profile's tagged I/O choices (load source, alternate load source, console,
 * alternate console, ECS) between DRC numbers kept in the profile bean and descriptor titles shown
 * on the panel. prepare calls init, which reads each DRC from m_newProfileBean and picks the title
 * of the descriptor whose name starts with that DRC; the setters then hold whatever titles the
 * user picks. save runs the other way: it finds each descriptor by title, parses its DRC, writes
 * it to the profile bean and tags it in the shared TaggedIOContainer. Last, save copies the
 * container's tagged I/O info into the profile bean. load only resets the five titles and lists to
 * defaults.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.common.TaggedIOContainer.TaggedIOType;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ValueDescriptor;

import org.snia.wbem.cim.UnsignedInt32;

/**
 * PIProfileIOTagPanelBean assigns tags to I/O adapters
 *
 */
public class PIProfileIOTagPanelBean extends PIProfAbstractPanelBean {

    /*
     * Providers (targets in tagged I/O terms) attached to LS
     */
    private UnsignedInt32 m_loSlotDRC;
    private String m_sLoSlot;
    private ValueDescriptor[] m_vdLoSlot;

    /*
     * Providers (targets in tagged I/O terms) attached to ALS
     */
    private UnsignedInt32 m_altLoSlotDRC;
    private String m_sAltLoSlot;
    private ValueDescriptor[] m_vdAltLoSlot;

    /*
     * Providers (targets in tagged I/O terms) attached to console
     */
    private UnsignedInt32 m_conSlotDRC;
    private String m_sConSlot;
    private ValueDescriptor[] m_vdConSlot;

    /*
     * Providers (targets in tagged I/O terms) attached to ALT_CONSOLE
     */
    private UnsignedInt32 m_altConSlotDRC;
    private String m_sAltConSlot;
    private ValueDescriptor[] m_vdAltConSlot;

    /**
     * ECS selection: its DRC, shown title and descriptor list, handled like the other four roles;
     * save turns the title NONE into DRC 0.
     */
    private UnsignedInt32 m_ecsSlotDRC;
    private String m_sEcsSlot;
    private ValueDescriptor[] m_vdEcsSlot;

    protected boolean m_readOnly = false; // if it is true, view only

    /**
     * Localized titles read once in the constructor: NONE marks no adapter, which save stores as
     * DRC 0 for every role except the console, where it is turned into HMC and stored as DRC 1.
     */
    private final String HMC;
    private final String NONE;

    // container for all the tagged I/O info of this partition
    private final TaggedIOContainer m_taggedIOContainer;

    /**
     * The container is kept by reference, not copied here, so the tags save writes into it are
     * seen by whoever passed it in.
     */
    public PIProfileIOTagPanelBean(boolean fReadOnly, PILPARProfileDataBean profileBean, TaggedIOContainer container) {
        super(profileBean);
        setBeanName("PIProfileIOTagPanelBean");
        m_readOnly = fReadOnly;
        m_taggedIOContainer = container;
        HMC = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "HMC_TITLE");
        NONE = HSCResourceBundleUtil.getMessage("CECBundle", "NONE");
    }

    /*****************************************************************************************************************
     * getters for the panel
     *****************************************************************************************************************/
    public ValueDescriptor[] getLoSlotList() {
        return m_taggedIOContainer.getLoadSourceDescriptors(); // each row in descriptor is "name(DRC)", "title(slot)"
    }

    public void setLoSlot(String s) throws IllegalUserDataException {
        m_sLoSlot = s;
    }

    public String getLoSlot() {
        return m_sLoSlot;
    }

    /**
     * Like the other list getters, this reads the container on every call; the m_vd arrays filled
     * by load and init are not used for it.
     */
    public ValueDescriptor[] getAltLoSlotList() {
        return m_taggedIOContainer.getAlternateLoadSourceDescriptors();
    }

    public void setAltLoSlot(String s) throws IllegalUserDataException {
        m_sAltLoSlot = s;
    }

    public String getAltLoSlot() {
        return m_sAltLoSlot;
    }

    public ValueDescriptor[] getConSlotList() {
        return m_taggedIOContainer.getConsoleDescriptors();
    }

    public void setConSlot(String s) throws IllegalUserDataException {
        m_sConSlot = s;
    }

    public String getConSlot() {
        // An empty or NONE console title is replaced by the HMC title and the field is updated
        // too, so this getter returns HMC in their place; e.g. a title of "" becomes HMC.
        if (m_sConSlot.equals("") || m_sConSlot.equals(NONE)) {
            m_sConSlot = HMC;
        }
        return m_sConSlot;
    }

    public ValueDescriptor[] getAltConSlotList() {
        return m_taggedIOContainer.getAlternateConsoleDescriptors();
    }

    public void setAltConSlot(String s) throws IllegalUserDataException {
        m_sAltConSlot = s;
    }

    public String getAltConSlot() {
        return m_sAltConSlot;
    }

    public ValueDescriptor[] getEcsSlotList() {
        return m_taggedIOContainer.getEcsDescriptors();
    }

    public void setEcsSlot(String s) throws IllegalUserDataException {
        m_sEcsSlot = s;
    }

    public String getEcsSlot() {
        return m_sEcsSlot;
    }

    @Override
    public void load() {
        // Defaults before any profile data: every title empty except the console, which starts at
        // HMC, and every descriptor list empty.
        m_sLoSlot = "";
        m_vdLoSlot = new ValueDescriptor[0];

        m_sAltLoSlot = "";
        m_vdAltLoSlot = new ValueDescriptor[0];

        m_sConSlot = HMC;
        m_vdConSlot = new ValueDescriptor[0];

        m_sAltConSlot = "";
        m_vdAltConSlot = new ValueDescriptor[0];

        m_sEcsSlot = "";
        m_vdEcsSlot = new ValueDescriptor[0];
    }

    @Override
    public void prepare() {
        log("->");
        super.prepare();
        // init runs after super.prepare so the titles are refilled from the profile bean's DRCs
        // each time the panel is prepared; a title for which init finds no match keeps its earlier
        // value.
        init();

        if (m_readOnly) {
            // In read-only mode the five selection elements, addressed by mount prefix plus
            // property name, are disabled.
            userTaskManager.setEnabled(getMountPrefix() + "LoSlot", false);
            userTaskManager.setEnabled(getMountPrefix() + "AltLoSlot", false);
            userTaskManager.setEnabled(getMountPrefix() + "ConSlot", false);
            userTaskManager.setEnabled(getMountPrefix() + "AltConSlot", false);
            userTaskManager.setEnabled(getMountPrefix() + "EcsSlot", false);
        }
    }

    // when a drc is in the form of "00000001-1e0", we only need the first
    // portion before "-"
    private String parseDRC(String uniqueDrc) {
        // Example: "00000001-1e0" splits into "00000001" and "1e0", and "00000001" is returned; a
        // name without "-" comes back whole, and a name made only of dashes splits into an empty
        // array, so the check below returns it unchanged.
        String[] split = uniqueDrc.split("-");
        if (split.length > 0) {
            return split[0];
        }

        return uniqueDrc;
    }

    /*****************************************************************************************************************
     * save values on panel to bean
     *****************************************************************************************************************/
    @Override
    public void save() {
        log("->");
        // loSlot means "load source"
        m_loSlotDRC = null;
        // The DRC was just set to null, so a title matching no load-source descriptor leaves it
        // null; null is still written to the profile bean but no tag is set. The title NONE stores
        // DRC 0.
        if (!NONE.equals(m_sLoSlot)) {
            // loop through element list and get the appropriate one based on the
            // title
            for (ValueDescriptor element : m_taggedIOContainer.getLoadSourceDescriptors()) {
                if (element.getTitle().equals(m_sLoSlot)) {
                    // The descriptor name carries the DRC, possibly with a "-" suffix; only the
                    // part before the dash is kept.
                    m_loSlotDRC = new UnsignedInt32(parseDRC(element.getName()));
                    break;
                }
            }
        } else if (NONE.equals(m_sLoSlot)) {
            m_loSlotDRC = new UnsignedInt32(0L);
        }

        m_newProfileBean.setLsDrcIndex(m_loSlotDRC);
        if (m_loSlotDRC != null) {
            m_taggedIOContainer.setTagByDRCorSlotorPort(TaggedIOType.LOAD_SOURCE, m_loSlotDRC.toString());
        }

        // alternate loSlot
        m_altLoSlotDRC = null;
        // Same as the load source, except that NONE is matched ignoring case here.
        if (!NONE.equalsIgnoreCase(m_sAltLoSlot)) {
            for (ValueDescriptor element : m_taggedIOContainer.getAlternateLoadSourceDescriptors()) {
                if (element.getTitle().equals(m_sAltLoSlot)) {
                    m_altLoSlotDRC = new UnsignedInt32(parseDRC(element.getName()));
                    break;
                }
            }
        } else if (NONE.equalsIgnoreCase(m_sAltLoSlot)) {
            m_altLoSlotDRC = new UnsignedInt32(0L);
        }
        m_newProfileBean.setAltLsDrcIndex(m_altLoSlotDRC);
        if (m_altLoSlotDRC != null) {
            m_taggedIOContainer.setTagByDRCorSlotorPort(TaggedIOType.ALT_LOAD_SOURCE, m_altLoSlotDRC.toString());
        }

        // A null, empty or NONE console choice falls back to HMC, which is stored as DRC 1 below.
        if (m_sConSlot == null || m_sConSlot.equals(NONE) || m_sConSlot.equals("")) {
            m_sConSlot = HMC;
        }

        if (!m_sConSlot.equals(HMC)) {
            // Unlike the load sources, m_conSlotDRC is not cleared before this search, so a title
            // matching no console descriptor keeps the DRC left by init or by an earlier save.
            for (ValueDescriptor element : m_taggedIOContainer.getConsoleDescriptors()) {
                if (element.getTitle().equals(m_sConSlot)) {
                    m_conSlotDRC = new UnsignedInt32(parseDRC(element.getName()));
                    break;
                }
            }
        } else {
            m_conSlotDRC = new UnsignedInt32(1L);
        }
        m_newProfileBean.setConsoleDrcIndex(m_conSlotDRC);
        if (m_conSlotDRC != null) {
            m_taggedIOContainer.setTagByDRCorSlotorPort(TaggedIOType.CONSOLE, m_conSlotDRC.toString());
        }

        // alternate CON_SLOT
        m_altConSlotDRC = null;
        // The alternate console clears its DRC first like the load sources; NONE stores 0.
        if (!m_sAltConSlot.equals(NONE)) {
            for (ValueDescriptor element : m_taggedIOContainer.getAlternateConsoleDescriptors()) {
                if (element.getTitle().equals(m_sAltConSlot)) {
                    m_altConSlotDRC = new UnsignedInt32(parseDRC(element.getName()));
                    break;
                }
            }
        } else {
            m_altConSlotDRC = new UnsignedInt32(0L); // 0 means none
        }

        m_newProfileBean.setAltConsoleDrcIndex(m_altConSlotDRC);
        if (m_altConSlotDRC != null) {
            m_taggedIOContainer.setTagByDRCorSlotorPort(TaggedIOType.ALT_CONSOLE, m_altConSlotDRC.toString());
        }

        // if the selected item in ecsSlot is not "None"
        // set the DRC of that element to m_ecsSlotDRC
        if (!m_sEcsSlot.equals(NONE)) {
            // As with the console, m_ecsSlotDRC is not cleared before this search, so an unmatched
            // title keeps the previous DRC.
            for (ValueDescriptor element : m_taggedIOContainer.getEcsDescriptors()) {
                if (element.getTitle().equals(m_sEcsSlot)) {
                    m_ecsSlotDRC = new UnsignedInt32(parseDRC(element.getName()));
                    break;
                }
            }
        } else {
            m_ecsSlotDRC = new UnsignedInt32(0L); // 0 means none
        }

        // store the selected DRC for ecs
        m_newProfileBean.setEcsDrcIndex(m_ecsSlotDRC);
        if (m_ecsSlotDRC != null) {
            m_taggedIOContainer.setTagByDRCorSlotorPort(TaggedIOType.ECS, m_ecsSlotDRC.toString());
        }

        // Runs after all five tags are set, so the info copied into the profile bean includes
        // every tag made above.
        m_newProfileBean.setTaggedIOInfo(m_taggedIOContainer.getTaggedIOInfo()); // store changes in bean
        log("<-");
    }

    /*****************************************************************************************************************
     * Initialize values retrieved from PartitionProfile or default
     ******************************************************************************************************************/
    @Override
    protected void init() {
        log("->");
        // list of all loadSource adapters on the system
        m_vdLoSlot = m_taggedIOContainer.getLoadSourceDescriptors();

        // drc of the selected LS for this profile
        m_loSlotDRC = m_newProfileBean.getLsDrcIndex();
        log("init ls " + m_loSlotDRC);

        // find the title that corresponds to name
        if (m_loSlotDRC != null) {
            // Finds the descriptor whose name, up to the first "-", equals the DRC's string form
            // and shows its title; with no match or a null DRC, m_sLoSlot keeps its value from
            // load or a setter.
            for (ValueDescriptor element : m_vdLoSlot) {
                log("init find row " + element.getName() + "  " + element.getTitle());
                if (parseDRC(element.getName()).equals(m_loSlotDRC.toString())) {
                    m_sLoSlot = element.getTitle();
                    break;
                }
            }
        }

        // same for alternate load source
        m_vdAltLoSlot = m_taggedIOContainer.getAlternateLoadSourceDescriptors();
        // The alternate load source, alternate console and ECS below use the same lookup.
        m_altLoSlotDRC = m_newProfileBean.getAltLsDrcIndex();
        if (m_altLoSlotDRC != null) {
            for (ValueDescriptor element : m_vdAltLoSlot) {
                if (parseDRC(element.getName()).equals(m_altLoSlotDRC.toString())) {
                    m_sAltLoSlot = element.getTitle();
                    break;
                }
            }
        }

        m_vdConSlot = m_taggedIOContainer.getConsoleDescriptors();
        m_conSlotDRC = m_newProfileBean.getConsoleDrcIndex();
        if (m_conSlotDRC != null) {
            // Unlike the other roles, each non-matching descriptor sets the title to HMC, so a DRC
            // with no match ends at HMC; e.g. with descriptors A and B and a match on B, A sets
            // HMC and B then overwrites it with its own title. An empty list leaves the title
            // unchanged.
            for (ValueDescriptor element : m_vdConSlot) {
                log("m_vdConSlot[i].getName() = " + element.getName());
                if (parseDRC(element.getName()).equals(m_conSlotDRC.toString())) {
                    m_sConSlot = element.getTitle();
                    break;
                } else {
                    m_sConSlot = HMC;
                }
            }
        }

        m_vdAltConSlot = m_taggedIOContainer.getAlternateConsoleDescriptors();
        m_altConSlotDRC = m_newProfileBean.getAltConsoleDrcIndex();
        if (m_altConSlotDRC != null) {
            for (ValueDescriptor element : m_vdAltConSlot) {
                if (parseDRC(element.getName()).equals(m_altConSlotDRC.toString())) {
                    m_sAltConSlot = element.getTitle();
                    break;
                }
            }
        }

        // initialize m_sEcsSlot
        m_vdEcsSlot = m_taggedIOContainer.getEcsDescriptors();
        m_ecsSlotDRC = m_newProfileBean.getEcsDrcIndex();
        if (m_ecsSlotDRC != null) {
            for (ValueDescriptor element : m_vdEcsSlot) {
                if (parseDRC(element.getName()).equals(m_ecsSlotDRC.toString())) {
                    m_sEcsSlot = element.getTitle();
                    break;
                }
            }
        }
        log("<-");
    }
}
