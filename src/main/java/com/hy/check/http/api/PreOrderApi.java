/*
 * Pre-payment request whose path is whatever setMethod supplied. HttpIgnore keeps that path out of
 * the fields. The remaining fields (order, pay type, card number, coupon flag) are the request
 * data.
 */
package com.hy.check.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 预支付 (the path comes from setMethod)
 */
public class PreOrderApi implements IRequestApi {

    @HttpIgnore
    private String method;

    private String orderId;

    private String payType;

    private String cardNo;

    private String couponFlag;

    public PreOrderApi setMethod(String method) {
        this.method = method;
        return this;
    }

    public PreOrderApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PreOrderApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public PreOrderApi setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    public PreOrderApi setCouponFlag(String couponFlag) {
        this.couponFlag = couponFlag;
        return this;
    }

    @Override
    public String getApi() {
        // Null until setMethod is called.
        return method;
    }
}
