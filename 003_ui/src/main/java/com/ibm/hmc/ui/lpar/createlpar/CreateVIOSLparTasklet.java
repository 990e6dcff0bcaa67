package com.ibm.hmc.ui.lpar.createlpar;

/**
 * The create-partition wizard for a Virtual I/O Server partition on the target managed system:
 * the partition (a mover service partition, where the system migrates active partitions), then
 * its first profile.
 */
public class CreateVIOSLparTasklet extends CreateLparTasklet
{
    public CreateVIOSLparTasklet()
    {
        // 65 is the OS type of Virtual I/O Server partitions, and the definition state of one.
        super(65, 65);
        // The same pages as the AIX wizard, without the high availability, memory type, SNI and IB
        // pages. No rules are added here.
        createGroup("LparGen");
        createGroup("ProfGen");
        createGroup("ProfileP03Processing");
        createGroup("ProfileP03Processing2");
        createGroup("ProfileP02Memory");
        createGroup("IOSlotPanel");
        createGroup("VIOMainPanel");
        createGroup("HEAProfCreateProps");
        createGroup("ProfileP08Other");
        createGroup("Summary");
    }
}
