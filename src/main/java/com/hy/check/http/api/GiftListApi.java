/*
 * Describes a paged gift listing, sent to the fixed GIVE_GIFT_LIST endpoint, with an option to
 * sort by price.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class GiftListApi implements IRequestApi {

    /**
     * A boolean that defaults to false until setOrderByPrice(true) is called.
     */
    private boolean orderByPrice;

    /**
     * pageNum and pageSize are ints that hold 0 until set, so a caller should set both.
     */
    private int pageNum;

    private int pageSize;

    public GiftListApi setOrderByPrice(boolean orderByPrice) {
        this.orderByPrice = orderByPrice;
        return this;
    }

    public GiftListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GiftListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.GIVE_GIFT_LIST;
    }
}
