/*
 * Holds one worker's summary as plain mutable fields with matching getters and setters, with
 * nothing computed.
 */
package com.obdator.lexiu.entity.bean;

public class MainGuessLikeWorkerInfo {

    private String gradeCode;
    private String gradeName;
    /**
     * feeByHour is an int, so it holds whole amounts only; a fractional value cannot be stored
     * here.
     */
    private int feeByHour;
    private String mob;
    /**
     * Unset String fields read as null and unset numbers as 0, so a zero serviceNum cannot tell
     * none from not filled.
     */
    private int serviceNum;
    /**
     * The type id is an int but the user id is a String, so the two ids cannot be compared or
     * swapped directly.
     */
    private int workerTypeId;
    private String workerUserId;
    private String userName;

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getFeeByHour() {
        return feeByHour;
    }

    public void setFeeByHour(int feeByHour) {
        this.feeByHour = feeByHour;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public int getWorkerTypeId() {
        return workerTypeId;
    }

    public void setWorkerTypeId(int workerTypeId) {
        this.workerTypeId = workerTypeId;
    }

    public String getWorkerUserId() {
        return workerUserId;
    }

    public void setWorkerUserId(String workerUserId) {
        this.workerUserId = workerUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
