/*
 * Names a merchant where a gift can be received, by merchId, with the brand's introduction images
 * nested in BrandVo.
 */
package com.hy.check.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * des: 礼包可领取的商户
 */
public class GiftReceiveModel implements Serializable {

    private String merchId;
    private BrandVo brandVo;

    public String getMerchId() {
        return merchId;
    }

    public BrandVo getBrandVo() {
        return brandVo;
    }

    /**
     * Serializable because MyGiftItem holds lists of GiftReceiveModel and is itself Serializable.
     */
    public static class BrandVo implements Serializable {

        private List<String> introduceImage;

        public List<String> getIntroduceImage() {
            return introduceImage;
        }
    }
}
