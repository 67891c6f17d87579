/*
 * Describes a coupon the user can apply: id, name, image, introduction, validity window, discount
 * and two flags, all read-only through getters.
 */
package com.hy.check.http.model;

/**
 * des: 可用优惠券
 */
public class CheapCoupon {

    private String id;
    private String name;
    private String img;
    private String introduce;
    /**
     * Both validity bounds are kept as text; nothing here parses or compares them.
     */
    private String effectiveTime;
    private String expiresTime;
    /**
     * Whole fen like the other amounts; an absent discount reads as 0.
     */
    private int discountAmount;
    private boolean allowOil;
    private boolean hasMerchandise;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public boolean isAllowOil() {
        return allowOil;
    }

    public boolean isHasMerchandise() {
        return hasMerchandise;
    }
}
