package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import d.j.d.i.c_2;

public class PicturesApi implements c_2 {
    
    private String id;
    
    public PicturesApi setId(String id) {
        this.id = id;
        return this;
    }
    
    @Override
    public String getApi() {
        // Fixed endpoint; id never changes the path.
        return GlobalMethod.GET_PICTURES;
    }
}
