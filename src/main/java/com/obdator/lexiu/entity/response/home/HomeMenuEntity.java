/*
 * Holds one home menu entry as plain get/set properties on top of BaseEntity: a message, a goods
 * photo, a goods directory name and id, an h5 page address and a property string, with no logic
 * beyond storing and returning each value.
 */
package com.obdator.lexiu.entity.response.home;

import com.obdator.lexiu.entity.response.BaseEntity;

public class HomeMenuEntity extends BaseEntity {
    private String msg;
    private String goodsPhoto;
    private String goodsDirecName;
    /**
     * Being a primitive int, this reads as 0 when it was never set, rather than null.
     */
    private int goodsDirecId;
    private String h5;//跳转过去的活动页面
    private String property;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
