/*
 * Same shape as CommonListModel, except that the page's items are read from records instead of
 * list.
 */
package com.hy.check.http.model;

import java.util.List;

/**
 * des：分页记录列表 (records + total)
 */
public class CommonRecordListModel<T> {

    private List<T> records;
    private int total;

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
