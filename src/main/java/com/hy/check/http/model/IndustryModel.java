/*
 * Describes an industry or category entry, either read with id and image fields or built locally
 * from a name and a drawable.
 */
package com.hy.check.http.model;

import java.io.Serializable;

/**
 * des: 行业 / 品牌分类 (icon is a local drawable for the home menu)
 */
public class IndustryModel implements Serializable {

    private String id;
    private String name;
    private int icon;
    private String img;
    private String imgUrl;

    public IndustryModel() {
    }

    /**
     * Leaves id, img and imgUrl null; entries from the no-argument constructor keep icon at 0,
     * which is never a valid Android resource id.
     */
    public IndustryModel(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
