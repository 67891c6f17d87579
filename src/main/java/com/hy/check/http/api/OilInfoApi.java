package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import d.j.d.i.c_2;

public class OilInfoApi implements c_2 {
    
    private String storeId;
    
    public OilInfoApi setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }
    
    @Override
    public String getApi() {
        // storeId is not checked here, so a null id gives a path ending in "/null".
        return GlobalMethod.GET_OIL_STORE_LIST + "/" + storeId;
    }
}
