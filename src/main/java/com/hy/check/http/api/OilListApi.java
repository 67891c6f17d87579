/*
 * Carries location, oil type, station name, status and paging values for the oil store endpoint,
 * with chainable setters. The same type serves two paths. With no store id, getApi targets the
 * station list; with one, it targets that store.
 */
package com.hy.check.http.api;

import android.text.TextUtils;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class OilListApi implements IRequestApi {
    
    private String latitude;
    private String longitude;
    private String oilId;
    private String oilName;
    /**
     * Both paging values are ints, so an unset one defaults to 0.
     */
    private int    pageNum;
    private int    pageSize;
    private String stationName;
    private String status;
    private String storeId;
    
    public OilListApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }
    
    public OilListApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }
    
    public OilListApi setOilId(String oilId) {
        this.oilId = oilId;
        return this;
    }
    
    public OilListApi setOilName(String oilName) {
        this.oilName = oilName;
        return this;
    }
    
    public OilListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
    
    public OilListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
    
    public OilListApi setStationName(String stationName) {
        this.stationName = stationName;
        return this;
    }
    
    @Override
    public String getApi() {
        // storeId null or "" gives GET_OIL_STORE_LIST + "/station"; storeId "12" gives
        // GET_OIL_STORE_LIST + "/12".
        return GlobalMethod.GET_OIL_STORE_LIST + (TextUtils.isEmpty(storeId) ? "/station" : "/" + storeId);
    }
    
    public OilListApi setStatus(String status) {
        this.status = status;
        return this;
    }
    
    /**
     * Setting a non-empty id switches getApi away from the station list.
     */
    public OilListApi setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }
    
    
}
