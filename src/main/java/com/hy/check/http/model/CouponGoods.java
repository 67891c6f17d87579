/*
 * Describes a coupon goods item with brand, business type, face value, price, images, label, param
 * strings and the equities it includes. It and its nested EquityListBean are Serializable, so
 * GiftInfo.GiftVo, which holds a CouponGoods, can be serialized whole.
 */
package com.hy.check.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * des: 卡券商品 (amounts in fen)
 */
public class CouponGoods implements Serializable {

    private String id;
    private String name;
    private String brandName;
    private int bizType;
    private int faceValue;
    private int price;
    private List<String> imgs;
    private String label;
    private List<String> param;
    private List<EquityListBean> equityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getBizType() {
        return bizType;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Returns the list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getParam() {
        return param;
    }

    public List<EquityListBean> getEquityList() {
        return equityList;
    }

    /**
     * Must stay Serializable: a non-serializable element in equityList would make Java
     * serialization of the outer object throw NotSerializableException.
     */
    public static class EquityListBean implements Serializable {

        private String name;
        private int price;

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }
}
