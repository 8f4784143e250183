/*
 * Plain data holder for one order as returned in a response, with no logic beyond field access. It
 * groups the order's identity, the assigned worker's details, its fee amounts, a set of
 * timestamps, the pay type, the service location, an insurance flag, photo and description text, a
 * worker type id and a list of FeeInfo items. Every getter returns its field directly and every
 * setter overwrites it, so a List passed to setMoneyList is stored and later returned as the same
 * reference.
 */
package com.obdator.lexiu.entity.response;

import com.obdator.lexiu.entity.bean.FeeInfo;

import java.util.List;

public class OrderEntity extends BaseEntity {
    private String orderId;
    private String orderNo; //订单流水
    private String workerUserId;
    private String workerUserName;
    private String workerMob;
    private String workerGradeName;
    /**
     * Any mapper that binds by field name depends on this exact spelling, workerSericeNum, which
     * the accessors repeat.
     */
    private int workerSericeNum;
    private String workerGradeCode;
    /**
     * The five order fee fields are doubles, so they default to 0.0 when absent and can hold
     * fractional amounts. No method here relates them: the total, for example, is stored as given
     * rather than computed from the base, system, prepay and discount fees.
     */
    private double orderBaseFee;
    private double orderSysFee;
    private double orderPrepayFee;
    private double orderTotalFee;
    private double orderDiscountFee;
    /**
     * orderStatus is a bare int code with no mapping in this class, and an unset status reads 0.
     */
    private int orderStatus;

    /**
     * The six time fields and orderDuration are longs and read 0 when unset. No unit is fixed by
     * this class, and orderDuration is stored as given rather than derived from the start and end
     * times.
     */
    private long orderInitTime;
    private long orderAcceptTime;
    private long orderStartTime;
    private long orderEndTime;
    private long orderPrepayTime;
    private long orderPayTime;
    private long orderDuration;
    /**
     * orderPayType is a bare int code that reads 0 when unset.
     */
    private int orderPayType;
    /**
     * workerFeeByHour is a double here, while WorkDetailEntity and FastOrderPrePayEntity hold
     * feeByHour as an int.
     */
    private double workerFeeByHour;

    private String orderAddr;
    private double lng;
    private double lat;
    /**
     * Under JavaBeans naming, the isInsurance/setInsurance pair exposes this field as a property
     * named insurance, not isInsurance.
     */
    private boolean isInsurance;
    /**
     * orderPhotoUrls is a single String, and this class does not split it into separate URLs.
     */
    private String orderPhotoUrls;
    private String orderDesc;
    private int workerTypeId;
    /**
     * moneyList stays null until it is set, so callers iterating getMoneyList must handle null.
     */
    private List<FeeInfo> moneyList;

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

    public String getWorkerUserId() {
        return workerUserId;
    }

    public void setWorkerUserId(String workerUserId) {
        this.workerUserId = workerUserId;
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

    public double getOrderBaseFee() {
        return orderBaseFee;
    }

    public void setOrderBaseFee(double orderBaseFee) {
        this.orderBaseFee = orderBaseFee;
    }

    public double getOrderSysFee() {
        return orderSysFee;
    }

    public void setOrderSysFee(double orderSysFee) {
        this.orderSysFee = orderSysFee;
    }

    public double getOrderPrepayFee() {
        return orderPrepayFee;
    }

    public void setOrderPrepayFee(double orderPrepayFee) {
        this.orderPrepayFee = orderPrepayFee;
    }

    public double getOrderTotalFee() {
        return orderTotalFee;
    }

    public void setOrderTotalFee(double orderTotalFee) {
        this.orderTotalFee = orderTotalFee;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getOrderInitTime() {
        return orderInitTime;
    }

    public void setOrderInitTime(long orderInitTime) {
        this.orderInitTime = orderInitTime;
    }

    public long getOrderAcceptTime() {
        return orderAcceptTime;
    }

    public void setOrderAcceptTime(long orderAcceptTime) {
        this.orderAcceptTime = orderAcceptTime;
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

    public long getOrderDuration() {
        return orderDuration;
    }

    public void setOrderDuration(long orderDuration) {
        this.orderDuration = orderDuration;
    }

    public int getOrderPayType() {
        return orderPayType;
    }

    public void setOrderPayType(int orderPayType) {
        this.orderPayType = orderPayType;
    }

    public double getWorkerFeeByHour() {
        return workerFeeByHour;
    }

    public double getOrderDiscountFee() {
        return orderDiscountFee;
    }

    public void setOrderDiscountFee(double orderDiscountFee) {
        this.orderDiscountFee = orderDiscountFee;
    }

    public void setWorkerFeeByHour(double workerFeeByHour) {
        this.workerFeeByHour = workerFeeByHour;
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

    public int getWorkerTypeId() {
        return workerTypeId;
    }

    public void setWorkerTypeId(int workerTypeId) {
        this.workerTypeId = workerTypeId;
    }

    public boolean isInsurance() {
        return isInsurance;
    }

    public void setInsurance(boolean insurance) {
        isInsurance = insurance;
    }

    public List<FeeInfo> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<FeeInfo> moneyList) {
        this.moneyList = moneyList;
    }
}
