/*
 * Backs the panel where a user validates a partition before hibernation, hibernates it, or
 * validates and starts its resume. The constructor copies the capability flags from the system and
 * partition beans. prepare then fills the detail-level choices and shows or hides buttons for the
 * requested operation. It also builds the VIOS (paging service partition) choices, either from the
 * current memory pool or from a freshly read partition bean. The panel framework reads and writes
 * the state through the getters and setters, and panelAction posts the pressed action, the event
 * and this bean to the tasklet. All list entries share the uniqueIndex counter, so every
 * descriptor gets a distinct id.
 */
package com.ibm.hmc.ui.lpar.hibernation.validate;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.snia.wbem.cim.UnsignedInt16;

public class ValidateBean extends PanelBean {

	/**
	 * Passed to HMCLogger as the trace prefix for every message from log.
	 */
	public static final String TRACE_PREFIX = "GVALIDATEHBR";

	private final String PANELNAME = "HbrVerification";

	private final String AUIML_FILE = "com.ibm.hmc.ui.lpar.hibernation.validate.res.LPARValidation";

	private static final String VALIDATE_BUTTON = "ValidateButton";

	private static final String HIBERNATE_BUTTON = "HibernateButton";

	private static final String RESUME_BUTTON = "ResumeButton";

	private final String VALIDATE = "Validate";

	private final String HIBERNATE = "Hibernate";

	/**
	 * Key under which panelAction puts this bean on the tasklet request; EVENT_KEY and ACTION_KEY
	 * carry the event and the button name.
	 */
	protected final String BEAN_KEY = "HMCTaskletData_Bean";

	protected final String EVENT_KEY = "HMCTaskletData_Event";

	protected final String ACTION_KEY = "HMCTaskletData_Action";

	protected final String DATA_KEY = "HMCTaskletData_DataKey";

	/**
	 * Operation codes stored in mOperation; prepare uses them to decide which buttons and fields
	 * are shown, and treats VALIDATE_RESUME and RESUME the same way.
	 */
	public static final byte VALIDATE_HIB = 1; // when user is starting
												// validation before hibernation

	public static final byte HIBERNATION = 2; // when user is doing actual
												// hibernation

	public static final byte VALIDATE_RESUME = 3; // user is doing resume

	public static final byte RESUME = 4; // resume is started

	// string property starts
	private String m_SourceCECLabel;

	private String m_PartitionNameLabel; // partition name

	/**
	 * These fields hold the VIOS selections of this panel only.
	 */
	String m_Vios1 = null; // psp1 selected

	String m_Vios2 = null; // psp2 selected

	// double property starts
	private double m_dWaitTimeLabel; // time value

	/**
	 * Set to 5 by prepare; storing the "waittimebox" element in panelAction pushes the user's
	 * value back here.
	 */
	private int m_waitTimeValue;

	/**
	 * Kept as a short; prepare sets it to 1, and the int overload of setDetailLevelValue narrows
	 * by cast.
	 */
	private short m_detailLevelValue; // detail level ValueDescriptor property start

	/**
	 * Holds five entries titled "1" to "5"; the constructor only allocates it and init fills it.
	 */
	private ValueDescriptor[] m_detailLevelValueList;

	// below is global store data
	private boolean m_lparHibernationCapable;

	private boolean m_cecHibernationCapable;

	private boolean m_lparIsRPA;

	private boolean m_lparIsRmcEnabled; // whether the LPAR is rmc enabled

	private boolean m_lparIsAMS; // if this is an AMS(Active Memory) lpar

	/**
	 * Choices for the Vios1 box, filled by prepare; getVios2List builds the secondary choices from
	 * a copy of it.
	 */
	private List<ValueDescriptor> viosList;

	private PICECDataBean m_cecDataBean;

	private com.ibm.hsc.client.PILPARDataBean m_lparBean;

	// memory pool data
	private MemoryPoolContainer m_container = null;

	private MemoryPoolContainer.Pool pool;

	MemPoolClient m_mempoolclient;

	/**
	 * Localized label read from "ProfileBundle"; it also serves as the marker for "no secondary
	 * VIOS" in m_Vios2.
	 */
	private String NONE; // localized 'none' label

	// for this panel bean this can be validation, hibernation, validation
	// resume or resume itself
	private byte mOperation;

	// override flags
	private boolean m_bmpioOverride;

	private boolean m_bvlanOverride;

	/**
	 * Starts at a random value below 100 and is incremented after each descriptor is built, so ids
	 * differ even for equal titles. For example, from 42.5 init produces ids "142.5" and "243.5".
	 */
	private double uniqueIndex = Math.random() * 100;

	/**
	 * Together with m_lparIsAMS, this decides whether prepare reads the VIOS names from the memory
	 * pool or from the partition itself.
	 */
	private boolean isRRLpar = false;

	/**
	 * Creates the validation panel bean
	 */
	public ValidateBean(MemPoolClient mempoolclient,
			MemoryPoolContainer container, PICECDataBean cecDataBean,
			com.ibm.hsc.client.PILPARDataBean lparDataBean, byte operation) {
		// The capability flags are copied only when all four arguments are non-null; otherwise
		// they keep their default of false.
		log("ValidateBean constructor ");
		setBeanName("ValidateBean");

		// store the clients and beans passed in
		m_mempoolclient = mempoolclient;
		m_container = container;
		m_cecDataBean = cecDataBean;
		m_lparBean = lparDataBean;

		viosList = new ArrayList<ValueDescriptor>();

		// store those values that are replicated in memory from global store
		if ((m_mempoolclient != null) && (m_container != null)
				&& (m_cecDataBean != null) && (m_lparBean != null)) {
			log("in constructor of ValidateBean checking the clients and beans");
			// copy the cec, partition property value for individual partition
			m_cecHibernationCapable = m_cecDataBean.isHibernationCapable();

			m_lparHibernationCapable = m_lparBean.isHibernatable();

			m_lparIsRPA = m_lparBean.isRPA();

			m_lparIsRmcEnabled = m_lparBean.isRMCEnabled();
			m_lparIsAMS = m_lparBean.isMemModeShared();

			isRRLpar = m_lparBean.isRemoteRestartCapable();
		}

		// Allocated with five empty slots, which init fills before the panel reads the list.
		m_detailLevelValueList = new ValueDescriptor[5];

		mOperation = operation;

		NONE = HSCResourceBundleUtil.getMessage("ProfileBundle", "NONE");
		
	}

	/**
	 * Runs init first so the detail-level list exists before any refresh. It then sets visibility,
	 * labels and defaults, and finally builds viosList and the current VIOS selections.
	 */
	@Override
	public void prepare()
	{
		log("ValidateBean : prepare ->");
		// setup the lists needed by the combo boxes
		init();
		// setup the button visibility, depending on operation
		if (null != userTaskManager)
		{
			// Hibernation shows only the Hibernate button, resume hides the VIOS selection, and
			// validate-for-hibernation hides only the override checkboxes.
			if (mOperation == HIBERNATION)
			{
				log("-> Hiding the Validate button and showing the hibernated button");
				// set the hibernate button visible
				userTaskManager.setShown(HIBERNATE_BUTTON, true);
				userTaskManager.setShown(RESUME_BUTTON, false);
				userTaskManager.setShown("mpioOverrideCheckbox", false);
				userTaskManager.setShown("vlanOverrideCheckbox", false);
			} else if ((mOperation == RESUME) || (mOperation == VALIDATE_RESUME))
			{
				userTaskManager.setShown(RESUME_BUTTON, true);
				userTaskManager.setShown(HIBERNATE_BUTTON, false);
				userTaskManager.setShown("Vios1", false);
				userTaskManager.setShown("Vios2", false);
				userTaskManager.setShown("ValidateCaption1", false);
				userTaskManager.setShown("String5", false);
				userTaskManager.setShown("String1", true);
			} else if (mOperation == VALIDATE_HIB)
			{
				userTaskManager.setShown("mpioOverrideCheckbox", false);
				userTaskManager.setShown("vlanOverrideCheckbox", false);
			}
		}
		else
		{
			log("ValidateBean : prepare -> userTaskManager is Null");
		}

		// The labels are reread from the beans on every prepare rather than kept from the
		// constructor.
		m_SourceCECLabel = m_cecDataBean.getUserDefinedName();
		log("ValidateBean : prepare -> source cec is " + m_SourceCECLabel);

		m_PartitionNameLabel = m_lparBean.getUserDefinedName();
		log("ValidateBean : prepare -> partition name is"
				+ m_PartitionNameLabel);

		// The wait-time label and the wait-time value both start at 5, and the detail level starts
		// at 1.
		m_dWaitTimeLabel = 5;
		log("ValidateBean : prepare -> wait time is" + m_dWaitTimeLabel);

		setWaitTimeValue(5);

		setDetailLevelValue((short) 1);

		if (m_container != null)
		{
			log("ValidateBean : prepare -> container is not empty");
			this.pool = m_container.getCurrentMemoryPool();
		} else
		{
			log("ValidateBean : prepare -> container is empty");
		}

		// A partition that is neither shared-memory nor remote-restart capable takes its VIOS
		// names and choices from the current memory pool.
		if (!m_lparIsAMS && !isRRLpar)
		{
			log("ValidateBean : prepare -> it is dedicated lpar");
			if (pool.hasPrimaryPSP())
			{
				// get the vios name
				m_Vios1 = pool.getPrimaryPSP().getName();
				log("ValidateBean : prepare -> primary vios is " + m_Vios1);

			} else
			{

				log("ValidateBean : prepare -> primary vios is not there in the pool");
				log("ValidateBean : prepare -> this should not happen");
			}

			if (pool.hasSecondaryPSP())
			{
				// get the vios name
				m_Vios2 = pool.getSecondaryPSP().getName();
				log("ValidateBean : prepare -> secondary vios is" + m_Vios2);
			} else
			{
				// A missing secondary is shown as the NONE label rather than left null.
				m_Vios2 = NONE;
				log("ValidateBean : prepare -> Vios2 is not present in the pool"
						+ m_Vios2);
			}

			// Covers a secondary whose name came back null or empty, so the box always shows a
			// title.
			if ((m_Vios2 == null) || (m_Vios2.length() == 0))
			{
				m_Vios2 = NONE;
				log("ValidateBean : prepare -> m_Vios2 is " + m_Vios2);
			}

			// Every PSP except a NonePSP becomes a choice titled with its name and carrying its id
			// as user object. NONE is therefore absent from viosList, and getVios2List adds it
			// itself.
			Set<MemoryPoolContainer.PSP> psps = pool.getPSPs();
			// The counter only feeds the trace output.
			int i = 0;

			for (MemoryPoolContainer.PSP psp : psps)
			{
				log("iterate=" + i);
				if (!(psp instanceof MemoryPoolContainer.NonePSP))
				{

					String pspName = psp.getName();
					UnsignedInt16 pspid = psp.getId();
					ValueDescriptor primary = new ValueDescriptor(pspName
							+ uniqueIndex++, pspName);
					
					log("ValidateBean : prepare -> primary is" + primary);

					primary.setUserObject(pspid);
					viosList.add(primary);
					
					log("ValidateBean : prepare -> psp list is" + viosList);
				} else
				{

					log("ValidateBean : prepare -> psp is none in the pool");
				}
				i++;
			}

			log("ValidateBean : prepare -> setting psp list to with refresh"
					+ m_Vios1);

			// The refresh comes after viosList is complete so the combo boxes re-read the getters
			// with the new entries.
			userTaskManager.refreshAllElements();

			userTaskManager.refreshElement(getMountPrefix() + "Vios1");
			userTaskManager.refreshElement(getMountPrefix() + "Vios2");

			userTaskManager.refreshElement(getMountPrefix() + "waittimebox");
			userTaskManager.refreshElement(getMountPrefix() + "detaillevelbox");

			log("ValidateBean : prepare <-");

		} else
		{
			// Otherwise the names are read from a partition bean fetched with the extended keys.
			// If the client throws PIHscClientException, the stack trace is printed and lparBean
			// stays null, so m_Vios1 and m_Vios2 keep their earlier values.
			PIHSCClientObjectFactory factory = PIHSCClientObjectFactory
					.getInstance();
			PILPARDataBean lparBean = null;
			PIHSCLPARClient lparClient;
			try
			{
				lparClient = factory.createLPARClient(m_cecDataBean
						.getUserDefinedName(), m_lparBean.getUserDefinedName(),
						false);
				lparBean = lparClient.getLPARDataBean(PILPARDataBean
						.getExtendedKeys());
			} catch (PIHscClientException e)
			{
				e.printStackTrace();
			}

			if (lparBean != null)
			{

				log("Lpar bean is " + lparBean.toString());
				log("primary vios of lpar is " + lparBean.getPrimaryPSPName());
				log("secondary vios of lpar is "
						+ lparBean.getSecondaryPSPName());

				m_Vios1 = lparBean.getPrimaryPSPName();
				m_Vios2 = lparBean.getSecondaryPSPName();

			}
			log("ValidateBean : prepare -> lpar is AMS, where m_Vios1 = "
					+ m_Vios1 + " m_Vios2 = " + m_Vios2);

			// An empty secondary name is replaced by NONE before it becomes a choice.
			if ((m_Vios2 == null) || (m_Vios2.isEmpty()))
			{
				m_Vios2 = NONE;
			}
			// add the lpar's vios to the list

			ValueDescriptor psp = new ValueDescriptor(m_Vios1 + uniqueIndex++,
					m_Vios1);
			// Both names are added even when the secondary is NONE, so the list here holds exactly
			// two entries.
			log("ValidateBean : prepare -> added the primary " + psp);
			viosList.add(psp);
			psp = new ValueDescriptor(m_Vios2 + uniqueIndex++, m_Vios2);
			log("ValidateBean : prepare -> added the secondary " + psp);
			viosList.add(psp);
			// The selection boxes are then disabled, because these names are fixed by the
			// partition and not chosen on this panel.
			log("ValidateBean : prepare -> m_cdVios1 is " + viosList);

			// disable the vios selection
			userTaskManager.setEnabled("Vios1", false);
			userTaskManager.setEnabled("Vios2", false);

		}
	}


	/**
	 * Matches the pressed button by element name or by action command and records it under
	 * ACTION_KEY. The event and this bean are attached in every case, including cancel, which also
	 * marks the request disposed. An unrecognized action is posted with no action name.
	 */
	public void panelAction(TaskActionEvent e)
	{
		log("ValidateBean : panelAction-> ");

		PanelTaskletRequest request = new PanelTaskletRequest();

		// let the tasklet handle any cancel requirements
		if (e.getActionCommand().equals("CANCEL"))
		{
			request.setDisposed();
			log("ValidateBean : panelAction-> CANCEL pressed");
		} else if (e.getElementName().equals(VALIDATE_BUTTON)
				|| e.getActionCommand().equals(VALIDATE_BUTTON))
		{
			log(" ValidateBean : panelAction-> VALIDATE pressed");

			// Storing these elements pushes the user's wait time and detail level into this bean
			// before the tasklet reads it.
			this.userTaskManager.storeElement(getMountPrefix()
					+ "waittimebox");
			this.userTaskManager.storeElement(getMountPrefix()
					+ "detaillevelbox");

			// in case we are going to tasklet, we must put the Validate button
			// event on the request as an action request
			request.setData(ACTION_KEY, "ValidateButton");

		} else if (e.getElementName().equals(HIBERNATE_BUTTON)
				|| e.getActionCommand().equals(HIBERNATE_BUTTON))
		{
			log("panelAction:Hibernate pressed");

			// let's externalize the wait time and detail level values in case
			// that they have changed.
			this.userTaskManager.storeElement(getMountPrefix()
					+ "waittimebox");
			this.userTaskManager.storeElement(getMountPrefix()
					+ "detaillevelbox");

			// in case we are going to tasklet, we must put the Hibernate button
			// event on the request as an action request
			request.setData(ACTION_KEY, "HibernateButton");
		} else if (e.getElementName().equals(RESUME_BUTTON)
				|| e.getActionCommand().equals(RESUME_BUTTON))
		{
			log("panelAction:Resume pressed");
			// Resume stores every element, not just the wait time and detail level.
			userTaskManager.storeAllElements();

			request.setData(ACTION_KEY, "ResumeButton");

		}
		log("ValidateBean : panelAction-> after the user selects cancel or validate button"
						+ e.getElementName());

		// we should always send our bean and e back for processing by tasklet

		request.setData(EVENT_KEY, e);

		// always set the bean
		request.setData(BEAN_KEY, this);

		log("ValidateBean : panelAction-> Post the request to the tasklet");
		postTaskletRequest(request);

		log("ValidateBean : panelAction<-");

	}

	// String property get/set
	public String getPartitionNameLabel()
	{
		log("ValidateBean: getPartitionNameLabel " + m_PartitionNameLabel);

		return m_PartitionNameLabel;

	}

	public void setPartitionNameLabel(String partitionNameLabel)
			throws IllegalUserDataException
	{
		log("ValidateBean:setPartitionNameLabel " + partitionNameLabel);

		m_PartitionNameLabel = partitionNameLabel;

	}

	public void setSourceCECLabel(String sourceCECLabel)
	{
		log("ValidateBean:setSourceCECLabel" + sourceCECLabel);
		m_SourceCECLabel = sourceCECLabel;
	}

	public String getSourceCECLabel()
	{
		log("ValidateBean:getSourceCECLabel" + m_SourceCECLabel);
		return m_SourceCECLabel;
	}

	public String getVios1()
	{
		log("ValidateBean:getVios1" + m_Vios1);

		return m_Vios1;
	}

	/**
	 * Returns viosList in insertion order as a new array; the entries are the same descriptors
	 * that prepare built.
	 */
	public ValueDescriptor[] getVios1List()
	{
		log("ValidateBean:Jordan getVios1List");

		ValueDescriptor[] result = new ValueDescriptor[viosList.size()];

		log("ValidateBean:getVios1List the value of m_cdVios1 is"
				+ viosList.toArray(result));
		return viosList.toArray(result);
	}

	/**
	 * No check against the list is made here. m_Vios2 is reset to NONE so the secondary can never
	 * equal the new primary. The refresh makes the Vios2 box rebuild its choices without the new
	 * primary.
	 */
	public void setVios1(String psp1) throws IllegalUserDataException
	{
		log("ValidateBean:setVios1 passed psp value is " + psp1);
		m_Vios1 = psp1;
		m_Vios2 = NONE; // set 'NONE' for the vios 2, after 1 is set
		// refresh the panel
		userTaskManager.refreshAllElements();

		userTaskManager.refreshElement(getMountPrefix() + "Vios1");
		userTaskManager.refreshElement(getMountPrefix() + "Vios2");

	}

	public String getVios2()
	{
		log("ValidateBean:getVios2 " + m_Vios2);
		return m_Vios2;
	}

	/**
	 * The result excludes any entry whose title equals m_Vios1, comparing case-sensitively, and
	 * always ends with NONE. For example, with choices [A, B] and m_Vios1 "A", it returns [B,
	 * NONE]. Every call consumes fresh indices, so the ids change between calls.
	 */
	public ValueDescriptor[] getVios2List()
	{
		List<ValueDescriptor> list = new ArrayList<ValueDescriptor>(viosList
				.size());
		log("ValidateBean:getVios2List size of the Vios1 list is"
				+ viosList.size());
		list.addAll(viosList);
		log("ValidateBean:getVios2List added the vios to the list");
		if (m_Vios1 != null)
		{
			// The entry is removed through the iterator, since removing from the list itself
			// during the loop would fail.
			Iterator<ValueDescriptor> i = list.iterator();
			while (i.hasNext())
			{
				ValueDescriptor current = i.next();
				String name = (String) current.getTitle();
				log("ValidateBean:getVios2List value of the current psp is"
						+ name);
				if (m_Vios1.equals(name))
				{
					i.remove();
					log("ValidateBean:getVios2List removed the primary psp from the m_cd Vios1");
				}
			}
		}

		// each entry needs a new descriptor with a unique id
		List<ValueDescriptor> newList = new ArrayList<ValueDescriptor>();

		for (int i = 0; i < list.size(); i++)
		{
			// when they are set as Vios1, we want them to be set with the
			// indexed unique tag.
			ValueDescriptor v = (ValueDescriptor) list.get(i);
			ValueDescriptor v1 = new ValueDescriptor(v.getTitle()
					+ uniqueIndex++, v.getTitle());
			newList.add(v1);
		}

		// NONE is always offered as a choice
		newList.add(new ValueDescriptor(NONE + uniqueIndex++, NONE));

		ValueDescriptor[] result = new ValueDescriptor[newList.size()];
		log("ValidateBean:getVios2List the list we send back is "
				+ newList.toArray(result));
		return newList.toArray(result);
	}

	/**
	 * A null or empty value means NONE. Any other value must match, ignoring case, a title from
	 * getVios2List; the caller's spelling is kept. So NONE is accepted, but the current primary is
	 * rejected with IllegalUserDataException.
	 */
	public void setVios2(String psp2) throws IllegalUserDataException
	{
		log("ValidateBean:setVios2 psp2 passed is" + psp2);
		if ((psp2 == null) || (psp2.isEmpty()))
		{
			m_Vios2 = NONE;
		} else
		{
			// need to validate if this is a valid selection.
			boolean valid = false;
			ValueDescriptor[] options = getVios2List();

			for (ValueDescriptor value : options)
			{
				String title = value.getTitle();
				if (psp2.equalsIgnoreCase(title))
				{
					m_Vios2 = psp2;
					valid = true;
				}
			}

			if (!valid)
			{
				throw new IllegalUserDataException("\"" + psp2
						+ "\" is not a valid PSP selection!");
			}
		}
		// refresh the panel
		userTaskManager.refreshAllElements();

		userTaskManager.refreshElement(getMountPrefix() + "Vios1");
		userTaskManager.refreshElement(getMountPrefix() + "Vios2");
	}

	// Double property get/set
	public double getWaitTimeLabel()
	{
		log("ValidateBean:getWaitTimeLabel wait time is" + m_dWaitTimeLabel);

		return m_dWaitTimeLabel;
	}

	public void setWaitTimeLabel(double d) throws IllegalUserDataException
	{
		log("ValidateBean:setWaitTimeLabel wait time set is " + d);

		m_dWaitTimeLabel = d;
	}

	// Integer property set / get
	public void setWaitTimeValue(int m_waitTimeValue)
	{
		log("-> set wait time value : " + m_waitTimeValue);
		this.m_waitTimeValue = m_waitTimeValue;
	}

	public int getWaitTimeValue()
	{
		return m_waitTimeValue;
	}

	// ValueDescriptor get/set value
	public void setDetailLevelValue(short m_detailLevelValue)
	{
		log("-> set detail level value : " + m_detailLevelValue);
		this.m_detailLevelValue = m_detailLevelValue;
	}

	public short getDetailLevel()
	{
		return this.m_detailLevelValue;
	}

	public ValueDescriptor[] getDetailLevelValueList()
	{
		return m_detailLevelValueList;
	}

	public String getDetailLevelValue()
	{
		return Short.toString(m_detailLevelValue);
	}

	// Boolean flags to be interrogated by other object
	public boolean getCecHibernationCap()
	{
		return m_cecHibernationCapable;
	}

	public boolean getLparHibernationCap()
	{
		return m_lparHibernationCapable;
	}

	// check if lpar is RPA
	public boolean isLparRPA()
	{
		return m_lparIsRPA;
	}

	// check if lpar is RMC capable
	public boolean isLparRMC()
	{
		return m_lparIsRmcEnabled;
	}

	/**
	 * Saves the bean values
	 */
	@Override
	public void save()
	{
		// setVios1 sets m_Vios2 to NONE, so the chosen secondary is kept aside and restored after it.
		log("-> save:ValidateBean");
		String vios2 = m_Vios2;
		if (m_Vios1 != null) {
			setVios1(m_Vios1);
		}
		// After this restore, a NONE secondary is turned into null, so a saved bean holds null
		// when no secondary was chosen.
		m_Vios2 = vios2;
		if ((m_Vios2 != null) && (!NONE.equalsIgnoreCase(m_Vios2))) {
			setVios2(m_Vios2);
		} else {
			m_Vios2 = null;
		}

		if (this.userTaskManager != null) {
			this.userTaskManager.storeAllElements();

		}

		log("<- save:ValidateBean");
	}

	/**
	 * set the element enabling
	 * 
	 */
	public void setEnabled(String element, boolean b)
	{
		log("ValidateBean:setEnabled");
		this.userTaskManager.setEnabled(element, b);
		userTaskManager.refreshElement(element);
		if (m_Vios1 != null) {
			setVios1(m_Vios1);
		}
		if ((m_Vios2 != null) && (!NONE.equalsIgnoreCase(m_Vios2))) {
			setVios2(m_Vios2);
		} else {
			m_Vios2 = null;
		}

		if (this.userTaskManager != null) {
			this.userTaskManager.storeAllElements();

		}

		log("<- save:ValidateBean");
	}

	/**
	 * Every message is logged at info level under the "GUI_SERVER" component with this class's
	 * prefix.
	 */
	private void log(String message)
	{
		HMCLogger.info("GUI_SERVER", TRACE_PREFIX, "ValidateBean: "
				+ message);
	}

	/**
	 * Each call replaces all five entries with new descriptors, consuming five values of
	 * uniqueIndex.
	 */
	protected void init()
	{
		this.m_detailLevelValueList[0] = (new ValueDescriptor("1"+this.uniqueIndex++, "1"));
		this.m_detailLevelValueList[1] =  (new ValueDescriptor("2"+this.uniqueIndex++, "2"));
		this.m_detailLevelValueList[2] = (new ValueDescriptor("3"+this.uniqueIndex++, "3"));
		this.m_detailLevelValueList[3] = (new ValueDescriptor("4"+this.uniqueIndex++, "4"));
		this.m_detailLevelValueList[4] = (new ValueDescriptor("5"+this.uniqueIndex++, "5"));
		

		userTaskManager.getLocale();

	}

	/**
	 * Override flags written by the panel checkboxes and read back through ismpioOverride and
	 * isvlanOverride; prepare hides the checkboxes except during resume.
	 */
	public void setmpioOverride(boolean b) throws IllegalUserDataException
	{
		this.m_bmpioOverride = b;
	}

	public boolean ismpioOverride()
	{
		return this.m_bmpioOverride;
	}

	public void setvlanOverride(boolean b) throws IllegalUserDataException
	{
		this.m_bvlanOverride = b;
	}

	public boolean isvlanOverride()
	{
		return this.m_bvlanOverride;
	}

	/**
	 * Returns the same text as getDetailLevelValue; for example, a detail level of 3 gives "3".
	 */
	public String getDetailLevelCombobox()
	{
		return String.valueOf(m_detailLevelValue);
	}
	
	/**
	 * The cast keeps only the low 16 bits, so 70000 is stored as 4464.
	 */
	public void setDetailLevelValue(int val)
	{
		log("-> set detail level value with int " + val);
		m_detailLevelValue = (short) val;
	}

}
