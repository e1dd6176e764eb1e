/*
 * Holds the result of an update check and implements JaxbMarker: a validity flag with an error
 * code and message, whether an update is available, lists of release-notes and update URLs, and
 * the update's size, CRC, delay-check value, version and local path as strings. Each value starts
 * as null or false and is set through its setter. The list getters return the stored lists
 * themselves, so callers share them.
 */
package com.ralvotec.model;

import java.util.List;

import com.ralvotec.util.jaxb.JaxbMarker;

public class UpdateDetails implements JaxbMarker {

    private boolean valid;

    private String errorCode;

    private String errorMessage;

    private boolean updateAvailable;

    /**
     * Null until set, and the setter stores the caller's list, so later changes to that list show
     * up here.
     */
    private List<String> releaseNotesUrl;

    private List<String> updateUrl;

    /**
     * Kept as text and not parsed here, so any numeric reading of size or CRC is left to the
     * caller.
     */
    private String updateSize;

    private String updateCrc;

    private String delayCheck;

    private String updateVersion;

    private String updateLocalPath;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public List<String> getReleaseNotesUrl() {
        return releaseNotesUrl;
    }

    public void setReleaseNotesUrl(List<String> releaseNotesUrl) {
        this.releaseNotesUrl = releaseNotesUrl;
    }

    public List<String> getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(List<String> updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateSize() {
        return updateSize;
    }

    public void setUpdateSize(String updateSize) {
        this.updateSize = updateSize;
    }

    public String getUpdateCrc() {
        return updateCrc;
    }

    public void setUpdateCrc(String updateCrc) {
        this.updateCrc = updateCrc;
    }

    public String getDelayCheck() {
        return delayCheck;
    }

    public void setDelayCheck(String delayCheck) {
        this.delayCheck = delayCheck;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateLocalPath() {
        return updateLocalPath;
    }

    public void setUpdateLocalPath(String updateLocalPath) {
        this.updateLocalPath = updateLocalPath;
    }
}
