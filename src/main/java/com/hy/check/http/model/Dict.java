/*
 * A dictionary entry of id, name and value that bottom menus show by name; RechargeTypeEnum types
 * are matched against value.
 */
package com.hy.check.http.model;

/**
 * des: 字典项
 */
public class Dict implements CommonBotMenu {

    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String getShowName() {
        return name;
    }
}
