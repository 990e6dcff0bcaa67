package com.ibm.hmc.ui.sys.viosmgmt.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One VLAN of a virtual switch: the virtual Ethernet adapters of the partitions on it, and the
 * shared Ethernet adapters (SEAs) that bridge it, one for each VIOS. VLANs sort by their numeric
 * id.
 */
public class VLANInfo implements Comparable<VLANInfo> {

    private String vlanId;
    private Collection<VLANPartition> partitions;
    private Map<String, VLANSEA> seas; // K: VIOS name

    public VLANInfo(String vlanId) {
        this.vlanId = vlanId;
        this.partitions = new ArrayList<VLANPartition>();
        // A LinkedHashMap keeps the SEAs in the order their VIOSes were first added. Replacing a
        // VIOS's SEA keeps its original place, and getVIOSAndBackingDevices lists them in that
        // order.
        this.seas = new LinkedHashMap<String, VLANSEA>();
    }

    public String getVLANId() {
        return vlanId;
    }

    public void addPartition(VLANPartition partition) {
        partitions.add(partition);
    }

    /**
     * @return the virtual Ethernet adapters on the VLAN, in the order they were added
     */
    public Collection<VLANPartition> getPartitions() {
        // This is the live list, not a copy, so anything a caller adds or removes changes this
        // VLAN.
        return partitions;
    }

    /**
     * @return the adapters on the VLAN that have a virtual slot; a host Ethernet adapter's
     *         logical port has none (slot number below 0)
     */
    public Collection<VLANPartition> getNonHEAPartitions() {
        Collection<VLANPartition> out = new ArrayList<VLANPartition>();
        for (VLANPartition partition : partitions) {
            // Slot 0 counts as a virtual slot; only negative slot numbers are left out.
            if (partition.slotNum >= 0) {
                out.add(partition);
            }
        }
        return out;
    }

    /**
     * @return the adapters with a virtual slot that the partition of the name has on the VLAN
     */
    public Collection<VLANPartition> getNonHEAPartitions(String lparName) {
        Collection<VLANPartition> out = new ArrayList<VLANPartition>();
        for (VLANPartition partition : getNonHEAPartitions()) {
            // The partition name must match exactly and case-sensitively. A null argument matches
            // nothing, because String.equals(null) is false.
            if (partition.getPartition().equals(lparName)) {
                out.add(partition);
            }
        }
        return out;
    }

    /**
     * @return the adapter of the partition of the name with that device name, or null
     */
    public VLANPartition getPartition(String lparName, String deviceName) {
        for (VLANPartition partition : partitions) {
            // Returns the first match only; if adapters repeat, later duplicates are never
            // returned.
            if (partition.getPartition().equals(lparName) && partition.getDeviceName().equals(deviceName)) {
                return partition;
            }
        }
        return null;
    }

    /**
     * @return true when a partition of the name has an adapter on the VLAN
     */
    public boolean containsServer(String lparName) {
        for (VLANPartition partition : partitions) {
            if (partition.getPartition().equals(lparName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the SEA of a VIOS; a second one of the same VIOS replaces the first.
     */
    public void addSEA(VLANSEA sea) {
        // The key is the partition name of the SEA's trunk adapter, so two SEAs on the same VIOS
        // can never both be kept.
        seas.put(sea.getVios(), sea);
    }

    /**
     * @return the SEAs that bridge the VLAN, by VIOS name
     */
    public Map<String, VLANSEA> getSeas() {
        // This is the live map keyed by VIOS name; changes made through it bypass addSEA.
        return seas;
    }

    public boolean isBridged() {
        return !seas.isEmpty();
    }

    /**
     * @return the VIOSes that bridge the VLAN with their physical adapters, for example
     *         "vios1 (ent0), vios2 (ent1)"; empty when none does
     */
    public String getVIOSAndBackingDevices() {
        StringBuilder sb = new StringBuilder();
        for (VLANSEA sea : seas.values()) {
            // The separator goes in only once the builder has text, so two SEAs give "vios1
            // (ent0), vios2 (ent1)" and one gives "vios1 (ent0)".
            sb.append(sb.length() == 0 ? "" : ", ").append(sea.getVios()).append(" (").append(sea.getBackingDevice())
                    .append(")");
        }
        return sb.toString();
    }

    public int compareTo(VLANInfo other) {
        // Both ids are parsed as decimal integers on every comparison, so "10" sorts after "9". An
        // id that is not a number throws NumberFormatException while sorting.
        return Integer.valueOf(vlanId).compareTo(Integer.valueOf(other.vlanId));
    }

    public String toString() {
        return vlanId;
    }

    /**
     * A partition's virtual Ethernet adapter on a VLAN. Adapters sort by partition name, then by
     * slot number.
     */
    public static class VLANPartition implements Comparable<VLANPartition> {

        private String lparName;
        private String lparId;
        private String slotName; // the adapter's device name, such as ent2
        private int slotNum;
        private String priority; // trunk priority; empty for other adapters
        private boolean isTrunk;
        private String controllingVLAN; // the VLAN whose SEA uses this adapter as control channel

        public VLANPartition(String lparName, String lparId, String slotName, int slotNum, String priority,
                boolean isTrunk) {
            this.lparName = lparName;
            this.lparId = lparId;
            this.slotName = slotName;
            this.slotNum = slotNum;
            this.priority = priority;
            this.isTrunk = isTrunk;
        }

        public String getPartition() {
            return lparName;
        }

        public String getPartitionId() {
            return lparId;
        }

        public String getDeviceName() {
            return slotName;
        }

        /**
         * @return the adapter as shown: its device name and slot, for example "ent2 (slot 11)"
         */
        public String getVirtualAdapter() {
            return slotName + " (slot " + slotNum + ")";
        }

        public String getPriority() {
            return priority;
        }

        public boolean isTrunk() {
            return isTrunk;
        }

        public boolean isControlChannel() {
            return controllingVLAN != null;
        }

        /**
         * Marks the adapter as the control channel of the SEA of the VLAN.
         */
        public void setControlChannel(VLANInfo controlling) {
            // Only the VLAN id is kept, not the VLANInfo. Passing null clears the mark, so
            // isControlChannel is false again.
            controllingVLAN = controlling == null ? null : controlling.getVLANId();
        }

        /**
         * @return the id of the VLAN whose SEA uses this adapter as control channel, or null
         */
        public String getControllingVLAN() {
            return controllingVLAN;
        }

        public int compareTo(VLANPartition other) {
            int order = lparName.compareTo(other.lparName);
            // Uses case-sensitive String order on the partition name, then ascending slot number
            // within the same partition.
            return order != 0 ? order : slotNum - other.slotNum;
        }
    }

    /**
     * A shared Ethernet adapter of a VIOS: its trunk adapter on the VLAN, the SEA device and the
     * physical adapter it bridges to. SEAs sort by trunk priority.
     */
    public static class VLANSEA implements Comparable<VLANSEA> {

        private VLANPartition partition;
        private String sharedDevice; // the SEA device, such as ent5
        private String backingDevice; // the physical adapter, such as ent0
        private String backingLoc;

        public VLANSEA(VLANPartition partition, String sharedDevice, String backingDevice, String backingLoc) {
            this.partition = partition;
            this.sharedDevice = sharedDevice;
            this.backingDevice = backingDevice;
            this.backingLoc = backingLoc;
        }

        public VLANPartition getPartition() {
            return partition;
        }

        /**
         * @return the name of the VIOS
         */
        public String getVios() {
            // The VIOS is the partition that owns the trunk adapter.
            return partition.getPartition();
        }

        public String getSEADevice() {
            return sharedDevice;
        }

        /**
         * @return the SEA as shown: the device and the physical adapter, for example "ent5 (ent0)"
         */
        public String getSharedAdapter() {
            return sharedDevice + " (" + backingDevice + ")";
        }

        public String getBackingDevice() {
            return backingDevice;
        }

        public String getBackingLocation() {
            return backingLoc;
        }

        public String getPriority() {
            return partition.getPriority();
        }

        public int compareTo(VLANSEA other) {
            int order = getPriority().compareTo(other.getPriority());
            // When priorities tie, the VIOS name decides, so two different VIOSes with the same
            // priority still compare as unequal.
            return order != 0 ? order : getVios().compareTo(other.getVios());
        }
    }
}
