/*
 * Represents a named location with latitude and longitude that can be listed as a bottom-menu row,
 * where getShowName supplies the name.
 */
package com.hy.check.http.model;

/**
 * des: 商圈
 */
public class BusinessSquire implements CommonBotMenu {

    private String name;
    /**
     * Primitive doubles, so an unset coordinate reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String getShowName() {
        return name;
    }
}
