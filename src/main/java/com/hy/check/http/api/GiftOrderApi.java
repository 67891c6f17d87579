/*
 * Describes one request to the gift pre-order endpoint. The four private fields hold the request
 * data, and each setter returns this so calls can be chained. getApi always returns the same fixed
 * path.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class GiftOrderApi implements IRequestApi {
    
    private String amount;
    private String giftId;
    private String orderType;
    private String phone;
    
    public GiftOrderApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }
    
    public GiftOrderApi setGiftId(String giftId) {
        this.giftId = giftId;
        return this;
    }
    
    public GiftOrderApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }
    
    public GiftOrderApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
    
    @Override
    public String getApi() {
        // The fields never change the path; they travel only as request data.
        return GlobalMethod.GIVE_GIFT_PRE_ORDER;
    }
}
