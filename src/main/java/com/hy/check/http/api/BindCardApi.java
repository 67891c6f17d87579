/*
 * Describes the card-binding request. It always goes to COUPON_CARD, and the password field is its
 * only data.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 绑卡
 */
public class BindCardApi implements IRequestApi {

    private String password;

    public BindCardApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.COUPON_CARD;
    }
}
