/*
 * Summarizes how a backup set change affects quota: added and removed sizes, pending upload and
 * remove sizes, pending file count and size, per-category details, and a flag saying whether the
 * figures apply to the pending backup set. It binds to XML through JAXB with the annotations on
 * the setters: the scalar values become attributes and details becomes a wrapped element list.
 * Equality and hashing look only at the four pending figures.
 */
package com.ralvotec.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementWrapper;

import com.ralvotec.util.jaxb.JaxbMarker;

public class QuotaImpact implements JaxbMarker {
    private long addedSize;
    private long removedSize;

    private long pendingUploadSize;
    private long pendingRemoveSize;

    private long pendingFiles;
    private long pendingSize;

    private boolean appliedOnPendingBackupSet;

    /**
     * Starts as an empty list, so a fresh object returns a non-null list; setDetails replaces the
     * list as given.
     */
    private List<CategoryInfo> details = new ArrayList<>();

    public QuotaImpact() {
    }

    /**
     * Sets only the flag; every size and count stays 0 until its setter is called.
     */
    public QuotaImpact(boolean appliedOnPendingBackupSet) {
        this.appliedOnPendingBackupSet = appliedOnPendingBackupSet;
    }

    public boolean getAppliedOnPendingBackupSet() {
        return appliedOnPendingBackupSet;
    }

    @XmlAttribute
    public void setAppliedOnPendingBackupSet(boolean appliedOnPendingBackupSet) {
        this.appliedOnPendingBackupSet = appliedOnPendingBackupSet;
    }

    public long getAddedSize() {
        return addedSize;
    }

    @XmlAttribute
    public void setAddedSize(long addedSize) {
        this.addedSize = addedSize;
    }

    public long getRemovedSize() {
        return removedSize;
    }

    @XmlAttribute
    public void setRemovedSize(long removedSize) {
        this.removedSize = removedSize;
    }

    public long getPendingRemoveSize() {
        return pendingRemoveSize;
    }

    @XmlAttribute
    public void setPendingRemoveSize(long pendingRemoveSize) {
        this.pendingRemoveSize = pendingRemoveSize;
    }

    public long getPendingUploadSize() {
        return pendingUploadSize;
    }

    @XmlAttribute
    public void setPendingUploadSize(long pendingUploadSize) {
        this.pendingUploadSize = pendingUploadSize;
    }

    public List<CategoryInfo> getDetails() {
        return details;
    }

    @XmlElementWrapper
    public void setDetails(List<CategoryInfo> details) {
        this.details = details;
    }

    @XmlAttribute
    public void setPendingFiles(long pendingFiles) {
        this.pendingFiles = pendingFiles;
    }

    public long getPendingFiles() {
        return pendingFiles;
    }

    public long getPendingSize() {
        return pendingSize;
    }

    @XmlAttribute
    public void setPendingSize(long pendingSize) {
        this.pendingSize = pendingSize;
    }

    /**
     * Folds each long into an int by XORing its high and low 32 bits, then mixes with 23, over the
     * same four fields that equals compares, so equal objects hash alike. With pendingFiles = 1
     * and the rest 0: 7 becomes 161, then 3703, then 23*3703 + 1 = 85170, then 1958910.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 23 * hash + (int) (this.pendingUploadSize ^ (this.pendingUploadSize >>> 32));
        hash = 23 * hash + (int) (this.pendingRemoveSize ^ (this.pendingRemoveSize >>> 32));
        hash = 23 * hash + (int) (this.pendingFiles ^ (this.pendingFiles >>> 32));
        hash = 23 * hash + (int) (this.pendingSize ^ (this.pendingSize >>> 32));
        return hash;
    }

    /**
     * Ignores addedSize, removedSize, appliedOnPendingBackupSet and details, so two impacts with
     * the same pending figures are equal even when those differ. Requires the exact same class,
     * and Objects.equals compares the boxed longs by value.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final QuotaImpact other = (QuotaImpact) obj;
        if (!Objects.equals(this.pendingUploadSize, other.pendingUploadSize)) {
            return false;
        }
        if (!Objects.equals(this.pendingRemoveSize, other.pendingRemoveSize)) {
            return false;
        }
        if (!Objects.equals(this.pendingFiles, other.pendingFiles)) {
            return false;
        }
        return Objects.equals(this.pendingSize, other.pendingSize);
    }

    @Override
    public String toString() {
        return "QuotaImpact{" + "addedSize=" + addedSize + ", removedSize=" + removedSize + ", pendingUploadSize=" + pendingUploadSize + ", pendingRemoveSize=" + pendingRemoveSize + ", pendingFiles=" + pendingFiles + ", pendingSize=" + pendingSize + ", appliedOnPendingBackupSet=" + appliedOnPendingBackupSet + ", details=" + details + '}';
    }

    /**
     * Checks only the two pending sizes: pendingFiles = 3 with both sizes at 0 gives false.
     */
    public boolean showsPendingOperations() {
        return pendingUploadSize != 0 || pendingRemoveSize != 0;
    }
}
