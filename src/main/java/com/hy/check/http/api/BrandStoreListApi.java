/*
 * Describes a paged store query for one brand, optionally narrowed by region, sent to the fixed
 * GET_STORE_INFO endpoint. The setters return this so a caller can chain them.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class BrandStoreListApi implements IRequestApi {

    private String mallBrandId;

    /**
     * An int that stays 0 until setPageNum is called, so a caller should set both paging values.
     */
    private int pageNum;

    private int pageSize;

    /**
     * Optional region filter, left null when setRegionId is never called.
     */
    private String regionId;

    public BrandStoreListApi setMallBrandId(String mallBrandId) {
        this.mallBrandId = mallBrandId;
        return this;
    }

    public BrandStoreListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public BrandStoreListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public BrandStoreListApi setRegionId(String regionId) {
        this.regionId = regionId;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.GET_STORE_INFO;
    }
}
