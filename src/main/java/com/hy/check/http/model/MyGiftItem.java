/*
 * Describes one gift pack the user holds: id, name, description, images, state, receive flag,
 * expiry, price and the merchants where it can be received.
 */
package com.hy.check.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * des: 我的礼包 (price in fen, as text)
 */
public class MyGiftItem implements Serializable {

    private String id;
    private String giftName;
    private String giftDescription;
    private String[] merchImages;
    private int state;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    private Boolean receiveState;
    private String expireTime;
    /**
     * Fen kept as text, so it must be parsed before arithmetic; for example "990" is 9.90 yuan.
     */
    private String price;
    private List<GiftReceiveModel> receiveModels;

    public String getid() {
        return id;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDescription() {
        return giftDescription;
    }

    public String[] getMerchImages() {
        return merchImages;
    }

    public int getState() {
        return state;
    }

    public Boolean getReceiveState() {
        return receiveState;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getPrice() {
        return price;
    }

    public List<GiftReceiveModel> getReceiveModels() {
        return receiveModels;
    }
}
