/*
 * Backs a panel where the user picks a primary and an optional secondary PSP for the current
 * memory pool of a MemoryPoolContainer and manages the pool's device table. The main constructor
 * turns the PSP-capable partition beans into a choice list and a name-to-bean map, and in edit
 * mode it records the pool's original PSP names together with a tri-state up/down status for each.
 * The spinner list getters build filtered choices from that state so one partition cannot be both
 * primary and secondary, and the setters accept a name only if it is among those choices. refresh
 * rebuilds the table rows from the devices of every PSP in the pool and reloads an LPAR-id map,
 * which setDeviceListSelection reads to decide whether Remove is enabled. save writes the chosen
 * names into the pool through updatePrimaryPSP and updateSecondaryPSP and then hands the pool to
 * the container.
 */
package com.ibm.hmc.ui.sys.devpool;

import com.ibm.hmc.idp.client.MemPoolClient;
import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.vrm.poolmanagement.MemoryPoolContainer;
import com.ibm.hsc.client.MemDeviceDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

public class DevPoolPanelBean extends PanelBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Element names that are prefixed with getMountPrefix() to address panel elements through
	 * userTaskManager.
	 */
	static final String SECONDARY_PSP_DOWN = "SecondaryPSPDown";
	static final String PRIMARY_PSP_DOWN = "PrimaryPSPDown";
	static final String BOTH_PSPS_DOWN = "BothPSPsDown";
	static final String PRIMARY_PSP = "PrimaryPSPSpinner";
	static final String SECONDARY_PSP = "SecondaryPSPSpinner";
	
	protected final static String CANCEL_BUTTON = "CancelBtn";
	protected final static String CANCEL_COMMAND = "CANCEL";
	protected final static String REMOVE_BUTTON = "Remove";
	final static String DEVICE_TABLE = "DeviceTable";

	/**
	 * viosList is the partition list passed in; m_psps is the spinner choice list built from it;
	 * m_viosMap maps each PSP-capable partition's user-defined name to its bean, so two partitions
	 * with the same name leave only the later one in the map.
	 */
	List<PILPARDataBean> viosList;
	List<ValueDescriptor> m_psps;
	Map<String, PILPARDataBean> m_viosMap;
	
	/**
	 * Current spinner selections, each holding a partition display name or the NONE text.
	 */
	String m_primaryPSP;
	String m_secondaryPSP;
	
	protected final MemoryPoolContainer m_container;
	/**
	 * Localized NONE text, used both as a spinner title and as the marker for an unset PSP when
	 * comparing names.
	 */
	public String NONE;

	MemPoolClient m_mempoolclient;

	protected static final int DEFAULT_DEVICE_SIZE = 30;
	protected static int TABLE_WIDTH;
	protected static int PSP_NAME_COLUMN;
	protected static int DEVICE_NAME_COLUMN;
	protected static int DEVICE_SIZE_COLUMN;
	protected static int DEVICE_STATUS_COLUMN;
	protected static int REDUNDANCY_CAPABLE_COLUMN;
	protected static int PHYSICAL_LOCATION_CODE_COLUMN;
	protected static int DEVICE_SELECTION_TYPE_COLUMN;
	static {
		int i = 0;
		PSP_NAME_COLUMN = i++;
		DEVICE_NAME_COLUMN = i++;
		DEVICE_SIZE_COLUMN = i++;
		DEVICE_STATUS_COLUMN = i++;
		REDUNDANCY_CAPABLE_COLUMN = i++;
		PHYSICAL_LOCATION_CODE_COLUMN = i++;
		DEVICE_SELECTION_TYPE_COLUMN = i++;
		TABLE_WIDTH = i;
	}

	/**
	 * Each entry is one table row whose cells are indexed by the column constants above; cells for
	 * absent values stay null.
	 */
	protected List<ItemDescriptor[]> m_poolDeviceList;
	
	/**
	 * Row indices into m_poolDeviceList; buildTable resets it to empty because the old indices
	 * would point into rebuilt rows.
	 */
	protected int [] m_deviceListSelection;
	protected boolean isDeviceSelectionSupported;
	/**
	 * LPAR beans keyed by integer LPAR id, filled by buildLparMap and read by
	 * setDeviceListSelection.
	 */
	protected Map<Integer, PILPARDataBean> m_lparMap;
	protected PIHSCCECClient m_cecClient;
	private boolean isEdit;
	private boolean isAllowed;
	
	/**
	 * Names the pool had when an edit began; hasModifiedPrimaryPSP and hasModifiedSecondaryPSP
	 * compare the selections against them.
	 */
	private String m_originalPrimaryPSP;
	private String m_originalSecondaryPSP;
	
	/**
	 * pspcount counts the original PSPs that are set (0 to 2). Each status is null when that PSP
	 * is unset, true when its name is in m_viosMap, and false when it is not.
	 */
	private int pspcount = 0;
	private Boolean primaryStatus;
	private String cecName = null;
	private static final String PANEL = "DevPoolPanel";
	private static final String DEVICE_LIST_LABEL = "DEVICETABLETEXT";
	private Boolean secondaryStatus;
	/**
	 * Goes false in edit mode once a spinner differs from its original, which keeps Remove
	 * disabled in setDeviceListSelection.
	 */
	boolean shown = true;
	/**
	 * Counter appended to every descriptor id built in this class so each id differs; it is never
	 * reset.
	 */
	private int uniqueIndex = 0;
	
	public DevPoolPanelBean(MemoryPoolContainer container, boolean isEdit, String cecName) {
		m_container = container;
		this.isEdit = isEdit;
		this.cecName = cecName;
		NONE = HSCResourceBundleUtil.getMessage("CECBundle", "NONE");
		m_viosMap = new HashMap<String, PILPARDataBean>();
		setBeanName("DevPoolPanelBean");
		
		// Records the originals. A missing PSP or one named NONE counts as NONE with null status,
		// e.g. a pool with primary "A" and no secondary gives pspcount 1, secondary NONE,
		// secondaryStatus null.
		if (isEdit) {
			MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
			MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
			if (psp1 != null && !NONE.equals(psp1.getName())) {
				pspcount++;
				m_originalPrimaryPSP = psp1.getName();
				
				if (m_viosMap.get(m_originalPrimaryPSP) == null) {
					primaryStatus = false;	
				} else {
					primaryStatus = true;
				}
					
			} else {
				m_originalPrimaryPSP = NONE;
				primaryStatus = null;
			}
			MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
			if (psp2 != null && !NONE.equals(psp2.getName())) {
				pspcount++;
				m_originalSecondaryPSP = psp2.getName();
				if (m_viosMap.get(m_originalSecondaryPSP) == null) {
					secondaryStatus = false;	
				} else {
					secondaryStatus = true;
				}
					
			} else {
				m_originalSecondaryPSP = NONE;
				secondaryStatus = null;
			}
			log("m_orginalPrimaryPSP " + m_originalPrimaryPSP);
			log("m_orginalSecondaryPSP " + m_originalSecondaryPSP);
		}
	}

	/**
	 * Builds the choice list and m_viosMap before the edit block, because the status lookups below
	 * consult m_viosMap.
	 */
	public DevPoolPanelBean(MemPoolClient memPoolClient,
			MemoryPoolContainer container, List<PILPARDataBean> viosList,
			PIHSCCECClient cecClient, boolean isEdit, String cecName) {
		m_container = container;
		this.cecName = cecName;
		setBeanName("DevPoolPanelBean");
		NONE = HSCResourceBundleUtil.getMessage("CECBundle", "NONE");
		m_mempoolclient = memPoolClient;
		this.viosList = viosList;
		m_psps = new ArrayList<ValueDescriptor>();
		m_viosMap = new HashMap<String, PILPARDataBean>();

		// A null viosList leaves m_psps and m_viosMap empty, so both spinners start without
		// partition choices.
		if (viosList != null) {
			buildPSPs(viosList);
		}

		m_poolDeviceList = new ArrayList<ItemDescriptor[]>(DEFAULT_DEVICE_SIZE);
		// An empty array rather than null, so selection length checks work before any selection is
		// made.
		m_deviceListSelection = new int[0];
		m_cecClient = cecClient;
		this.isEdit = isEdit;
		
		if (isEdit) {
			MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
			MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
			if (psp1 != null && !NONE.equals(psp1.getName())) {
				pspcount++;
				m_originalPrimaryPSP = psp1.getName();
				// If the original primary "A" is not among the PSP-capable partitions,
				// primaryStatus becomes false and prepare may show it as down.
				if (m_viosMap.get(m_originalPrimaryPSP) == null) {
					primaryStatus = false;	
				} else {
					primaryStatus = true;
				}
			} else {
				m_originalPrimaryPSP = NONE;
				primaryStatus = null;
			}
			MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
			if (psp2 != null && !NONE.equals(psp2.getName())) {
				pspcount++;
				m_originalSecondaryPSP = psp2.getName();
				if (m_viosMap.get(m_originalSecondaryPSP) == null) {
					secondaryStatus = false;	
				} else {
					secondaryStatus = true;
				}
				
			} else {
				m_originalSecondaryPSP = NONE;
				secondaryStatus = null;
			}
			log("m_orginalPrimaryPSP " + m_originalPrimaryPSP);
			log("m_orginalSecondaryPSP " + m_originalSecondaryPSP);
		}
	
	}
	
	/**
	 * Loads the current PSP names from the pool, defaults the primary, and sets which spinners,
	 * warnings and buttons are shown or enabled before the panel is displayed.
	 */
	@Override
	public void prepare() {
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		
		m_primaryPSP = NONE;
		m_secondaryPSP = NONE;
		userTaskManager.setCaptionText(PANEL, cecName);
		// The has-checks guard getName, since an unset PSP leaves the NONE defaults in place.
		if (pool.hasPrimaryPSP()) {
			m_primaryPSP = pool.getPrimaryPSP().getName();
		}
		
		if (pool.hasSecondaryPSP()) {
			m_secondaryPSP = pool.getSecondaryPSP().getName();
		}
		
		// A primary is required; if none is set and the list is not empty,
		// use the first VIOS in the list
		if ((m_primaryPSP == null || m_primaryPSP.equals("") || m_primaryPSP
				.equals(NONE)) && !m_viosMap.isEmpty()) {
			// Takes whichever value HashMap iteration returns first; routing it through the setter
			// applies the choice-list check, and in create mode it also picks a secondary when
			// none is set.
			setPrimaryPSPSpinner(m_viosMap.values().iterator().next().getUserDefinedName());
		}
		
		// Normalizes an empty or null secondary to NONE so later equals checks against NONE hold.
		if (m_secondaryPSP == null || m_secondaryPSP.length() == 0) {
			m_secondaryPSP = NONE;
		}
		
		log("setting psp to " + m_primaryPSP);
		
		// The secondary spinner is shown only when the container reports redundancy support.
		userTaskManager.setShown(getMountPrefix() + SECONDARY_PSP, m_container.isRedundancySupported());
		
		// The down warnings apply only to edits; in edit mode they keep the visibility set
		// elsewhere.
		if (!isEdit) {
			userTaskManager.setShown(getMountPrefix() + BOTH_PSPS_DOWN, false);
			userTaskManager.setShown(getMountPrefix() + PRIMARY_PSP_DOWN, false);
			userTaskManager.setShown(getMountPrefix() + SECONDARY_PSP_DOWN, false);
		}
	
		// Remove starts disabled; setDeviceListSelection enables it once suitable rows are
		// selected.
		userTaskManager.setEnabled(getMountPrefix() + REMOVE_BUTTON, false);
		userTaskManager.setEnabled(getMountPrefix() + DEVICE_LIST_LABEL, true);
		
		// pspcount 2 means both statuses were assigned true or false, so unboxing them here cannot
		// meet null. Primary up and secondary down locks the primary spinner; the reverse locks
		// the secondary; both down shows the combined warning; both up changes nothing.
		if (pspcount > 1) {
			log("pspcount is greater than 1");
			if (primaryStatus && !secondaryStatus) {
				userTaskManager.setEnabled(getMountPrefix() + PRIMARY_PSP, false);
				userTaskManager.setShown(getMountPrefix() + SECONDARY_PSP_DOWN , true);
			} else if (!primaryStatus && secondaryStatus) {
				userTaskManager.setEnabled(getMountPrefix()
						+ SECONDARY_PSP, false);
				userTaskManager.setShown(getMountPrefix()
						+ PRIMARY_PSP_DOWN, true);
			} else if (!primaryStatus && !secondaryStatus) {
				userTaskManager.setShown(getMountPrefix() + BOTH_PSPS_DOWN,
						true);
			}
		} else {
			log("pspcount is not greater than 1");
		}
		
		// Copies the pool flag into the field; the DeviceSelectionType element is hidden when it
		// is false.
		isDeviceSelectionSupported = pool.isDeviceSelectionSupported();
		userTaskManager.setShown(getMountPrefix() + "DeviceSelectionType", isDeviceSelectionSupported);
	}
	
	/**
	 * Adds only PSP-capable partitions. Ids get the counter, e.g. names "A" and "B" give ids "A0"
	 * and "B1" when the counter starts at 0, while m_viosMap keys on the plain name.
	 */
	private void buildPSPs(List<PILPARDataBean> viosList) {

		// Initialize the list with the PSP capable entries of viosList
		Iterator<PILPARDataBean> iterator = viosList.iterator();
		while (iterator.hasNext()) {
			PILPARDataBean psp = iterator.next();
			log("lpar name is: " + psp.getUserDefinedName());
			log("vios psp capable is: " + psp.isVIOSPSPCapable());
			if (psp.isVIOSPSPCapable()) {
				String name = psp.getUserDefinedName();
				m_psps.add(new ValueDescriptor(name+uniqueIndex++, name));
				m_viosMap.put(name, psp);
			}
		}
	}

	/**
	 * Resolves the spinner name to a partition bean and replaces the pool's primary only when the
	 * LPAR id differs, so reselecting the same partition keeps the existing PSP object and its
	 * devices. A name not in m_viosMap, such as NONE, sets the pool's primary to null.
	 */
	public void updatePrimaryPSP() {

		log("updatePrimaryPSP" + m_viosMap);
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();

		String sel = getPrimaryPSPSpinner();
		MemoryPoolContainer.PSP primaryPSP = pool.getPrimaryPSP();
		PILPARDataBean vios = m_viosMap.get(sel);

		if (vios != null) {
			UnsignedInt16 lparId = vios.getLparID();
			if (primaryPSP != null) {
				UnsignedInt16 pspId = primaryPSP.getId();
				if (!lparId.equals(pspId)) {
					pool.setPrimaryPSP(m_container.new PSP(lparId, vios
							.getUserDefinedName()));
				}
			} else {
				pool.setPrimaryPSP(m_container.new PSP(lparId, vios
						.getUserDefinedName()));
			}
		} else {
			pool.setPrimaryPSP(null);
		}
		// When an edit changes an originally set primary, device changes are disabled if the pool
		// also had a secondary and enabled if the primary was its only PSP.
		if (isEdit && hasModifiedPrimaryPSP()
				&& m_originalPrimaryPSP != null
				&& !NONE.equals(m_originalPrimaryPSP)) {
			if (m_originalSecondaryPSP != null
					&& !NONE.equals(m_originalSecondaryPSP)) {
				setDeviceChangeAllowed(false);
				log("IM AT setDeviceChangeAllowed false ");
			} else {
				setDeviceChangeAllowed(true);
				log("IM AT setDeviceChangeAllowed true ");
			}
		}
		
	}

	/**
	 * Mirrors updatePrimaryPSP for the secondary, but touches the pool only when redundancy is
	 * supported; otherwise the pool's secondary is left as it is.
	 */
	public void updateSecondaryPSP() {
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		MemoryPoolContainer.PSP secondaryPSP = pool.getSecondaryPSP();

		if (m_container.isRedundancySupported()) {
			String sel = getSecondaryPSPSpinner();
			PILPARDataBean vios = m_viosMap.get(sel);

			if (vios != null) {
				UnsignedInt16 lparId = vios.getLparID();
				if (secondaryPSP != null) {
					UnsignedInt16 pspId = secondaryPSP.getId();
					if (!lparId.equals(pspId)) {
						pool.setSecondaryPSP(m_container.new PSP(lparId, vios
								.getUserDefinedName()));
					}
				} else {
					pool.setSecondaryPSP(m_container.new PSP(lparId, vios
							.getUserDefinedName()));
				}
			} else {
				pool.setSecondaryPSP(null);
			}

		}
		// Same edit rule as for the primary, with the roles of the two originals swapped.
		if (isEdit && hasModifiedSecondaryPSP()
				&& m_originalSecondaryPSP != null
				&& !NONE.equals(m_originalSecondaryPSP)) {
			if (m_originalPrimaryPSP != null
					&& !NONE.equals(m_originalPrimaryPSP)) {
				setDeviceChangeAllowed(false);
			} else {
				setDeviceChangeAllowed(true);
			}
		}
	}

	/**
	 * Starts from a copy of m_psps, adjusts the NONE entry from the two statuses in edit mode,
	 * drops the current secondary, keeps the original primary selectable, and returns fresh
	 * descriptors whose titles drive matching in the setter.
	 */
	public ValueDescriptor[] getPrimaryPSPSpinnerList() {

		List<ValueDescriptor> result = new ArrayList<ValueDescriptor>(m_psps);
		List<ValueDescriptor> new_result = new ArrayList<ValueDescriptor>();

		// remove the Secondary PSP from the Primary list
		log("size of the m_psps is inprimary : " + m_psps.size());
		log("primarystatus is: " + primaryStatus);
		log("secondarystatus is: " + secondaryStatus);
		
		// Primary set with no secondary drops NONE so the primary cannot be cleared; both down
		// leaves only NONE; primary up and secondary down empties the list, so only the original
		// primary re-added below remains; other cases add NONE.
		if (isEdit) {
			if (primaryStatus != null) {
				if (secondaryStatus == null) {
					Iterator<ValueDescriptor> i = result.iterator();
					while (i.hasNext()) {
						ValueDescriptor v = i.next();
						if (NONE.equals(v.getTitle())) {
							i.remove();
						}
					}
				} else if (!primaryStatus && !secondaryStatus) {
					result.clear();
					result.add(new ValueDescriptor(NONE+uniqueIndex++, NONE));
				} else if (primaryStatus && !secondaryStatus) {
					result.clear();
				} else {
					result.add(new ValueDescriptor(NONE+uniqueIndex++, NONE));
				}
			} else if (secondaryStatus != null && !secondaryStatus) {
			}

			// Removing the current secondary keeps one partition from being chosen for both roles.
			if (m_secondaryPSP != null) {
				Iterator<ValueDescriptor> i = result.iterator();
				while (i.hasNext()) {
					ValueDescriptor v = (ValueDescriptor) i.next();
					if (m_secondaryPSP.equals(v.getTitle())) {
						i.remove();
					}
				}
			}

			// Re-adds the original primary even if it was filtered out or is not PSP-capable, so
			// the value the pool already has stays selectable.
			if (m_originalPrimaryPSP != null) {
				boolean contained = false;
				for (ValueDescriptor value : result) {
					String title = value.getTitle();
					if (m_originalPrimaryPSP.equals(title)) {
						contained = true;
					}
				}

				if (!contained) {
					ValueDescriptor original = new ValueDescriptor(
							m_originalPrimaryPSP+uniqueIndex++, m_originalPrimaryPSP);
					result.add(original);
				}
			}
		} else {
			// In create mode NONE is not added here, so a primary must be chosen.
			if (m_secondaryPSP != null) {
				Iterator<ValueDescriptor> i = result.iterator();
				while (i.hasNext()) {
					ValueDescriptor v = (ValueDescriptor) i.next();
					if (m_secondaryPSP.equals(v.getTitle())) {
						i.remove();
					}
				}
			}
		}
		
		// Every call makes new ids, e.g. title "A" with the counter at 12 gets id "A_12", so
		// matching elsewhere relies on titles.
		for (ValueDescriptor vd : result) {
			log("PrimaryPSPList is:" + vd.getTitle());
			new_result.add(new ValueDescriptor(vd.getTitle() + "_" + uniqueIndex++, vd.getTitle()));
		}
		
		return new_result.toArray(new ValueDescriptor[new_result.size()]);
	}
	
	/**
	 * Accepts sel only if it matches an option title ignoring case, and stores sel as given; a
	 * name not offered leaves m_primaryPSP unchanged without an exception. Null resets the
	 * selection to NONE.
	 */
	public void setPrimaryPSPSpinner(String sel) throws IllegalUserDataException {

		if (isEdit) {
			log("setPrimaryPSPSpinner(" + sel + ")");
			if (sel != null) {

				ValueDescriptor[] options = getPrimaryPSPSpinnerList();
				for (ValueDescriptor value : options) {
					String title = value.getTitle();
					if (sel.equalsIgnoreCase(title)) {
						m_primaryPSP = sel;
					}
				}
				
				// We need to lock down the UI if the primary PSP is edited
				shown = !hasModifiedPrimaryPSP();

				userTaskManager.setEnabled(getMountPrefix()
						+ SECONDARY_PSP, shown);
				userTaskManager.setEnabled(getMountPrefix() + "SelectDevices", shown);

			} else {
				m_primaryPSP = NONE;
				shown = true;
			}
		} else {
			// In create mode, a matched primary with no secondary picks one: the loop keeps the
			// last m_psps title that is neither the primary nor NONE, e.g. A, B and C with primary
			// A gives C. refreshAllElements then makes the panel re-read the secondary.
			if (sel != null) {

				ValueDescriptor[] options = getPrimaryPSPSpinnerList();
				for (ValueDescriptor value : options) {
					String title = value.getTitle();
					if (sel.equalsIgnoreCase(title)) {
						m_primaryPSP = sel;
						if (m_secondaryPSP == null || NONE.equals(m_secondaryPSP)) {
							for (ValueDescriptor v : m_psps) {
								String name = v.getTitle();
								if (name != null && !m_primaryPSP.equals(name) && !NONE.equals(name)) {
									m_secondaryPSP = name;
								}
							}
							this.userTaskManager.refreshAllElements();
						}
					}
				}

			} else {
				m_primaryPSP = NONE;
				shown = true;
			}
		}
	}
	
	public String getPrimaryPSPSpinner() {
		return m_primaryPSP;
	}
	
	/**
	 * Mirrors the primary list for the secondary: adjusts NONE from the statuses in edit mode,
	 * drops the current primary, re-adds the original secondary, and rebuilds descriptors with
	 * fresh ids.
	 */
	public ValueDescriptor[] getSecondaryPSPSpinnerList() {
		List<ValueDescriptor> result = new ArrayList<ValueDescriptor>(m_psps);
		List<ValueDescriptor> new_result = new ArrayList<ValueDescriptor>();
		// remove the Primary PSP from the Secondary list

		log("size of the m_psps is: " + m_psps.size());
		log("secondarystatus is: " + secondaryStatus);
		log("primarystatus is: " + primaryStatus);
		if (isEdit) {
			// Secondary set with no primary drops NONE; both down leaves only NONE; primary down
			// and secondary up empties the list before the re-add; other cases add NONE.
			if (secondaryStatus != null) {
				if (primaryStatus == null) {
					Iterator<ValueDescriptor> i = result.iterator();
					while (i.hasNext()) {
						ValueDescriptor v = i.next();
						if (NONE.equals(v.getTitle())) {
							i.remove();
						}
					}
				} else if (!primaryStatus && !secondaryStatus) {
					result.clear();
					result.add(new ValueDescriptor(NONE+uniqueIndex++, NONE));
				} else if (!primaryStatus && secondaryStatus) {
					result.clear();
				} else {
					result.add(new ValueDescriptor(NONE+uniqueIndex++, NONE));
				}
			} else {
				// With no original secondary and a primary that is down, only NONE is offered.
				if (primaryStatus != null && !primaryStatus) {
					result.clear();
					result.add(new ValueDescriptor(NONE+uniqueIndex++, NONE));
				} else if (secondaryStatus == null) {
					log("secondary status is false and null");
				} 
			}
			
			// Drops the current primary so it cannot also be picked as secondary.
			if (m_primaryPSP != null) {
				Iterator<ValueDescriptor> i = result.iterator();
				while (i.hasNext()) {
					ValueDescriptor v = (ValueDescriptor) i.next();
					if (m_primaryPSP.equals(v.getTitle())) {
						i.remove();
					}
				}
			}

			// With no original secondary the original is NONE, so this step also puts NONE into
			// the list when it is missing.
			if (m_originalSecondaryPSP != null) {
				boolean contained = false;
				for (ValueDescriptor value : result) {
					String title = value.getTitle();
					log("Title in the Add the original PSP if not already present: " + title);
					if (m_originalSecondaryPSP.equals(title)) {
						contained = true;
					}
				}

				if (!contained) {
					ValueDescriptor original = new ValueDescriptor(
							m_originalSecondaryPSP+uniqueIndex++, m_originalSecondaryPSP);
					result.add(original);
					
				}
			}
		
		} else {
			
			// Adding NONE in create mode keeps the secondary optional.
			if (m_primaryPSP != null) {
				Iterator<ValueDescriptor> i = result.iterator();
				while (i.hasNext()) {
					ValueDescriptor v = (ValueDescriptor) i.next();
					if (m_primaryPSP.equals(v.getTitle())) {
						i.remove();
					}
				}
			}

			// NONE is always offered as a secondary choice on creation
			result.add(new ValueDescriptor(NONE+uniqueIndex++, NONE));
		}
		
		for (ValueDescriptor vd : result) {
			log("SecondaryPSPList is:" + vd.getTitle());
			new_result.add(new ValueDescriptor(vd.getTitle() + "_" + uniqueIndex++, vd.getTitle()));
		}
		
		return new_result.toArray(new ValueDescriptor[new_result.size()]);
	}
	
	/**
	 * Uses the same title match as the primary setter. In edit mode a change from the original
	 * locks the primary spinner and SelectDevices; create mode never picks a value automatically.
	 */
	public void setSecondaryPSPSpinner(String sel) throws IllegalUserDataException {
		if (isEdit) {

			if (sel != null) {
				ValueDescriptor[] options = getSecondaryPSPSpinnerList();
				for (ValueDescriptor value : options) {
					String title = value.getTitle();
					if (sel.equalsIgnoreCase(title)) {
						m_secondaryPSP = sel;
					}
				}
				
				// We need to lock down the UI if the secondary PSP is edited
				shown = !hasModifiedSecondaryPSP();
				
				userTaskManager.setEnabled(getMountPrefix()
						+ PRIMARY_PSP, shown);
				userTaskManager.setEnabled(getMountPrefix() + "SelectDevices", shown);
			} else {
				m_secondaryPSP = NONE;
				shown = true;
			}

		} else {
			if (sel != null) {
				ValueDescriptor[] options = getSecondaryPSPSpinnerList();
				for (ValueDescriptor value : options) {
					String title = value.getTitle();
					if (sel.equalsIgnoreCase(title)) {
						m_secondaryPSP = sel;
					}
				}
			} else {
				m_secondaryPSP = NONE;
				shown = true;
			}
		}
	}
	
	public String getSecondaryPSPSpinner() {
		
		log("secondaryPSP is: " + m_secondaryPSP);
		return m_secondaryPSP;
	}

	/**
	 * Remove is enabled only when at least one row is selected and no selected row whose status
	 * reads as the active state has an LPAR id that is missing from m_lparMap or belongs to a
	 * running LPAR. Indices in sel must be valid rows, and refresh must have built m_lparMap
	 * first.
	 */
	public void setDeviceListSelection(int[] sel) {
		log("-> setDeviceListSelection");
		
		this.m_deviceListSelection = sel;
		log("-> m_deviceListSelection " + m_deviceListSelection);

		boolean removable = true;
		if (sel.length > 0) {
			log("In sel length > 0");
			
			MemDeviceDataBean tempBean = new MemDeviceDataBean();
			Locale locale = Locale.US;
			if (this.userTaskManager != null) {
				locale = this.userTaskManager.getLocale();
			}
			UnsignedInt8 Active = new UnsignedInt8((short) 0);
			UnsignedInt8 OK = new UnsignedInt8((short) 1);
			// Builds the reference text from the state codes named Active and OK, so it matches
			// the wording buildTable puts in the status cells.
			String activeState = tempBean.getStateString(Active, OK);

			for (int i = 0; i < sel.length; i++) {
				ItemDescriptor[] row = m_poolDeviceList.get(sel[i]);
				ItemDescriptor col = row[DEVICE_STATUS_COLUMN];
				if (col != null) {
					String value = (String) col.getTitle();
					if (value != null && value.equalsIgnoreCase(activeState)) {
						// buildTable stores the device's LPAR id as the user object of the status
						// cell, which links a row to its LPAR here.
						UnsignedInt16 lparid = (UnsignedInt16) col.getUserObject();
						if (lparid != null) {
							PILPARDataBean lparbean = m_lparMap.get(lparid
									.intValue());
							if (lparbean == null) {
								removable = false;
							} else if (lparbean.isRunning()) {
								removable = false;
							}
						}
					}
				}

			}
		} else {
			removable = false;
		}

		log("removalble is " + removable);
		log("!shown is " + !shown);
		
		// While a PSP edit is pending, Remove stays disabled whatever the selection.
		if (!shown) {
			userTaskManager.setEnabled(getMountPrefix() + "Remove", shown);
		} else {
			userTaskManager.setEnabled(getMountPrefix() + REMOVE_BUTTON,
				removable);
		}
		userTaskManager.refreshElement(getMountPrefix() + "Remove");

	}
	
	public int[] getDeviceListSelection() {
		
		return this.m_deviceListSelection;
	}

	public ItemDescriptor[] getDeviceListRowAt(int row) {
		return m_poolDeviceList.get(row);
	}

	/**
	 * Table cells are built only by buildTable, so edits pushed back by the panel are ignored.
	 */
	public void setDeviceListRowAt(int index, ItemDescriptor[] items) {
		// Do Nothing as this list is one way
	}

	public int getDeviceListRowCount() {
		return m_poolDeviceList.size();
	}

	public int getDeviceListRowStatus() {

		return 3;
	}
	
	/**
	 * Rebuilds the table from every PSP's devices, which also clears the selection, then reloads
	 * the LPAR map used for the Remove check.
	 */
	public void refresh() {
		log("-> refresh");

		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		buildTable(pool.getPSPs());
		buildLparMap();
		
		log("<- refresh");
	}
	
	/**
	 * Replaces the map on each call. A client error is only printed, leaving the map empty or
	 * partly filled, so later lookups return null and Remove stays disabled for active devices of
	 * unlisted LPARs.
	 */
	private void buildLparMap() {
		try {
			m_lparMap = new HashMap<Integer, PILPARDataBean>();
			Vector lpars = m_cecClient.getLPARDataBeans(null, false);
			Iterator i = lpars.iterator();
			while (i.hasNext()) {
				PILPARDataBean lparBean = (PILPARDataBean) i.next();
				int lparid = lparBean.getLparID().intValue();
				m_lparMap.put(lparid, lparBean);
			}
		} catch (PIHscClientException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one row per device of each PSP. Redundant values are joined with a comma, e.g. PSP "A"
	 * with redundant PSP "B" shows "A,B". Cells whose source value is null stay null.
	 */
	protected void buildTable(Set<MemoryPoolContainer.PSP> psps) {
			log("-> buildTable");
		// Clear out the list
		m_poolDeviceList.clear();
		// Old selection indices would point into the rebuilt rows, so the selection is cleared.
		clearSelection();
		
		Locale locale = Locale.US;
		if (this.userTaskManager != null) {
			locale = this.userTaskManager.getLocale();
		}

		String yes = HSCResourceBundleUtil.getMessage(
				"PIHSCCommonBundle", "YES");
		String no = HSCResourceBundleUtil.getMessage(
				"PIHSCCommonBundle", "NO");

		Iterator<MemoryPoolContainer.PSP> iterator = psps.iterator();
		while (iterator.hasNext()) {
			MemoryPoolContainer.PSP psp = iterator.next();
			Iterator<MemoryPoolContainer.Device> iterator2 = psp.getDevices().iterator();
			while (iterator2.hasNext()) {
				MemoryPoolContainer.Device device = iterator2.next();
				ItemDescriptor[] row = new ItemDescriptor[TABLE_WIDTH];

				// Create a temporary Bean to get the language specific data
				MemDeviceDataBean tempBean = new MemDeviceDataBean();
				
				String pspName = device.getPspName();
				if (pspName != null) {
					String value = pspName;
					pspName = device.getRedundantPspName();
					if (pspName != null) {
						value += "," + pspName;
					}
					row[PSP_NAME_COLUMN] = new ItemDescriptor(value+uniqueIndex++, value);
					// The Device object rides on the PSP name cell; removeDevices reads it back
					// from there.
					row[PSP_NAME_COLUMN].setUserObject(device);
				}
				
				String deviceName = device.getName();
				if (deviceName != null) {
					String value = deviceName;
					deviceName = device.getRedundantName();
					if (deviceName != null) {
						value += "," + deviceName;
					}
					row[DEVICE_NAME_COLUMN] = new ItemDescriptor(value+uniqueIndex++, value);
				}
				
				UnsignedInt32 size = device.getSize();
				if (size != null) {
					// Converts megabytes to gigabytes with one decimal, e.g. 2048 gives "2.0".
					String ssize = formatDeviceSize(size.intValue());
					row[DEVICE_SIZE_COLUMN] = new ItemDescriptor(ssize+uniqueIndex++, ssize);
				}
			
				String deviceStatus = tempBean.getStateString(device.getStatus(), device.getBlockStatus());
				if (deviceStatus != null) {
					String value = deviceStatus;
					deviceStatus = tempBean.getStateString(device.getRedundantStatus(), device.getRedundantBlockStatus());
					if (deviceStatus != null) {
						value += "," + deviceStatus;
					}
					row[DEVICE_STATUS_COLUMN] = new ItemDescriptor(value+uniqueIndex++, value);
					row[DEVICE_STATUS_COLUMN].setUserObject(device.getLparId());
				} else {
					String value ="";
					row[DEVICE_STATUS_COLUMN] = new ItemDescriptor(value+uniqueIndex++, value);
					row[DEVICE_STATUS_COLUMN].setUserObject(device.getLparId());
				}
				
				String red = device.getRedundancy() ? yes : no;
				row[REDUNDANCY_CAPABLE_COLUMN] = new ItemDescriptor(red+uniqueIndex++, red);
				
				String location =  device.getPhysLocationCode();
				if (location != null) {
					String value =  location;
					location = device.getRedundantPhysLocationCode();
					if (location != null) {
						value += "," + location;
					}
					row[PHYSICAL_LOCATION_CODE_COLUMN] = new ItemDescriptor(value+uniqueIndex++, value);
				}
				

				// Code 0 shows AUTO, 1 shows MANUAL, and any other or null code shows an empty
				// cell.
				UnsignedInt8 deviceSelType = device.getDeviceSelectionType();
				String selectionType = "";
				if (deviceSelType != null) {
					if (0 == deviceSelType.intValue()) {
						selectionType = "AUTO";
					} else if (1 == deviceSelType.intValue()){
						selectionType = "MANUAL";
					}
				} 
				
				String type = "selection";
				row[DEVICE_SELECTION_TYPE_COLUMN] = new ItemDescriptor(type+uniqueIndex++, selectionType);
				
				m_poolDeviceList.add(row);
			}

		}
		log("<- buildTable");
	}

	/**
	 * Cancel is recognized by an element name ending in the cancel button name or by the CANCEL
	 * command; Remove removes the selected devices; PoolOK pushes all element values into the
	 * bean's setters. A request carrying the event is posted for every action.
	 */
	public void panelAction(TaskActionEvent event) {
		log("-> panelAction() eltName is " + event.getElementName()
				+ " and cmd is " + event.getActionCommand());
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("HMC_EVENT_KEY", event);

		String elementName = event.getElementName();
		if (elementName != null) {
			if (elementName.endsWith(CANCEL_BUTTON)
					|| event.getActionCommand().equals(CANCEL_COMMAND)) {
				log("  panelAction() Cancel Button");
				request.setCanceled();
			} else if (elementName.equals(REMOVE_BUTTON)) {

				removeDevices();
			} else if (elementName.equals("PoolOK")) {
				// OK stores the chosen PSPs into the pool (save) before the tasklet reads it
				userTaskManager.storeAllElements();
			}
		}
		
		postTaskletRequest(request);
		log("<- panelAction()");
	}
	
	public String getOriginalPrimaryPSP() {
		return this.m_originalPrimaryPSP;
	}

	public String getOriginalSecondaryPSP() {
		return this.m_originalSecondaryPSP;
	}
	
	/**
	 * Compares exactly; with no original recorded, as in create mode, any selection counts as
	 * modified.
	 */
	public boolean hasModifiedPrimaryPSP() {
		String primPSP = getPrimaryPSPSpinner();
		return !primPSP.equals(this.m_originalPrimaryPSP);
	}
	
	public boolean hasModifiedSecondaryPSP() {
		String secPSP = getSecondaryPSPSpinner();
		return !secPSP.equals(this.m_originalSecondaryPSP);
	}
	
	/**
	 * For each selected row, takes the Device from the PSP name cell and removes it by name from
	 * the pool PSP matching its PSP name and from the one matching its redundant PSP name, so a
	 * redundant device leaves both. The table and all elements are then rebuilt.
	 */
	public void removeDevices() {
		// Get the Pool for reference
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		log("Pool found " + pool);
		// Get the list of PSPs for this Pool
		MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
		MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
		
		log("Pool found " + pool);
		for (int sel : m_deviceListSelection) {
			ItemDescriptor[] row = this.getDeviceListRowAt(sel);
			
			MemoryPoolContainer.Device device = (MemoryPoolContainer.Device) row[PSP_NAME_COLUMN].getUserObject();
			String dname = device.getName();
			String dpsp1name = device.getPspName();
			String dpsp2name = device.getRedundantPspName();
			
			if (dpsp1name != null) {
				if (dpsp1name.equals(psp1.getName())) {
					psp1.removeDevice(dname);
				} else if (dpsp1name.equals(psp2.getName())) {
					psp2.removeDevice(dname);
				}
			}
			
			if (dpsp2name != null) {
				if (dpsp2name.equals(psp1.getName())) {
					psp1.removeDevice(dname);
				} else if (dpsp2name.equals(psp2.getName())) {
					psp2.removeDevice(dname);
				} 
			}
		}
		
		refresh();
		this.refreshList();
	}
	
	/**
	 * Routes each device by its PSP name to the pool's primary or secondary; devices without a PSP
	 * name or matching neither are dropped without notice. The container is called only for a PSP
	 * that received devices, then the table is rebuilt and redrawn.
	 */
	public void addDevices(List<MemoryPoolContainer.Device> selectedDevices) {
		
		log("-> addDevices ");

		// Get the Pool for reference
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		// Get the list of PSPs for this Pool
		MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
		MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
		
		List<MemoryPoolContainer.Device> primaryDevices = new ArrayList<MemoryPoolContainer.Device>();
		List<MemoryPoolContainer.Device> secondaryDevices = new ArrayList<MemoryPoolContainer.Device>();
		
		for(MemoryPoolContainer.Device device : selectedDevices) {
			String pspName = device.getPspName();
			if (pspName != null) {
				if (psp1 != null && pspName.equals(psp1.getName())) {
					primaryDevices.add(device);
				} else if (psp2 != null && pspName.equals(psp2.getName())) {
					secondaryDevices.add(device);
				}
			}
		}
		
		if (psp1 != null && primaryDevices.size() > 0) {
			m_container.addDevices(pool, psp1, primaryDevices);
		}
		
		if (psp2 != null && secondaryDevices.size() > 0) {
			m_container.addDevices(pool, psp2, secondaryDevices);
		}
		
		refresh();
		
		this.getUserTaskManager().refreshElement(getMountPrefix() + DEVICE_TABLE);
		
		log("<- addDevices ");
	}

	/**
	 * Writes the primary, then the secondary selection into the pool, hands the pool to the
	 * container, and only then sets its device selection flag.
	 */
	@Override
	public void save() {
		updatePrimaryPSP();
		updateSecondaryPSP();
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		m_container.updatePool(pool);
		log("<- save psp DevPoolPanelBean: " + pool);
		
		pool.setDeviceSelectionSupported(isDeviceSelectionCapable());
	}

	/**
	 * Returns whether device selection is supported. It is supported only if
	 * the cec is remote restart capable and every PSP of the current pool is
	 * a remote restart capable VIOS.
	 *****************************************************************************
	 */
	private boolean isDeviceSelectionCapable() {

		// A client error is only printed, and evaluation goes on with the per-PSP checks.
		try {
			if (null != m_cecClient) {
				if (!m_cecClient.getCECDataBean().isRemoteRestartCapable()) {
					return false;
				}
			}
		} catch (PIHscClientException e) {	
			e.printStackTrace();
		}
		
		boolean isDeviceSelectionSupported = false;
		// Get the Pool for reference
		MemoryPoolContainer.Pool pool = m_container.getCurrentMemoryPool();
		
		MemoryPoolContainer.PSP psp1 = pool.getPrimaryPSP();
		MemoryPoolContainer.PSP psp2 = pool.getSecondaryPSP();
		
		List<String> pspNames = new ArrayList<String>();
		// NonePSP placeholders are not real partitions, so they are left out of the check.
		if (null != psp1 && !(psp1 instanceof MemoryPoolContainer.NonePSP)) {
			pspNames.add(psp1.getName());
		}
		if (null != psp2 && !(psp2 instanceof MemoryPoolContainer.NonePSP)) {
			pspNames.add(psp2.getName());
		}
		
		// A pool with no real PSP never supports device selection.
		if (pspNames.size() == 0) {
			return false;
		}
		
		Iterator it = pspNames.iterator();
		
		// look for rr capability of all the vios
		while (it.hasNext()) {
			String pspName = (String) it.next(); 
			PILPARDataBean lparDB = m_viosMap.get(pspName);
			log("got the lpar data bean for psp " + pspName);
			if (!lparDB.isVIOSRRCapable())  {
				log("psp " + pspName + " is not rr capable");
				isDeviceSelectionSupported = false;
				break;
			} else {
				isDeviceSelectionSupported = true;
			}
				
		}
			

		return isDeviceSelectionSupported;
		
	}

	
	/**
	 * Writes each message to the logger under fixed component keys, prefixed with the bean name.
	 */
	public void log(String message) {
		HMCLogger.info("GUI_SERVER", "DEV_POOL", getBeanName()
				+ " " + message);
	}

	/**
	 * Formats the passed in size (in Megs) into either Megs or Gigs depending
	 * on the size. This number is formatted for the user.
	 * 
	 * @param size
	 *            in Megs
	 * @return String the formatted Memory size (in Gigs or Megs, whichever is
	 *         more readable)
	 **************************************************************************** */
	protected String formatSize(int size) {

		// Sizes above 1024 are shown in GB, so exactly 1024 stays in MB; for example 1536 gives
		// "1.5 GB" in a locale using a dot. Separators follow the JVM default locale, not the
		// panel locale.
		DecimalFormat formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(1);
		formatter.setMinimumFractionDigits(1);
		String suffix = "";
		if (size > 1024) {
			// If the size is greater than 1Gig, lets show it in Gig
			suffix = " GB";
			double dsize = size;
			dsize = dsize / 1024;
			return formatter.format(dsize) + suffix;
		} else {
			// Display the size in Megs
			suffix = " MB";
			return formatter.format(size) + suffix;
		}
	}

	/**
	 * Formats the passed in size (in Megs) into Gigs
	 * 
	 * @param size
	 *            in Megs
	 * @return String the formatted Memory size (in Gigs)
	 **************************************************************************** */
	protected String formatDeviceSize(int size) {

		// Always divides by 1024 and adds no unit, e.g. 512 gives "0.5"; separators follow the JVM
		// default locale.
		DecimalFormat formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(1);
		formatter.setMinimumFractionDigits(1);

		double dsize = size;
		return formatter.format((dsize / 1024));

	}
	
	/**
	 * Makes the panel re-read every element, including both spinner lists and the table.
	 */
	public void refreshList() {
		
		userTaskManager.refreshAllElements();
	}
	
	public boolean isEdit() {
		return this.isEdit;
	}
	
	public void setEdit(boolean edit) {
		this.isEdit = edit;
	}
	
	/**
	 * Stores the flag that getDeviceChangeAllowed returns and enables or disables the
	 * SelectDevices element to match.
	 */
	public void setDeviceChangeAllowed(boolean allowed) {
		isAllowed = allowed;
		userTaskManager.setEnabled(getMountPrefix() + "SelectDevices", allowed);
	}
	
	public boolean getDeviceChangeAllowed() {
		return isAllowed;
	}
	
	//	clear the selection
	private void clearSelection() {
		m_deviceListSelection = new int[0];
	}
	
}
