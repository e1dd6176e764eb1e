/*
 * Holds the mutable state of one account: activation code, login email and password, validity and
 * registration flags, license text, encryption key, client id and the name and identifier of the
 * current machine. A map from pid strings to machine names is created once in the constructor and
 * grows through addMachineName. Its getter hands out that same map, so every holder of it sees the
 * same entries. The scalar fields start as null, false or zero and are changed through their
 * setters.
 */
package com.ralvotec.model;

import java.util.HashMap;

public class AccountInfo {

    private String activationCode;

    private String email;

    private String password;

    private boolean valid;

    private boolean registered;

    private int failedAttempts;

    private String license;

    private String encryptionKey;

    private String clientId;

    private String currentMachineIdentifier;

    private String currentMachineName;

    /**
     * Final, so the one map created in the constructor stays in place for the whole life of this
     * object.
     */
    private final HashMap<String, String> machineNamesByPid;

    public AccountInfo() {
        machineNamesByPid = new HashMap<>();
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCurrentMachineIdentifier() {
        return currentMachineIdentifier;
    }

    public void setCurrentMachineIdentifier(String currentMachineIdentifier) {
        this.currentMachineIdentifier = currentMachineIdentifier;
    }

    public String getCurrentMachineName() {
        return currentMachineName;
    }

    public void setCurrentMachineName(String currentMachineName) {
        this.currentMachineName = currentMachineName;
    }

    /**
     * Returns the live map, not a copy, so changes a caller makes show up here, and later
     * addMachineName calls show up in the caller's reference.
     */
    public HashMap<String, String> getMachineNamesByPid() {
        return machineNamesByPid;
    }

    /**
     * HashMap.put semantics: a pid given twice keeps only its latest machine name.
     */
    public void addMachineName(String pid, String machineName) {
        machineNamesByPid.put(pid, machineName);
    }

    /**
     * True only when a key has been set to a non-empty string, so callers need no separate null
     * check; a null or zero-length key counts as no key.
     */
    public boolean hasEncryptionKey() {
        return encryptionKey != null && !encryptionKey.isEmpty();
    }

}
