/*
 * Holds the values of one login as plain strings, with a getter and a setter for each field and no
 * checks, so any field may be null. SessionManager.createSession reads every getter and stores
 * each value under its own key.
 */
package com.ralterix.poc.database.sharedprefrence;

public class UserData {
    private String dcsId;
    private String dcsCode;
    private String sessionID;
    private String sessionTime;
    private String coordinatesCheckTime;
    private String dcsPin;
    /**
     * Kept as text. SessionManager stores it under its dcs flag key, and setKeyDcsFlag can later
     * change that stored copy without touching this object.
     */
    private String dcsCallInFlag;
    /**
     * This is a string rather than a boolean, and createSession and setKeyIsFreshLogin store it as
     * a string.
     */
    private String isFreshLogin;
    private String dcsApprovePunchAdjustment;

    public String getDcsId() {
        return dcsId;
    }

    public void setDcsId(String dcsId) {
        this.dcsId = dcsId;
    }

    public String getDcsPin() {
        return dcsPin;
    }

    public void setDcsPin(String dcsPin) {
        this.dcsPin = dcsPin;
    }

    public String getDcsCode() {
        return dcsCode;
    }

    public void setDcsCode(String dcsCode) {
        this.dcsCode = dcsCode;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getDcsCallInFlag() {
        return dcsCallInFlag;
    }

    public void setDcsCallInFlag(String dcsCallInFlag) {
        this.dcsCallInFlag = dcsCallInFlag;
    }

    public String getIsFreshLogin() {
        return isFreshLogin;
    }

    public void setIsFreshLogin(String isFreshLogin) {
        this.isFreshLogin = isFreshLogin;
    }

    public String getCoordinatesCheckTime() {
        return coordinatesCheckTime;
    }

    public void setCoordinatesCheckTime(String coordinatesCheckTime) {
        this.coordinatesCheckTime = coordinatesCheckTime;
    }

    public String getDcsApprovePunchAdjustment() {
        return dcsApprovePunchAdjustment;
    }

    public void setDcsApprovePunchAdjustment(String dcsApprovePunchAdjustment) {
        this.dcsApprovePunchAdjustment = dcsApprovePunchAdjustment;
    }
}
