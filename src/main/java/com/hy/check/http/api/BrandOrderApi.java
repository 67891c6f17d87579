/*
 * Describes the brand order request, which has no fixed constant path.
 */
package com.hy.check.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 品牌商订单列表
 */
public class BrandOrderApi implements IRequestApi {

    private String id;

    public BrandOrderApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // The id sits inside the path, so "5" gives mall/5/branderOrders.
        return "mall/" + id + "/branderOrders";
    }
}
