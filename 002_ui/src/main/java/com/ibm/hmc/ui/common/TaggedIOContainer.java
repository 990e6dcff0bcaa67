/*
 * Holds a partition's IO by category: required and desired physical slots, virtual adapters and
 * HEA logical ports. From these lists it builds ValueDescriptor choice lists for the load source,
 * alternate load source, console, alternate console and ECS roles, and it records the item
 * currently tagged for each role. A selection arrives either as an object through setTag or as a
 * text key through setTagByDRCorSlotorPort, which resolves a number to a bean in the lists. Every
 * setTag and clearTag also updates one info bit per role, and getTaggedIOInfo returns these bits.
 * setFullSystemIoSlots must be called before setFullSystemProfile, which reads that list.
 */
package com.ibm.hmc.ui.common;

import com.ibm.hmc.common.hostethernet.LHEAEntry;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PIIOSlotDataBean;
import com.ibm.hsc.client.PIVirtualEthernetDataBean;
import com.ibm.hsc.client.PIVirtualFCDataBean;
import com.ibm.hsc.client.PIVirtualSCSIDataBean;
import com.ibm.hsc.client.PIVirtualSlotDataBean;
import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class to simplify data and GUI management of tagged IO data.
 */
public final class TaggedIOContainer {

	/**
	 * The casts used elsewhere decide what each list holds: IO and IO_DESIRED hold
	 * PIIOSlotDataBean, VIO holds PIVirtualSlotDataBean subtypes and HEA holds LHEAEntry.
	 */
	public enum IOType {
		IO, VIO, HEA, IO_DESIRED
	};

	/**
	 * setTag, clearTag and getTaggedIOInfo map these roles, in declaration order, to info bits 0
	 * through 4.
	 */
	public enum TaggedIOType {
		LOAD_SOURCE, ALT_LOAD_SOURCE, CONSOLE, ALT_CONSOLE, ECS
	};

	/**
	 * Map all possible IO types to a list.
	 */
	private final Map<IOType, List<Object>> m_taggedIOMap;

	/**
	 * Maps the current tag for IO types
	 */
	private final Map<TaggedIOType, Object> m_currentTags;

	/**
	 * Extra descriptors for console settings that are not from the IO map.
	 */
	private final List<ValueDescriptor> m_consoleTypes;

	/**
	 * A set of single bits representing any error or info about the state of the tagged IO types.
	 * 
	 * 0: Load Source Info 1: Alternate Load Source Info 2: Console Info 3: Alternate Console Info 4: ECS Info
	 */
	private final BitSet m_taggedIOInfoBits;
	/**
	 * These full-system lists are only stored by their setters; setFullSystemProfile copies them
	 * into the IO map.
	 */
	private List<PIIOSlotDataBean> ioSlotDataBeans;
	private List<LHEAEntry> lheaEntries;

	/**
	 * This counter is appended to IO and HEA descriptor keys and to the alternate console NONE
	 * key, and it is never reset, so one slot gets a different key in each list, e.g. DRC 300
	 * yields 300-0 and then 300-1.
	 */
	private int index = 0;
	/**
	 * NONE and HMC are also the sentinel tag values that setTag, clearTag and getDrcIndex compare
	 * with equals.
	 */
	private final String HMC, NONE, VIO_SCSI_DESC, VIO_FC_DESC, LHEA_DESC;

	public TaggedIOContainer() {
		m_taggedIOMap = new HashMap<IOType, List<Object>>();
		m_currentTags = new HashMap<TaggedIOType, Object>();
		m_consoleTypes = new ArrayList<ValueDescriptor>();
		// The 6 is only a size hint; bits 0 to 4 are written and getTaggedIOInfo reads six.
		m_taggedIOInfoBits = new BitSet(6);
		HMC = HSCResourceBundleUtil.getMessage("HSCCommonBundle","HMC_TITLE");
		NONE = HSCResourceBundleUtil.getMessage("CECBundle","NONE");
		VIO_SCSI_DESC = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT_SCSI_ADAPTER");
		VIO_FC_DESC = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT_FC_ADAPTER");
		LHEA_DESC = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LHEA_DESC");
		// The strings must be loaded before setTags runs, because the default tags are these
		// strings and setTag tests the bean against NONE.
		buildConsoleTypes();
		setTags();
	}

	/**
	 * Goes through get so that a missing list is created and registered before the append.
	 */
	public void add(IOType type, Object taggedIO) {
		List<Object> io = get(type); // in case it has not been updated yet
		io.add(taggedIO);
	}

	/**
	 * The caller's list reference itself is stored, so later add and remove calls change that same
	 * list.
	 */
	public void updateAll(IOType type, List<Object> taggedIO) {
		m_taggedIOMap.put(type, taggedIO);
	}

	public void remove(IOType type, Object taggedIO) {
		List<Object> io = get(type); // in case it has not been updated yet
		// indexOf matches with equals, so the first equal element is removed; this local shadows
		// the descriptor counter field, which stays untouched.
		int index = io.indexOf(taggedIO);
		io.remove(index);
	}

	/**
	 * After removal, the next get for this type registers a new empty list.
	 */
	public void removeAll(IOType type) {
		m_taggedIOMap.remove(type);
	}

	/**
	 * This also clears the default tags, so getTag returns null afterwards and getDrcIndex returns
	 * 0.
	 */
	public void clear() {
		m_taggedIOMap.clear();
		m_currentTags.clear();
		m_taggedIOInfoBits.clear();
	}

	/**
	 * The new empty list is stored before it is returned, so additions to the returned list
	 * persist; a null comes back only if updateAll stored null.
	 */
	public List<Object> get(IOType type) {
		List<Object> list;
		if (m_taggedIOMap.containsKey(type)) {
			list = m_taggedIOMap.get(type);
		} else {
			list = new ArrayList<Object>();
			updateAll(type, list);
		}
		return list;
	}

	/**
	 * NONE comes first, then required IO only, then virtual ethernet, SCSI and FC; desired IO and
	 * HEA ports are not offered here.
	 */
	public List<ValueDescriptor> getLoadSourceDescriptorsList() {
		List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>();

		descriptors.add(new ValueDescriptor("LoadSource" + NONE, NONE));
		descriptors.addAll(makeIODescriptors(true));
		descriptors.addAll(makeVethDescriptors("LoadSource"));
		descriptors.addAll(makeVSCSIDescriptors("LoadSource"));
		descriptors.addAll(makeVFCDescriptors("LoadSource"));
		return descriptors;
	}
	
	/**
	 * Returns descriptors for all the client VSCSI adapters
	 */
	
	public List<ValueDescriptor> makeVSCSIDescriptors(String suffix) {
		// Each VIO element is cast to PIVirtualSlotDataBean before the type check, so a VIO list
		// holding anything else throws ClassCastException.
		List<Object> vio = get(IOType.VIO);

		List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>();
		for (Object object : vio) {
			PIVirtualSlotDataBean  slot = (PIVirtualSlotDataBean) object;
			if(slot instanceof PIVirtualSCSIDataBean){
				String slotNum = slot.getSlotNumber().toString();
				 String SLOT_LABEL = HSCResourceBundleUtil.getMessage(
	                        "PIHSCCommonBundle", "SLOT", "Slot {0}",
	                        new String[] { String.valueOf(slotNum) });
	            String desc = null;
	            desc = VIO_SCSI_DESC + " " + SLOT_LABEL;
	            // The key is the slot number, a dash and the suffix, e.g. slot 5 with "Console"
	            // gives 5-Console; the bean goes along as the user object.
	            ValueDescriptor valD = new ValueDescriptor(slotNum + "-" + suffix,
						desc);
				valD.setUserObject(slot);
				descriptors.add(valD);
			}
		}
		return descriptors;
	}
	
	/**
	 * Returns descriptors for all the client VFC adapters
	 */
	public List<ValueDescriptor> makeVFCDescriptors(String suffix) {
		// Same pass as the VSCSI builder, but it keeps PIVirtualFCDataBean entries and labels them
		// with the FC adapter text.
		List<Object> vio = get(IOType.VIO);

		List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>();
		for (Object object : vio) {
			PIVirtualSlotDataBean  slot = (PIVirtualSlotDataBean) object;
			if(slot instanceof PIVirtualFCDataBean){
				String slotNum = slot.getSlotNumber().toString();
				 String SLOT_LABEL = HSCResourceBundleUtil.getMessage(
	                        "PIHSCCommonBundle", "SLOT", "Slot {0}",
	                        new String[] { String.valueOf(slotNum) });
	            String desc = null;
	            desc = VIO_FC_DESC + " " + SLOT_LABEL;
	            ValueDescriptor valD = new ValueDescriptor(slotNum + "-" + suffix,
						desc);
				valD.setUserObject(slot);
				descriptors.add(valD);
			}
		}
		return descriptors;
	}

	/**
	 * The widest list: both required and desired IO plus HEA ports, with virtual adapters between
	 * them.
	 */
	public List<ValueDescriptor> getAlternateLoadSourceDescriptorsList() {
		List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>();

		descriptors.add(new ValueDescriptor("AltLoadSource" + NONE, NONE));
		descriptors.addAll(makeIODescriptors(true));
		descriptors.addAll(makeIODescriptors(false));
		descriptors.addAll(makeVethDescriptors("AltLoadSource"));
		descriptors.addAll(makeVSCSIDescriptors("AltLoadSource"));
		descriptors.addAll(makeVFCDescriptors("AltLoadSource"));
		descriptors.addAll(makeLHEADescriptors());
		return descriptors;
	}

	/**
	 * No NONE entry here; the HMC descriptor from m_consoleTypes comes first, then HEA, virtual
	 * and required IO.
	 */
	public List<ValueDescriptor> getConsoleDescriptorsList() {
		List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>();

		descriptors.addAll(m_consoleTypes);
		descriptors.addAll(makeLHEADescriptors());
		descriptors.addAll(makeVethDescriptors("Console"));
		descriptors.addAll(makeVSCSIDescriptors("Console"));
		descriptors.addAll(makeVFCDescriptors("Console"));
		descriptors.addAll(makeIODescriptors(true));

		return descriptors;
	}

	public List<ValueDescriptor> getAlternateConsoleDescriptorsList() {
		// The capacity is only a hint from the number of IO categories; the list grows as needed.
		List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>(m_taggedIOMap.size() + 1);
		
		// The counter makes this NONE key differ on each call, e.g. AltConsole0 then AltConsole1
		// followed by the NONE text.
		descriptors.add(new ValueDescriptor("AltConsole" + index++ + NONE, NONE)); 
		descriptors.addAll(makeVethDescriptors("AltConsole"));
		descriptors.addAll(makeVSCSIDescriptors("AltConsole"));
		descriptors.addAll(makeVFCDescriptors("AltConsole"));
		descriptors.addAll(makeIODescriptors(true));

		return descriptors;
	}

	/**
	 * ECS offers the same choices as the alternate console, with keys that also begin with
	 * AltConsole.
	 */
	public List<ValueDescriptor> getEcsDescriptorsList() {
		return getAlternateConsoleDescriptorsList();
	}

	/**
	 * The array forms wrap the list builders; each call rebuilds the list and advances the key
	 * counter.
	 */
	public ValueDescriptor[] getLoadSourceDescriptors() {
		List<ValueDescriptor> descriptors = getLoadSourceDescriptorsList();
		return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
	}

	public ValueDescriptor[] getAlternateLoadSourceDescriptors() {
		List<ValueDescriptor> descriptors = getAlternateLoadSourceDescriptorsList();
		return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
	}

	public ValueDescriptor[] getConsoleDescriptors() {
		List<ValueDescriptor> descriptors = getConsoleDescriptorsList();
		return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
	}

	public ValueDescriptor[] getAlternateConsoleDescriptors() {
		List<ValueDescriptor> descriptors = getAlternateConsoleDescriptorsList();
		return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
	}

	public ValueDescriptor[] getEcsDescriptors() {
		return getAlternateConsoleDescriptors();
	}

	public Object getTag(TaggedIOType taggedIOType) {
		return m_currentTags.get(taggedIOType);
	}

	/**
	 * desc must be NONE, HMC for the console role, or a decimal number; a whole key such as
	 * 5-Console fails to parse and clears the tag.
	 */
	public void setTagByDRCorSlotorPort(TaggedIOType type, String desc) {
		
		HMCLogger.info("GUI_SERVER", "IOCNTNER", "setTagByDRCorSlotorPort desc: " + desc);
		if (desc.equals(NONE)) {
			this.clearTag(type);
			return;
		}
		
		if (desc.equals(HMC) && type.equals(TaggedIOType.CONSOLE)) {
			this.setTag(type, HMC);
			return;
		}
		
		try {
			// checking for an IO DRC index
			int drc = Integer.parseInt(desc);
			
			// Values of 65535 and above are treated as DRC indexes searched in IO, IO_DESIRED and
			// HEA; smaller values are treated as virtual slot numbers. If nothing matches, the old
			// tag stays in place.
			if (drc >= 65535){
				List<Object> io = get(IOType.IO);
				for (Object bean : io) {
					PIIOSlotDataBean slot = (PIIOSlotDataBean) bean;
					try {
						int slotDrc = Integer.parseInt(slot.getDrcIndex());
						if (slotDrc == drc) {
							setTag(type, slot);
							break;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				// Each loop stops at its first match, but the later loops still run, so a match in
				// a later list replaces one found earlier.
				List<Object> dio = get(IOType.IO_DESIRED);
				for (Object bean : dio) {
					PIIOSlotDataBean slot = (PIIOSlotDataBean) bean;
					try {
						int slotDrc = Integer.parseInt(slot.getDrcIndex());
						if (slotDrc == drc) {
							setTag(type, slot);
							break;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				List<Object> hea = get(IOType.HEA);
				for (Object bean : hea) {
					LHEAEntry heaEntry = (LHEAEntry) bean;
					try {
						// the HEA logical port DRC index is in hex format
						int drcIndex = Integer.valueOf(heaEntry.getLogicalPortDrcIndex(), 16);
						if (drcIndex == drc) {
							setTag(type, heaEntry);
							break;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else {
				List<Object> vio = get(IOType.VIO);
				for (Object bean : vio) {
					PIVirtualSlotDataBean slot = (PIVirtualSlotDataBean) bean;
					// No break here, so if several beans share the slot number, the last one
					// becomes the tag.
					if (slot.getSlotNumber().intValue() == drc) {
						setTag(type, slot);
					}
				}
			}
		} catch (NumberFormatException e) {
			// Non-numeric text, including HMC for any role but CONSOLE, ends here and sets the tag
			// to NONE.
			e.printStackTrace();
			clearTag(type);
		}
	}

	/**
	 * bean must not be null, since equals is called on it. A bit is set true when the bean is not
	 * an accepted kind for its role. Example: tagging a PIVirtualSCSIDataBean as LOAD_SOURCE
	 * stores it and sets bit 0.
	 */
	public void setTag(TaggedIOType type, Object bean) {

		if (bean.equals(NONE)) {
			this.clearTag(type);
			return;
		}

		m_currentTags.put(type, bean);

		if (type == TaggedIOType.LOAD_SOURCE) {
			boolean io = (bean instanceof PIIOSlotDataBean);
			m_taggedIOInfoBits.set(0, !io);
		} else if (type == TaggedIOType.ALT_LOAD_SOURCE) {
			// The alternate load source also accepts an HEA port, unlike the load source.
			boolean io = (bean instanceof PIIOSlotDataBean) || (bean instanceof LHEAEntry);
			m_taggedIOInfoBits.set(1, !io);
		} else if (type == TaggedIOType.CONSOLE) {
			HMCLogger.info("GUI_SERVER", "IOCNTNER", "setTag bean: " + bean);
			// HMC is a valid console, so a CONSOLE tag of HMC clears bit 2.
			if (bean.equals(HMC)) {
				m_taggedIOInfoBits.set(2, false);
			} else if ((bean instanceof PIIOSlotDataBean) || (bean instanceof LHEAEntry)) {
				m_taggedIOInfoBits.set(2, false);
			} else {
				m_taggedIOInfoBits.set(2, true);
			}

			HMCLogger.info("GUI_SERVER", "IOCNTNER", "setTag m_taggedIOInfoBits: " + m_taggedIOInfoBits);
		} else if (type == TaggedIOType.ALT_CONSOLE) {
			// Only physical IO clears bit 3; an HEA port or virtual adapter sets it.
			boolean io = (bean instanceof PIIOSlotDataBean);
			m_taggedIOInfoBits.set(3, !io);
		} else if (type == TaggedIOType.ECS) {
			HMCLogger.info("GUI_SERVER", "IOCNTNER", "setTag Bean ofr ECS: " + bean);
			// ECS accepts physical IO or HEA; anything else sets bit 4.
			if ((bean instanceof PIIOSlotDataBean) || (bean instanceof LHEAEntry)) {
				m_taggedIOInfoBits.set(
						4, false);
			} else {
				m_taggedIOInfoBits.set(
						4, true);
			}
		}
	}

	public void clearTag(TaggedIOType type) {
		// NONE is stored instead of removing the entry, so getTag returns the NONE string and
		// getDrcIndex returns 0.
		m_currentTags.put(type, NONE);
		if (type == TaggedIOType.LOAD_SOURCE) {
			m_taggedIOInfoBits.set(0, false);
		} else if (type == TaggedIOType.ALT_LOAD_SOURCE) {
			m_taggedIOInfoBits.set(1, false);
		} else if (type == TaggedIOType.CONSOLE) {
			m_taggedIOInfoBits.set(2, false);
		} else if (type == TaggedIOType.ALT_CONSOLE) {
			m_taggedIOInfoBits.set(3, false);
		} else if (type == TaggedIOType.ECS) {
			m_taggedIOInfoBits.set(4, false);
		}
	}

	/**
	 * Entries 0 to 4 follow the role order; this class never sets bit 5, so entry 5 is false.
	 */
	public Boolean[] getTaggedIOInfo() {
		// BitSet.size is rounded up to a whole word, so it only serves as a capacity hint.
		List<Boolean> bits = new ArrayList<Boolean>(m_taggedIOInfoBits.size());
		
		for (int i = 0; i < 6; i++) {
			bits.add((m_taggedIOInfoBits.get(i)) ? Boolean.TRUE : Boolean.FALSE);
		}
		
		HMCLogger.info("GUI_SERVER", "IOCNTNER", "getTaggedIOInfo() bits: " + bits);
		
		return bits.toArray(new Boolean[bits.size()]);
	}

	/**
	 * Virtual slots return their slot number and physical IO returns its decimal DRC. HEA returns
	 * its hex DRC converted to decimal, and HMC returns 1. Everything else returns 0, including
	 * NONE, null DRCs and unparsable ones. A tag that was never set is null and also returns 0.
	 */
	public long getDrcIndex(TaggedIOType taggedIOType) {
		Object tag = getTag(taggedIOType);
		// Virtual slots are tested first and answer with their slot number, not a DRC.
		if ((tag instanceof PIVirtualSlotDataBean)) {
			PIVirtualSlotDataBean slot = (PIVirtualSlotDataBean) tag;
			return slot.getSlotNumber().longValue();
		} else if (tag instanceof PIIOSlotDataBean) {
			PIIOSlotDataBean slot = (PIIOSlotDataBean) tag;
			String drc = slot.getDrcIndex();
			try {
				if (drc == null) {
					return 0L;
				}
				return Long.parseLong(drc);
			} catch (NumberFormatException e) {
				// A parse failure falls through to the final return of 0.
				e.printStackTrace();
			}
		} else if (tag instanceof LHEAEntry) {
			LHEAEntry hea = (LHEAEntry) tag;
			String drc = hea.getLogicalPortDrcIndex();
			try {
				if (drc == null) {
					return 0L;
				}
				// The port DRC is hex, e.g. "1F" becomes 31.
				return Integer.valueOf(drc, 16).longValue();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (HMC.equals(tag)) {
			return 1L;
		}
		return 0L;
	}

	@Override
	public String toString() {
		return 
			"TaggedIOContainer m_currentTags: " + m_currentTags + "    " +
			"m_taggedIOInfoBits: " + m_taggedIOInfoBits;
	}

	/**
	 * Key and label are both the HMC text, which is also what setTagByDRCorSlotorPort accepts for
	 * the console.
	 */
	private void buildConsoleTypes() {
		m_consoleTypes.add(new ValueDescriptor(HMC, HMC));
	}

	private void setTags() {
		// Passing NONE takes setTag's clear path, so these roles hold NONE with bits false; the
		// console defaults to HMC with bit 2 false.
		setTag(TaggedIOType.LOAD_SOURCE, NONE);
		setTag(TaggedIOType.ALT_LOAD_SOURCE, NONE);
		setTag(TaggedIOType.CONSOLE, HMC);
		setTag(TaggedIOType.ALT_CONSOLE, NONE);
		setTag(TaggedIOType.ECS, NONE);
	}

	/**
	 * Keys are the DRC, a dash and the counter, and labels are the DRC name plus the best known
	 * description; unlike the virtual SCSI and FC builders, no user object is attached.
	 */
	private List<ValueDescriptor> makeIODescriptors(boolean required) {
		IOType type = required ? IOType.IO : IOType.IO_DESIRED;
		List<Object> io = get(type);
		List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>(io.size());
		for (Object object : io) {
			PIIOSlotDataBean slot = (PIIOSlotDataBean) object;
			String drc = slot.getDrcIndex();
			String desc = new StringBuilder().append(slot.getDrcName()).append(" ")
					.append(slot.getBestKnownDescription()).toString();
			descriptors.add(new ValueDescriptor(drc + "-" + (index++), desc));
		}
		return descriptors;
	}

	/**
	 * Only virtual ethernet beans are used, e.g. slot 4 gives the key 4-suffix and the label text
	 * followed by " (4)".
	 */
	private List<ValueDescriptor> makeVethDescriptors(String suffix) {
		List<Object> veth = get(IOType.VIO);
		List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>(veth.size());
		for (Object object : veth) {
			if (object instanceof PIVirtualEthernetDataBean) {
				PIVirtualEthernetDataBean slot = (PIVirtualEthernetDataBean) object;
				String slotnum= slot.getSlotNumber().toString();
				String desc = HSCResourceBundleUtil.getMessage(
						"PIHSCCommonBundle", "VIRTUAL_ETHERNET_ADAPTER",
						"Virtual Ethernet {0}", new Object[0]);
				desc += " (" + slotnum + ")";
				descriptors.add(new ValueDescriptor(slotnum + "-" + suffix, desc));					
					
			}
		}
		return descriptors;
	}

	private List<ValueDescriptor> makeLHEADescriptors() {
		List<Object> hea = get(IOType.HEA);
		List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>(hea.size());
		for (Object object : hea) {
			LHEAEntry slot = (LHEAEntry) object;
			// The hex DRC is converted to decimal so the key's number is what
			// setTagByDRCorSlotorPort matches; a bad hex value throws NumberFormatException out of
			// this method.
			String drc = Integer.valueOf(slot.getLogicalPortDrcIndex(), 16).toString();
			String desc = LHEA_DESC + ": " + slot.getPhysicalLocation() + " - " + slot.getPhysicalPortLocation()
					+ " (" + HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LHEA_PORT_DESC","Logical Port {0}",new Object[] { slot.getLogicalPortId() }) + ")";
			descriptors.add(new ValueDescriptor(drc + "-" + (index++), desc));
		}
		return descriptors;
	}

	/**
	 * Only the reference is kept; nothing changes in the IO map until setFullSystemProfile.
	 */
	public void setFullSystemIoSlots(List<PIIOSlotDataBean> ioSlotDataBeans) {
		this.ioSlotDataBeans = ioSlotDataBeans;
	}

	public void setFullSystemHeaEntries(List<LHEAEntry> lheaEntries) {
		this.lheaEntries = lheaEntries;
	}

	public void setFullSystemProfile(boolean fullSystemProfile) {
		// This throws if setFullSystemIoSlots was not called first. The IO list is always replaced
		// by a copy, so later add and remove calls leave the stored full-system list as it was.
		List<Object> slots = new ArrayList<Object>(ioSlotDataBeans.size());
		slots.addAll(ioSlotDataBeans);
		updateAll(IOType.IO, slots);
		// HEA is replaced only for a full-system profile with entries set; otherwise the existing
		// HEA list stays.
		if (fullSystemProfile && null != lheaEntries) {
			List<Object> lheas = new ArrayList<Object>(lheaEntries.size());
			lheas.addAll(lheaEntries);
			updateAll(IOType.HEA, lheas);
		}
	}
}
