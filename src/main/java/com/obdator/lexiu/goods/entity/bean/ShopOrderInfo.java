/*
 * Holds an order being placed: its product lines, remark, remaining time, image list and address
 * id. setProductList builds the order's lines from ProductInfo items, copying each item's id and
 * quantity and turning its product's property list into id/value pairs. The other setters store
 * values as given. getProductList returns null until setProductList has run.
 */
package com.obdator.lexiu.goods.entity.bean;

import com.obdator.lexiu.goods.entity.ProductPropertyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息
 */

public class ShopOrderInfo {
    private List<ProductModel> productList; // 订单
    private String remark; // 备注
    private int leftTime; // 离名单结束剩余时间
    private ArrayList<String> orderImgs; // 订单图片
    private String custAddrId; // 地址ID

    public List<ProductModel> getProductList() {
        return productList;
    }

    /**
     * Each call replaces the earlier list, and entries keep the input order. An empty input gives
     * an empty list. Each item's product property list must be non-null because isEmpty is called
     * on it.
     */
    public void setProductList(List<ProductInfo> productInfos) {
        productList = new ArrayList<>();
        for (ProductInfo info : productInfos) {
            ProductModel goods = new ProductModel();
            goods.setGoodsDirecId(info.getId());
            goods.setNum(info.getQuantity());

            // A new list is made for every entry, so a product with no properties still gets an
            // empty list rather than null.
            List<ProductPropertyModel> productProperties = new ArrayList<>();
            if (!info.getProduct().getPropertyList().isEmpty()) {
                for (ProductPropertyEntity model : info.getProduct().getPropertyList()) {
                    ProductPropertyModel productProperty = new ProductPropertyModel();
                    productProperty.setId(model.getId());
                    productProperty.setValue(model.getValue());

                    productProperties.add(productProperty);
                }
            }
            goods.setProperty(productProperties);

            productList.add(goods);
        }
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
     * This is an inner class rather than a static one, so every instance needs an enclosing
     * ShopOrderInfo. That is why setProductList can create entries with plain new.
     */
    public class ProductModel {
        public int goodsDirecId; // 商品项ID
        public int num; // 数量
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

    /**
     * Holds one property as a pair: the property entity's id and its value string, copied
     * unchanged.
     */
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
