/*
 * Holds one running app or service for the list: package name, label, pid and uid, cpu and memory
 * figures, a rank, flags and process and service counts. equals and hashCode depend only on the
 * package name, so two items for the same package with different pids count as equal. As a
 * Parcelable it writes name, package, pid, cpu, memory, uid and the system flag in a fixed order,
 * and the parcel constructor reads them back in that order. Type, rank, locked and the counts are
 * not written.
 */
package com.peltara.zapper;

import android.os.Parcel;
import android.os.Parcelable;

public class RunningItem implements Parcelable {
    
    /**
     * The Parcelable contract needs this public static CREATOR field; it is declared with the raw
     * type.
     */
    public static final Parcelable.Creator CREATOR = new RunningItemCreator();
    
    private String name;
    
    private String packageName;
    
    /**
     * Package-private so RunningItemComparator can read it directly; the no-arg constructor sets
     * it to -1, the String constructors leave it at 0.
     */
    int cpuUsage;
    
    private int pid;
    
    private int memoryUsage;
    
    /**
     * Higher ranks sort first in RunningItemComparator; the no-arg constructor sets -1, the other
     * constructors leave 0, and the parcel does not carry it.
     */
    int rank;
    
    private int uid;
    
    private boolean system;
    
    private ItemType type;
    
    /**
     * True when the item can be killed; false for this app and system apps.
     */
    private boolean locked;
    
    private int processCount;
    
    private int serviceCount;
    
    public RunningItem() {
        super();
        cpuUsage = -1;
        rank = -1;
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field. Type, rank, locked and the counts stay at their defaults.
     */
    RunningItem(Parcel parcel) {
        super();
        this.name = parcel.readString();
        this.packageName = parcel.readString();
        this.pid = parcel.readInt();
        this.cpuUsage = parcel.readInt();
        this.memoryUsage = parcel.readInt();
        this.uid = parcel.readInt();
        // One byte, 1 meaning system, matching the encoding in writeToParcel.
        this.system = parcel.readByte() == 1;
    }
    
    public RunningItem(String packageName) {
        super();
        this.packageName = packageName;
    }
    
    public RunningItem(String packageName, String name, int pid, boolean system, ItemType type) {
        super();
        this.packageName = packageName;
        this.name = name;
        this.pid = pid;
        this.system = system;
        this.type = type;
    }
    
    public String getName() {
        return name;
    }
    
    public void setCpuUsage(int cpuUsage) {
        this.cpuUsage = cpuUsage;
    }
    
    public int getCpuUsage() {
        return cpuUsage;
    }
    
    public void setRank(int rank) {
        this.rank = rank;
    }
    
    public int getRank() {
        return rank;
    }
    
    public void setUid(int uid) {
        this.uid = uid;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setMemoryUsage(int memoryUsage) {
        this.memoryUsage = memoryUsage;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getUid() {
        return this.uid;
    }
    
    @Override
    public boolean equals(Object object) {
        // Another item matches only when its package name is non-null and equal to this one's, so
        // two items with null package names never match. A String matches when it equals this
        // package name.
        boolean result = false;
        if (object != null) {
            if (object == this) {
                return true;
            }
            if (object instanceof RunningItem) {
                final RunningItem runningItem = (RunningItem) object;
                if (runningItem.getPackageName() != null) {
                    // compares the other item's package name with this one's via equals(String)
                    if (runningItem.equals(this.packageName)) {
                        result = true;
                    }
                }
            }
            else if (object instanceof String) {
                String str = (String) object;
                
                if (str != null && str.equals(packageName)) {
                    result = true;
                }
                
            }
        }
        return result;
    }
    
    public int getMemoryUsage() {
        return memoryUsage;
    }
    
    public int getPid() {
        return pid;
    }
    
    public boolean isSystem() {
        return system;
    }
    
    public boolean isLocked() {
        return locked;
    }
    
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    
    public int getProcessCount() {
        return processCount;
    }
    
    public void setProcessCount(int processCount) {
        this.processCount = processCount;
    }
    
    public int getServiceCount() {
        return serviceCount;
    }
    
    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }
    
    @Override
    public int hashCode() {
        // Only the package name, the one field equals compares.
        int hashCode = 0;
        final int prime = 31;
        // Before the package hash is added this is (0 + 155) * 31 = 4805, so an item with a null
        // package name hashes to 4805.
        hashCode += 155;
        hashCode *= prime;
        hashCode += packageName != null ? packageName.hashCode() : 0;
        return hashCode;
    }
    
    @Override
    public String toString() {
        
        // Example: new RunningItem("a.b") gives "Name: null;Package name: a.b;Type: null;CPU used:
        // 0;"; pid, memory and the counts are not shown.
        final StringBuilder builder = new StringBuilder();
        
        builder.append("Name: ").append(name).append(";");
        builder.append("Package name: ").append(packageName).append(";");
        builder.append("Type: ").append(type).append(";");
        builder.append("CPU used: ").append(cpuUsage).append(";");
        
        return builder.toString();
    }
    
    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // The order of these writes is the wire format that the Parcel constructor depends on.
        destination.writeString(name);
        destination.writeString(packageName);
        destination.writeInt(pid);
        destination.writeInt(cpuUsage);
        destination.writeInt(memoryUsage);
        destination.writeInt(uid);
        destination.writeByte((byte) (this.system ? 1 : 0));
    }
}
