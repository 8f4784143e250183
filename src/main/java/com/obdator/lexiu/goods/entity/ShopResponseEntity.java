/*
 * Holds one shop's response on top of BaseEntity: ids, shop name, status, fees, photo URLs,
 * content, the shop's coordinates, a time and an order id. Each value sits in a private field with
 * a getter and setter. Like ShopOrderEntity, it stores goods as a JSON string in descRmk and
 * decodes them on demand through getConvertGoodsList. Its nested static ProductEntity describes
 * one goods line and is also the element type that ShopOrderEntity decodes into.
 */
package com.obdator.lexiu.goods.entity;

import com.google.gson.reflect.TypeToken;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.entity.response.BaseEntity;

import java.util.ArrayList;

public class ShopResponseEntity extends BaseEntity {
    private String shopUserId;
    private String shopQuoId;
    /**
     * This class spells these names shopname and tranFee, while ShopOrderEntity uses shopName and
     * transFee, so the keys that fill each class differ.
     */
    private String shopname;
    private int status;
    private double totalFee;
    private double goodsFee;
    private double tranFee;
    private String orderPhotoUrls;
    private String content;
    private double shopLng;
    private double shopLat;
    private int tranTime;
    private String shopOrderId;
    private String descRmk;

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

    // descRmk holds the quoted goods as a JSON array
    public ArrayList<ProductEntity> getConvertGoodsList() {
        // When descRmk is empty, this new list is returned; otherwise it is replaced by what Gson
        // parses.
        ArrayList<ProductEntity> list = new ArrayList<>();
        if (!StringUtils.isEmpty(descRmk)) {
            // Inside this class, the simple name ProductEntity resolves to the nested class below,
            // which shadows the package-level ProductEntity. Entries therefore carry num, price,
            // photo and rmk. Malformed JSON throws out of this method uncaught.
            list = App.getInstance().getGson().fromJson(descRmk, new TypeToken<ArrayList<ProductEntity>>() {
            }.getType());
        }
        return list;
    }

    public static class ProductEntity {
        private int goodsDirecId;
        private String goodsDirecName;
        private String property;
        /**
         * When a JSON entry omits num or price, Gson leaves them at their Java defaults. For
         * example, {"goodsDirecId":5} decodes with num 0 and price 0.0, and with null strings for
         * the text fields.
         */
        private int num;
        private double price;
        private String photo;
        private String rmk;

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
