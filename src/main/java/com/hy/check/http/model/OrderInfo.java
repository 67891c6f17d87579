/*
 * Holds an order's id, product name and paid amount, and nests Detail: a store order's store name,
 * brand image and item lines. OrderModel reuses Detail for its rows.
 */
package com.hy.check.http.model;

import java.util.List;

/**
 * des: 订单信息 (payAmount in fen)
 */
public class OrderInfo {

    private String orderId;
    private String productName;
    /**
     * Whole fen, so 4550 means 45.50 yuan.
     */
    private int payAmount;

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPayAmount() {
        return payAmount;
    }

    /**
     * 门店订单详情
     */
    public static class Detail {

        private String storeName;
        private String upstreamBrandImg;
        private List<ItemListBean> itemList;

        public String getStoreName() {
            return storeName;
        }

        public String getUpstreamBrandImg() {
            return upstreamBrandImg;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        /**
         * One line of a store order: a food name and its quantity.
         */
        public static class ItemListBean {

            private String foodName;
            private int quantity;

            public String getFoodName() {
                return foodName;
            }

            public int getQuantity() {
                return quantity;
            }
        }
    }
}
