/*
 * Request for the coupons usable on one merchandise of a given type; the path is always
 * USABLE_COUPON.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 商品可用的优惠券
 */
public class UsableCouponApi implements IRequestApi {

    private String type;

    private String merchandiseId;

    public UsableCouponApi setType(String type) {
        this.type = type;
        return this;
    }

    public UsableCouponApi setMerchandiseId(String merchandiseId) {
        this.merchandiseId = merchandiseId;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.USABLE_COUPON;
    }
}
