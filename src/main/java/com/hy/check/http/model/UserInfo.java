/*
 * Record of the logged-in user: the session id, the phone, the city and the area id, all read
 * through getters only.
 */
package com.hy.check.http.model;

/**
 * des: 登录用户 (sessionId is sent as header x-auth-token)
 */
public class UserInfo {

    private String sessionId;
    private String phone;
    private String city;
    private String areaId;

    public String getSessionId() {
        return sessionId;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getAreaId() {
        return areaId;
    }
}
