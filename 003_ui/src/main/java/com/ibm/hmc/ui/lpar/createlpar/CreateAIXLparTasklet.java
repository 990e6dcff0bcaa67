package com.ibm.hmc.ui.lpar.createlpar;

/**
 * The create-partition wizard for an AIX or Linux partition on the target managed system: the
 * partition, then its first profile.
 */
public class CreateAIXLparTasklet extends CreateLparTasklet
{
    public CreateAIXLparTasklet()
    {
        // 1 is the OS type of AIX and Linux partitions, and the definition state of one.
        super(1, 1);
        // Pages are listed in the order the wizard shows them.
        createGroup("LparGen");
        createGroup("HighAvailabilitySettings");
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
        // For a full system profile, Next on ProfGen jumps to ProfileP08Other and Back there
        // returns to ProfGen, skipping the resource pages; -1 means any subfunction.
        addStateMachineRule((byte) 1, true, false, (byte) -1, "ProfGen", "ProfileP08Other");
        addStateMachineRule((byte) 2, true, false, (byte) -1, "ProfileP08Other", "ProfGen");
    }
}
