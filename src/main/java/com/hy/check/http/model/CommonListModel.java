/*
 * Wraps one page of items under list together with total, which can exceed the size of list.
 */
package com.hy.check.http.model;

import java.util.List;

/**
 * des：分页列表 (list + total)
 */
public class CommonListModel<T> {

    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
