/*
 * Describes the equity goods listing, which has two possible paths.
 */
package com.hy.check.http.api;

import android.text.TextUtils;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class EquityGoodsApi implements IRequestApi {

    /**
     * 票面金额
     */
    private int cardFaceValue;

    private int pageNum;

    private int pageSize;

    private int sellCardId;

    /**
     * A non-empty value switches the request from the general list to the goods of one ticket.
     */
    private String ticketId;

    public EquityGoodsApi setCardFaceValue(int cardFaceValue) {
        this.cardFaceValue = cardFaceValue;
        return this;
    }

    public EquityGoodsApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public EquityGoodsApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public EquityGoodsApi setSellCardId(int sellCardId) {
        this.sellCardId = sellCardId;
        return this;
    }

    public EquityGoodsApi setTicketId(String ticketId) {
        this.ticketId = ticketId;
        return this;
    }

    @Override
    public String getApi() {
        // With ticketId "88" the path is EXCHANGEABLE_EQUITY_LIST + "88/merchandises"; a null or
        // empty ticketId falls through to EQUITY_GOODS_LIST.
        if (!TextUtils.isEmpty(ticketId)) return GlobalMethod.EXCHANGEABLE_EQUITY_LIST + ticketId + "/merchandises";
        return GlobalMethod.EQUITY_GOODS_LIST;
    }
}
