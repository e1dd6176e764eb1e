/*
 * Carries the sync state as two flags, whether sync is enabled and whether an operation is
 * running, and implements JaxbMarker. Three shared constants cover the usual states: IN_PROGRESS
 * and SYNCED are enabled, with the operation flag true and false, and DISABLED has both flags
 * false. Equality is by value, so an instance built through setters with the same flags equals the
 * matching constant.
 */
package com.ralvotec.model;

import java.util.Objects;

import com.ralvotec.util.jaxb.JaxbMarker;

public class SyncEvent implements JaxbMarker {
    public static final SyncEvent IN_PROGRESS = new SyncEvent(true);

    public static final SyncEvent SYNCED = new SyncEvent(false);

    public static final SyncEvent DISABLED = new SyncEvent();

    private boolean syncEnabled;

    private boolean syncOperationInProgress;

    public SyncEvent() {
    }

    /**
     * Private, so only the constants use it; it always sets sync as enabled.
     */
    private SyncEvent(boolean syncOperationInProgress) {
        this.syncEnabled = true;
        this.syncOperationInProgress = syncOperationInProgress;
    }

    public boolean getSyncEnabled() {
        return syncEnabled;
    }

    public void setSyncEnabled(boolean enable) {
        this.syncEnabled = enable;
    }

    public boolean getSyncOperationInProgress() {
        return syncOperationInProgress;
    }

    public void setSyncOperationInProgress(boolean syncOperationInProgress) {
        this.syncOperationInProgress = syncOperationInProgress;
    }

    /**
     * IN_PROGRESS hashes to 31*(31*3 + 1) + 1 = 2915, SYNCED to 2914 and DISABLED to 2883.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 31 * hash + (this.syncEnabled ? 1 : 0);
        hash = 31 * hash + (this.syncOperationInProgress ? 1 : 0);
        return hash;
    }

    /**
     * Compares both flags and requires the exact same class; Objects.equals boxes each flag to
     * Boolean.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SyncEvent other = (SyncEvent) obj;
        if (!Objects.equals(this.syncEnabled, other.syncEnabled)) {
            return false;
        }
        return Objects.equals(this.syncOperationInProgress, other.syncOperationInProgress);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("SyncEvent{")
                .append("syncOperationInProgress=")
                .append(syncOperationInProgress)
                .append(", ")
                .append("syncEnabled=")
                .append(syncEnabled)
                .append("}")
                .toString();
    }
}
