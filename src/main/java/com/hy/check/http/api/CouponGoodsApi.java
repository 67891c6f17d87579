/*
 * Coupon-goods list request for one page. It takes a page number and size, plus optional filters
 * (card kinds, industry, keyword) and sort field and direction. The path is always
 * COUPON_GOODS_LIST.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 卡券商品列表
 */
public class CouponGoodsApi implements IRequestApi {

    /**
     * The int paging fields are 0 when their setters are not called, unlike the string filters,
     * which stay null.
     */
    private int pageNum;

    private int pageSize;

    private String cardKindIds;

    private String industryId;

    private String sortBy;

    private String sortOrder;

    private String keyword;

    public CouponGoodsApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CouponGoodsApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CouponGoodsApi setCardKindIds(String cardKindIds) {
        this.cardKindIds = cardKindIds;
        return this;
    }

    public CouponGoodsApi setIndustryId(String industryId) {
        this.industryId = industryId;
        return this;
    }

    public CouponGoodsApi setSortBy(String sortBy) {
        this.sortBy = sortBy;
        return this;
    }

    public CouponGoodsApi setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public CouponGoodsApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.COUPON_GOODS_LIST;
    }
}
