package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * Describes the card-bag query. Eight fields of filters and paging go to the fixed GET_CARD_BAG
 * endpoint, and every setter returns this for chaining. Two of the filters are strings: canUse and
 * faceValue.
 */
public class CardBagApi implements IRequestApi {

    private String canUse;

    /**
     * Like the other int fields, it holds 0 until its setter is called, so an unset filter still
     * has the value 0 rather than null.
     */
    private int cardState;

    private String faceValue;

    private int pageNum;

    private int pageSize;

    /**
     * A string field, so it stays null when setMerchId is not called, unlike the int filters.
     */
    private String merchId;

    private int cardKindId;

    /**
     * An int that holds 0 unless setScene is called.
     */
    private int scene;

    public CardBagApi setCanUse(String canUse) {
        this.canUse = canUse;
        return this;
    }

    public CardBagApi setCardKindId(int cardKindId) {
        this.cardKindId = cardKindId;
        return this;
    }

    public CardBagApi setCardState(int cardState) {
        this.cardState = cardState;
        return this;
    }

    public CardBagApi setFaceValue(String faceValue) {
        this.faceValue = faceValue;
        return this;
    }

    public CardBagApi setMerchId(String merchId) {
        this.merchId = merchId;
        return this;
    }

    public CardBagApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CardBagApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CardBagApi setScene(int scene) {
        this.scene = scene;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.GET_CARD_BAG;
    }
}
