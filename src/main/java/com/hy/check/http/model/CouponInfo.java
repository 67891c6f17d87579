/*
 * Holds one card's number, key, name, kind, expiry and state text together with its face value and
 * remaining balance.
 */
package com.hy.check.http.model;

/**
 * des: 卡券信息 (amounts in fen)
 */
public class CouponInfo {

    private String cardNo;
    private String cardKey;
    private String sellCardName;
    private int faceValue;
    /**
     * Same unit as faceValue, so a card with face value 10000 and availableBalance 2500 has 25.00
     * of its 100.00 yuan left.
     */
    private int availableBalance;
    private String cardKindDesc;
    private String expireTime;
    private String stateDesc;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardKey() {
        return cardKey;
    }

    public String getSellCardName() {
        return sellCardName;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public int getAvailableBalance() {
        return availableBalance;
    }

    public String getCardKindDesc() {
        return cardKindDesc;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getStateDesc() {
        return stateDesc;
    }
}
