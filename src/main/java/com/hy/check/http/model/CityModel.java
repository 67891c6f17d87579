/*
 * Describes a city with id, name, place and coordinates; selectType is the only field that can be
 * changed after creation.
 */
package com.hy.check.http.model;

/**
 * des: 城市
 */
public class CityModel {

    private String id;
    private String name;
    private String place;
    /**
     * Coordinates are text and must be parsed before numeric use; Double.parseDouble throws on
     * null or an empty string.
     */
    private String latitude;
    private String longitude;
    private String selectType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }
}
