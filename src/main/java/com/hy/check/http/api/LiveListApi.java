/*
 * Carries the filters for a paged list query: location, price and star ranges, brand, area,
 * industry, face value and free text. Each setter stores one value and returns this for chaining.
 * getApi returns the path given to setMethod when that path is non-empty, and otherwise falls back
 * to the default list path. This lets one request type serve several list endpoints with the same
 * filter fields.
 */
package com.hy.check.http.api;

import android.text.TextUtils;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class LiveListApi implements IRequestApi {
    
    private String areaId;
    private String branderId;
    private String dataType;
    private String faceValue;
    private String industry;
    private String latitude;
    private String longitude;
    private String mallBrandId;
    @HttpIgnore
    private String method;
    /**
     * Unlike pageSize, this is an int, so an unset page number is 0 rather than null.
     */
    private int    pageNum;
    private String pageSize;
    private String priceMax;
    private String priceMin;
    private String servicerId;
    private String starMax;
    private String starMin;
    private String text;
    
    public LiveListApi setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }
    
    public LiveListApi setBranderId(String branderId) {
        this.branderId = branderId;
        return this;
    }
    
    public LiveListApi setDataType(String dataType) {
        this.dataType = dataType;
        return this;
    }
    
    public LiveListApi setFaceValue(String faceValue) {
        this.faceValue = faceValue;
        return this;
    }
    
    public LiveListApi setIndustry(String industry) {
        this.industry = industry;
        return this;
    }
    
    public LiveListApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }
    
    public LiveListApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }
    
    @Override
    public String getApi() {
        // TextUtils.isEmpty treats null and "" alike, so setMethod(null) and setMethod("") both
        // fall through to GET_LIVE_EQUITY_LIST, while setMethod("x") makes the path x.
        if (!TextUtils.isEmpty(method)) {
            return method;
        }
        return GlobalMethod.GET_LIVE_EQUITY_LIST;
    }
    
    public LiveListApi setMallBrandId(String mallBrandId) {
        this.mallBrandId = mallBrandId;
        return this;
    }
    
    /**
     * Changes only the endpoint, not the filters, so the same filter values can be sent to another
     * list path.
     */
    public LiveListApi setMethod(String method) {
        this.method = method;
        return this;
    }
    
    public LiveListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
    
    public LiveListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }
    
    public LiveListApi setPriceMax(String priceMax) {
        this.priceMax = priceMax;
        return this;
    }
    
    public LiveListApi setPriceMin(String priceMin) {
        this.priceMin = priceMin;
        return this;
    }
    
    public LiveListApi setServicerId(String servicerId) {
        this.servicerId = servicerId;
        return this;
    }
    
    public LiveListApi setStarMax(String starMax) {
        this.starMax = starMax;
        return this;
    }
    
    public LiveListApi setStarMin(String starMin) {
        this.starMin = starMin;
        return this;
    }
    
    public LiveListApi setText(String text) {
        this.text = text;
        return this;
    }
    
}
