/*
 * Delivery address read from a response. It has only getters, so callers cannot change it. It
 * holds an id, a default flag, the recipient's name and phone, province, city, area and street
 * address.
 */
package com.hy.check.http.model;

/**
 * des: 收货地址
 */
public class AddressModel {

    private String id;
    /**
     * false unless the source data sets it, so an address counts as not the default when the flag
     * is missing.
     */
    private boolean isDefault;
    private String receiveName;
    private String receivePhone;
    private String province;
    private String city;
    private String area;
    private String address;

    public String getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
