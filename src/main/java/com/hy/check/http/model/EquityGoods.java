/*
 * Describes an equity goods item with brand, images, business type, prices, discount, industry,
 * label, opening hours and params. Implementing CommonBotMenu lets a list of these feed a bottom
 * menu, which shows each item by its name.
 */
package com.hy.check.http.model;

import java.util.List;

/**
 * des: 权益商品 (amounts in fen)
 */
public class EquityGoods implements CommonBotMenu {

    private String id;
    private String name;
    private String brandId;
    private String brandName;
    private List<String> brandImages;
    private int bizType;
    /**
     * faceValue, cardFaceValue and price are separate whole-fen amounts; nothing in this class
     * derives one from another.
     */
    private int faceValue;
    private int cardFaceValue;
    private int price;
    /**
     * A double, unlike the int amounts, so it can hold fractional values.
     */
    private double discount;
    private String industrySecondName;
    private String label;
    private List<String> openingHours;
    private List<String> param;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<String> getBrandImages() {
        return brandImages;
    }

    public int getBizType() {
        return bizType;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public int getCardFaceValue() {
        return cardFaceValue;
    }

    public int getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public String getIndustrySecondName() {
        return industrySecondName;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getOpeningHours() {
        return openingHours;
    }

    public List<String> getParam() {
        return param;
    }

    @Override
    public String getShowName() {
        return name;
    }
}
