package com.hy.check.http.model;

import java.io.Serializable;

/**
 * des: 门店信息
 */
public class StoreInfo implements Serializable {

    private String storeName;
    private String address;
    private String brandName;
    private String brandLogoUrl;

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }
}
