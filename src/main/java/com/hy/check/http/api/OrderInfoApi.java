/*
 * Order-detail request. HttpIgnore keeps orderId out of the fields, and getApi appends it to the
 * ORDER_INFO path instead.
 */
package com.hy.check.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hy.check.http.model.GlobalMethod;

/**
 * 订单详情 (the order id is in the path)
 */
public class OrderInfoApi implements IRequestApi {

    @HttpIgnore
    private String orderId;

    public OrderInfoApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        // If setOrderId was never called, concatenation makes the path end in the text "null".
        return GlobalMethod.ORDER_INFO + orderId;
    }
}
