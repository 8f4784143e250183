/*
 * Holds a location result: a coordinate pair, an address id, the address text and a hasNew flag.
 * Unlike AddressEntity, it carries no contact or default data.
 */
package com.obdator.lexiu.entity.response;

public class AddressLocEntity extends BaseEntity {

    private double lng;
    private double lat;
    private String custAddrId;
    private String addr;
    /**
     * hasNew is a primitive boolean, so it reads false until it is set.
     */
    private boolean hasNew;

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }


    public String getCustAddrId() {
        return custAddrId;
    }

    public void setCustAddrId(String custAddrId) {
        this.custAddrId = custAddrId;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }


    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }


}
