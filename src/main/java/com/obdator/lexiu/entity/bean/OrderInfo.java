/*
 * Holds the full record of one order: its ids, the worker's details, the description, photos and
 * address, a set of timestamps, the status and the fees. Every field is a plain property with a
 * getter and a setter, and nothing here derives one value from another, so totals and states are
 * only what the filler put in. Unlike FeeInfo, WorkerInfo and AddressInfo, this class is not
 * Serializable, although its moneyList items are.
 */
package com.obdator.lexiu.entity.bean;

import java.util.List;

public class OrderInfo {

    /**
     * orderId and orderNo are separate Strings, and nothing here ties one to the other.
     */
    private String orderId;
    private String orderNo;
    private int orderPayType;
    /**
     * The worker fields hold their own copies of the worker's data; no WorkerInfo object is
     * referenced, so changing one later does not touch them.
     */
    private String workerUserId;
    /**
     * workerFeeByHour is a double here, while WorkerInfo and the worker list entries hold
     * feeByHour as an int.
     */
    private double workerFeeByHour;
    private String workerUserName;
    private String workerGradeName;
    private int workerSericeNum;
    private int workerTypeId;
    private String workerGradeCode;
    private String workerMob;
    /**
     * All photo URLs share one String; how they are separated is not fixed in this class.
     */
    private String orderPhotoUrls;
    private String orderDesc;
    private String orderAddr;
    /**
     * lat and lng default to 0.0, which is a real coordinate, so an order without a set position
     * looks like one at zero.
     */
    private double lat;
    private double lng;
    /**
     * orderDuration and the six time fields are longs with no unit stated here; each is 0 until
     * set, and nothing checks their order.
     */
    private long orderDuration;
    private long orderAcceptTime;
    private long orderInitTime;
    private long orderStartTime;
    private long orderEndTime;
    private long orderPrepayTime;
    private long orderPayTime;
    /**
     * orderStatus is a bare int; which values are valid is not checked here.
     */
    private int orderStatus;
    /**
     * The fees are doubles, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     * orderTotalFee is not recomputed from the others here.
     */
    private double orderBaseFee;
    private double orderPrepayFee;
    private double orderSysFee;
    private double orderTotalFee;
    private boolean insurance;
    /**
     * moneyList is null until setMoneyList runs and is stored as passed, not copied; each FeeInfo
     * gives a name and an amount.
     */
    private List<FeeInfo> moneyList;
    /**
     * orderAddrId is only an id String; the address text and coordinates live in orderAddr, lat
     * and lng, and nothing keeps them matching.
     */
    private String orderAddrId;
    private String discountId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderPayType() {
        return orderPayType;
    }

    public void setOrderPayType(int orderPayType) {
        this.orderPayType = orderPayType;
    }

    public String getWorkerUserId() {
        return workerUserId;
    }

    public void setWorkerUserId(String workerUserId) {
        this.workerUserId = workerUserId;
    }

    public double getWorkerFeeByHour() {
        return workerFeeByHour;
    }

    public void setWorkerFeeByHour(double workerFeeByHour) {
        this.workerFeeByHour = workerFeeByHour;
    }

    public String getWorkerUserName() {
        return workerUserName;
    }

    public void setWorkerUserName(String workerUserName) {
        this.workerUserName = workerUserName;
    }

    public String getWorkerGradeName() {
        return workerGradeName;
    }

    public void setWorkerGradeName(String workerGradeName) {
        this.workerGradeName = workerGradeName;
    }

    public int getWorkerSericeNum() {
        return workerSericeNum;
    }

    public void setWorkerSericeNum(int workerSericeNum) {
        this.workerSericeNum = workerSericeNum;
    }

    public int getWorkerTypeId() {
        return workerTypeId;
    }

    public void setWorkerTypeId(int workerTypeId) {
        this.workerTypeId = workerTypeId;
    }

    public String getWorkerGradeCode() {
        return workerGradeCode;
    }

    public void setWorkerGradeCode(String workerGradeCode) {
        this.workerGradeCode = workerGradeCode;
    }

    public String getWorkerMob() {
        return workerMob;
    }

    public void setWorkerMob(String workerMob) {
        this.workerMob = workerMob;
    }

    public String getOrderPhotoUrls() {
        return orderPhotoUrls;
    }

    public void setOrderPhotoUrls(String orderPhotoUrls) {
        this.orderPhotoUrls = orderPhotoUrls;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderAddr() {
        return orderAddr;
    }

    public void setOrderAddr(String orderAddr) {
        this.orderAddr = orderAddr;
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

    public long getOrderDuration() {
        return orderDuration;
    }

    public void setOrderDuration(long orderDuration) {
        this.orderDuration = orderDuration;
    }

    public long getOrderAcceptTime() {
        return orderAcceptTime;
    }

    public void setOrderAcceptTime(long orderAcceptTime) {
        this.orderAcceptTime = orderAcceptTime;
    }

    public long getOrderInitTime() {
        return orderInitTime;
    }

    public void setOrderInitTime(long orderInitTime) {
        this.orderInitTime = orderInitTime;
    }

    public long getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(long orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public long getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(long orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public long getOrderPrepayTime() {
        return orderPrepayTime;
    }

    public void setOrderPrepayTime(long orderPrepayTime) {
        this.orderPrepayTime = orderPrepayTime;
    }

    public long getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(long orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Setters take any value, so an out-of-range status or a negative fee is stored as given.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getOrderBaseFee() {
        return orderBaseFee;
    }

    public void setOrderBaseFee(double orderBaseFee) {
        this.orderBaseFee = orderBaseFee;
    }

    public double getOrderPrepayFee() {
        return orderPrepayFee;
    }

    public void setOrderPrepayFee(double orderPrepayFee) {
        this.orderPrepayFee = orderPrepayFee;
    }

    public double getOrderSysFee() {
        return orderSysFee;
    }

    public void setOrderSysFee(double orderSysFee) {
        this.orderSysFee = orderSysFee;
    }

    public double getOrderTotalFee() {
        return orderTotalFee;
    }

    public void setOrderTotalFee(double orderTotalFee) {
        this.orderTotalFee = orderTotalFee;
    }

    public boolean isInsurance() {
        return insurance;
    }

    public void setInsurance(boolean insurance) {
        this.insurance = insurance;
    }

    public List<FeeInfo> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<FeeInfo> moneyList) {
        this.moneyList = moneyList;
    }

    public String getOrderAddrId() {
        return orderAddrId;
    }

    public void setOrderAddrId(String orderAddrId) {
        this.orderAddrId = orderAddrId;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }
}
