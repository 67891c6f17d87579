/*
 * Wraps a CommonRecordListModel of T together with a token string, so one reply carries both; it
 * holds no logic and leaves both fields null until set.
 */
package com.hy.check.http.model;

/**
 * des: 产品集合（包含token）
 */
public class ProductListModel<T> {

    private CommonRecordListModel<T> productList;
    private String token;

    public CommonRecordListModel<T> getProductList() {
        return productList;
    }

    public String getToken() {
        return token;
    }

    public void setProductList(CommonRecordListModel<T> productList) {
        this.productList = productList;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
