/*
 * Holds one coupon record as plain fields, each with a setter and a getter, and no validation or
 * derived values. Amounts use mixed types: amountLimit and discount are doubles, faceValue is an
 * int, and the balance fields stay Strings, so callers must parse those themselves. The id field
 * can be reached under two names, id and couponId, and both names read and write the same storage,
 * so neither can carry a separate value.
 */
package com.hy.check.http.model;

/**
 * des: 优惠券模型
 */
public class CouponModel {

    /**
     * Primitive flag, so it reads false until set; its getter is isAllowOil rather than
     * getAllowOil.
     */
    private boolean allowOil;
    private double amountLimit;
    /**
     * Balance values are raw strings; nothing here parses or checks them, so an empty or
     * non-numeric value passes through unchanged to whoever reads it.
     */
    private String availableBalance;
    private String balance;
    private String cardKey;
    private String cardKindId;
    private String cardNo;
    private String couponOrderId;
    private String createdAt;
    private String customerId;
    private String deleted;
    private double discount;
    private String expireTime;
    /**
     * Whole number only; any fractional part must be dropped by the caller before setFaceValue.
     */
    private int faceValue;
    /**
     * Single storage for both id and couponId; setting either one overwrites the other.
     */
    private String id;
    private String lockBalance;
    /**
     * Boxed Boolean, unlike allowOil, so it stays null until set, and unboxing it to a boolean in
     * that state throws NullPointerException.
     */
    private Boolean refundable;
    private String sellCardId;
    private String sellCardImg;
    private String sellCardName;
    private String sellerId;
    private String sellerOrderId;
    private String state;
    private String timesLimit;
    private String updatedAt;

    public void setAllowOil(boolean allowOil) {
        this.allowOil = allowOil;
    }

    public void setAmountLimit(double amountLimit) {
        this.amountLimit = amountLimit;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public void setCardKindId(String cardKindId) {
        this.cardKindId = cardKindId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCouponOrderId(String couponOrderId) {
        this.couponOrderId = couponOrderId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFaceValue(int faceValue) {
        this.faceValue = faceValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLockBalance(String lockBalance) {
        this.lockBalance = lockBalance;
    }

    public void setRefundable(Boolean refundable) {
        this.refundable = refundable;
    }

    public void setSellCardId(String sellCardId) {
        this.sellCardId = sellCardId;
    }

    public void setSellCardImg(String sellCardImg) {
        this.sellCardImg = sellCardImg;
    }

    public void setSellCardName(String sellCardName) {
        this.sellCardName = sellCardName;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerOrderId(String sellerOrderId) {
        this.sellerOrderId = sellerOrderId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimesLimit(String timesLimit) {
        this.timesLimit = timesLimit;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Alias of setId that writes the same id field, so setCouponId("a") followed by setId("b")
     * leaves both getId and getCouponId returning "b".
     */
    public void setCouponId(String couponId) {
        this.id = couponId;
    }

    public double getAmountLimit() {
        return amountLimit;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getBalance() {
        return balance;
    }

    public String getCardKey() {
        return cardKey;
    }

    public String getCardKindId() {
        return cardKindId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCouponOrderId() {
        return couponOrderId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDeleted() {
        return deleted;
    }

    public double getDiscount() {
        return discount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public String getId() {
        return id;
    }

    public String getLockBalance() {
        return lockBalance;
    }

    /**
     * Can return null, because refundable is a boxed Boolean with no default value.
     */
    public Boolean getRefundable() {
        return refundable;
    }

    public String getSellCardId() {
        return sellCardId;
    }

    public String getSellCardImg() {
        return sellCardImg;
    }

    public String getSellCardName() {
        return sellCardName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerOrderId() {
        return sellerOrderId;
    }

    public String getState() {
        return state;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Named with "is" because the field is a primitive boolean; it returns false when never set.
     */
    public boolean isAllowOil() {
        return allowOil;
    }


    /**
     * Alias of getId, reading the same id field, so the two getters always agree.
     */
    public String getCouponId() {
        return id;
    }
}
