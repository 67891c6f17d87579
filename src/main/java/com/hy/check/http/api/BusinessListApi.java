/*
 * Describes the merchant-information request, which can carry a brander id, a seller id and a
 * servicer id. Each setter is independent, so any subset may be filled in. The endpoint is always
 * GET_BUSINESS_LIST.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 获取商户信息
 */
public class BusinessListApi implements IRequestApi {

    private String branderId;

    private String sellerId;

    private String servicerId;

    public BusinessListApi setBranderId(String branderId) {
        this.branderId = branderId;
        return this;
    }

    public BusinessListApi setSellerId(String sellerId) {
        this.sellerId = sellerId;
        return this;
    }

    public BusinessListApi setServicerId(String servicerId) {
        this.servicerId = servicerId;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.GET_BUSINESS_LIST;
    }
}
