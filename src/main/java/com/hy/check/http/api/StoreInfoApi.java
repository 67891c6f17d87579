/*
 * Builds a store products request in which both ids go into the path and the product id is
 * optional.
 */
package com.hy.check.http.api;

import android.text.TextUtils;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class StoreInfoApi implements IRequestApi {
    
    private String productId;
    private String storeId;
    
    public StoreInfoApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }
    
    public StoreInfoApi setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }
    
    @Override
    public String getApi() {
        // storeId "5" with productId "9" gives GET_STORE_INFO + "5/products/9"; with productId
        // empty, the path ends at "5/products".
        String productIdStr = TextUtils.isEmpty(productId) ? "" : "/" + productId;
        return GlobalMethod.GET_STORE_INFO + storeId + "/products" + productIdStr;
    }
}
