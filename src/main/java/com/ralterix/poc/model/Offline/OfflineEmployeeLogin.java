/*
 * Carries one employee's login record as plain String fields: code, PIN, approval status, id,
 * wrong-PIN count and punch-adjustment setting. Each has a getter and setter pair, and there is no
 * logic.
 */
package com.ralterix.poc.model.Offline;

public class OfflineEmployeeLogin {

    String dcsCode;
    String dcsPin;
    String dcsOfflineApprovalStatus;
    String dcsId;
    /**
     * The count is stored as a String, so incrementing it or comparing it with a limit needs
     * parsing first. A null or non-numeric value makes Integer.parseInt throw.
     */
    String dcsWrongPinCount;
    String dcsApprovePunchAdjustment;

    public String getDcsCode() {
        return dcsCode;
    }

    public void setDcsCode(String dcsCode) {
        this.dcsCode = dcsCode;
    }

    public String getDcsPin() {
        return dcsPin;
    }

    public void setDcsPin(String dcsPin) {
        this.dcsPin = dcsPin;
    }

    public String getDcsOfflineApprovalStatus() {
        return dcsOfflineApprovalStatus;
    }

    public void setDcsOfflineApprovalStatus(String dcsOfflineApprovalStatus) {
        this.dcsOfflineApprovalStatus = dcsOfflineApprovalStatus;
    }

    public String getDcsId() {
        return dcsId;
    }

    public void setDcsId(String dcsId) {
        this.dcsId = dcsId;
    }

    public String getDcsWrongPinCount() {
        return dcsWrongPinCount;
    }

    public void setDcsWrongPinCount(String dcsWrongPinCount) {
        this.dcsWrongPinCount = dcsWrongPinCount;
    }

    public String getDcsApprovePunchAdjustment() {
        return dcsApprovePunchAdjustment;
    }

    public void setDcsApprovePunchAdjustment(String dcsApprovePunchAdjustment) {
        this.dcsApprovePunchAdjustment = dcsApprovePunchAdjustment;
    }
}
