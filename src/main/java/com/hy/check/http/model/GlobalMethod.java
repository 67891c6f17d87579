/*
 * Collects server endpoint strings as constants grouped by feature. All but the two agreement
 * constants are relative paths without a leading '/', so appending one to a base URL that ends in
 * '/' leaves exactly one separator. The two agreement constants are instead full URLs built here
 * from that base URL.
 */
package com.hy.check.http.model;

import app.util.AppConfig;

/**
 * des: 接口地址 (paths relative to AppConfig.getApiBaseUrl(), which ends with '/')
 */
public final class GlobalMethod {

    // login, SMS code, phone binding
    public static final String PHONE_LOGIN = "api/user/login/phone";
    public static final String WECHAT_LOGIN = "api/user/login/wechat";
    public static final String BIND_PHONE = "api/user/phone/bind";
    public static final String GET_CODE = "api/user/sms/code";

    // agreements: full web pages opened in BrowserActivity
    public static final String USER_AGREEMENT = AppConfig.getApiBaseUrl() + "h5/agreement/user";
    /**
     * Like USER_AGREEMENT, this calls a method, so it is not a compile-time constant: it is
     * computed once when GlobalMethod is first initialized, and a base URL that changes afterwards
     * is not reflected in either value.
     */
    public static final String PRIVACY_POLICY = AppConfig.getApiBaseUrl() + "h5/agreement/privacy";

    // pictures, cities, locating, dictionaries, messages, template config, upload
    public static final String GET_PICTURES = "api/picture/list";
    public static final String GET_PICTURE = "api/picture/scene";
    public static final String GET_CITY_LIST = "api/city/list";
    public static final String GET_LOCATE_BY_PLACE = "api/locate/by-place";
    public static final String GET_PLACE_BY_LOCATE = "api/locate/by-location";
    public static final String GET_DICT = "api/dict/list";
    public static final String GET_TEXT_MESSAGE = "api/message/text";
    public static final String GET_TEMPLATE_CONFIG = "api/template/config";

    // coupon goods mall, brands, industries, business areas
    public static final String COUPON_GOODS_LIST = "api/coupon/goods/list";
    public static final String GET_COUPON_BRAND_LIST = "api/coupon/brand/list";
    /**
     * Ends with '/', so a path segment such as an id is appended directly; for example an id of 12
     * gives api/brand/info/12.
     */
    public static final String GET_BRAND_INFO = "api/brand/info/";
    public static final String GET_INDUSTRY_LIST = "api/industry/list";
    public static final String GET_BUSINESS_LIST = "api/business/list";

    // group-buy deals and stores
    public static final String GET_LIVE_EQUITY_LIST = "api/live/equity/list";
    public static final String GET_LIVE_DIALOG_LIST = "api/live/equity/face-value/list";
    /**
     * A prefix ending in '/', taking an appended segment as GET_BRAND_INFO does.
     */
    public static final String GET_LIVE_EQUITY_INFO = "api/live/equity/info/";
    /**
     * A prefix ending in '/', taking an appended segment.
     */
    public static final String GET_STORE_INFO = "api/mall/store/";
    public static final String STORE_LIST = "api/store/list";

    // oil stations
    public static final String GET_OIL_STORE_LIST = "api/oil/store";
    public static final String GET_OIL_NUM = "api/oil/num/list";
    public static final String OIL_PRE_ORDER = "api/order/refuel/pre";

    // card bag, coupons (tickets), equity goods
    public static final String GET_CARD_BAG = "api/card/bag/list";
    public static final String COUPON_CARD = "api/card/bind";
    /**
     * A prefix ending in '/', taking an appended segment.
     */
    public static final String COUPON_INFO = "api/card/info/";
    public static final String USABLE_COUPON_LIST = "api/ticket/usable/list";
    public static final String UNUSABLE_COUPON_LIST = "api/ticket/unusable/list";
    public static final String USABLE_COUPON = "api/ticket/usable/merchandise";
    public static final String EQUITY_GOODS_LIST = "api/equity/goods/list";
    /**
     * A prefix ending in '/', taking an appended segment.
     */
    public static final String EXCHANGEABLE_EQUITY_LIST = "api/ticket/exchange/";

    // orders and payment
    public static final String RECHARGE_PRE_ORDER = "api/order/recharge/pre";
    public static final String RECHARGE_SUBMIT_ORDER = "api/order/recharge/submit";
    public static final String PRE_PAY_ORDER = "api/order/prepay";
    public static final String ORDER_LIST = "api/order/list";
    public static final String CANCEL_ORDER = "api/order/cancel";
    public static final String STORE_SUBMIT_ORDER = "api/order/store/submit";
    /**
     * A prefix ending in '/', taking an appended segment.
     */
    public static final String ORDER_INFO = "api/order/info/";

    // gift packs
    public static final String GIFT_INFO = "api/gift/info";
    public static final String BIND_GIFT_INFO = "api/gift/bind";
    public static final String EXCHANGE_GIFT_INFO = "api/gift/exchange";
    public static final String GIVE_GIFT_LIST = "api/gift/give/list";
    public static final String GIVE_GIFT_PRE_ORDER = "api/gift/give/pre-order";
    public static final String MY_GIFT_LIST = "api/gift/mine/list";
    /**
     * A prefix ending in '/', taking an appended segment.
     */
    public static final String MY_GIFT_RECEIVE_BIND = "api/gift/mine/receive/";
    public static final String MY_GIFT_RECEIVE_RECHARGE = "api/gift/mine/recharge";

    // delivery addresses
    public static final String GET_ADDRESS_LIST = "api/address";
}
