/*
 * Order-submission request used for three different paths, which are chosen by setMethod and kept
 * out of the fields by HttpIgnore. Every setter returns this so a request can be built in one
 * chain. A field whose setter is never called stays null. The recharge-account data comes in two
 * shapes: params, a map from a key to a list of type/value pairs, and rechargeParams, a flat list
 * using key and account. goodsList carries the selected goods for the store case.
 */
package com.hy.check.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hy.check.http.model.GoodsDetail;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 提交订单 (the path comes from setMethod: recharge order, gift exchange or store order)
 */
public class SubmitOrderApi implements IRequestApi {

    /**
     * Not a request field; getApi uses it as the path.
     */
    @HttpIgnore
    private String method;

    private String goodsId;

    private String quantity;

    private String couponId;

    private String cardNo;

    private String payType;

    private String timeout;

    private String channel;

    /**
     * 充值账号参数, e.g. {"parameters": [{"type": "phone", "value": "13800000000"}]}
     */
    private Map<String, List<RechargeParam>> params;

    /**
     * 礼包兑换的充值账号, e.g. [{"type": "phone", "account": "13800000000"}]
     */
    private List<RechargeParam> rechargeParams;

    private String code;

    private String storeId;

    /**
     * 门店下单的商品 (selectCount and the checked options of each)
     */
    private List<GoodsDetail> goodsList;

    public SubmitOrderApi setMethod(String method) {
        this.method = method;
        return this;
    }

    public SubmitOrderApi setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public SubmitOrderApi setQuantity(String quantity) {
        this.quantity = quantity;
        return this;
    }

    public SubmitOrderApi setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }

    public SubmitOrderApi setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    public SubmitOrderApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public SubmitOrderApi setTimeout(String timeout) {
        this.timeout = timeout;
        return this;
    }

    public SubmitOrderApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public SubmitOrderApi setParams(Map<String, List<RechargeParam>> params) {
        this.params = params;
        return this;
    }

    public SubmitOrderApi setRechargeParams(List<RechargeParam> rechargeParams) {
        this.rechargeParams = rechargeParams;
        return this;
    }

    public SubmitOrderApi setCode(String code) {
        this.code = code;
        return this;
    }

    public SubmitOrderApi setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }

    public SubmitOrderApi setGoodsList(List<GoodsDetail> goodsList) {
        this.goodsList = goodsList;
        return this;
    }

    @Override
    public String getApi() {
        // Null until setMethod is called.
        return method;
    }

    /**
     * 充值参数: type (a RechargeTypeEnum type) with value; gift requests use key / account
     */
    public static class RechargeParam implements Serializable {

        /**
         * Serializable, so one of these can be put into an Intent or Bundle. The type/value pair
         * and the key/account pair are separate sets of fields for the two request shapes.
         */
        private String type;
        private String value;
        private String key;
        private String account;

        public RechargeParam() {
        }

        /**
         * Fills the type/value form only; key and account stay null.
         */
        public RechargeParam(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
