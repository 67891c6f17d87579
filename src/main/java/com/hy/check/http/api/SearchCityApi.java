/*
 * Searches cities by name; the name is the only request value, and the path is always
 * GET_CITY_LIST.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class SearchCityApi implements IRequestApi {
    private String name;
    
    public SearchCityApi setName(String name) {
        this.name = name;
        return this;
    }
    
    @Override
    public String getApi() {
        return GlobalMethod.GET_CITY_LIST;
    }
}
