/*
 * Backs the advanced page of a system properties panel. The constructor reads a source system bean
 * and the partition beans into display strings, per-partition tables, and turbo core and SPPL
 * states. prepare() then builds the drop-down lists and shows one settings group at a time through
 * userTaskManager. User choices arrive through the public setters, setAdvSettings switches the
 * visible group, and verifyChanges checks the huge page count. save() writes the chosen next-boot
 * values into the bean returned by getNewCecBean(). prepare() must run before save() or
 * populateNextSPPLValues, because it loads the localized firmware-only text and the next mirroring
 * mode and ensures userTaskManager is set.
 */
package com.ibm.hmc.ui.sys.cecproperties;

import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt8;

/**
 * The label getters return the unprefixed fields filled in the constructor, while the label
 * setters and load() write the m_s, m_id and m_cd prefixed fields.
 */
public class CECPropertiesAdvancedBean extends CECPropertiesAbstractBean {

	/**
	 * Localized error texts loaded in the constructor; verifyChanges joins the invalid-argument
	 * and greater-than-max texts with a newline.
	 */
	private String ADVANCED_HUGEPAGE_INVALID_INPUT_TITLE = null;
	private String ADVANCED_HUGEPAGE_GREATER_THAN_MAX_ERROR = null;
	private String ADVANCED_HUGEPAGE_INVALID_ARGUMENT = null;

	/**
	 * Stays 0 when the bean reports no maximum, so any positive huge page count then fails
	 * verifyChanges.
	 */
	private int m_maxHugePages; // maximum num huge pages for this config

	/**
	 * Ids built from this prefix are used as they stand, unlike the group ids, which are prefixed
	 * with getMountPrefix() at run time.
	 */
	private static final String ADVANCED_PANEL = "AdvancedPanel.";
	/**
	 * Huge page entry field. It is enabled only when the system is powered off and the panel is
	 * not read-only, and verifyChanges names it as the failing element.
	 */
	private static final String CURRENT_HUGE_PAGE = ADVANCED_PANEL
			+ "CurrentValue";
	private static final String BSR_GROUP = ADVANCED_PANEL + "BSRGrp";
	/**
	 * Shown only while the system is powered on.
	 */
	private static final String CURRENT_LABEL = ADVANCED_PANEL
			+ "CurrentLabel";

	// free form text labels
	private String m_availableMemoryLabel;
	private String m_configMemoryLabel;
	private String m_maximumSizeLabel;
	private String m_pageSizeLabel;
	private int m_curHugePageValue;
	/**
	 * Snapshot of m_curHugePageValue taken in populateFields; save() writes a huge page value only
	 * when the current value differs from it.
	 */
	private int origCurHugePageValue;

	private String m_totalBSRArraysLabel;
	private String m_bytesPerBSRArrayLabel;
	private String m_availableBSRArrayLabel;

	// fields for table
	private ItemDescriptor[][] m_hugePageMemoryTable; // table of
	// huge
	// pages
	private final boolean m_bsrCapable; // ture if the
										// platform
										// supports
										// BSR
	private final boolean m_isReadOnly; // true if Panel
										// Should be
										// read only.
	private ItemDescriptor[][] m_bsrTable; // Table of BSR
											// sizes.
	private int[] m_iHugePageMemroyTableSelection = new int[0];
	private int[] m_iBSRTableSelection = new int[0];

	/**
	 * Holds the chosen group text; after prepare() it is one of the localized labels in
	 * m_vdAdvSettings.
	 */
	private String m_sAdvSettings;
	private ValueDescriptor[] m_vdAdvSettings;

	/**
	 * Localized group labels loaded in prepare(). They serve both as display text and as the keys
	 * setAdvSettings matches case-insensitively.
	 */
	private String hugePageMemSelection;
	private String bsrSelection;
	private String procPerformanceSelection;

	/**
	 * Localized texts loaded in the constructor. The turbo core, SPPL and mirroring fields hold
	 * these display strings rather than numbers, and save() maps them back to numbers.
	 */
	private String On;
	private String Off;
	private String Maximum;

	private String memoryMirroringSelection;
	/**
	 * Null until prepare() loads it, so populateMemoryMirroringFields must run after that
	 * assignment.
	 */
	private String firmwareOnlyMMirroring;

	/**
	 * Platform support decides whether the turbo core fields are filled at all;
	 * current-configuration support decides whether On can be offered as a next state.
	 */
	private final boolean m_platformTurboCoreCapable;
	private final boolean m_currSysConfigTurboCoreCapable;
	/**
	 * Stays null when the bean reports a state other than 0 or 1.
	 */
	private String m_sCurrTurboCoreState;
	/**
	 * Stays null for an unknown value, or for 1 on a configuration that cannot run turbo core;
	 * prepare() then treats the next state as not On.
	 */
	private String m_sNextTurboCoreState;
	private ValueDescriptor[] m_vdNextTurboCoreState;

	private String m_sNextSPPL; // For holding the next SPPL
	private String m_sCurrSPPL; // Indicates current SPPL of the system.
	private ValueDescriptor[] m_vdNextSPPL; // stores the possible values list
											// for next sppl
	private final boolean m_SPPLCapable; // true if the system is capable to
											// support current SPPL

	private String m_sAvailMemoryLabel;
	private String m_sConfigMemoryLabel;
	private String m_sPageSizeLabel;
	private String m_sMaximumSizeLabel;
	private ItemDescriptor[][] m_idHugePageMemoryTable;
	private ColumnDescriptor[] m_cdHugePageMemoryTableStructure;
	private int[] m_iHugePageMemoryTableSelection;
	private String m_sTotalBSRArraysLabel;
	private String m_sBytesPerBSRArrayLabel;
	private String m_sAvailableBSRArrayLabel;
	private ItemDescriptor[][] m_idBSRTable;
	private ColumnDescriptor[] m_cdBSRTableStructure;

	/**
	 * Memory mirroring elements
	 */
	private boolean m_platformMemoryMirroringCapable;
	private String m_sCurrentMemoryMirroringMode;
	private String m_sNextMemoryMirroringMode;
	private ValueDescriptor[] m_vdNextMemoryMirroringMode;
	private String m_sMirrorableMemoryAmount;
	private String m_sCurrentMirroredMemoryAmount;
	private String m_sImmediateAvailableMirrorMemoryAmount;
	private String m_sCurrentHypervisorMemoryMirroringState;
	private String m_sDesiredMemoryMirroringMode;
	/**
	 * True only when the system is powered on, supports mirroring and reports a nonzero current
	 * mode. It gates the mirrored memory amounts and the mirroring info group.
	 */
	private boolean m_bMemMirrorEnabled;

	/**
	 * The cec bean passed in.
	 */
	private final PICECDataBean m_cecBean;

	/**
	 * Set in the constructor for SPPL-capable configurations and cleared by save(), after which
	 * turbo core changes no longer rebuild the SPPL list.
	 */
	private boolean modifySppl;

	/**
	 * All displayed values come from cecBean, and the capability flags are read before anything
	 * else. newBean is only handed to the superclass.
	 */
	public CECPropertiesAdvancedBean(PICECDataBean newBean,
			PICECDataBean cecBean, Collection lparBeans, boolean poweredOff,
			boolean isReadOnly) {
		super(newBean, poweredOff);
		m_cecBean = cecBean;
		m_isReadOnly = isReadOnly;
		m_bsrCapable = cecBean.isBSRSupported();
		m_platformTurboCoreCapable = cecBean.isPlatformTurboCoreCapable();
		m_platformMemoryMirroringCapable = cecBean
				.isPlatformMemoryMirroringCapable();
		// Short-circuit order means the current mode is queried only for a powered-on,
		// mirroring-capable system.
		if (!m_poweredOff && m_cecBean.isMemMirroringCapable()
				&& m_cecBean.getCurrentMemMirroringMode().intValue() != 0) {
			m_bMemMirrorEnabled = true;
		} else {
			m_bMemMirrorEnabled = false;
		}

		m_currSysConfigTurboCoreCapable = cecBean
				.isCurrSysConfigTurboCoreCapable();
		m_SPPLCapable = cecBean.isCurrentConfigDynamicSPPLCapable();

		// These texts must be loaded before populateTurboCoreFields and formatSPPL, which store
		// them as field values.
		On = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "ON");
		Off = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "OFF");
		Maximum = HSCResourceBundleUtil.getMessage("HSCCommonBundle",
				"MAXIMUM_SPPL");

		ADVANCED_HUGEPAGE_INVALID_INPUT_TITLE = HSCResourceBundleUtil.getMessage(
				"CECBundle", "ADVANCED_HUGEPAGE_INVALID_INPUT_TITLE");
		ADVANCED_HUGEPAGE_GREATER_THAN_MAX_ERROR = HSCResourceBundleUtil.getMessage(
				"CECBundle", "ADVANCED_HUGEPAGE_GREATER_THAN_MAX_ERROR");
		ADVANCED_HUGEPAGE_INVALID_ARGUMENT = HSCResourceBundleUtil.getMessage(
				"CECBundle", "ADVANCED_HUGEPAGE_INVALID_ARGUMENT");

		// populateFields sets the maximum and current huge page values; the tables and labels
		// below are independent of it. Turbo core and SPPL fields stay null on systems that lack
		// the feature.
		populateFields(cecBean);

		buildBsrTable(lparBeans);
		buildHugePageMemoryTable(lparBeans);
		setHugePageMemoryLabels(cecBean);
		setBsrLabels(cecBean);

		if (m_platformTurboCoreCapable) {
			populateTurboCoreFields(cecBean);
		}
		if (m_SPPLCapable) {
			formatSPPL(cecBean);
			modifySppl = true;
		}
		log("<- outside CECPropertiesAdvancedBean");
	}

	private void populateTurboCoreFields(PICECDataBean cecBean) {
		log("-> inside populateTurboCoreFields");
		// 0 shows as Off and 1 as On; any other value leaves the field null.
		int currState = cecBean.getCurrTurboCoreState().intValue();
		if (currState == 0)
			m_sCurrTurboCoreState = Off;
		else if (currState == 1)
			m_sCurrTurboCoreState = On;

		// A next state of 1 is shown as On only if the current configuration supports turbo core.
		int nextState = cecBean.getNextTurboCoreState().intValue();
		if (nextState == 0) {
			m_sNextTurboCoreState = Off;
		} else if (nextState == 1 && m_currSysConfigTurboCoreCapable) {
			m_sNextTurboCoreState = On;
		}
		log("<- outside populateTurboCoreFields");
	}

	// format SPPL method takes CECDataBean and converts numerical SPPL value to
	// string value and set it to field variables "m_sCurrSPPL"
	private void formatSPPL(PICECDataBean m_cecDataBean) {
		log("-> inside formatSPPL");
		UnsignedInt16 curSPPL = m_cecDataBean.getCurrSPPLValue();
		if (curSPPL != null) {
			// Both encodings display as Maximum; they equal 32768 plus 32 and 32768 plus 24, the
			// same values reformatSPPL produces. Any other value, for example 64, displays as
			// "64". A null value leaves m_sCurrSPPL null.
			if (curSPPL.intValue() == 32800 || curSPPL.intValue() == 32792) {
				m_sCurrSPPL = Maximum;
			} else {
				m_sCurrSPPL = curSPPL.toString();
			}
			log("<- outside formatSPPL");
		} else {
			log("current sppl value is null");
		}
	}

	// reformat SPPL method converts "maximum" string value to the corresponding
	// numerical SPPL value. It returns the numerical value.
	private int reformatSPPL() {
		// reformatSPPL does approximately the reverse of formatSPPL
		int spplValue = 0;
		// A null next SPPL returns 0, which save() reads as nothing to write.
		if (getNextSPPL() != null) {
			// "128" also returns 0. A next SPPL of 128 is therefore never written by save(), even
			// when an On turbo core state has pinned it to 128.
			if (getNextSPPL().equals("128")) {
				return 0;
			} else {
				// Maximum is encoded as 32768 plus the size found in the possible-values string,
				// which is searched by substring for "24" before "32". For example, a list
				// containing "24" gives 32792. If neither appears, 0 is returned.
				if (Maximum.equalsIgnoreCase(getNextSPPL())) {
					String spplvalueslist = m_cecBean
							.getPossibleSPPLValuesString();
					if (spplvalueslist.contains("24")) {
						spplValue = 32768 + 24;
					} else if (spplvalueslist.contains("32")) {
						spplValue = 32768 + 32;
					}
				} else {
					// Any other text must parse as an integer, for example "64" gives 64;
					// non-numeric text throws NumberFormatException.
					spplValue = Integer.parseInt(getNextSPPL());
				}
			}
			log("reformat method returns sppl value: " + spplValue);
			return spplValue;
		} else {
			log("reformat method returns blank sppl value");
			return spplValue;
		}
	}

	/**
	 * Called only from prepare(), after firmwareOnlyMMirroring has been loaded.
	 */
	private void populateMemoryMirroringFields() {
		log("-> inside populateMemoryMirringFields");
		if (userTaskManager == null)
			userTaskManager = getUserTaskManager();

		// A next-boot value of 1 shows the firmware-only text; any other value shows Off.
		if (m_cecBean.getMemMirroringForNextIPL().intValue() == 1) {
			m_sNextMemoryMirroringMode = firmwareOnlyMMirroring;
		} else {
			m_sNextMemoryMirroringMode = Off;
		}

		// The desired and current modes are filled only for a powered-on, mirroring-capable
		// system; otherwise they stay null.
		if (!m_poweredOff && m_cecBean.isMemMirroringCapable()) {
			if (m_cecBean.getDesiredMemMirroringMode().intValue() == 0) {
				m_sDesiredMemoryMirroringMode = Off;
			} else {
				m_sDesiredMemoryMirroringMode = firmwareOnlyMMirroring;
			}

			// Current mode 0 means not mirrored, 2 means partially mirrored, and any other nonzero
			// value means fully mirrored.
			if (m_cecBean.getCurrentMemMirroringMode().intValue() == 0) {
				m_sCurrentHypervisorMemoryMirroringState = HSCResourceBundleUtil
						.getMessage("CECBundle", "ADVANCED_NOT_MIRROR");
			} else {
				if (m_cecBean.getCurrentMemMirroringMode().intValue() == 2)
					m_sCurrentHypervisorMemoryMirroringState = HSCResourceBundleUtil
							.getMessage("CECBundle",
									"ADVANCED_PARTIALLY_MIRROR");
				else
					m_sCurrentHypervisorMemoryMirroringState = HSCResourceBundleUtil
							.getMessage("CECBundle",
									"ADVANCED_FULLY_MEM_MIRROR");
			}
		}
		// The amounts are formatted only while mirroring is active; otherwise they stay null.
		if (m_bMemMirrorEnabled) {
			m_sCurrentMirroredMemoryAmount = formatMemoryOutput(m_cecBean
					.getCurrSysMirrorMemInUse());
			m_sImmediateAvailableMirrorMemoryAmount = formatMemoryOutput(m_cecBean
					.getCurrAvailSysMirrorMem());
			m_sMirrorableMemoryAmount = formatMemoryOutput(m_cecBean
					.getConfigurableSysMirrorMem());
		}

		log("<- outside populateMemoryMirroringFields");
	}

	/**
	 * Builds the group selector and the mode lists, shows the huge page group first, then fills
	 * the turbo core and SPPL lists according to the capability flags.
	 */
	@Override
	public void prepare() {
		super.prepare();
		log("->inside prepare");
		hugePageMemSelection = HSCResourceBundleUtil.getMessage("CECBundle",
				"ADVANCED_HUGEPAGEMEMSETTINGS");
		bsrSelection = HSCResourceBundleUtil.getMessage("CECBundle",
				"ADVANCED_BSRSETTINGS");
		procPerformanceSelection = HSCResourceBundleUtil.getMessage("CECBundle",
				"ADVANCED_PROCPERFORMANCESETTINGS");
		memoryMirroringSelection = HSCResourceBundleUtil.getMessage("CECBundle",
				"ADVANCED_MEMORY_MIRRORING_SETTING");
		firmwareOnlyMMirroring = HSCResourceBundleUtil.getMessage("CECBundle",
				"ADVANCED_MIRROR_STATE_FIRMWARE_ONLY");

		// So the list will be sorted.
		ArrayList<String> optionsList = new ArrayList<String>();

		// Huge page settings are always offered, and the other groups only when supported. Because
		// the list is sorted by localized text, the order can vary by locale.
		optionsList.add(new String(hugePageMemSelection));
		if (m_bsrCapable)
			optionsList.add(new String(bsrSelection));
		if (m_platformTurboCoreCapable || m_SPPLCapable)
			optionsList.add(new String(procPerformanceSelection));
		if (m_platformMemoryMirroringCapable)
			optionsList.add(new String(memoryMirroringSelection));
		Collections.sort(optionsList);

		// Each descriptor uses the localized text as both name and value, so setAdvSettings
		// receives that same text back.
		ValueDescriptor[] vdArray = new ValueDescriptor[optionsList.size()];
		int index = 0;
		for (int i = 0; i < optionsList.size(); i++) {
			vdArray[index++] = new ValueDescriptor(optionsList.get(i),
					optionsList.get(i));
		}
		setAdvSettingsList(vdArray);

		// Must follow the firmwareOnlyMMirroring assignment above, since the mirroring fields and
		// this list both use it.
		if (m_platformMemoryMirroringCapable) {
			populateMemoryMirroringFields();
			ValueDescriptor[] vdMemoryMirroringArray = new ValueDescriptor[2];
			vdMemoryMirroringArray[0] = new ValueDescriptor(
					firmwareOnlyMMirroring, firmwareOnlyMMirroring);
			vdMemoryMirroringArray[1] = new ValueDescriptor("MemoryMirroing"
					+ Off, Off);
			setNextMemoryMirroringModeList(vdMemoryMirroringArray);
		}

		// On is offered only when both the platform and the current configuration support turbo
		// core.
		if (m_platformTurboCoreCapable && m_currSysConfigTurboCoreCapable) {
			ValueDescriptor[] vdTurboCoreArray = new ValueDescriptor[2];
			vdTurboCoreArray[0] = new ValueDescriptor("TurboCore" + On, On);
			vdTurboCoreArray[1] = new ValueDescriptor("TurboCore" + Off, Off);
			setNextTurboCoreStateList(vdTurboCoreArray);
		}

		// Also fills userTaskManager if it is still null, which the calls below rely on.
		setAdvSettings(hugePageMemSelection);
		// make sure only one set of options is shown.
		userTaskManager.setShown(getMountPrefix() + "HugePageGrp", true);
		userTaskManager.setShown(getMountPrefix() + "BSRGrp", false);
		userTaskManager.setShown(getMountPrefix() + "ProcPerformanceGrp", false);
		userTaskManager.setShown(getMountPrefix() + "MemoryMirroringGrp", false);

		userTaskManager.setShown(CURRENT_LABEL, !m_poweredOff);
		userTaskManager.setEnabled(CURRENT_HUGE_PAGE, !m_isReadOnly
				&& m_poweredOff);

		// init turbocore state
		if (m_platformTurboCoreCapable && !m_currSysConfigTurboCoreCapable) {
			// On a configuration that cannot run turbo core but is currently On, only Off can be
			// chosen. When it is currently Off, the next-state controls are hidden. setAdvSettings
			// has already set userTaskManager, so the hiding branch runs.
			if (m_sCurrTurboCoreState.equalsIgnoreCase(On)) {
				ValueDescriptor[] vdTurboCoreArray = new ValueDescriptor[1];
				vdTurboCoreArray[0] = new ValueDescriptor("TurboCore" + Off, Off);
				setNextTurboCoreStateList(vdTurboCoreArray);
			} else {
				if (userTaskManager == null)
					userTaskManager = getUserTaskManager();
				else {
					userTaskManager.setShown(getMountPrefix()
							+ "NextTurboCoreModeLabel", false);
					userTaskManager.setShown(getMountPrefix()
							+ "NextTurboCoreState", false);
				}
			}
		}
		// For intializing SPPL values, modiftySppl flag denotes whether the SPPL
		// fields are modifiable or not. On system that does not support the
		// feature this flag should be false
		if (m_SPPLCapable) { // initiallize SPPL values
			// The selectable list is built unless turbo core is set to turn On at next boot; in
			// that case the SPPL is pinned to 128.
			if (!m_platformTurboCoreCapable
					|| (getNextTurboCoreState() == null || (!On
							.equalsIgnoreCase(getNextTurboCoreState())))) { // systems with next sppl field
				String spplvalueslist = m_cecBean
						.getPossibleSPPLValuesString();
				if (spplvalueslist != null) {
					// For example, "64,128,max" gives three entries, the last shown as Maximum,
					// and the field stays enabled. A single value disables the field.
					String[] spplvalues = spplvalueslist.split(",");
					int size = spplvalues.length;
					ValueDescriptor[] it = new ValueDescriptor[size]; // create
																		// ValueDescriptor
																		// array
																		// for
																		// sppl
																		// values
					for (int i = 0; i < size; i++) {
						if ("max".equals(spplvalues[i])) {
							it[i] = new ValueDescriptor("SPPL" + Maximum,
									Maximum); // rename the vd value from max to
												// maximum
						} else {
							it[i] = new ValueDescriptor("SPPL" + spplvalues[i],
									spplvalues[i]);
						}
					}
					setNextSPPLList(it);// set nextSPPLList to the ValueDescriptor
										// array of possible sppl values

					if (size == 1) {
						userTaskManager.setEnabled(getMountPrefix()
								+ "NextSPPL", false); // disable the nextSPPL
														// field if the number of
														// possible SPPL values
														// is just one
					} else {
						userTaskManager.setEnabled(getMountPrefix()
								+ "NextSPPL", true); // enable the nextSPPL mlbB
														// field if number of
														// possible sppl values
														// is 2
					}
				}
				// initiailze next sppl value
				UnsignedInt16 nextSPPL = m_cecBean.getNextSPPLValue();
				// Uses the same encodings for Maximum as formatSPPL.
				if (nextSPPL != null) {
					if (nextSPPL.intValue() == 32800
							|| nextSPPL.intValue() == 32792) {
						m_sNextSPPL = Maximum;
					} else {
						m_sNextSPPL = nextSPPL.toString();
					}
					log("Next sppl inside prepare is " + getNextSPPL());
				} else {
					log("next sppl value is null");
					// Returning here skips only the repeated show and enable calls at the end,
					// which were already made earlier in this method.
					return;
				}
			} else { // systems with checkbox for enabling TurboCore. Enabling
						// TurboCore fixes the nextSPPL value to 128 and shows a
						// info panel
				if (m_platformTurboCoreCapable && getNextTurboCoreState() != null
						&& On.equalsIgnoreCase(getNextTurboCoreState())) {
					// Same result as the On branch of populateNextSPPLValues: one fixed entry,
					// with the field disabled.
					ValueDescriptor[] it = new ValueDescriptor[1];
					it[0] = new ValueDescriptor("SPPL128", "128");
					setNextSPPLList(it);
					m_sNextSPPL = "128";
					userTaskManager.setEnabled(getMountPrefix() + "NextSPPL",
							false);
					userTaskManager.refreshElement(getMountPrefix()
							+ "NextSPPL");
				}
			}

		}

		// Repeats the settings made before the turbo core block, so the current label and huge
		// page field end up in the same state either way.
		userTaskManager.setShown(CURRENT_LABEL, !m_poweredOff);
		userTaskManager.setEnabled(CURRENT_HUGE_PAGE, !m_isReadOnly
				&& m_poweredOff);
		log("<-outside prepare");
	}

	private void setAdvSettingsList(ValueDescriptor[] advSettingsList) {
		m_vdAdvSettings = advSettingsList;
	}

	/**
	 * @return Returns the hugePageMemoryTableRowCount.
	 */
	public int getHugePageMemoryTableRowCount() {
		// One row per distinct partition name, built in the constructor.
		return m_hugePageMemoryTable.length;
	}

	/**
	 * @return Returns the hugePageMemoryTableRowStructure.
	 */
	public ColumnDescriptor[] getHugePageMemoryTableRowStructure() {
		// Set only by load(), which makes it an empty array; it is null before load() runs.
		return m_cdHugePageMemoryTableStructure;
	}

	/**
	 * @return Returns the hugePageMemoryTableRowStatus.
	 */
	public int getHugePageMemoryTableRowStatus() {
		// Fixed value, the same as getBSRTableRowStatus.
		return 3;
	}

	/**
	 * Sets a row of the HugePageMemoryTable.
	 */
	public void setHugePageMemoryTableRowAt(int index, ItemDescriptor[] items) {
		// Replaces the row in place; index must be below getHugePageMemoryTableRowCount(), or an
		// ArrayIndexOutOfBoundsException is thrown.
		m_hugePageMemoryTable[index] = items;
	}

	/**
	 * @return Returns the HugePageMemoryTable.
	 */
	public ItemDescriptor[] getHugePageMemoryTableRowAt(int index) {
		return m_hugePageMemoryTable[index];
	}

	/**
	 * @param selected
	 *            The hugePageMemoryTableSelected to set.
	 */
	public void setHugePageMemoryTableSelection(int[] selected) {
		m_iHugePageMemroyTableSelection = selected;
	}

	/**
	 * @return Returns the hugePageMemoryTableSelected.
	 */
	public int[] getHugePageMemoryTableSelection() {
		return m_iHugePageMemroyTableSelection;
	}

	/**
	 * @return Returns the bsrTableRowCount.
	 */
	public int getBSRTableRowCount() {
		// One row per distinct partition name, built in the constructor.
		return m_bsrTable.length;
	}

	/**
	 * @return Returns the bsrTableRowStructure.
	 */
	public ColumnDescriptor[] getBSRTableRowStructure() {
		// Set only by load(), like the huge page column array.
		return m_cdBSRTableStructure;
	}

	/**
	 * @return Returns the bsrTableRowStatus.
	 */
	public int getBSRTableRowStatus() {
		return 3;
	}

	/**
	 * Sets a row of the BSR Table.
	 */
	public void setBSRTableRowAt(int index, ItemDescriptor[] items) {
		m_bsrTable[index] = items;
	}

	/**
	 * @return Returns the BSR Table.
	 */
	public ItemDescriptor[] getBSRTableRowAt(int index) {
		return m_bsrTable[index];
	}

	/**
	 * @param selected
	 *            The bsrTableSelected to set.
	 */
	public void setBSRTableSelection(int[] selected) {
		m_iBSRTableSelection = selected;
	}

	/**
	 * @return Returns the bsrTableSelected.
	 */
	public int[] getBSRTableSelection() {
		return m_iBSRTableSelection;
	}

	/**
	 * Writes m_sAvailableBSRArrayLabel, while getAvailableBSRArrayLabel reads the field filled by
	 * setBsrLabels.
	 */
	public void setAvailableBSRArrayLabel(String s)
			throws IllegalUserDataException {
		m_sAvailableBSRArrayLabel = s;
	}

	public String getAvailableBSRArrayLabel() {
		return m_availableBSRArrayLabel;
	}

	public void setAvailMemoryLabel(String s) throws IllegalUserDataException {
		m_sAvailMemoryLabel = s;
	}

	public String getAvailMemoryLabel() {
		return m_availableMemoryLabel;
	}

	public void setBytesPerBSRArrayLabel(String s)
			throws IllegalUserDataException {
		m_sBytesPerBSRArrayLabel = s;
	}

	public String getBytesPerBSRArrayLabel() {
		return m_bytesPerBSRArrayLabel;
	}

	public void setConfigMemoryLabel(String s) throws IllegalUserDataException {
		m_sConfigMemoryLabel = s;
	}

	public String getConfigMemoryLabel() {
		return m_configMemoryLabel;
	}

	/*
	 * @return the value of this field.
	 */
	public int getCurHugePageValue() {
		return m_curHugePageValue;
	}

	/**
	 * @return Returns the m_maxHugePages.
	 */
	public int getMaxHugePages() {
		// Cap used by verifyChanges; 0 when the bean gave no maximum.
		return m_maxHugePages;
	}

	public void setMaximumSizeLabel(String s) throws IllegalUserDataException {
		m_sMaximumSizeLabel = s;
	}

	public String getMaximumSizeLabel() {
		return m_maximumSizeLabel;
	}

	public void setPageSizeLabel(String s) throws IllegalUserDataException {
		m_sPageSizeLabel = s;
	}

	public String getPageSizeLabel() {
		return m_pageSizeLabel;
	}

	public void setTotalBSRArraysLabel(String s)
			throws IllegalUserDataException {
		m_sTotalBSRArraysLabel = s;
	}

	public String getTotalBSRArraysLabel() {
		return m_totalBSRArraysLabel;
	}

	/**
	 * Sets the value for this field
	 * 
	 * @param cur
	 *            - value
	 */
	public void setCurHugePageValue(int cur) {

		m_curHugePageValue = cur;
	}

	/**
	 * This method populates the fields that are on the main screen
	 * 
	 */
	private void populateFields(PICECDataBean bean) {

		UnsignedInt16 hps = bean.getCurrentHugePageMemory();
		UnsignedInt16 maxHp = bean.getMaxNumberHugePages();
		// A missing maximum counts as 0.
		if (maxHp != null) {
			m_maxHugePages = maxHp.intValue();
		} else {
			m_maxHugePages = 0;
		}
		// A missing current value, or one above the maximum, is shown as 0. For example, with
		// maximum 10 a current value of 12 gives 0, and 4 gives 4.
		if ((hps == null) || (hps.intValue() > m_maxHugePages)) {
			m_curHugePageValue = 0;
		} else {
			m_curHugePageValue = hps.intValue();
		}
		origCurHugePageValue = m_curHugePageValue;

	}

	public void setNextTurboCoreStateList(ValueDescriptor[] array) {
		m_vdNextTurboCoreState = array;
	}

	/**
	 * Until save() clears modifySppl, each turbo core choice rebuilds the SPPL list: On pins it to
	 * 128 and Off restores the possible values.
	 */
	public void setNextTurboCoreState(String s) throws IllegalUserDataException {
		m_sNextTurboCoreState = s;
		if (m_SPPLCapable && modifySppl) {
			populateNextSPPLValues(s);
		}
	}

	public void populateNextSPPLValues(String s) {
		// Needs userTaskManager, which prepare() ensures is set. Arguments other than On or Off
		// change nothing.
		if (s.equalsIgnoreCase(On)) {
			ValueDescriptor[] it = new ValueDescriptor[1];
			it[0] = new ValueDescriptor("SPPL128", "128");
			setNextSPPLList(it);
			m_sNextSPPL = "128";
			userTaskManager.setEnabled(getMountPrefix() + "NextSPPL", false);
			userTaskManager.refreshElement(getMountPrefix() + "NextSPPL");
		} else if (s.equalsIgnoreCase(Off)) {
			String spplvalueslist = m_cecBean.getPossibleSPPLValuesString();
			if (spplvalueslist != null) {
				String[] spplvalues = spplvalueslist.split(",");
				int size = spplvalues.length;
				ValueDescriptor[] it = new ValueDescriptor[size]; // create
																	// ValueDescriptor
																	// array for
																	// sppl values
				for (int i = 0; i < size; i++) {
					if ("max".equals(spplvalues[i])) {
						it[i] = new ValueDescriptor("SPPL" + Maximum, Maximum); // rename
																				// the
																				// vd
																				// value
																				// from
																				// max
																				// to
																				// maximum
					} else {
						it[i] = new ValueDescriptor("SPPL" + spplvalues[i],
								spplvalues[i]);
					}
				}
				setNextSPPLList(it);// set nextSPPLList to the ValueDescriptor
									// array of possible sppl values

				if (m_sNextSPPL == null) {
					log("Inside populateNextSpplValues, Setting next sppl value to: "
							+ spplvalues[0]);
					m_sNextSPPL = spplvalues[0];
				}

				if (size == 1) {
					userTaskManager.setEnabled(getMountPrefix() + "NextSPPL",
							false); // disable the nextSPPL field if the number
									// of possible SPPL values is just one
				} else {
					userTaskManager.setEnabled(getMountPrefix() + "NextSPPL",
							true); // enable the nextSPPL mlbB field if number
									// of possible sppl values is 2
				}
				userTaskManager.refreshElement(getMountPrefix() + "NextSPPL");
			}
		}
	}

	public void setCurrTurboCoreState(String s)
			throws IllegalUserDataException {
		m_sCurrTurboCoreState = s;
	}

	public String getCurrTurboCoreState() {
		return m_sCurrTurboCoreState;
	}

	public ValueDescriptor[] getNextTurboCoreStateList() {
		return m_vdNextTurboCoreState;
	}

	public String getNextTurboCoreState() {
		return m_sNextTurboCoreState;
	}

	/**
	 * No capabilities are provided.
	 */
	public Capabilities getCapabilities() {
		// A null return means no capabilities are offered.
		return null;
	}

	/** Sets the value of m_sCurrSPPL */
	public void setCurrSPPL(String s) throws IllegalUserDataException {
		m_sCurrSPPL = s;
	}

	/** Returns the value of m_sCurrSPPL */
	public String getCurrSPPL() {
		return m_sCurrSPPL;
	}

	/**
	 * Returns the list of possible SPPL values
	 * 
	 * @return ValueDescriptor[] possible SPPL values
	 */
	public ValueDescriptor[] getNextSPPLList() {
		return m_vdNextSPPL;
	}

	/**
	 * Sets the list of possible SPPL values
	 * 
	 * @param array
	 *            possible SPPL values
	 */
	public void setNextSPPLList(ValueDescriptor[] array) {
		m_vdNextSPPL = array;
	}

	/** Sets the value for m_sNextSPPL */
	public void setNextSPPL(String s) throws IllegalUserDataException {
		m_sNextSPPL = s;
	}

	/**
	 * Returns the value of m_sNextSPPL field.
	 * 
	 * @return String
	 */
	public String getNextSPPL() {
		return m_sNextSPPL;
	}

	/**
	 * This method verifies the changes to the advanced panel fields.
	 * 
	 */
	@Override
	public void verifyChanges() throws IllegalUserDataException {

		// Compares against the cap read in populateFields. For example, with a maximum of 8, a
		// value of 9 throws with CURRENT_HUGE_PAGE as the failing element, while 8 passes.
		if (getCurHugePageValue() > getMaxHugePages()) {

			log("verifyChanges: invalid HugePage argument.");
			IllegalUserDataException e = new IllegalUserDataException(
					ADVANCED_HUGEPAGE_INVALID_ARGUMENT + "\n"
							+ ADVANCED_HUGEPAGE_GREATER_THAN_MAX_ERROR);
			e.setFailingElement(CURRENT_HUGE_PAGE);
			throw e;
		}

		return;
	}

	public void setCurrentMemoryMirroringMode(String s)
			throws IllegalUserDataException {
		m_sCurrentMemoryMirroringMode = s;
	}

	public String getCurrentMemoryMirroringMode() {
		return m_sCurrentMemoryMirroringMode;
	}

	public ValueDescriptor[] getNextMemoryMirroringModeList() {
		return m_vdNextMemoryMirroringMode;
	}

	public void setNextMemoryMirroringModeList(ValueDescriptor[] array) {
		m_vdNextMemoryMirroringMode = array;
	}

	public void setNextMemoryMirroringMode(String s)
			throws IllegalUserDataException {
		m_sNextMemoryMirroringMode = s;
	}

	public String getNextMemoryMirroringMode() {
		return m_sNextMemoryMirroringMode;
	}

	public void setMirrorableMemoryAmount(String s)
			throws IllegalUserDataException {
		m_sMirrorableMemoryAmount = s;
	}

	public String getMirrorableMemoryAmount() {
		return m_sMirrorableMemoryAmount;
	}

	public void setCurrentMirroredMemoryAmount(String s)
			throws IllegalUserDataException {
		m_sCurrentMirroredMemoryAmount = s;
	}

	public String getCurrentMirroredMemoryAmount() {
		return m_sCurrentMirroredMemoryAmount;
	}

	public void setImmediateAvailableMirrorMemoryAmount(String s)
			throws IllegalUserDataException {
		m_sImmediateAvailableMirrorMemoryAmount = s;
	}

	public String getImmediateAvailableMirrorMemoryAmount() {
		return m_sImmediateAvailableMirrorMemoryAmount;
	}

	public void setCurrentHypervisorMemoryMirroringState(String s)
			throws IllegalUserDataException {
		m_sCurrentHypervisorMemoryMirroringState = s;
	}

	public String getCurrentHypervisorMemoryMirroringState() {
		return m_sCurrentHypervisorMemoryMirroringState;
	}

	public void setDesiredMemoryMirroringMode(String s)
			throws IllegalUserDataException {
		m_sDesiredMemoryMirroringMode = s;
	}

	public String getDesiredMemoryMirroringMode() {
		return m_sDesiredMemoryMirroringMode;
	}

	@Override
	public void load() {
		// Resets the prefixed labels and tables to empty. The constructor-built tables and labels
		// that the getters return are left as they are.
		m_sAvailMemoryLabel = "";
		m_sConfigMemoryLabel = "";
		m_sPageSizeLabel = "";
		m_sMaximumSizeLabel = "";
		m_idHugePageMemoryTable = new ItemDescriptor[0][0];
		m_cdHugePageMemoryTableStructure = new ColumnDescriptor[0];
		m_iHugePageMemoryTableSelection = new int[0];
		m_sTotalBSRArraysLabel = "";
		m_sBytesPerBSRArrayLabel = "";
		m_sAvailableBSRArrayLabel = "";
		m_idBSRTable = new ItemDescriptor[0][0];
		m_cdBSRTableStructure = new ColumnDescriptor[0];
		m_iBSRTableSelection = new int[0];
	}

	@Override
	public void save() {
		log("-> save() poweredOff: " + m_poweredOff);
		PICECDataBean newBean = getNewCecBean();

		// A huge page value is written only for a powered-off system, and only when it differs
		// from the constructor snapshot.
		if (m_poweredOff && origCurHugePageValue != m_curHugePageValue) {
			log("save() saving huge page value: " + m_curHugePageValue);
			newBean.setNextHugePageMemory(new UnsignedInt16(m_curHugePageValue));
		}
		if (m_platformTurboCoreCapable) {
			log("saving turbocore value " + m_sNextTurboCoreState);
			// From here on, setNextTurboCoreState stores the state without rebuilding the SPPL
			// list.
			modifySppl = false;
			// A null or unrecognized next state writes nothing.
			if (On.equalsIgnoreCase(m_sNextTurboCoreState)) {
				newBean.setNextTurboCoreState(new org.snia.wbem.cim.UnsignedInt8(
						(short) 1));
			} else if (Off.equalsIgnoreCase(m_sNextTurboCoreState)) {
				newBean.setNextTurboCoreState(new org.snia.wbem.cim.UnsignedInt8(
						(short) 0));
			}
			log("saved turbocore value");
		}
		// Memory Mirring Mode
		if (m_platformMemoryMirroringCapable) {
			// Reads the mode set by prepare(). Any value other than Off, compared
			// case-insensitively, is written as 1.
			if (m_sNextMemoryMirroringMode.equalsIgnoreCase(Off))
				newBean.setMemMirroringForNextIPL(new org.snia.wbem.cim.UnsignedInt8(
						(short) 0));
			else {
				newBean.setMemMirroringForNextIPL(new org.snia.wbem.cim.UnsignedInt8(
						(short) 1));
			}
		}

		if (m_SPPLCapable) {
			// reformatSPPL method converts the nextSPPL property string value
			// into corresponding
			// numerical value. The converted value is then assigned to the
			// NextSPPLValue and saved.
			if (reformatSPPL() != 0) {
				// reformatSPPL is recomputed for each use. For example, Maximum with a list
				// containing only "32" writes 32800, while a result of 0 (null or "128") writes
				// nothing.
				newBean.setNextSPPLValue(new org.snia.wbem.cim.UnsignedInt16(
						reformatSPPL()));
				log("Inside save() in advanced bean, saving next sppl value= " +
						new org.snia.wbem.cim.UnsignedInt16(reformatSPPL()));
			}
			log("<- outside save");
		}
	}

	/**
	 * All four labels are texts formatted by formatUnsignedInt from the source bean.
	 */
	private void setHugePageMemoryLabels(PICECDataBean cecBean) {
		m_availableMemoryLabel = formatUnsignedInt(cecBean
				.getCurAvailableHugePageRegions());
		m_configMemoryLabel = formatUnsignedInt(cecBean
				.getConfigurableHugePageRegions());
		m_maximumSizeLabel = formatUnsignedInt(cecBean
				.getMaxNumberHugePages());
		m_pageSizeLabel = formatUnsignedInt(cecBean.getHugePageSize());

	}

	private void setBsrLabels(PICECDataBean cecBean) {
		m_totalBSRArraysLabel = formatUnsignedInt(cecBean
				.getTotalBSRArrays());
		m_bytesPerBSRArrayLabel = formatUnsignedInt(cecBean
				.getBSRArraysSize());
		m_availableBSRArrayLabel = formatUnsignedInt(cecBean
				.getCurAvailableBSRArrays());
	}

	/**
	 * This method populates the Bsr table
	 * 
	 */
	private void buildBsrTable(Collection lparBeans) {
		Map partitionMap = new TreeMap();
		Collection partitionList = new ArrayList();

		for (Iterator iter = lparBeans.iterator(); iter.hasNext();) {
			PILPARDataBean lparDataBean = (PILPARDataBean) iter.next();

			UnsignedInt32 bsrUnits = lparDataBean.getCurAllocBSRArrays();
			// Check to see if we have stored the memory units, set default
			// value of 0 if needed
			if (bsrUnits == null) {
				// A partition without a BSR allocation is listed with 0.
				bsrUnits = new UnsignedInt32(0L);
			}
			// Retrieve the data and store in our temp array.
			String[] values = new String[2];
			values[0] = lparDataBean.getUserDefinedName();
			values[1] = bsrUnits.toString();
			log("| BSR.name=" + values[0] + ", value=" + values[1]);
			partitionList.add(values);
		}

		// The TreeMap sorts rows by partition name. Duplicate names collapse to the last
		// partition's value, so the table can have fewer rows than partitions.
		partitionMap = getPartitionMemMap(partitionList);

		// Now get the partition names and memory for each partition
		Set lparKeys = partitionMap.keySet();
		// Create the 0 based array for the memory table
		// both name and value values for each partition
		m_bsrTable = new ItemDescriptor[lparKeys.size()][2];
		int i = 0;
		for (Iterator iter = lparKeys.iterator(); iter.hasNext(); i++) {
			String lparName = (String) iter.next();
			log("PartitionName is " + lparName);
			// Item names carry the row index, for example BsrName0 and BsrValue0.
			m_bsrTable[i][0] = new ItemDescriptor("BsrName" + i, lparName);
			String memVal = (String) partitionMap.get(lparName);
			log("BSR Value is " + memVal);
			m_bsrTable[i][1] = new ItemDescriptor("BsrValue" + i, memVal);
		}
		log("buildHugePageMemoryTable() bsr table: " + m_bsrTable);
	}

	private Map getPartitionMemMap(Collection partitionVector) {
		// Natural ordering needs non-null names. For a repeated name, the later value replaces the
		// earlier one.
		Map m_partition = new TreeMap();
		for (Iterator iter = partitionVector.iterator(); iter.hasNext();) {
			String[] listValues = (String[]) (String []) iter.next();

			m_partition.put(listValues[0], listValues[1]);
		}
		return m_partition;
	}

	/**
	 * This method populates the Huge Page memory table
	 * 
	 */
	private void buildHugePageMemoryTable(Collection lparBeans) {
		Collection partitionList = new ArrayList(lparBeans.size());
		for (Iterator iter = lparBeans.iterator(); iter.hasNext();) {
			PILPARDataBean lparDataBean = (PILPARDataBean) iter.next();

			// Same steps as buildBsrTable, using the huge page amount and listing a missing amount
			// as 0.
			UnsignedInt16 memoryUnits = lparDataBean.getCurAllocHugePageMem();
			// Check to see if we have stored the memory units, set default
			// value of 0 if needed
			if (memoryUnits == null) {
				memoryUnits = new UnsignedInt16(0);
			}
			// Retrieve the data and store in our temp array.
			String[] values = new String[2];
			values[0] = lparDataBean.getUserDefinedName();
			values[1] = memoryUnits.toString();
			partitionList.add(values);

		}

		Map partitionMap = getPartitionMemMap(partitionList);

		// Now get the partition names and memory for each partition
		Set lparKeys = partitionMap.keySet();
		// Create the 0 based array for the memory table
		// both name and value values for each partition
		m_hugePageMemoryTable = new ItemDescriptor[lparKeys.size()][2];
		int i = 0;
		for (Iterator iter = lparKeys.iterator(); iter.hasNext(); i++) {
			String lparName = (String) iter.next();
			log("PartitionName is " + lparName);
			// Item names carry the row index, for example HugePageName0 and HugePageValue0.
			m_hugePageMemoryTable[i][0] = new ItemDescriptor("HugePageName"
					+ i, lparName);
			String memVal = (String) partitionMap.get(lparName);
			log("Huge Page Value is " + memVal);
			m_hugePageMemoryTable[i][1] = new ItemDescriptor("HugePageValue"
					+ i, memVal);
		}
		log("buildHugePageMemoryTable() huge page table: " + m_hugePageMemoryTable);
	}

	public ValueDescriptor[] getAdvSettingsList() {
		return m_vdAdvSettings;
	}

	/**
	 * Shows the one group whose localized label matches s case-insensitively and hides the others.
	 * A string that matches no label is stored but leaves visibility unchanged.
	 */
	public void setAdvSettings(String s) throws IllegalUserDataException {
		log("-> inside setAdvSettings");
		m_sAdvSettings = s;

		if (userTaskManager == null)
			userTaskManager = getUserTaskManager();

		if (s.equalsIgnoreCase(hugePageMemSelection)) {
			// Show Huge page group
			userTaskManager.setShown(getMountPrefix() + "HugePageGrp", true);
			// Hide the rest
			userTaskManager.setShown(getMountPrefix() + "BSRGrp", false);
			userTaskManager.setShown(getMountPrefix() + "ProcPerformanceGrp",
					false);
			userTaskManager.setShown(getMountPrefix() + "MemoryMirroringGrp", false);
		} else if (s.equalsIgnoreCase(bsrSelection)) {
			userTaskManager.setShown(getMountPrefix() + "HugePageGrp", false);
			// The BSR group is shown only on BSR-capable platforms, even when its label is chosen.
			userTaskManager.setShown(getMountPrefix() + "BSRGrp", m_bsrCapable);
			userTaskManager.setShown(getMountPrefix() + "ProcPerformanceGrp",
					false);
			userTaskManager.setShown(getMountPrefix() + "MemoryMirroringGrp", false);
		} else if (s.equalsIgnoreCase(procPerformanceSelection)) {
			userTaskManager.setShown(getMountPrefix() + "HugePageGrp", false);
			userTaskManager.setShown(getMountPrefix() + "BSRGrp", false);
			// The subgroups follow their own capability flags inside the processor performance
			// group.
			userTaskManager.setShown(getMountPrefix() + "ProcPerformanceGrp", (m_platformTurboCoreCapable || m_SPPLCapable));
			userTaskManager.setShown(getMountPrefix() + "TurboCoreGrp", (m_platformTurboCoreCapable));
			userTaskManager.setShown(getMountPrefix() + "SPPLGrp", m_SPPLCapable);
			// On a configuration without turbo core that is currently Off, the next-state controls
			// are hidden, matching what prepare() does.
			if (!m_currSysConfigTurboCoreCapable
					&& Off.equalsIgnoreCase(m_sCurrTurboCoreState)) {
				userTaskManager.setShown(getMountPrefix()
						+ "NextTurboCoreModeLabel", false);
				userTaskManager.setShown(getMountPrefix()
						+ "NextTurboCoreState", false);
			}
			userTaskManager.setShown(getMountPrefix() + "MemoryMirroringGrp", false);
		} else if (s.equalsIgnoreCase(memoryMirroringSelection)) {
			userTaskManager.setShown(getMountPrefix() + "HugePageGrp", false);
			userTaskManager.setShown(getMountPrefix() + "BSRGrp", false);
			userTaskManager.setShown(getMountPrefix() + "ProcPerformanceGrp", false);
			userTaskManager.setShown(getMountPrefix() + "MemoryMirroringGrp", true);
			// The info group with the mirrored amounts is hidden when mirroring is not active,
			// since those amounts were never filled.
			if (!m_bMemMirrorEnabled)
				userTaskManager.setShown(getMountPrefix() + "MemMirrorInfoGrp", false);
		}

		log("<- outside setAdvancedSettings");
	}

	public String getAdvSettings() {
		return m_sAdvSettings;
	}

}
