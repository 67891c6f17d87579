/*
 * A mutable id-and-name pair for a fuel grade, shown in bottom menus by name.
 */
package com.hy.check.http.model;

/**
 * des: 油号
 */
public class OilNum implements CommonBotMenu {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Also changes what getShowName returns.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getShowName() {
        return name;
    }
}
