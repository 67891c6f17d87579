/*
 * Sends a login request whose endpoint depends on the code field. A phone number plus verifyCode
 * go to the phone login path, while a non-empty code switches the request to the WeChat login
 * path.
 */
package com.hy.check.http.api;

import android.text.TextUtils;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class PhoneLoginApi implements IRequestApi {
    
    private String code;
    private String phone;
    
    private String verifyCode;
    
    public PhoneLoginApi setCode(String code) {
        this.code = code;
        return this;
    }
    
    public PhoneLoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
    
    public PhoneLoginApi setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }
    
    @Override
    public String getApi() {
        // A null or "" code gives PHONE_LOGIN; any other code gives WECHAT_LOGIN, even when phone
        // is also set.
        return TextUtils.isEmpty(code) ? GlobalMethod.PHONE_LOGIN : GlobalMethod.WECHAT_LOGIN;
    }
}
