/*
 * Plain data holder for one worker's detail view. It holds a collection flag, the worker id, name
 * and grade, a service count, an hourly fee, a comment total and a comment list, a coordinate
 * pair, city, address and message text, a worker type id and three fee amounts. It nests
 * CommentEntity items, so a detail together with its comments is Serializable through BaseEntity
 * provided the list implementation is.
 */
package com.obdator.lexiu.entity.response;

import java.util.List;

public class WorkDetailEntity extends BaseEntity {

    /**
     * Under JavaBeans naming, isCollection/setCollection expose this field as a property named
     * collection.
     */
    private boolean isCollection;
    private String workerUserId;
    private String userName;
    private String gradeName;
    private String gradeCode;
    private int serviceNum;
    /**
     * feeByHour is an int while prepayFee, sysFee and bxFee below are doubles, so the hourly rate
     * can hold whole values only.
     */
    private int feeByHour;
    /**
     * totalComment is stored independently of commentList, so it can differ from the size of the
     * list.
     */
    private int totalComment;

    /**
     * commentList stays null until setCommentList is called. getCommentList returns the stored
     * reference, so changes made through it affect this object.
     */
    private List<CommentEntity> commentList;
    private double lng;
    private double lat;

    private String city;
    private String addr;
    private String msg;

    private int workerTypeId;

    private double prepayFee;
    private double sysFee;
    private double bxFee;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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


    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public int getWorkerTypeId() {
        return workerTypeId;
    }

    public void setWorkerTypeId(int workerTypeId) {
        this.workerTypeId = workerTypeId;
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


    public boolean isCollection() {
        return isCollection;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

    public String getWorkerUserId() {
        return workerUserId;
    }

    public void setWorkerUserId(String workerUserId) {
        this.workerUserId = workerUserId;
    }


}
