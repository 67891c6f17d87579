/*
 * Holds the detail of a group-buy deal: name, subtitle, introduction, creation and expiry time,
 * face value, quantity, a use rule, images and the equities it bundles. Only images can be
 * replaced after creation.
 */
package com.hy.check.http.model;

import java.util.List;

/**
 * des: 团购券详情 (amounts in fen)
 */
public class LiveEquityInfoModel {

    private String productName;
    private String subtitle;
    private String introduce;
    private String createdAt;
    private String expireTime;
    /**
     * Whole fen; each EquitiesBean price is an int as well.
     */
    private int faceValue;
    private int quantity;
    private int useRule;
    private List<String> images;
    private List<EquitiesBean> equities;

    public String getProductName() {
        return productName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getUseRule() {
        return useRule;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<EquitiesBean> getEquities() {
        return equities;
    }

    public static class EquitiesBean {

        private String equityName;
        private int equityPrice;

        public String getEquityName() {
            return equityName;
        }

        public int getEquityPrice() {
            return equityPrice;
        }
    }
}
