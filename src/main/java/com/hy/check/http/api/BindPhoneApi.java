/*
 * Describes the phone-binding request, which carries a phone number and a verification code to the
 * fixed BIND_PHONE endpoint. Both setters return this so calls can be chained.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class BindPhoneApi implements IRequestApi {

    private String phone;

    private String verifyCode;

    public BindPhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public BindPhoneApi setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.BIND_PHONE;
    }
}
