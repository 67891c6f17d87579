/*
 * Describes the coupon-information request for one card number.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 获取卡券信息
 */
public class CouponInfoApi implements IRequestApi {

    private String cardNo;

    public CouponInfoApi setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    @Override
    public String getApi() {
        // The card number is appended with no separator; an unset number appends the text null.
        return GlobalMethod.COUPON_INFO + cardNo;
    }
}
