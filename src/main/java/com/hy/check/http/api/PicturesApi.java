/*
 * Requests pictures from the fixed GET_PICTURES path, with an id set through a chainable setter as
 * the only request value.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class PicturesApi implements IRequestApi {
    
    private String id;
    
    public PicturesApi setId(String id) {
        this.id = id;
        return this;
    }
    
    @Override
    public String getApi() {
        return GlobalMethod.GET_PICTURES;
    }
}
