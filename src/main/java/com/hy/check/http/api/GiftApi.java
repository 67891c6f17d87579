/*
 * Describes the gift request for a cdk code, sent to one of two endpoints.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class GiftApi implements IRequestApi {


    /**
     * Marked HttpIgnore, so it only selects the endpoint and is not sent with the request.
     */
    @HttpIgnore
    private boolean bind = false;

    private String cdk;

    public GiftApi setBind(boolean bind) {
        this.bind = bind;
        return this;
    }

    public GiftApi setCdk(String cdk) {
        this.cdk = cdk;
        return this;
    }

    @Override
    public String getApi() {
        // bind starts false, so GIFT_INFO is used unless setBind(true) is called, which selects
        // BIND_GIFT_INFO.
        if (bind) return GlobalMethod.BIND_GIFT_INFO;
        else return GlobalMethod.GIFT_INFO;
    }

}
