/*
 * Carries one order's details as plain fields: fees, int timestamps, a status code, the customer
 * address with coordinates, shop contact data, the workers on the order and descriptive text.
 * Apart from getters and setters, the only logic is getConvertGoodsList. It parses the JSON held
 * in descRmk into HomeResponseEntity.ProductEntity objects using the Gson instance supplied by
 * App, so goods data shares its type with HomeResponseEntity. WorkerListBean describes each entry
 * of workerList. No method needs another to be called first, and unset object fields stay null
 * while unset numeric fields stay 0.
 */
package com.obdator.lexiu.home.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.entity.response.BaseEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeOrderEntity extends BaseEntity {

    private String orderNo;
    private String custUserName;
    private String shopOrderId;
    /**
     * Fees are binary doubles. goodsFee, transFee, realFee, totalFee and discountFee are stored
     * independently, and no code here derives one from the others. When concatenated into text, a
     * whole amount such as 120 prints as 120.0.
     */
    private double goodsFee;
    private double transFee;
    /**
     * Every timestamp in this class is an int, so it can hold values only up to 2147483647, and
     * nothing here converts the unit.
     */
    private int orderInitTime;
    private int deliverTime;
    private int acceptTime;
    private int commentTime;
    private int tranTime;
    private int orderStatus;
    private String custAddressId;
    private String address;
    private String addressDoor;
    private double realFee;
    /**
     * Coordinates default to 0.0 until set, so an unset position cannot be told apart here from a
     * real one at 0, 0.
     */
    private double lat;
    private double lng;
    private String mob;
    private String content;
    private String descRmk;
    /**
     * A single String rather than a list; nothing in this class splits it into separate URLs.
     */
    private String photoUrls;
    private int bespokeTime;
    private String shopAddr;
    private double totalFee;
    private double discountFee;
    private String shopMob;
    private String shopOrderNo;
    private String shopName;
    private String shopUserId;
    private String shopQuoId;
    /**
     * Stays null until setWorkerList is called. The getter hands back the same list object, so
     * changes made through it affect this entity.
     */
    private List<WorkerListBean> workerList;



    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public String getCustUserName() {
        return custUserName;
    }

    public void setCustUserName(String custUserName) {
        this.custUserName = custUserName;
    }



    public String getShopOrderId() {
        return shopOrderId;
    }

    public void setShopOrderId(String shopOrderId) {
        this.shopOrderId = shopOrderId;
    }

    public double getGoodsFee() {
        return goodsFee;
    }

    public void setGoodsFee(double goodsFee) {
        this.goodsFee = goodsFee;
    }

    public double getTransFee() {
        return transFee;
    }

    public void setTransFee(double transFee) {
        this.transFee = transFee;
    }

    public int getOrderInitTime() {
        return orderInitTime;
    }

    public void setOrderInitTime(int orderInitTime) {
        this.orderInitTime = orderInitTime;
    }

    /**
     * orderPayTime is declared further down, after its accessors. Java allows this, and it behaves
     * like the other int timestamps.
     */
    public int getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(int orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    private  int orderPayTime;

    public int getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(int deliverTime) {
        this.deliverTime = deliverTime;
    }

    public int getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(int acceptTime) {
        this.acceptTime = acceptTime;
    }

    public int getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(int commentTime) {
        this.commentTime = commentTime;
    }

    public int getTranTime() {
        return tranTime;
    }

    public void setTranTime(int tranTime) {
        this.tranTime = tranTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCustAddressId() {
        return custAddressId;
    }

    public void setCustAddressId(String custAddressId) {
        this.custAddressId = custAddressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDoor() {
        return addressDoor;
    }

    public void setAddressDoor(String addressDoor) {
        this.addressDoor = addressDoor;
    }

    public double getRealFee() {
        return realFee;
    }

    public void setRealFee(double realFee) {
        this.realFee = realFee;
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

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescRmk() {
        return descRmk;
    }

    public void setDescRmk(String descRmk) {
        this.descRmk = descRmk;
    }

    public String getPhotoUrls() {
        return photoUrls;
    }

    public void setPhotoUrls(String photoUrls) {
        this.photoUrls = photoUrls;
    }

    public int getBespokeTime() {
        return bespokeTime;
    }

    public void setBespokeTime(int bespokeTime) {
        this.bespokeTime = bespokeTime;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    /**
     * Parses the goods list stored as JSON in descRmk.
     */
    public ArrayList<HomeResponseEntity.ProductEntity> getConvertGoodsList(){
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<ProductEntity>,
        // which erasure would otherwise drop, so Gson builds ProductEntity elements instead of
        // generic maps. It is created on every call, even when descRmk is empty.
        Type type = new TypeToken<ArrayList<HomeResponseEntity.ProductEntity>>(){}.getType();
        // When descRmk is null or empty, the caller gets this fresh empty list instead of null.
        ArrayList<HomeResponseEntity.ProductEntity> goodsList =new ArrayList<>();
        if (!StringUtils.isEmpty(descRmk)) {
            Gson gson = App.getInstance().getGson();
            // Gson's result replaces the default list. A descRmk holding the JSON literal null
            // makes the result null. Text that is not valid JSON makes fromJson throw
            // JsonSyntaxException, which this method does not catch. A one-element JSON array
            // yields a one-element list.
            goodsList = gson.fromJson(descRmk, type);
        }
        // Each call parses again, so repeated calls return separate lists, and editing one list
        // does not change descRmk.
        return goodsList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public String getShopMob() {
        return shopMob;
    }

    public void setShopMob(String shopMob) {
        this.shopMob = shopMob;
    }

    public String getShopOrderNo() {
        return shopOrderNo;
    }

    public void setShopOrderNo(String shopOrderNo) {
        this.shopOrderNo = shopOrderNo;
    }

    public String getShopQuoId() {
        return shopQuoId;
    }

    public String getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(String shopUserId) {
        this.shopUserId = shopUserId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<WorkerListBean> getWorkerList() {
        return workerList;
    }

    public void setWorkerList(List<WorkerListBean> workerList) {
        this.workerList = workerList;
    }

    /**
     * Static nested, so a WorkerListBean can be created without an enclosing HomeOrderEntity
     * instance.
     */
    public static class WorkerListBean {

        private String workerUserId;
        private String userName;
        private String headImgUrl;
        private String typesName;
        /**
         * Each worker has its own bespokeTime, separate from the order-level bespokeTime of the
         * outer class.
         */
        private int bespokeTime;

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

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getTypesName() {
            return typesName;
        }

        public void setTypesName(String typesName) {
            this.typesName = typesName;
        }

        public int getBespokeTime() {
            return bespokeTime;
        }

        public void setBespokeTime(int bespokeTime) {
            this.bespokeTime = bespokeTime;
        }
    }
}
