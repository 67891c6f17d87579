package com.hy.check.http.model;

import java.util.List;

/**
 * des: 加油站油品信息
 */
public class OilInfo {

    public static class OilListBean {

        private String oilName;
        private List<String> gun;

        public String getOilName() {
            return oilName;
        }

        public List<String> getGun() {
            return gun;
        }
    }
}
