/*
 * Builds order input on the client side. setProductList turns one chosen item and its
 * HomeMenuPropertyEntity.PropertyBean values into a list holding a single ProductModel, whose
 * ProductPropertyModel entries copy each bean's id and value. The other fields hold a start time,
 * a remark, a remaining-time count, image paths and a customer address id through plain accessors.
 * ProductModel and ProductPropertyModel are inner classes, so every instance is tied to an
 * enclosing HomeOrderInfo.
 */
package com.obdator.lexiu.home.entity;

import com.obdator.lexiu.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeOrderInfo {

    /**
     * Null until setProductList runs; there is no setter that takes a ready-made list.
     */
    private List<ProductModel> productList;
    private long startTime;
    private String remark;
    private int leftTime;
    private ArrayList<String> orderImgs;
    private String custAddrId;

    public List<ProductModel> getProductList() {
        return productList;
    }

    /**
     * Replaces the product list with a single product (quantity 1) carrying the given properties.
     */
    public void setProductList(int goodsDirecId,List<HomeMenuPropertyEntity.PropertyBean> property) {
        // Each call makes a fresh list and sets quantity to 1, so any earlier products are dropped
        // rather than added to.
        productList = new ArrayList<>();
        ProductModel productEntity = new ProductModel();
        productEntity.setGoodsDirecId(goodsDirecId);
        productEntity.setNum(1);
        List<ProductPropertyModel> tmpPropertyList = new ArrayList<>();
        // When CollectionUtils reports property as empty, the loop is skipped and the product
        // still gets an empty, non-null property list. For example, goodsDirecId 5 with two beans
        // gives one ProductModel with num 1 and two ProductPropertyModel entries, in bean order.
        if (CollectionUtils.isNotEmpty(property)) {
            for (HomeMenuPropertyEntity.PropertyBean tmp:property) {
                ProductPropertyModel propertyModel = new ProductPropertyModel();
                propertyModel.setId(tmp.getId());
                propertyModel.setValue(tmp.getValue());
                tmpPropertyList.add(propertyModel);
            }
        }
        productEntity.setProperty(tmpPropertyList);
        productList.add(productEntity);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public ArrayList<String> getOrderImgs() {
        return orderImgs;
    }

    public void setOrderImgs(ArrayList<String> orderImgs) {
        this.orderImgs = orderImgs;
    }

    public String getCustAddrId() {
        return custAddrId;
    }

    public void setCustAddrId(String custAddrId) {
        this.custAddrId = custAddrId;
    }

    /**
     * Non-static inner class, so creating one outside HomeOrderInfo needs an instance, as in
     * info.new ProductModel(). Its fields are public and are also exposed through accessors.
     */
    public class ProductModel {
        public int goodsDirecId;
        public int num;

        public List<ProductPropertyModel> property;

        public int getGoodsDirecId() {
            return goodsDirecId;
        }

        public void setGoodsDirecId(int goodsDirecId) {
            this.goodsDirecId = goodsDirecId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<ProductPropertyModel> getProperty() {
            return property;
        }

        public void setProperty(List<ProductPropertyModel> property) {
            this.property = property;
        }


    }

    public class ProductPropertyModel {
        public int id;
        public String value;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
