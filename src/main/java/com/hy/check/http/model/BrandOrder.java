/*
 * Holds one brand order row with id, product name, operation time, state text, operator name and
 * amount, all read-only through getters.
 */
package com.hy.check.http.model;

/**
 * des: 品牌商订单 (amount in fen)
 */
public class BrandOrder {

    private String id;
    private String productName;
    private String operateTime;
    /**
     * Whole fen, so 1999 means 19.99 yuan; as a primitive int an absent amount reads as 0.
     */
    private int amount;
    private String stateDesc;
    private String operatorName;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public int getAmount() {
        return amount;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getOperatorName() {
        return operatorName;
    }
}
