/*
 * Describes the text-message request, which sends an id to the fixed GET_TEXT_MESSAGE endpoint.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 获取文字消息
 */
public class GetMessageApi implements IRequestApi {

    private String id;

    public GetMessageApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.GET_TEXT_MESSAGE;
    }

}
