package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import d.j.d.i.c_2;

public class SearchCityApi implements c_2 {
    private String name;
    
    public SearchCityApi setName(String name) {
        this.name = name;
        return this;
    }
    
    @Override
    public String getApi() {
        // Fixed endpoint; name never changes the path.
        return GlobalMethod.GET_CITY_LIST;
    }
}
