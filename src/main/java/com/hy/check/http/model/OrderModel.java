/*
 * One row of the order list: id, state text, creation time, paid amount and the store detail type
 * shared with OrderInfo.
 */
package com.hy.check.http.model;

/**
 * des: 我的订单 (payAmount in fen)
 */
public class OrderModel {

    private String id;
    private String orderStateDesc;
    private String createdTime;
    private int payAmount;
    /**
     * Nothing in this class sets it, so it stays null when absent.
     */
    private OrderInfo.Detail detail;

    public String getId() {
        return id;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public OrderInfo.Detail getDetail() {
        return detail;
    }
}
