package com.hjq.http.model;

/**
 * Stand-in for EasyHttp's CacheMode (no cache is kept).
 */
public enum CacheMode {
    DEFAULT
}
