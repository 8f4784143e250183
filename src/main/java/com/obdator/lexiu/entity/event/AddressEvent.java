/*
 * Carries one resolved place as latitude, longitude and address text, all set at construction; the
 * class has getters only, so nothing in it changes them afterwards.
 */
package com.obdator.lexiu.entity.event;

public class AddressEvent {

    private double lat;
    private double lng;
    private String address;

    public AddressEvent(double lat, double lng, String address) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
