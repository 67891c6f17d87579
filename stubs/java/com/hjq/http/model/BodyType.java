package com.hjq.http.model;

/**
 * Stand-in for EasyHttp's BodyType.
 */
public enum BodyType {
    FORM, JSON
}
