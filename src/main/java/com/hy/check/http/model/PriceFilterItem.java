/*
 * An immutable price range entry for a bottom-menu filter, built from min, max and display text.
 */
package com.hy.check.http.model;

/**
 * des: 价格筛选项 (min and max in fen, empty for no limit)
 */
public class PriceFilterItem implements CommonBotMenu {

    private String minPrice;
    private String maxPrice;
    private String showName;

    /**
     * For example ("", "5000", label) means no lower limit and at most 50.00 yuan.
     */
    public PriceFilterItem(String minPrice, String maxPrice, String showName) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.showName = showName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    @Override
    public String getShowName() {
        return showName;
    }
}
