/*
 * Builds a fuel pre-order request from a card number, a coupon, an order type and a nested Params
 * object that holds the fueling details. Unlike most requests here, it has no default path. getApi
 * returns whatever setMethod stored, so setMethod must be called before the request is sent.
 */
package com.hy.check.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class OilPreOrderApi implements IRequestApi {
    
    private String cardNo;
    private String couponId;
    @HttpIgnore
    private String method;
    private String orderType;
    private Params refuelParam;
    
    /**
     * Nested fueling details, sent as refuelParam. Its setters return void, so they cannot be
     * chained the way the outer ones can.
     */
    public static class Params {
        /**
         * The amount is a double here, unlike the string amounts in the other order requests.
         */
        private double amount;
        private String channel;
        private String gasStationId;
        private String gunNo;
        private String oilId;
        private String oilName;
        private String oilNo;
        private String storeId;
        
        public void setAmount(double amount) {
            this.amount = amount;
        }
        
        public void setChannel(String channel) {
            this.channel = channel;
        }
        
        public void setGasStationId(String gasStationId) {
            this.gasStationId = gasStationId;
        }
        
        public void setGunNo(String gunNo) {
            this.gunNo = gunNo;
        }
        
        public void setOilId(String oilId) {
            this.oilId = oilId;
        }
        
        public void setOilName(String oilName) {
            this.oilName = oilName;
        }
        
        public void setOilNo(String oilNo) {
            this.oilNo = oilNo;
        }
        
        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }
    }
    
    
    public OilPreOrderApi setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }
    
    public OilPreOrderApi setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }
    
    public OilPreOrderApi setMethod(String method) {
        this.method = method;
        return this;
    }
    
    public OilPreOrderApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }
    
    public OilPreOrderApi setRefuelParam(Params refuelParam) {
        this.refuelParam = refuelParam;
        return this;
    }
    
    @Override
    public String getApi() {
        // Stays null until setMethod runs; there is no fallback path.
        return method;
    }
    
}
