/*
 * Carries the strings needed to start a WeChat payment: merchant id, prepay id, nonce, timestamp
 * and signature.
 */
package com.hy.check.http.model;

/**
 * des: 微信支付参数
 */
public class PayParamModel {

    private String mchId;
    private String prepayId;
    private String nonce;
    /**
     * Kept as text, not as a number.
     */
    private String timestamp;
    private String sign;

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
