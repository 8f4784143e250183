/*
 * Carries one worker's profile and the fees attached to them as plain fields with getters and
 * setters. It is Serializable and holds only Strings, doubles and ints, so the whole object can go
 * through Java serialization with no extra work.
 */
package com.obdator.lexiu.entity.bean;

import java.io.Serializable;

public class WorkerInfo implements Serializable {

    private String addr;
    private String city;
    private String gradeName;
    private String msg;
    private String gradeCode;
    private String userName;
    private String workerUserId;
    /**
     * lat and lng start at 0.0, a real coordinate, so an unset position cannot be told from one at
     * zero.
     */
    private double lat;
    private double lng;
    /**
     * prepayFee, sysFee and bxFee are doubles and carry binary rounding, e.g. 0.1 + 0.2 is
     * 0.30000000000000004; nothing here adds them up.
     */
    private double prepayFee;
    private double sysFee;
    private double bxFee;
    /**
     * feeByHour is an int, unlike OrderInfo.workerFeeByHour, so copying a fractional order fee
     * into it would need a cast that drops the fraction.
     */
    private int feeByHour;
    private int serviceNum;
    private int totalComment;
    /**
     * workerTypeId is an int while workerUserId is a String; counts such as serviceNum and
     * totalComment are 0 until set, so zero also means unfilled.
     */
    private int workerTypeId;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWorkerUserId() {
        return workerUserId;
    }

    public void setWorkerUserId(String workerUserId) {
        this.workerUserId = workerUserId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getPrepayFee() {
        return prepayFee;
    }

    public void setPrepayFee(double prepayFee) {
        this.prepayFee = prepayFee;
    }

    public double getSysFee() {
        return sysFee;
    }

    public void setSysFee(double sysFee) {
        this.sysFee = sysFee;
    }

    public double getBxFee() {
        return bxFee;
    }

    public void setBxFee(double bxFee) {
        this.bxFee = bxFee;
    }

    public int getFeeByHour() {
        return feeByHour;
    }

    public void setFeeByHour(int feeByHour) {
        this.feeByHour = feeByHour;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public int getWorkerTypeId() {
        return workerTypeId;
    }

    public void setWorkerTypeId(int workerTypeId) {
        this.workerTypeId = workerTypeId;
    }
}
