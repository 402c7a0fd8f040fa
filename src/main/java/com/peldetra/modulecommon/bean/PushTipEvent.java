/*
 * Mutable holder for five string values with a plain getter and setter for each.
 */
package com.peldetra.modulecommon.bean;

public class PushTipEvent {

    /**
     * All fields start as null and are stored exactly as passed in; no setter checks or converts
     * its argument.
     */
    private String contractStatus;
    private String contractUrl;
    private String allocationId;
    private String bioAssayStatus;
    private String clientEaUsername;

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getBioAssayStatus() {
        return bioAssayStatus;
    }

    public void setBioAssayStatus(String bioAssayStatus) {
        this.bioAssayStatus = bioAssayStatus;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getAllocationId() {
        return allocationId;
    }

    public void setAllocationId(String allocationId) {
        this.allocationId = allocationId;
    }

    public String getClientEaUsername() {
        return clientEaUsername;
    }

    public void setClientEaUsername(String clientEaUsername) {
        this.clientEaUsername = clientEaUsername;
    }
}
