package com.hy.check.http.model;

/**
 * des: 充值账号类型 (the type is the value of a Dict entry and of a goods param)
 */
public enum RechargeTypeEnum {

    phone("phone"),
    QQ("QQ"),
    wechat("wechat"),
    email("email"),
    name("name"),
    id_card("id_card"),
    ticket_all("ticket_all");

    private final String type;

    RechargeTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
