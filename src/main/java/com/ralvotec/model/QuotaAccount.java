/*
 * Holds the account quota, the amount used and a list of DeviceInfo entries; the list starts empty
 * and callers fill it through the returned reference.
 */
package com.ralvotec.model;

import java.util.ArrayList;
import java.util.List;

public class QuotaAccount {
    private long accountQuota;
    private long usedQuota;
    private final List<DeviceInfo> devices;

    public QuotaAccount() {
        this.devices = new ArrayList<>();

    }

    public long getAccountQuota() {
        return accountQuota;
    }

    public void setAccountQuota(long accountQuota) {
        this.accountQuota = accountQuota;
    }

    public long getUsedQuota() {
        return usedQuota;
    }

    public void setUsedQuota(long usedQuota) {
        this.usedQuota = usedQuota;
    }

    public List<DeviceInfo> getDevices() {
        return this.devices;
    }

    /**
     * Returns the first device flagged current in list order; when none is flagged, Optional.get
     * throws NoSuchElementException rather than returning null.
     */
    public DeviceInfo getCurrentDevice() {
        return this.getDevices().stream()
                .filter(d -> d.isCurrentDevice())
                .findFirst()
                .get();
    }
}
