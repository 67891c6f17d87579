/*
 * SMS verification-code request for a phone number and type. It carries the captcha's randStr and
 * ticket. The setters chain, and the path is always GET_CODE.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 获取短信验证码 (randStr and ticket come from the captcha)
 */
public class GetCodeApi implements IRequestApi {

    private String phone;

    private String type;

    private String randStr;

    private String ticket;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public GetCodeApi setType(String type) {
        this.type = type;
        return this;
    }

    public GetCodeApi setRandStr(String randStr) {
        this.randStr = randStr;
        return this;
    }

    public GetCodeApi setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.GET_CODE;
    }
}
