/*
 * Returns the order, payment and coupon amounts of a pre-order as whole fen, read through getters.
 */
package com.hy.check.http.model;

/**
 * des: 预下单结果 (amounts in fen)
 */
public class OrderResult {

    private int orderAmount;
    private int payAmount;
    private int couponAmount;

    public int getOrderAmount() {
        return orderAmount;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getCouponAmount() {
        return couponAmount;
    }
}
