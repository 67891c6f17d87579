package com.hy.check.http.model;

import java.io.Serializable;

/**
 * des: 礼包信息
 */
public class GiftInfo implements Serializable {

    private GiftVo giftVo;

    public GiftVo getGiftVo() {
        return giftVo;
    }

    public static class GiftVo implements Serializable {

        private String mallMerchId;

        public String getMallMerchId() {
            return mallMerchId;
        }
    }
}
