/*
 * Models a store product and its option tree for selection: a product holds ProductItem groups,
 * each group holds Option entries, and an option can hold groups of its own, so the structure is
 * recursive. Getter-only fields describe the product, while the setters keep selection state and
 * computed prices on the same objects. All three classes are Serializable, which the whole tree
 * needs for Java serialization to succeed.
 */
package com.hy.check.http.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * des: 门店商品详情 (prices in fen; items are the option groups)
 */
public class GoodsDetail implements Serializable {

    private String productId;
    private String productName;
    private String productImg;
    /**
     * Doubles in fen, so 1250.0 means 12.50 yuan.
     */
    private double price;
    private double originalPrice;
    private double finalPrice;
    private double finalCheapPrice;
    private int selectCount;
    private int maxPurchaseQuantity;
    private boolean isChoices;
    private List<ProductItem> items;
    private List<String> label;
    /**
     * Null until setSelectOptions is called; getSelectOptions returns the map itself, so a caller
     * editing it changes this product's selection state.
     */
    private Map<String, Integer> selectOptions;
    private String selectProduceId;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setFinalCheapPrice(double finalCheapPrice) {
        this.finalCheapPrice = finalCheapPrice;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getMaxPurchaseQuantity() {
        return maxPurchaseQuantity;
    }

    public boolean getIsChoices() {
        return isChoices;
    }

    public List<ProductItem> getItems() {
        return items;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public Map<String, Integer> getSelectOptions() {
        return selectOptions;
    }

    public void setSelectOptions(Map<String, Integer> selectOptions) {
        this.selectOptions = selectOptions;
    }

    public void setSelectProduceId(String selectProduceId) {
        this.selectProduceId = selectProduceId;
    }

    /**
     * 规格分组
     */
    public static class ProductItem implements Serializable, MultiItemEntity {

        private String itemId;
        private String itemName;
        private int itemCount;
        private String choiceType;
        private boolean isChoices;
        /**
         * Each Option may hold its own groups in items, which is what makes the tree nested.
         */
        private List<Option> options;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public int getItemCount() {
            return itemCount;
        }

        public String getChoiceType() {
            return choiceType;
        }

        public boolean getIsChoices() {
            return isChoices;
        }

        public List<Option> getOptions() {
            return options;
        }

        /**
         * Returns 1 for a group whose isChoices is true and 0 otherwise, so a multi-type adapter
         * can give the two kinds of group different layouts; a third kind of group would need
         * another value here.
         */
        @Override
        public int getItemType() {
            return isChoices ? 1 : 0;
        }
    }

    /**
     * 规格选项 (the up* fields are copied from its group)
     */
    public static class Option implements Serializable {

        private String productId;
        private String productName;
        private String productImg;
        private double price;
        private double originalPrice;
        private double diffPrice;
        private int quantity;
        /**
         * A per-option count, separate from GoodsDetail.selectCount.
         */
        private int selectCount;
        /**
         * Boxed, so getChecked returns null until setChecked is called; setChecked takes a
         * primitive and can never reset it to null, and unboxing a null result throws
         * NullPointerException.
         */
        private Boolean checked;
        private boolean isDefault;
        private boolean isChoices;
        private boolean disabledFlag;
        private String customizationMode;
        /**
         * setItems stores the given list reference rather than a copy.
         */
        private List<ProductItem> items;
        /**
         * With upIsChoices and upItemId, lets an option be handled on its own, since an Option
         * holds no reference to its parent ProductItem.
         */
        private String upChoiceType;
        private boolean upIsChoices;
        private String upItemId;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImg() {
            return productImg;
        }

        public double getPrice() {
            return price;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public double getDiffPrice() {
            return diffPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

        public Boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean getIsDefault() {
            return isDefault;
        }

        public boolean getIsChoices() {
            return isChoices;
        }

        public boolean getDisabledFlag() {
            return disabledFlag;
        }

        public String getCustomizationMode() {
            return customizationMode;
        }

        public List<ProductItem> getItems() {
            return items;
        }

        public void setItems(List<ProductItem> items) {
            this.items = items;
        }

        public String getUpChoiceType() {
            return upChoiceType;
        }

        public void setUpChoiceType(String upChoiceType) {
            this.upChoiceType = upChoiceType;
        }

        public boolean getUpIsChoices() {
            return upIsChoices;
        }

        public void setUpIsChoices(boolean upIsChoices) {
            this.upIsChoices = upIsChoices;
        }

        public String getUpItemId() {
            return upItemId;
        }

        public void setUpItemId(String upItemId) {
            this.upItemId = upItemId;
        }
    }
}
