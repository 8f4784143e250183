/*
 * Represents a shop's quote or order as seen from the home side: shop identity and contact, shop
 * coordinates, fees, a status code, booking and creation times, customer contact and address, and
 * descRmk. getConvertGoodsList parses descRmk as a JSON array into ProductEntity objects with the
 * Gson instance from App, and HomeOrderEntity reuses this ProductEntity type for the same parsing.
 * ShopQuoteViewHolder reads shopname, totalFee, bespokeTime, shopQuoId and shopOrderId from it to
 * show and open a quote. All values are plain fields with no checks, so unset strings are null and
 * unset numbers are 0.
 */
package com.obdator.lexiu.home.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.entity.response.BaseEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HomeResponseEntity extends BaseEntity {
    public String getShopMob() {
        return shopMob;
    }

    public void setShopMob(String shopMob) {
        this.shopMob = shopMob;
    }

    /**
     * Declared after its accessors; where a field is declared does not change behaviour.
     */
    private String shopMob;
    private String orderNo;
    private String shopOrderId;
    private String shopQuoId;
    private String shopUserId;
    /**
     * Spelled shopname with a lower-case n, and its accessors are getShopname and setShopname,
     * unlike shopName in HomeOrderEntity.
     */
    private String shopname;
    private int status;
    private double totalFee;
    private double goodsFee;
    private double tranFee;
    private String orderPhotoUrls;
    private String content;
    /**
     * ShopQuoteViewHolder multiplies this by 1000L before formatting, so it is treated as seconds.
     * The long multiplier keeps 1700000000 from overflowing int and gives 1700000000000 ms.
     */
    private int bespokeTime;
    private double shopLng;
    private double shopLat;

    private int tranTime;
    private String custUserName;
    private String custMob;
    private String address;
    private String addressDoor;
    private int orderInitTime;
    /**
     * Holds the goods list as JSON text, which getConvertGoodsList turns into ProductEntity
     * objects.
     */
    private String descRmk;
    private String shopAddress;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(String shopUserId) {
        this.shopUserId = shopUserId;
    }

    public String getShopQuoId() {
        return shopQuoId;
    }

    public void setShopQuoId(String shopQuoId) {
        this.shopQuoId = shopQuoId;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getGoodsFee() {
        return goodsFee;
    }

    public void setGoodsFee(double goodsFee) {
        this.goodsFee = goodsFee;
    }

    public double getTranFee() {
        return tranFee;
    }

    public void setTranFee(double tranFee) {
        this.tranFee = tranFee;
    }

    public String getOrderPhotoUrls() {
        return orderPhotoUrls;
    }

    public void setOrderPhotoUrls(String orderPhotoUrls) {
        this.orderPhotoUrls = orderPhotoUrls;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getShopLng() {
        return shopLng;
    }

    public void setShopLng(double shopLng) {
        this.shopLng = shopLng;
    }

    public double getShopLat() {
        return shopLat;
    }

    public void setShopLat(double shopLat) {
        this.shopLat = shopLat;
    }

    public int getTranTime() {
        return tranTime;
    }

    public void setTranTime(int tranTime) {
        this.tranTime = tranTime;
    }

    public String getShopOrderId() {
        return shopOrderId;
    }

    public void setShopOrderId(String shopOrderId) {
        this.shopOrderId = shopOrderId;
    }

    public String getDescRmk() {
        return descRmk;
    }

    public void setDescRmk(String descRmk) {
        this.descRmk = descRmk;
    }

    public int getBespokeTime() {
        return bespokeTime;
    }

    public void setBespokeTime(int bespokeTime) {
        this.bespokeTime = bespokeTime;
    }

    public String getCustUserName() {
        return custUserName;
    }

    public void setCustUserName(String custUserName) {
        this.custUserName = custUserName;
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

    public String getCustMob() {
        return custMob;
    }

    public void setCustMob(String custMob) {
        this.custMob = custMob;
    }

    public int getOrderInitTime() {
        return orderInitTime;
    }

    public void setOrderInitTime(int orderInitTime) {
        this.orderInitTime = orderInitTime;
    }

    /**
     * Parses the goods list stored as JSON in descRmk.
     */
    public ArrayList<ProductEntity> getConvertGoodsList() {

        // Starting from an empty list means an empty or null descRmk returns an empty list instead
        // of null.
        ArrayList<ProductEntity> goodsList = new ArrayList<>();
        if (!StringUtils.isEmpty(descRmk)) {
            Gson gson = App.getInstance().getGson();

            // The TypeToken is built only when there is text to parse. Its anonymous subclass
            // keeps the generic element type, so Gson creates ProductEntity objects rather than
            // maps.
            Type type = new TypeToken<ArrayList<ProductEntity>>() {
            }.getType();
           // Replaces the default list. A descRmk holding the JSON literal null yields null, and
           // malformed JSON throws JsonSyntaxException out of this method. Each call parses again
           // and returns a new list.
           goodsList = gson.fromJson(descRmk, type);
        }
        return goodsList;
    }

    /**
     * Static nested and shared with HomeOrderEntity.getConvertGoodsList, so changing a field here
     * changes how both classes read their descRmk JSON.
     */
    public static class ProductEntity {

        private int goodsDirecId;
        private String goodsDirecName;
        private int num;
        /**
         * Here property is a single String, unlike the list of ProductPropertyModel in
         * HomeOrderInfo, and this class does not split or parse it.
         */
        private String property;
        /**
         * Price is a double, and nothing here multiplies it by num.
         */
        private double price;

        private String rmk;
        private String photo;

        public String getRmk() {
            return rmk;
        }

        public void setRmk(String rmk) {
            this.rmk = rmk;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getGoodsDirecName() {
            return goodsDirecName;
        }

        public void setGoodsDirecName(String goodsDirecName) {
            this.goodsDirecName = goodsDirecName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getGoodsDirecId() {
            return goodsDirecId;
        }

        public void setGoodsDirecId(int goodsDirecId) {
            this.goodsDirecId = goodsDirecId;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
