/*
 * Order-list request for one page. It is filtered by state, type, and a start and end time given
 * as strings. The path is always ORDER_LIST.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 我的订单列表
 */
public class OrderListApi implements IRequestApi {

    /**
     * pageNum and pageSize are ints, so they are 0 when not set, while the string filters stay
     * null.
     */
    private int pageNum;

    private int pageSize;

    private String state;

    private String type;

    private String startTime;

    private String endTime;

    public OrderListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public OrderListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public OrderListApi setState(String state) {
        this.state = state;
        return this;
    }

    public OrderListApi setType(String type) {
        this.type = type;
        return this;
    }

    public OrderListApi setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public OrderListApi setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.ORDER_LIST;
    }
}
