/*
 * Describes one device's backup footprint: its name, backup size and last backup timestamp, with
 * three flags marking it as the current device, the all-devices entry or a sync folder.
 * QuotaAccount.getCurrentDevice returns the first entry whose current flag is set.
 */
package com.ralvotec.model;

public class DeviceInfo {
    private String deviceName;
    private long backupSize;
    private long lastBackupTimestamp;

    /**
     * Independent booleans; nothing here stops more than one from being true at once.
     */
    private boolean currentDevice;
    private boolean allDevices;
    private boolean syncFolder;

    public DeviceInfo() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getBackupSize() {
        return backupSize;
    }

    public void setBackupSize(long backupSize) {
        this.backupSize = backupSize;
    }

    public long getLastBackupTimestamp() {
        return lastBackupTimestamp;
    }

    public void setLastBackupTimestamp(long lastBackupTimestamp) {
        this.lastBackupTimestamp = lastBackupTimestamp;
    }

    public boolean isAllDevices() {
        return allDevices;
    }

    public boolean isCurrentDevice() {
        return currentDevice;
    }

    public boolean isSyncFolder() {
        return syncFolder;
    }

    public void setAllDevices(boolean allDevices) {
        this.allDevices = allDevices;
    }

    public void setCurrentDevice(boolean currentDevice) {
        this.currentDevice = currentDevice;
    }

    public void setSyncFolder(boolean syncFolder) {
        this.syncFolder = syncFolder;
    }

    /**
     * Labels itself DeviceInformation and leaves out syncFolder, so two objects that differ only
     * in that flag print alike.
     */
    @Override
    public String toString() {
        return "DeviceInformation{"
                + "deviceName=" + deviceName
                + ", backupSize=" + backupSize
                + ", lastBackupTimestamp=" + lastBackupTimestamp
                + ", currentDevice=" + currentDevice
                + ", allDevices=" + allDevices
                + '}';
    }
}
