/*
 * Serializable record of one store, its brand and the goods it sells, read through getters only,
 * so it can be passed whole in an Intent or Bundle.
 */
package com.hy.check.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * des: 门店信息
 */
public class StoreInfo implements Serializable {

    private String storeId;
    private String storeName;
    private String address;
    private String brandName;
    private String brandLogoUrl;
    /**
     * Serializing a StoreInfo also serializes this list, so GoodsDetail must be Serializable too,
     * or writing fails with NotSerializableException.
     */
    private List<GoodsDetail> products;

    public String getStoreId() {
        return storeId;
    }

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

    public List<GoodsDetail> getProducts() {
        return products;
    }
}
