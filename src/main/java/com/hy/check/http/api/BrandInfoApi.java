/*
 * Describes the brand-profile request.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 品牌商简介
 */
public class BrandInfoApi implements IRequestApi {

    private String brandId;

    public BrandInfoApi setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    @Override
    public String getApi() {
        // brandId is appended directly with no separator, so "7" gives GET_BRAND_INFO + "7", and
        // an unset id appends the text null.
        return GlobalMethod.GET_BRAND_INFO + brandId;
    }
}
