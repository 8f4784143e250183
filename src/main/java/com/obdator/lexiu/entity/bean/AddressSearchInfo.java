/*
 * Holds one search result, a title, a subtitle and coordinates, set once by the constructor; with
 * no setters, an instance keeps those values for its whole life.
 */
package com.obdator.lexiu.entity.bean;

public class AddressSearchInfo {

    private String title;
    private String subTitle;
    private double lat;
    private double lng;

    public AddressSearchInfo(String title, String subTitle, double lat, double lng) {
        this.title = title;
        this.subTitle = subTitle;
        this.lat = lat;
        this.lng = lng;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
