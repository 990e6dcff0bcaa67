package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.common.lpar.LparUtils;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.ui.lpar.createlpar.LparTaskAssistant;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;

import java.util.Vector;

/**
 * General page of the profile wizard: shows system, partition and OS type, and checks the profile
 * name.
 */
public class PILparProfGenBean extends PIProfAbstractPanelBean {

  private String m_sSystemName;
  private int m_iPartitionNumber;
  private String m_sPartitionName;
  protected String m_sProfileName;
  protected String m_sOSType = "";

  protected PIHSCCECClient m_cecClient = null;
  protected PICECDataBean m_cecBean = null;
  protected boolean m_readOnly = false;
  protected final int MIN_NAME_LENGTH = 1;
  /**
   * Limits are inclusive and apply to the trimmed length, so 1 to 31 characters.
   */
  protected final int MAX_NAME_LENGTH = 31;

  // Trace Masks
  private static final String TRACE_MASKT = "AGPRPROT";
  private static final String TRACE_MASKF = "AGPRPROF";
  private static final String TRACE_MASKD = "AGPRPROD";

  /**
   * Creates the general profile panel bean.
   * 
   * @param fReadOnly
   *          whether the profile name may not be edited
   * @param cecClient
   *          the CEC client
   * @param cecBean
   *          the managed system bean
   * @param profBean
   *          the profile bean
   */
  public PILparProfGenBean(boolean fReadOnly, PIHSCCECClient cecClient, PICECDataBean cecBean, PILPARProfileDataBean profBean) {
    super(profBean);

    setBeanName("PILparProfGenBean");
    m_cecBean = cecBean;
    m_cecClient = cecClient;
    m_readOnly = fReadOnly;
  }

  /**
   * prepare.
   *
   */
  public void prepare() {
    log("starts");

    super.prepare();

    init();

    if (m_readOnly) {
      userTaskManager.setEnabled(getMountPrefix() + "ProfileName", false);
    }

    boolean isFull = m_newProfileBean.isFullSystemProfile();
    log("isFullSystemProfile() = >"+isFull+"<");

    // if this is full system profile, alert user
    userTaskManager.setShown(getMountPrefix() + "FullSysLabel", isFull);
    log("ends");
  }

  /**
   * save.
   * 
   * @throws IllegalUserDataException
   */
  public void save() {
    log("called");
    super.save();

    // Check the profile name
    verifyProfileName(m_sProfileName);

    // Set the profile name
    m_newProfileBean.setName(m_sProfileName);

  }

  public void verifyProfileName(String profileName) throws IllegalUserDataException {
    String methodName = "verifyProfileName";
    String InvalidProfName = null;
    String ProfNameUsed = null;

    // check length
    int length = 0;
    if (null != profileName) {
      // Counts only non-blank characters, so a name of spaces has length 0 and fails the check.
      length = profileName.trim().length();
    }

    IllegalUserDataException exc = null;
    if ((length < MIN_NAME_LENGTH) || (length > MAX_NAME_LENGTH)) {
      InvalidProfName =
          HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "INVALID_PROF_NAME", "NLS_MESSAGE_NOT_FOUND", new Object[] { String
              .valueOf(MIN_NAME_LENGTH), String.valueOf(MAX_NAME_LENGTH) });
      exc = new IllegalUserDataException(InvalidProfName);
    }

    // verify unique

    Vector profNames = LparTaskAssistant.getProfileNames(m_cecClient, m_sPartitionName);
    if (profileNameIsUsed(profNames, profileName)) {
      ProfNameUsed = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "PROFNAME_USED", "NLS_MESSAGE_NOT_FOUND", new Object[] { profileName });
      exc = new IllegalUserDataException(ProfNameUsed);
    }

    if (exc != null) {
      // Points the UI at the ProfileName field so the error shows next to it.
      exc.setFailingElement(getMountPrefix() + "ProfileName");
      throw exc;
    }
  }

  /**
   * get the System Name
   * 
   * @return m_sSystemName
   */
  public String getSystemName() {
    return m_sSystemName;
  }

  /**
   * get the partition number
   * 
   * @return m_iPartitionNumber
   */
  public int getPartitionNumber() {
    return m_iPartitionNumber;
  }

  /**
   * get the partition name
   * 
   * @return m_sPartitionName
   */
  public String getPartitionName() {
    return m_sPartitionName;
  }

  /**
   * get the profile name
   * 
   * @return m_sProfileName
   */
  public String getProfileName() {
    return m_sProfileName;
  }

  /**
   * set the profile name, trimmed
   * 
   * @param s
   *          the new profile name
   * @throws IllegalUserDataException
   *           if the name is not accepted
   */
  public void setProfileName(String s) throws IllegalUserDataException {
    // Throws NullPointerException when s is null.
    s = s.trim();
    m_sProfileName = s;
  }

  /**
   * get the partition id
   * @return the string value of the id
   */
  public String getPartitionID() {
    // Built from the number parsed in init; it is 0 if init never set it.
    String id = "" + getPartitionNumber();
		log("getPartitionID() returns >"+id+"<");
    return id;
  }

  /**
   * get the OS type label
   * @return OS type
   */
  public String getOSTypeLabel() {
    return m_sOSType;
  }

  /**
   * check whether the profile name differs from the current profile's name
   * and is already used by another profile
   * @param profNames 
   * @param profileName
   * @return true if the name is already used
   */
  protected boolean profileNameIsUsed(Vector profNames, String profileName) {
      // The profile's own current name does not count as a clash, so saving without renaming
      // passes.
      return (!m_newProfileBean.getName().equals(profileName)) 
      && (profNames.contains(profileName));
  }

  /**
   * initialize the panel bean for populating the panel
   */
  protected void init() {
    String methodName = "init";
    logInfo(TRACE_MASKT, methodName, "->");
    if (m_cecBean != null) {
      m_sSystemName = m_cecBean.getUserDefinedName();
    } else {
      // A single space, not empty, stands for the system name when no managed system bean is
      // given.
      m_sSystemName = " ";
    }

    if (m_newProfileBean != null) {
      m_sProfileName = m_newProfileBean.getName();
      m_sPartitionName = m_newProfileBean.getLparName();
      // Fails with NumberFormatException if the partition id string is not numeric.
      m_iPartitionNumber = Integer.parseInt(LparUtils.getPartitionId(m_newProfileBean.getLparId()));
    }
    // Unlike the block above, this does not check m_newProfileBean for null.
    int osType = m_newProfileBean.getOsType().intValue();
    // OS types other than 1, 129 and 65 keep the previous label, which starts as "".
    if (osType == 1) {
      m_sOSType = HSCResourceBundleUtil.getMessage("ProfileBundle", "OSTYPE_AIX_LINUX");
    } else if (osType == 129) {
      m_sOSType = HSCResourceBundleUtil.getMessage("ProfileBundle", "OSTYPE_OS400");
    } else if (osType == 65) {
      m_sOSType = HSCResourceBundleUtil.getMessage("ProfileBundle", "OSTYPE_RPA_IO_SERVER");
    }
  }

  /**
   * Trace mask and method name are accepted but dropped; only the message is logged.
   */
  protected void logInfo(String traceMask, String methodName, String message) {
    log(message);
  }

}
