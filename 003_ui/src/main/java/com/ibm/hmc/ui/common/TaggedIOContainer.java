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
 * Holds the tagged-I/O candidate lists per IOType, the current tag per TaggedIOType, and one
 * VIO/IO bit per tag, and builds the ValueDescriptor lists for the selection controls.
 */
public final class TaggedIOContainer {

    public enum IOType {IO, VIO, HEA, IO_DESIRED};
    public enum TaggedIOType {LOAD_SOURCE, ALT_LOAD_SOURCE, CONSOLE, ALT_CONSOLE, ECS};

    private final String HMC;
    private final String NONE;
    private final String VIO_SCSI_DESC;
    private final String VIO_FC_DESC;
    private final String LHEA_DESC;
    
    // all of the lists of tagged I/O
    private final Map<IOType, List<Object>> m_taggedIOMap;
    
    // the currently-selected tagged I/O for the 5 different types -- LoadSource, Alt LoadSource, Console, Alt Console, ECS
    private final Map<TaggedIOType, Object> m_currentTags;
    
    // console types
    private final List<ValueDescriptor> m_consoleTypes;
    
    // one bit per tagged I/O type; true means a virtual adapter is tagged for that type
    private final BitSet m_taggedIOInfoBits;
    
    private List<PIIOSlotDataBean> ioSlotDataBeans;
    private List<LHEAEntry> lheaEntries;

    /**
     * Counter appended to descriptor keys so that the same i/o listed
     * as both 'desired' and 'required' still gets distinct descriptors.
     */    
    private int index = 0;

    public TaggedIOContainer(){
        NONE = HSCResourceBundleUtil.getMessage("CECBundle", "NONE");
        HMC = HSCResourceBundleUtil.getMessage("HSCCommonBundle", "HMC_TITLE");
        VIO_SCSI_DESC = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT_SCSI_ADAPTER");
        VIO_FC_DESC = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "CLIENT_FC_ADAPTER");
        LHEA_DESC = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LHEA_DESC");
        
        m_taggedIOMap = new HashMap<>();
        m_currentTags = new HashMap<>();
        m_consoleTypes = new ArrayList<>();
        // Bits 0 to 4 follow the TaggedIOType order; see getTaggedIOInfo for the six-entry result.
        m_taggedIOInfoBits = new BitSet(6);
        
        // The console types must exist before tags are set, and setTags relies on NONE and HMC
        // being loaded above.
        buildConsoleTypes();
        setTags();
    }
    
    public void add(final IOType type, final Object taggedIO){
        List<Object> io = get(type);
        io.add(taggedIO);
    }

    /**
     * Don't use this to 'add' anything to the Map
     * It is meant specifically for use in 'setting' i/o.  
     * This is OK:
     * {@code 
     *     taggedIOContainer.updateAll(IOType.HEA, lheaEntryList);
     *     taggedIOContainer.updateAll(IOType.VIO, virtualAdapters);
     * }
     * This is *not* OK:
     * {@code 
     *     List<Object> vadapters = taggedIOContainer.get(IOType.VIO);
     *     vadapters.add(someNewGuy);
     *     
     *     //don't do this, it is completely unnecessary!
     *     taggedIOContainer.updateAll(IOType.VIO, vadapters);
     * }
     *     
     * @param type the type of i/o to 'set' the list for
     * @param taggedIO the list
     */
    public void updateAll(final IOType type, final List<Object> taggedIO){
        // Replaces the whole list for the type; later changes to the passed list show through,
        // since the list itself is stored.
        m_taggedIOMap.put(type, taggedIO);
    }

    public void remove(final IOType type, final Object taggedIO){
        List<Object> io = get(type);
        int index = io.indexOf(taggedIO);
        // If taggedIO is not in the list, indexOf gives -1 and remove throws
        // IndexOutOfBoundsException.
        io.remove(index);
    }
    
    public void removeAll(final IOType type){
        m_taggedIOMap.remove(type);
    }
    
    public void clear() {
        m_taggedIOMap.clear();
        m_currentTags.clear();
        m_taggedIOInfoBits.clear();
    }

    /**
     * Never returns null: a missing type gets an empty list that is stored, so what a caller adds
     * to it is kept.
     */
    public List<Object> get(final IOType type){
        List<Object> list;
        if(m_taggedIOMap.containsKey(type)){
            list = m_taggedIOMap.get(type);
        }
        else{
            list = new ArrayList<>();
            
            //need to add it w/o wiping out what is currently there...
            updateAll(type, list);
        }

        return list;
    }
    
    public List<ValueDescriptor> getLoadSourceDescriptorsList(){
        List<Object> vio = get(IOType.VIO);
        // The capacity is based on the number of I/O types in the map, not on the entry count, so
        // it is only an initial size.
        List<ValueDescriptor> descriptors = new ArrayList<>(m_taggedIOMap.size() + 1); //+1 for 'None', too
        
        // The key is prefixed so the NONE entry stays distinct from the other lists' NONE entries
        // and from slot keys.
        descriptors.add(new ValueDescriptor("LoadSource" + NONE, NONE));
        descriptors.addAll(makeVethDescriptors());
        descriptors.addAll(makeIODescriptors(true));

        // Only virtual SCSI and FC client slots are offered here; other virtual slot types get no
        // description and are skipped.
        for(Object object : vio){
            PIVirtualSlotDataBean slot = (PIVirtualSlotDataBean)object;
            String slotNum = slot.getSlotNumber().toString();
            String SLOT_LABEL = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SLOT", "Slot {0}", new String[] {slotNum});
            String desc = null;
            
            if(slot instanceof PIVirtualSCSIDataBean)
                desc = VIO_SCSI_DESC + " " + SLOT_LABEL;
            else if(slot instanceof PIVirtualFCDataBean)
                desc = VIO_FC_DESC + " " + SLOT_LABEL;
                
            if (null != desc) {
                // The slot bean travels on the descriptor as its user object, while the key
                // carries the slot number with a list-specific suffix.
                ValueDescriptor valD = new ValueDescriptor(slotNum+"-LoadSource", desc);
                valD.setUserObject(slot);
                descriptors.add(valD);
            }
        }

        return descriptors;
    }

    public List<ValueDescriptor> getAlternateLoadSourceDescriptorsList(){
        List<Object> vio = get(IOType.VIO);
        List<ValueDescriptor> descriptors = new ArrayList<>(m_taggedIOMap.size() + 1); //+1 for 'None', too

        descriptors.add(new ValueDescriptor("AltLoadSource" + NONE, NONE));
        descriptors.addAll(makeIODescriptors(true));
        descriptors.addAll(makeIODescriptors(false));
        descriptors.addAll(makeLHEADescriptors());
        descriptors.addAll(makeVethDescriptors());
        
        for(Object object : vio){
            PIVirtualSlotDataBean slot = (PIVirtualSlotDataBean)object;
            String slotNum = slot.getSlotNumber().toString();
            String SLOT_LABEL = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "SLOT", "Slot {0}", new String[] {slotNum});
            String desc = null;
            
            if(slot instanceof PIVirtualSCSIDataBean)
                desc = VIO_SCSI_DESC + " " + SLOT_LABEL;
            else if(slot instanceof PIVirtualFCDataBean)
                desc = VIO_FC_DESC + " " + SLOT_LABEL;
                
            if (null != desc) {
                ValueDescriptor valD = new ValueDescriptor(slotNum+"-AltLoadSource", desc);
                valD.setUserObject(slot);
                descriptors.add(valD);
            }
        }
        
        
        return descriptors;
    }

    /**
     * The console list has no NONE entry; its first entry is the HMC from buildConsoleTypes().
     */
    public List<ValueDescriptor> getConsoleDescriptorsList(){
        List<ValueDescriptor> descriptors = new ArrayList<>();
        descriptors.addAll(m_consoleTypes); //defaults
        descriptors.addAll(makeLHEADescriptors());
        descriptors.addAll(makeVethDescriptors());
        descriptors.addAll(makeIODescriptors(true));
        
        return descriptors;
    }

    /**
     * Also used for the ECS list.
     */
    public List<ValueDescriptor> getAlternateConsoleDescriptorsList(){
        List<ValueDescriptor> descriptors = new ArrayList<>(m_taggedIOMap.size() + 1); //+1 for 'None', too

        // The shared counter makes the NONE key differ on every call, so the alternate console and
        // ECS lists built from this method never share a key.
        descriptors.add(new ValueDescriptor("AltConsole" + index++ + NONE, NONE));
        descriptors.addAll(makeVethDescriptors());
        descriptors.addAll(makeIODescriptors(true));

        return descriptors;
    }
    
    /**
     * ECS offers exactly the same choices as the alternate console.
     */
    public List<ValueDescriptor> getEcsDescriptorsList(){
        return getAlternateConsoleDescriptorsList();
    }

    public ValueDescriptor[] getLoadSourceDescriptors(){
        List<ValueDescriptor> descriptors = getLoadSourceDescriptorsList();
        return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
    }

    public ValueDescriptor[] getAlternateLoadSourceDescriptors(){
        List<ValueDescriptor> descriptors = getAlternateLoadSourceDescriptorsList();
        return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
    }

    public ValueDescriptor[] getConsoleDescriptors(){
        List<ValueDescriptor> descriptors = getConsoleDescriptorsList();
        return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
    }

    /**
     * Also used for the ECS descriptors.
     */
    public ValueDescriptor[] getAlternateConsoleDescriptors(){
        List<ValueDescriptor> descriptors = getAlternateConsoleDescriptorsList();
        return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
    }

    public ValueDescriptor[] getEcsDescriptors(){
        return getAlternateConsoleDescriptors();
    }
    
    /** this will return any of:
     *  <li>LHEA -> LHEAEntry
     *  <li>VIO -> PIVirtualSlotDataBean
     *  <li>IO -> PIIOSlotDataBean
     *  <li>HMC -> String - you probably shouldn't be attempting to cast this as an object ...
     *  <li>None -> String - same as HMC comment ...
    */
    public Object getTag(final TaggedIOType taggedIOType){
        return m_currentTags.get(taggedIOType);
    }
    
    public void setTagByDRCorSlotorPort(final TaggedIOType type, final String desc) {
        HMCLogger.info("GUI_SERVER", "IOCNTNER", "setTagByDRCorSlotorPort desc: " + desc);
        // desc must not be null; the equals call would throw before any tag is touched.
        if (desc.equals(NONE)) {
            clearTag(type);
            return;
        } else if (desc.equals(HMC) && type.equals(TaggedIOType.CONSOLE)) {
            setTag(type, HMC);
            return;
        }
        
        int drc = 0;
        try {
            // Values at or above 0xFFFF are taken as DRC indexes of physical slots or HEA logical
            // ports; smaller values are taken as virtual slot numbers. Any non-numeric text other
            // than NONE or HMC lands in the outer catch and clears the tag.
            drc = Integer.parseInt(desc);
            if (drc >= 0xFFFF) {
                List<Object> io = get(IOType.IO);
                for (Object bean: io) {
                    PIIOSlotDataBean slot = (PIIOSlotDataBean) bean;
                    try {
                        int slotDrc = Integer.parseInt(slot.getDrcIndex());
                        if (slotDrc != drc) {
                            continue;
                        }
                        setTag(type, slot);
                        break;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // The desired list is searched even after a match in the required list, so a slot
                // with the same DRC in both ends up tagged with the desired entry.
                List<Object> dio = get(IOType.IO_DESIRED);
                for (Object bean: dio) {
                    PIIOSlotDataBean slot = (PIIOSlotDataBean) bean;
                    try {
                        int slotDrc = Integer.parseInt(slot.getDrcIndex());
                        if (slotDrc != drc) {
                            continue;
                        }
                        setTag(type, slot);
                        break;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Likewise a matching HEA entry found here replaces any slot tag set by the two
                // loops above.
                List<Object> hea = get(IOType.HEA);
                for (Object bean: hea) {
                    LHEAEntry heaEntry = (LHEAEntry) bean;
                    try {
                        // HEA logical port DRC indexes are held as hex text, so they are parsed
                        // base 16 before comparing, e.g. "2100000F" gives 553648143.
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
                for (Object bean: vio) {
                    PIVirtualSlotDataBean slot = (PIVirtualSlotDataBean) bean;
                    // There is no break, so if several virtual slots share the number the last one
                    // wins; with no match the previous tag stays unchanged.
                    if (slot.getSlotNumber().intValue() == drc) {
                        setTag(type, slot);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            clearTag(type);
        }
    }
    
    public void setTag(final TaggedIOType type, final Object bean){
        // A String equal to NONE clears the tag instead of storing it, which is how setTags() sets
        // the NONE defaults.
        if(bean.equals(NONE)){
            clearTag(type);
            return;
        }
        
        m_currentTags.put(type, bean);
        
        if(type == TaggedIOType.LOAD_SOURCE){
            boolean io = (bean instanceof PIIOSlotDataBean);
            m_taggedIOInfoBits.set(0, !io);   //true means some VIO's, false means some IO's are tagged
        }
        else if(type == TaggedIOType.ALT_LOAD_SOURCE){
            // For the alternate load source an LHEAEntry counts as physical I/O, unlike the load
            // source and alternate console bits, where only a PIIOSlotDataBean does.
            boolean io = (bean instanceof PIIOSlotDataBean || bean instanceof LHEAEntry);
            m_taggedIOInfoBits.set(1, !io);   //true means some VIO's, false means some IO's are tagged
        }
        else if(type == TaggedIOType.CONSOLE) {
            HMCLogger.info("GUI_SERVER", "IOCNTNER", "setTag bean: " + bean);
            // The String HMC is not a virtual adapter, so an HMC console leaves bit 2 false.
            if (bean.equals(HMC)) {
                m_taggedIOInfoBits.set(2, false);   //true means some VIO's, false means some IO's are tagged
            }
            else if (!(bean instanceof PIIOSlotDataBean) && !(bean instanceof LHEAEntry))
                m_taggedIOInfoBits.set(2, true);   //true means some VIO's, false means some IO's are tagged
            else 
                m_taggedIOInfoBits.set(2, false);   //true means some VIO's, false means some IO's are tagged                
            
            HMCLogger.info("GUI_SERVER", "IOCNTNER", "setTag m_taggedIOInfoBits: " + m_taggedIOInfoBits);
        }
        else if(type == TaggedIOType.ALT_CONSOLE){
            boolean io = (bean instanceof PIIOSlotDataBean);
            m_taggedIOInfoBits.set(3, !io);   //true means some VIO's, false means some IO's are tagged
        }
        else if(type == TaggedIOType.ECS){
            HMCLogger.info("GUI_SERVER", "IOCNTNER", "setTag Bean ofr ECS: " + bean);
            if (!(bean instanceof PIIOSlotDataBean) && !(bean instanceof LHEAEntry))
                m_taggedIOInfoBits.set(4, true);   //true means some VIO's, false means some IO's are tagged
            else 
                m_taggedIOInfoBits.set(4, false);   //true means some VIO's, false means some IO's are tagged                
        }
    }

    public void clearTag(final TaggedIOType type){
        // A cleared tag holds the NONE String rather than being removed, so getTag never returns
        // null for a type once set or cleared, and getDrcIndex can call equals on it.
        m_currentTags.put(type, NONE);
        
        if(type == TaggedIOType.LOAD_SOURCE)
            m_taggedIOInfoBits.set(0, Boolean.FALSE);
        else if(type == TaggedIOType.ALT_LOAD_SOURCE)
            m_taggedIOInfoBits.set(1, Boolean.FALSE);
        else if(type == TaggedIOType.CONSOLE)
            m_taggedIOInfoBits.set(2, Boolean.FALSE);
        else if(type == TaggedIOType.ALT_CONSOLE)
            m_taggedIOInfoBits.set(3, Boolean.FALSE);
        else if(type == TaggedIOType.ECS)
            m_taggedIOInfoBits.set(4, Boolean.FALSE);
    }
    
    /**
     * Returns 6 values, the first five being:
     *  LoadSource, Alt Load Source, Console, Alt Console, ECS
     *  
     * @return Array of booleans where TRUE means there is a VIO 
     * tagged for that type and FALSE means that there is not a VIO tagged.
     */
    public Boolean[] getTaggedIOInfo(){
        // Always returns six entries; index 5 is never set by setTag, so it stays false. The list
        // capacity from BitSet.size() is only a sizing hint.
        Boolean bit;
        List<Boolean> bits = new ArrayList<>(m_taggedIOInfoBits.size());
        
        for(int i = 0; i < 6; i++){
            bit = m_taggedIOInfoBits.get(i) ? Boolean.TRUE : Boolean.FALSE;
            bits.add(bit);
        }
        HMCLogger.info("GUI_SERVER", "IOCNTNER", "getTaggedIOInfo() bits: " + bits);
        return bits.toArray(new Boolean[bits.size()]);
    }
    
    /**
     * Returns '0' for cases where there is 'None' or errors occur parsing,
     * and '1' when the HMC is tagged.
     * 
     * VIO - slot number
     * PIIOSlotDataBean - drc index
     * LHEAEntry - logical port drc index (hex value)
     * 
     * @param taggedIOType
     * @return long value for the drc index (or slot number in terms of client LPAR)
     */
    public long getDrcIndex(final TaggedIOType taggedIOType){
        // After clear() this is null for every type until a tag is set again, which falls through
        // to return 0.
        Object tag = getTag(taggedIOType);
        
        if(tag instanceof PIVirtualSlotDataBean){
            PIVirtualSlotDataBean slot = (PIVirtualSlotDataBean)tag;
            return slot.getSlotNumber();
        }
        else if(tag instanceof PIIOSlotDataBean){
            PIIOSlotDataBean slot = (PIIOSlotDataBean)tag;
            String drc = slot.getDrcIndex();
            try{
                return (drc == null) ? 0 : Long.parseLong(drc);
            }
            catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        else if(tag instanceof LHEAEntry){
            LHEAEntry hea = (LHEAEntry)tag;
            String drc = hea.getLogicalPortDrcIndex();
            
            try{
                // The value is parsed as a signed 32-bit int, so hex DRC text above 7FFFFFFF
                // throws and falls through to return 0.
                return (drc == null) ? 0 : (long)Integer.valueOf(drc, 16);
            }
            catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        else if(HMC.equals(tag))
            return 1;
        
        return 0;
    }
    

    @Override
    public String toString(){
        StringBuilder s = new StringBuilder();

        s.append("TaggedIOContainer");

        s.append(" m_currentTags: ").append(m_currentTags).append("    ");
        
        s.append("m_taggedIOInfoBits: ").append(m_taggedIOInfoBits);
        
        return s.toString();
    }
    
    private void buildConsoleTypes(){

        m_consoleTypes.add(new ValueDescriptor(HMC, HMC));
    }
    
    /**
     * Every type gets a tag at construction, so getTag and getDrcIndex see NONE or HMC rather than
     * null until clear() is called.
     */
    private void setTags(){
        setTag(TaggedIOType.LOAD_SOURCE, NONE);
        setTag(TaggedIOType.ALT_LOAD_SOURCE, NONE);
        //default console to HMC
        setTag(TaggedIOType.CONSOLE, HMC);
        setTag(TaggedIOType.ALT_CONSOLE, NONE);
        setTag(TaggedIOType.ECS, NONE);
    }
    
    private List<ValueDescriptor> makeIODescriptors(final boolean required) {

        IOType type = required ? IOType.IO : IOType.IO_DESIRED;
        List<Object> io = get(type);
        List<ValueDescriptor> descriptors = new ArrayList<>(io.size());
        
        for(Object object : io){
            PIIOSlotDataBean slot = (PIIOSlotDataBean)object;
            String drc = slot.getDrcIndex();
            String desc = slot.getDrcName() + " " + slot.getBestKnownDescription();
            // The counter suffix keeps keys distinct when the same DRC appears in both the
            // required and desired lists, e.g. "21010003-4" and "21010003-7".
            descriptors.add(new ValueDescriptor(drc + "-" + index++, desc));
        }
        return descriptors;
    }

    private List<ValueDescriptor> makeVethDescriptors(){
        List<Object> veth = get(IOType.VIO);
        List<ValueDescriptor> descriptors = new ArrayList<>(veth.size());
        
        for(Object object : veth){
            if(object instanceof PIVirtualEthernetDataBean){
                PIVirtualEthernetDataBean slot = (PIVirtualEthernetDataBean)object;
                String slotnum = slot.getSlotNumber().toString();
                String desc = HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "VIRTUAL_ETHERNET_ADAPTER", "Virtual Ethernet {0}", new Object[0]) + " (" + slotnum + ")";
                // The key is the bare slot number, matching the non-DRC branch of
                // setTagByDRCorSlotorPort.
                descriptors.add(new ValueDescriptor(slotnum, desc));
            }
        }
        
        return descriptors;
    }
    
    private List<ValueDescriptor> makeLHEADescriptors(){
        List<Object> hea = get(IOType.HEA);
        List<ValueDescriptor> descriptors = new ArrayList<>(hea.size());
        for(Object object : hea){
            LHEAEntry slot = (LHEAEntry)object;
            // The hex DRC is turned into decimal text for the key so that it can be passed back
            // through setTagByDRCorSlotorPort, which compares decimal values.
            String drc = Integer.valueOf(slot.getLogicalPortDrcIndex(), 16).toString();
            String desc = LHEA_DESC + ": " + slot.getPhysicalLocation() + " - " + slot.getPhysicalPortLocation() + " " +
                    "(" + HSCResourceBundleUtil.getMessage("PIHSCCommonBundle", "LHEA_PORT_DESC", "Logical Port {0}",
                    new Object[] { slot.getLogicalPortId() }) + ")";
            descriptors.add(new ValueDescriptor(drc + "-" + index++, desc));
        }
        return descriptors;
    }
    
    public void setFullSystemIoSlots(final List<PIIOSlotDataBean> ioSlotDataBeans) {
        this.ioSlotDataBeans = ioSlotDataBeans; 
    }
    
    public void setFullSystemHeaEntries(final List<LHEAEntry> lheaEntries) {
        this.lheaEntries = lheaEntries; 
    }
    
    /**
     * setFullSystemIoSlots must be called first, or this throws on a null list. The I/O list is
     * always replaced; the HEA list only for a full system profile with entries set. Copies are
     * stored so later edits here do not change the caller's lists.
     */
    public void setFullSystemProfile(boolean fullSystemProfile) {
        List<Object> slots = new ArrayList<>(ioSlotDataBeans.size());
        slots.addAll(ioSlotDataBeans);
        updateAll(TaggedIOContainer.IOType.IO, slots);
        if (fullSystemProfile && null != lheaEntries) {
            List<Object> lheas = new ArrayList<>(lheaEntries.size());
            lheas.addAll(lheaEntries);
            updateAll(TaggedIOContainer.IOType.HEA, lheas);
        } 
    }    
}
