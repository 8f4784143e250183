/*
 * Holds a short order record as plain fields with getters and setters; nothing here checks or
 * derives one field from another.
 */
package com.obdator.lexiu.entity.bean;

public class MainOrderInfo {

    /**
     * status is an int and statusName a separate String, so the two can disagree; neither is kept
     * in step with the other here.
     */
    private int status;
    /**
     * crttime is a long whose unit is not fixed here; it is 0 until set.
     */
    private long crttime;
    private String orderId;
    private String workerUserName;
    private String statusName;
    private int orderType;
    private int mold;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCrttime() {
        return crttime;
    }

    public void setCrttime(long crttime) {
        this.crttime = crttime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getWorkerUserName() {
        return workerUserName;
    }

    public void setWorkerUserName(String workerUserName) {
        this.workerUserName = workerUserName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getMold() {
        return mold;
    }

    public void setMold(int mold) {
        this.mold = mold;
    }
}
