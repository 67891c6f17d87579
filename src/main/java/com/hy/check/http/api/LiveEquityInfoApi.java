/*
 * Builds a request whose path is the GET_LIVE_EQUITY_INFO prefix with the product id appended
 * directly.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class LiveEquityInfoApi implements IRequestApi {
    
    private String productId;
    
    public LiveEquityInfoApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }
    
    @Override
    public String getApi() {
        // No separator is added here, and an unset id appends the text "null".
        return GlobalMethod.GET_LIVE_EQUITY_INFO + productId;
    }
}
