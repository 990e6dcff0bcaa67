package com.ibm.hmc.ui.profile.manageProfiles;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.ui.profile.createprofile.CreateLparProfileTasklet;

/**
 * Wizard for an AIX or Linux LPAR profile. A full system profile takes all of the system's
 * resources, so the wizard goes from its name to the optional settings.
 */
public final class CreateAIXProfileTasklet extends CreateLparProfileTasklet
{
  /**
   * Constructor.
   * 
   * @param lparClient the LPAR client
   * @param cecClient the CEC client
   */
  public CreateAIXProfileTasklet(PIHSCLPARClient lparClient, PIHSCCECClient cecClient)
  {
    // 1 is the OS type of AIX and Linux partitions.
    super(1, 1);

    createGroup("ProfGen");
    createGroup("ProfileP03Processing");
    createGroup("ProfileP03Processing2");
    createGroup("MemoryTypePanel");
    createGroup("ProfileP02Memory");
    createGroup("IOSlotPanel");
    createGroup("VIOMainPanel");
    createGroup("HEAProfCreateProps");
    createGroup("SNIAdapters");
    createGroup("IBProfCreateProps");
    createGroup("ProfileP08Other");
    createGroup("Summary");

    // Rules 1 and 2 jump from the name page to the optional settings and back. This skips the
    // resource pages, which a full system profile does not need.
    addStateMachineRule((byte) 1, true, false, (byte) -1, "ProfGen", "ProfileP08Other");
    addStateMachineRule((byte) 2, true, false, (byte) -1, "ProfileP08Other", "ProfGen");

    m_lparClient = lparClient;
    m_cecClient = cecClient;
  }
}
