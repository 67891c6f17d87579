/*
 * Applicable-stores list request for one page. It takes a keyword, a brand code and a type, and
 * the path is always STORE_LIST.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 适用门店列表
 */
public class StoreListApi implements IRequestApi {

    private int pageNum;

    private int pageSize;

    private String keyword;

    private String brandCode;

    /**
     * type is an int, so it is 0 when setType is never called, as are the paging fields.
     */
    private int type;

    public StoreListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public StoreListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public StoreListApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public StoreListApi setBrandCode(String brandCode) {
        this.brandCode = brandCode;
        return this;
    }

    public StoreListApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.STORE_LIST;
    }
}
