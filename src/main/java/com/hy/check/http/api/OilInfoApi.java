/*
 * Builds a request for one store, whose path is GET_OIL_STORE_LIST followed by a slash and the
 * store id.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class OilInfoApi implements IRequestApi {
    
    private String storeId;
    
    public OilInfoApi setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }
    
    @Override
    public String getApi() {
        return GlobalMethod.GET_OIL_STORE_LIST + "/" + storeId;
    }
}
