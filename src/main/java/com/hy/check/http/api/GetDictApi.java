/*
 * Describes the dictionary request, which sends a code to the fixed GET_DICT endpoint.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 获取字典数据
 */
public class GetDictApi implements IRequestApi {

    private String code;

    public GetDictApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.GET_DICT;
    }
}
