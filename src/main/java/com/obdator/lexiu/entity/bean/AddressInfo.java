/*
 * Carries one saved address with its coordinates, door number and contact, plus two flags. It is
 * Serializable and every field is a String, double or boolean, so the whole object can go through
 * Java serialization.
 */
package com.obdator.lexiu.entity.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable {

    private String custAddrId;
    private String address;
    /**
     * Both coordinates start at 0.0, which is also a real position, so an unset location cannot be
     * told apart from one at zero.
     */
    private double lat;
    private double lng;
    private String doorNum;
    private String phone;
    private String name;
    /**
     * The field is isDefault while its accessors are isDefault() and setDefault(), so field-based
     * mapping sees isDefault and bean-accessor mapping sees default.
     */
    private boolean isDefault;
    private boolean showDefault;

    public String getCustAddrId() {
        return custAddrId;
    }

    public void setCustAddrId(String custAddrId) {
        this.custAddrId = custAddrId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getDoorNum() {
        return doorNum;
    }

    public void setDoorNum(String doorNum) {
        this.doorNum = doorNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isShowDefault() {
        return showDefault;
    }

    public void setShowDefault(boolean showDefault) {
        this.showDefault = showDefault;
    }
}
