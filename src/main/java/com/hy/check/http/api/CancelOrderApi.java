/*
 * Cancel-order request: orderId and type are the request fields, and the path is always
 * CANCEL_ORDER whatever they hold.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 取消订单
 */
public class CancelOrderApi implements IRequestApi {

    private String orderId;

    private String type;

    public CancelOrderApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public CancelOrderApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.CANCEL_ORDER;
    }
}
