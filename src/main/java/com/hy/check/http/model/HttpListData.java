package com.hy.check.http.model;

import java.util.List;

/**
 * des：分页列表返回数据封装类 (the page's list and total sit beside code and message)
 */
public class HttpListData<T> extends HttpData<Object> {

    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
