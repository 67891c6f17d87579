/*
 * Read-only record of one store where a coupon applies: name, address, phone, coordinates,
 * distance, and lists of opening-hour lines and cover images. Every field has a getter and none
 * has a setter.
 */
package com.hy.check.http.model;

import java.util.List;

/**
 * des: 适用门店 (distance in metres)
 */
public class ShopInfo {

    private String storeName;
    private String address;
    private String telephone;
    private double latitude;
    private double longitude;
    private double distance;
    /**
     * No list is assigned by default, so either getter returns null unless the field was filled.
     */
    private List<String> openingHours;
    private List<String> coverImage;

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public List<String> getOpeningHours() {
        return openingHours;
    }

    public List<String> getCoverImage() {
        return coverImage;
    }
}
