/*
 * Holds a recharge pre-order request for the fixed RECHARGE_PRE_ORDER path. It carries a
 * merchandise id, quantity, coupon, request id and a string-keyed map of recharge parameter lists.
 * Unlike the other request types here, it is also Serializable.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 充值预订单
 */
public class RechargePreOrderApi implements IRequestApi, Serializable
{
    
    private String couponId;
    private String merchandiseId;
    /**
     * Same map shape as the parameter map in GiftRechargeApi. It is stored by reference, so later
     * changes to the caller's map show up in this request.
     */
    private Map<String, List<SubmitOrderApi.RechargeParam>> params;
    private String quantity;
    private String requestId;
    
    @Override
    public String getApi() {
        return GlobalMethod.RECHARGE_PRE_ORDER;
    }
    
    public RechargePreOrderApi setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }
    
    public RechargePreOrderApi setMerchandiseId(String merchandiseId) {
        this.merchandiseId = merchandiseId;
        return this;
    }
    
    public RechargePreOrderApi setParams(Map<String, List<SubmitOrderApi.RechargeParam>> params) {
        this.params = params;
        return this;
    }
    
    public RechargePreOrderApi setQuantity(String quantity) {
        this.quantity = quantity;
        return this;
    }
    
    public RechargePreOrderApi setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }
}
