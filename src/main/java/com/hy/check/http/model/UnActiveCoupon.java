/*
 * One group of not-yet-active coupons that share an effective time, plus an open flag. The flag is
 * the only field with a setter, so a group can be expanded or collapsed in place.
 */
package com.hy.check.http.model;

import java.util.List;

/**
 * des: 待激活优惠券 (grouped by effective time)
 */
public class UnActiveCoupon {

    private String effectiveTime;
    private List<TicketsBean> tickets;
    /**
     * False by default, so each group starts closed until setOpen(true) is called.
     */
    private boolean open;

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public List<TicketsBean> getTickets() {
        return tickets;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * One coupon in the group; it carries its own effectiveTime alongside the group's.
     */
    public static class TicketsBean {

        private String name;
        private String img;
        private String introduce;
        private String effectiveTime;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getEffectiveTime() {
            return effectiveTime;
        }
    }
}
