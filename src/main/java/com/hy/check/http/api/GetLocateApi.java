/*
 * Describes a two-way location lookup, which picks its endpoint by which input is set.
 */
package com.hy.check.http.api;

import android.text.TextUtils;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class GetLocateApi implements IRequestApi {

    private String address;

    private String lat;

    private String lng;

    public GetLocateApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public GetLocateApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public GetLocateApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String getApi() {
        // A non-empty address, for example one typed by the user, selects GET_LOCATE_BY_PLACE. A
        // null or empty address selects GET_PLACE_BY_LOCATE, which relies on lat and lng being
        // set.
        if (!TextUtils.isEmpty(address)) return GlobalMethod.GET_LOCATE_BY_PLACE;
        return GlobalMethod.GET_PLACE_BY_LOCATE;
    }
}
