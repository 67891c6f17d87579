/*
 * Describes one row of a mixed list that can be a group-buy deal or a store, carrying product,
 * store, brand, location, discount, industry and price fields. getItemType returns dataType as
 * received, so that value alone picks the row's layout in a multi-type adapter. Serializable so a
 * row can be serialized as a whole.
 */
package com.hy.check.http.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * des: 团购券 / 门店 (amounts in fen, distance in metres)
 */
public class LiveEquityModel implements Serializable, MultiItemEntity {

    /**
     * Not checked here: any int is passed through as the view type.
     */
    private int dataType;
    private String productId;
    private String storeId;
    private String branderId;
    private String productName;
    private String subtitle;
    private List<String> coverImage;
    private String storeName;
    private String storeBrandImage;
    private String brandLogoUrl;
    private String address;
    private List<String> openingHours;
    private double latitude;
    private double longitude;
    /**
     * In metres, so 1500.0 is 1.5 km; as a primitive double a missing value reads as 0.0.
     */
    private double distance;
    /**
     * discount and storeDiscount are separate doubles; nothing here ties one to the other.
     */
    private double discount;
    private double storeDiscount;
    private String industryName;
    private String industrySecondName;
    /**
     * faceValue and totalPrice are whole fen, so 2990 means 29.90 yuan.
     */
    private int faceValue;
    private int totalPrice;
    private int quantity;

    public int getDataType() {
        return dataType;
    }

    public String getProductId() {
        return productId;
    }

    public String getBranderId() {
        return branderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getCoverImage() {
        return coverImage;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreBrandImage() {
        return storeBrandImage;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getOpeningHours() {
        return openingHours;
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

    public double getDiscount() {
        return discount;
    }

    public double getStoreDiscount() {
        return storeDiscount;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getIndustrySecondName() {
        return industrySecondName;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int getItemType() {
        return dataType;
    }

    public String getStoreId() {
        return storeId;
    }
}
