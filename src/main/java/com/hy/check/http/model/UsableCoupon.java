/*
 * Splits a goods item's coupons into those usable now and those not usable yet. Usable tickets
 * form a flat list of TicketVO. Unusable ones arrive in UnusableTicketVO groups, each with its own
 * effective and expiry time and an open flag, and the tickets inside those groups are TicketVO as
 * well.
 */
package com.hy.check.http.model;

import java.util.List;

/**
 * des: 商品可用 / 不可用优惠券 (amounts in fen)
 */
public class UsableCoupon {

    private List<TicketVO> usableTickets;
    private List<UnusableTicketVO> unusableTicketItems;

    public List<TicketVO> getUsableTickets() {
        return usableTickets;
    }

    public List<UnusableTicketVO> getUnusableTicketItems() {
        return unusableTicketItems;
    }

    /**
     * ruleType "1": fixed discountAmount, "2": discountRatio of the price; amountLimit 0 = no threshold
     */
    public static class TicketVO {

        private String id;
        private String name;
        private String ruleType;
        /**
         * Whole fen: 500 means 5.00 yuan off.
         */
        private int discountAmount;
        private double discountRatio;
        /**
         * Compared against prices in fen, so 10000 means the price must reach 100.00 yuan.
         */
        private int amountLimit;
        private String expiresTime;

        /**
         * There is no getId; callers must use this lowercase getid as it stands.
         */
        public String getid() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRuleType() {
            return ruleType;
        }

        public int getDiscountAmount() {
            return discountAmount;
        }

        public double getDiscountRatio() {
            return discountRatio;
        }

        public int getAmountLimit() {
            return amountLimit;
        }

        public String getExpiresTime() {
            return expiresTime;
        }
    }

    /**
     * 待激活的优惠券 (grouped by effective time)
     */
    public static class UnusableTicketVO {

        private String effectiveTime;
        private String expiresTime;
        private List<TicketVO> unusableTickets;
        /**
         * False by default, so every group starts collapsed; setOpen is its only writer.
         */
        private boolean open;

        public String getEffectiveTime() {
            return effectiveTime;
        }

        public String getExpiresTime() {
            return expiresTime;
        }

        public List<TicketVO> getUnusableTickets() {
            return unusableTickets;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }
}
