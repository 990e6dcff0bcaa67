package com.ibm.hmc.ui.profile.manageProfiles;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.ui.profile.createprofile.CreateLparProfileTasklet;

/**
 * Wizard for a Virtual I/O Server profile: its processors, dedicated memory, physical I/O,
 * virtual adapters (among them the server adapters of its clients) and host Ethernet ports.
 */
public final class CreateVIOSProfileTasklet extends CreateLparProfileTasklet
{
  /**
   * Constructor.
   * 
   * @param lparClient the LPAR client
   * @param cecClient the CEC client
   */
  public CreateVIOSProfileTasklet(PIHSCLPARClient lparClient, PIHSCCECClient cecClient)
  {
    // 65 is the OS type of Virtual I/O Server partitions.
    super(65, 65);

    // Unlike the AIX wizard, this one has no memory type, SNI or IB page. It has no rule that
    // jumps from the name to the optional settings.
    createGroup("ProfGen");
    createGroup("ProfileP03Processing");
    createGroup("ProfileP03Processing2");
    createGroup("ProfileP02Memory");
    createGroup("IOSlotPanel");
    createGroup("VIOMainPanel");
    createGroup("HEAProfCreateProps");
    createGroup("ProfileP08Other");
    createGroup("Summary");

    m_lparClient = lparClient;
    m_cecClient = cecClient;
  }
}
