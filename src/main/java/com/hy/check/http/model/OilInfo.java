/*
 * Lists the oils a station offers; each OilListBean carries an id, name, number, channel, a price
 * and its gun entries.
 */
package com.hy.check.http.model;

import java.util.List;

/**
 * des: 加油站油品信息
 */
public class OilInfo {

    private List<OilListBean> oilList;

    public List<OilListBean> getOilList() {
        return oilList;
    }

    public static class OilListBean {

        private String oilId;
        private String oilName;
        private String oilNo;
        private String channel;
        /**
         * A double, unlike the int fen amounts elsewhere; this class does not fix its unit.
         */
        private double price;
        /**
         * Gun entries as strings, returned as the list itself.
         */
        private List<String> gun;

        public String getOilId() {
            return oilId;
        }

        public String getOilName() {
            return oilName;
        }

        public String getOilNo() {
            return oilNo;
        }

        public String getChannel() {
            return channel;
        }

        public double getPrice() {
            return price;
        }

        public List<String> getGun() {
            return gun;
        }
    }
}
