/*
 * Holds one shop order extending BaseEntity: fees, times, status, address, contact and shop
 * fields, each private with a getter and setter. It keeps the ordered goods as a JSON string in
 * descRmk, which getConvertGoodsList decodes with the app-wide Gson from App into
 * ShopResponseEntity.ProductEntity items. That nested type, not the ProductEntity class in this
 * package, is the element type, so the JSON must use its field names such as goodsDirecId, num and
 * price.
 */
package com.obdator.lexiu.goods.entity;

import com.google.gson.reflect.TypeToken;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.entity.response.BaseEntity;

import java.util.ArrayList;

public class ShopOrderEntity extends BaseEntity {

    private String shopOrderId;
    private String shopUserId;
    private String shopName;
    private String mob;
    /**
     * Fees are doubles, so any sum of them can carry binary rounding error. Round before display
     * or comparing for equality.
     */
    private double totalFee;
    private double goodsFee;
    private double transFee;
    /**
     * The time fields are plain ints, capped at 2147483647. Their unit comes from whatever fills
     * them, and nothing here converts them.
     */
    private int tranTime;
    private int orderInitTime;
    private int orderPayTime;
    private int deliverTime;
    private int acceptTime;
    private int commentTime;
    private int orderStatus;
    private String custAddressId;
    private String address;
    private String addressDoor;
    private double realFee;
    private double lat;
    private double lng;
    private String content;
    private String descRmk;
    private String photoUrls;
    private double dicountFee;
    /**
     * shopMob is kept apart from mob, and neither value is checked for format here.
     */
    private String shopMob;
    private String shopOrderNo;
    private String shopAddr;

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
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

    public int getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(int orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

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

    // descRmk holds the ordered goods as a JSON array
    public ArrayList<ShopResponseEntity.ProductEntity> getConvertGoodsList() {
        // When StringUtils.isEmpty reports descRmk empty, this new empty list is returned, so
        // callers get a list rather than null in that case.
        ArrayList<ShopResponseEntity.ProductEntity> list = new ArrayList<>();
        if (!StringUtils.isEmpty(descRmk)) {
            // The anonymous TypeToken subclass keeps the generic element type, so each array entry
            // becomes a ShopResponseEntity.ProductEntity rather than a map. For example,
            // [{"goodsDirecId":5,"num":2,"price":3.5}] yields one entry with num 2, price 3.5 and
            // the other fields at their defaults. Malformed JSON makes Gson throw, and this method
            // does not catch it. The JSON literal null returns null, and each call parses again
            // into a new list.
            list = App.getInstance().getGson().fromJson(descRmk, new TypeToken<ArrayList<ShopResponseEntity.ProductEntity>>() {
            }.getType());
        }
        return list;
    }

    public double getDicountFee() {
        return dicountFee;
    }

    public void setDicountFee(double dicountFee) {
        this.dicountFee = dicountFee;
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

    public String getShopAddr() {
        return shopAddr;
    }
}
