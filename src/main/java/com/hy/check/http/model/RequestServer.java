package com.hy.check.http.model;

import d.j.d.i.e_2;
import d.j.d.i.l_2;
import d.j.d.i.m;
import d.j.d.m.a_2;
import d.j.d.m.b_2;

import okhttp3.OkHttpClient;

/**
 * des: 请求服务器
 */
public class RequestServer implements m {

    /**
     * This delegates on every call. The value is not cached here.
     */
    @Override
    public String d() {
        return d.k.b.h.b_2.d();
    }

    @Override
    public String a() {
        return "";
    }

    @Override
    public b_2 b() {
        return l_2.a(this);
    }

    @Override
    public OkHttpClient c() {
        return e_2.a(this);
    }

    /**
     * This always returns JSON.
     */
    @Override
    public a_2 getType() {
        return a_2.JSON;
    }
}
