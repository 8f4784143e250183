/*
 * Holds one goods direction entry: an int id, its name and a nested PropertyEntity.
 */
package com.obdator.lexiu.entity.response;

public class ShopListEntity extends BaseEntity {
    private int goodsDirecId;
    private String goodsDirecName;

    /**
     * property stays null until setProperty is called, and getProperty returns the stored
     * reference.
     */
    private PropertyEntity property;

    public String getGoodsDirecName() {
        return goodsDirecName;
    }

    public void setGoodsDirecName(String anGoodsDirecName) {
        goodsDirecName = anGoodsDirecName;
    }

    public PropertyEntity getProperty() {
        return property;
    }

    public void setProperty(PropertyEntity anProperty) {
        property = anProperty;
    }

    public int getGoodsDirecId() {
        return goodsDirecId;
    }

    public void setGoodsDirecId(int goodsDirecId) {
        this.goodsDirecId = goodsDirecId;
    }

}
