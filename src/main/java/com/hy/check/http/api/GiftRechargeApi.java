/*
 * Describes a request to the MY_GIFT_RECEIVE_RECHARGE path. It carries a record id plus a map of
 * RechargeParam lists, which is the same parameter shape the recharge pre-order request uses. The
 * setters chain.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

import java.util.List;
import java.util.Map;

public class GiftRechargeApi implements IRequestApi {
    
    /**
     * Keys map to lists of recharge parameters; the map is stored by reference as passed, not
     * copied.
     */
    private Map<String, List<SubmitOrderApi.RechargeParam>> parameterMap;
    private String recordId;
    
    public GiftRechargeApi setParameterMap(Map<String, List<SubmitOrderApi.RechargeParam>> parameterMap) {
        this.parameterMap = parameterMap;
        return this;
    }
    
    public GiftRechargeApi setRecordId(String recordId) {
        this.recordId = recordId;
        return this;
    }
    
    @Override
    public String getApi() {
        return GlobalMethod.MY_GIFT_RECEIVE_RECHARGE;
    }
}
