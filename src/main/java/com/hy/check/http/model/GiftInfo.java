/*
 * Wraps a gift pack's details in a single GiftVo: merchandise id, name, description, images and
 * the CouponGoods item itself.
 */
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

    /**
     * Serializable so GiftInfo can be serialized; this needs the nested CouponGoods to be
     * Serializable as well.
     */
    public static class GiftVo implements Serializable {

        private String mallMerchId;
        private String giftName;
        private String giftDescription;
        private String[] merchImages;
        private CouponGoods mallMerch;

        public String getMallMerchId() {
            return mallMerchId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftDescription() {
            return giftDescription;
        }

        /**
         * Returns the array itself, so writing into the array a caller gets changes this object.
         */
        public String[] getMerchImages() {
            return merchImages;
        }

        public CouponGoods getMallMerch() {
            return mallMerch;
        }
    }
}
