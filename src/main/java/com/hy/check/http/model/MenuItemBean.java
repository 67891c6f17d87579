/*
 * Pairs an int resource id with a title string for one menu entry; the constructor sets both, and
 * setters allow later changes.
 */
package com.hy.check.http.model;

/**
 * des:菜单项实体类
 */

public class MenuItemBean {

    private int resId;
    private String title;

    public MenuItemBean(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
