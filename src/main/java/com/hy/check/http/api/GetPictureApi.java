/*
 * Describes the picture request, which sends scene, state and user id as strings to the fixed
 * GET_PICTURE endpoint. Fields left unset stay null, and the setters chain by returning this.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 获取图片
 */
public class GetPictureApi implements IRequestApi {

    private String scene;

    private String state;

    private String userId;

    public GetPictureApi setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public GetPictureApi setState(String state) {
        this.state = state;
        return this;
    }

    public GetPictureApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.GET_PICTURE;
    }

}
