/*
 * Holds one goods item decoded from JSON by Gson, with @SerializedName tying each field to its
 * JSON key. It is a Serializable holder with plain getters and setters, and toString gives a text
 * form of most fields.
 */
package com.obdator.lexiu.goods.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductEntity implements Serializable {
    @SerializedName("goodsId")
    int goodsId;
    @SerializedName("goodsPhoto")
    String goodsPhoto;
    @SerializedName("goodsDirecName")
    String goodsDirecName;
    /**
     * The JSON key pGoodsId, not goodsDirecId, fills this field. Renaming the field keeps decoding
     * working, but changing the annotation value stops the id from being read.
     */
    @SerializedName("pGoodsId")
    int goodsDirecId;
    @SerializedName("property")
    String property;
    /**
     * The properties array decodes into ProductPropertyEntity items. If the key is absent, Gson
     * leaves the field null, so getPropertyList can return null.
     */
    @SerializedName("properties")
    List<ProductPropertyEntity> propertyList;

    public List<ProductPropertyEntity> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<ProductPropertyEntity> propertyList) {
        this.propertyList = propertyList;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }

    public String getGoodsDirecName() {
        return goodsDirecName;
    }

    public void setGoodsDirecName(String goodsDirecName) {
        this.goodsDirecName = goodsDirecName;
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

    @Override
    public String toString() {
        // The text form leaves out propertyList and quotes only the name and id. For example,
        // goodsDirecName Tea and goodsDirecId 7 appear as goodsDirecName='Tea', goodsDirecId='7'.
        return "ProductCategoryEntity{" +
                "goodsId=" + goodsId +
                ", goodsPhoto=" + goodsPhoto +
                ", goodsDirecName='" + goodsDirecName + '\'' +
                ", goodsDirecId='" + goodsDirecId + '\'' +
                ", property=" + property +
                '}';
    }
}
