/*
 * Plain data holder for one saved address: an id, a coordinate pair, address text and door number,
 * a contact name and phone, and a default flag. It extends BaseEntity, so it is Serializable and
 * can serve as the payload type of BaseResponse or BaseListResponse.
 */
package com.obdator.lexiu.entity.response;

public class AddressEntity extends BaseEntity {
    private String custAddrId;
    /**
     * lat and lng are primitive doubles, so they read 0.0 whenever a value was never set.
     */
    private double lat;
    private double lng;
    private String addr;
    private String doorNum;
    private String linker;
    private String linkTel;
    private boolean isDefault;

    public String getCustAddrId() {
        return custAddrId;
    }

    public void setCustAddrId(String custAddrId) {
        this.custAddrId = custAddrId;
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

    public String getAddr() {
        return addr;
    }

    public String getDoorNum() {
        return doorNum;
    }

    public void setDoorNum(String doorNum) {
        this.doorNum = doorNum;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLinker() {
        return linker;
    }

    public void setLinker(String linker) {
        this.linker = linker;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    /**
     * Under JavaBeans naming, the isIsDefault/setIsDefault pair exposes a property called
     * isDefault, which matches the field name.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean anIsDefault) {
        isDefault = anIsDefault;
    }

}
