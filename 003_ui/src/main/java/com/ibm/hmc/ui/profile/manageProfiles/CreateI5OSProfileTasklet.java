package com.ibm.hmc.ui.profile.manageProfiles;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.ui.common.TaggedIOContainer;
import com.ibm.hmc.ui.common.vio.VIORule;
import com.ibm.hmc.ui.profile.createprofile.CreateLparProfileTasklet;
import com.ibm.hmc.ui.profile.createprofile.ProfileMemoryBasicPanelBean;
import com.ibm.hmc.ui.profile.createprofile.ProfileTagPanelBean;
import com.ibm.hmc.ui.profile.createprofile.i5os.ProfileIOI5OSPanelBean;
import com.ibm.hmc.ui.profile.createprofile.i5os.ProfileLHEAI5OSPanelBean;
import com.ibm.hmc.ui.profile.createprofile.i5os.ProfileVirtualIOI5OSPanelBean;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hwmca.fw.tasklet.DisplayAreaDescriptorData;

import java.util.List;

/**
 * Wizard for an IBM i (OS/400) LPAR profile; one TaggedIOContainer is shared by the I/O slot,
 * tagged I/O, virtual I/O and HEA panels so each sees the others' tagging choices.
 */
public final class CreateI5OSProfileTasklet extends CreateLparProfileTasklet
{
  private final TaggedIOContainer m_taggedIOContainer;

  /**
   * Constructor.
   * 
   * @param lparClient the LPAR client
   * @param cecClient the CEC client
   * 
   */
  public CreateI5OSProfileTasklet(PIHSCLPARClient lparClient, PIHSCCECClient cecClient)
  {
    // 129 is the same OS type value that PILparProfGenBean.init maps to the OS/400 label.
    super(129, 129);

    // Each group name here is also used as a panel id and bean key below, so renaming one means
    // changing every matching string.
    createGroup("ProfGen");
    createGroup("ProfileP03Processing");
    createGroup("ProfileP03Processing2");
    createGroup("ProfileP04Interactive");
    createGroup("ProfileP02Memory");
    createGroup("IOSlotPanel");
    createGroup("VIOMainPanel");
    createGroup("HEAProfCreateProps");
    createGroup("OptiConnectPanel");
    createGroup("ProfileP05bTags");
    createGroup("ProfileP08Other");
    createGroup("Summary");
    
    // Forward rules go ProfGen, then ProfileP05bTags, then Summary; the rules with 2 retrace that
    // path backwards, so add or remove rules in both directions together.
    addStateMachineRule((byte) 1, true, false, (byte) -1, "ProfGen", "ProfileP05bTags");
    addStateMachineRule((byte) 1, true, false, (byte) -1, "ProfileP05bTags", "Summary");
    addStateMachineRule((byte) 2, true, false, (byte) -1, "Summary", "ProfileP05bTags");
    addStateMachineRule((byte) 2, true, false, (byte) -1, "ProfileP05bTags", "ProfGen");
    
    // Assign the client
    m_lparClient = lparClient;
    m_cecClient = cecClient;
    // Created once per tasklet and kept for its whole life; the panel factory methods below all
    // hand out this same instance.
    m_taggedIOContainer = new TaggedIOContainer();
  }

  /**
   * Create the I/O panel.
   * 
   * @param ioSlotDataBeans a list of beans of system IO slots.
   * 
   * @param pages A list where the panel will be added.
   * 
   * @param page The page index to be used to store the panel.
   * 
   * @param memoryBean The memory panel bean.
   */
  protected void createIOPanel(List<PIIOSlotDataBean> ioSlotDataBeans, List<DisplayAreaDescriptorData> pages, int page, ProfileMemoryBasicPanelBean memoryBean)
  {
    // Receives the shared container so slots tagged here stay consistent with the tagged I/O
    // panel.
    final ProfileIOI5OSPanelBean ioSlotBean = new ProfileIOI5OSPanelBean(m_taggedIOContainer, ioSlotDataBeans, m_systemSlots, m_newProfileBean, this.configurationRestrictions);
    final DisplayAreaDescriptorData descriptor = new DisplayAreaDescriptorData("com.ibm.hmc.ui.profile.createprofile.res.LparProfWizard", "IOSlotPanel", ioSlotBean, null, "IOSlotPanel", "PartProfWiz");
    pages.add(descriptor);
    m_beanGroup.setProfilePanelBean("IOSlotPanel", page, ioSlotBean);
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.hmc.ui.profile.createprofile.CreateLparProfileTasklet#addVirtualAdapterPanel(java.util.List, int)
   */
  protected void addVirtualAdapterPanel(List<DisplayAreaDescriptorData> pages, int page)
  {
    super.addVirtualAdapterPanel(pages, page);
    // Replaces the bean the superclass registered for this page with one that knows the shared
    // container; it must run after the super call or the superclass bean would win.
    m_beanGroup.setProfilePanelBean("VIOMainPanel", page, new ProfileVirtualIOI5OSPanelBean(getAdapterHashMap(), m_taggedIOContainer));
  }

  /**
   * {@inheritDoc}
   * 
   * @param ioSlotDataBeans the system IO slots
   * @param pages the list where the panel will be added
   * @param page the page index of the panel
   */
  protected TaggedIOContainer createTaggedIO(List<PIIOSlotDataBean> ioSlotDataBeans, List<DisplayAreaDescriptorData> pages, int page)
  {
    // Loads every system slot into the container before the tag panel bean is built on top of it.
    m_taggedIOContainer.setFullSystemIoSlots(ioSlotDataBeans);
    
    final ProfileTagPanelBean tagBean = new ProfileTagPanelBean(m_newProfileBean,m_taggedIOContainer);
    DisplayAreaDescriptorData descriptor = new DisplayAreaDescriptorData("com.ibm.hmc.ui.profile.createprofile.res.LparProfWizard", "ProfileP05bTags", tagBean, null, "ProfileP05bTags", "PartProfWiz");
    pages.add(descriptor);
    m_beanGroup.setProfilePanelBean("ProfileP05bTags", page, tagBean);
    // Returns the shared instance rather than a new one, so callers and all panels see the same
    // state.
    return m_taggedIOContainer;
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.hmc.ui.profile.createprofile.CreateLparProfileTasklet#createHEAPanel(java.util.List, int, com.ibm.hmc.ui.profile.createprofile.ProfileMemoryBasicPanelBean)
   */
  protected void createHEAPanel(List<DisplayAreaDescriptorData> pages, int page, ProfileMemoryBasicPanelBean memoryBean)
  {
    final ProfileLHEAI5OSPanelBean lheaProfBean = new ProfileLHEAI5OSPanelBean(m_taggedIOContainer, m_newProfileBean, m_cecClient, this.configurationRestrictions);
    final DisplayAreaDescriptorData lheaDescriptor = new DisplayAreaDescriptorData("com.ibm.hmc.ui.common.hostethernet.res.PIHEADialogs", "HEAProfCreateProps", lheaProfBean, null, "HEAProfCreateProps", "PartProfWiz");
    pages.add(lheaDescriptor);
    m_beanGroup.setProfilePanelBean("HEAProfCreateProps", page, lheaProfBean);
  }
  
	/**
	 * Adds virtual SCSI (1) and Fibre Channel (21) client adapter rules for OS type 129, but only
	 * on systems that are not Squadrons.
	 */
	protected void createRules() {
		super.createRules();
		// Does not support vscsi and FC virtual server adapters on Squadrons
		// platforms
		if (!m_cecBean.isSquadronsSystem()) {
			log("   createRules() adding SCSI Client support");
			m_rules.add(new VIORule((byte) 1, 129, MY_LOCATION));
			log("   createRules() adding FC Client support");
			m_rules.add(new VIORule((byte) 21, 129, MY_LOCATION));
		}
	}  
  
}
