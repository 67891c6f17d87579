/*
 * Carries a brand's display text: name, subtitle, account type, recharge limit and inquiry remark.
 * It has no setters, so each field is only read through its getter and stays null when absent.
 */
package com.hy.check.http.model;

/**
 * des: 品牌商简介
 */
public class BrandInfo {

    private String brandName;
    private String subtitle;
    private String accountTypeDesc;
    private String rechargeLimit;
    private String inquiryRemark;

    public String getBrandName() {
        return brandName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAccountTypeDesc() {
        return accountTypeDesc;
    }

    public String getRechargeLimit() {
        return rechargeLimit;
    }

    public String getInquiryRemark() {
        return inquiryRemark;
    }
}
