/*
 * Describes the address request, whose path depends on whether an id is set. A non-empty id, for
 * example "12", gives GET_ADDRESS_LIST + "/12". A null or empty id gives the bare list path.
 */
package com.hy.check.http.api;

import android.text.TextUtils;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class AddressApi implements IRequestApi {

    private String id;

    private String isDefault;

    public AddressApi setId(String id) {
        this.id = id;
        return this;
    }

    public AddressApi setIsDefault(String isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    @Override
    public String getApi() {
        if (!TextUtils.isEmpty(id)) return GlobalMethod.GET_ADDRESS_LIST + "/" + id;
        return GlobalMethod.GET_ADDRESS_LIST;
    }
}
