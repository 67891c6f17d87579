/*
 * Shows a bottom-sheet dialog where the user picks the options of a combo goods item and a
 * quantity, then confirms. setData stores the GoodsDetail and StoreInfo and calls bindData.
 * bindData copies each group's fields onto its options, fills the strip of selected options and
 * builds TypeAdapter. TypeAdapter shows each group either as fixed contents through
 * ContainOptionAdapter or as choosable options through InnerOptionAdapter. Every click changes the
 * Option objects inside goodsDetail directly and then calls updatePrice. The add-to-cart button
 * checks the required groups, stores the quantity under a key built from product ids and hands
 * goodsDetail to the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.model.GoodsDetail;
import com.hy.check.http.model.GoodsDetail.Option;
import com.hy.check.http.model.GoodsDetail.ProductItem;
import com.hy.check.http.model.StoreInfo;
import com.hy.check.widget.PriceNumText;

import base.BaseDialog;
import base.style.DialogStyle;
import app.image.ImageLoader;
import app.common.util.DpUtils;
import app.common.util.NumberUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; it only groups the SkuDialog builder.
 */
public final class GoodsOptionDialogs {

    /**
     * The inner adapters are non-static inner classes, so they read and change this builder's
     * selectCount, goodsDetail, selectedAdapter and typeAdapter directly.
     */
    public static final class SkuDialog extends BaseDialog.BaseDialogBuilder<SkuDialog> {
        private ShapeTextView addCartButton;   /** 加入购物车 */
        private RelativeLayout headerLayout;
        private ImageView closeButton;
        private RecyclerView listView;
        private ShapeRelativeLayout selectGoodsLayout;
        private RecyclerView selectedListView;
        private PriceNumText priceText;
        private ImageView subButton;
        private ImageView addButton;
        private TextView titleView;
        private LinearLayout containLayout;
        private LinearLayout bottomLayout;
        private TextView countText;
        private TextView cheapPriceText;
        private View divider;

        /**
         * Dialog-level quantity, meaning how many sets of the current combination. It starts at 1.
         * Several option clicks reset it to 1 and then may load a saved value through
         * restoreSelectCount.
         */
        private int selectCount = 1;
        /**
         * Shared model that is changed in place: checked flags, per-option counts, the
         * selectOptions map and the final prices. The same instance is passed back through
         * OnSelectListener.
         */
        private GoodsDetail goodsDetail;
        /**
         * Used only as the last fallback for row images, through its brand logo URL.
         */
        private StoreInfo storeInfo;
        private OnSelectListener selectListener;
        /**
         * Rows shown in the bottom strip; options are added when checked and removed when deleted
         * or replaced. Both adapters are rebuilt on every bindData.
         */
        private SelectedOptionAdapter selectedAdapter;
        private TypeAdapter typeAdapter;

        /**
         * Receives the same goodsDetail that the dialog changed, and only after
         * checkAndSaveSelection has passed.
         */
        public interface OnSelectListener {
            void onSelect(GoodsDetail goodsDetail);
        }

        /**
         * Only builds the views and wires the handlers here; no data is bound until setData runs,
         * and the handlers read goodsDetail when clicked.
         */
        public SkuDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_goods_options);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            initViews();
        }

        /**
         * Concatenates, with no separator, the goods product id, then the product id of every
         * checked option, then of every checked nested option, in list order. For example, goods
         * "P1", checked option "A" and checked nested option "B" give "P1AB". Nested options are
         * visited whether or not their parent option is checked. checkAndSaveSelection builds the
         * same string, so a count saved there can be found again here.
         */
        private String buildProductKey() {
            StringBuilder op = new StringBuilder(goodsDetail.getProductId());
            for (ProductItem productItem : goodsDetail.getItems()) {
                if (productItem.getOptions() != null && productItem.getOptions().size() > 0) {
                    for (Option option : productItem.getOptions()) {
                        if (option.getChecked() != null && option.getChecked()) {
                            op.append(option.getProductId());
                        }
                        if (option.getItems() != null && option.getItems().size() > 0) {
                            for (ProductItem item : option.getItems()) {
                                if (item != null && item.getOptions() != null && item.getOptions().size() > 0) {
                                    for (Option itemOption : item.getOptions()) {
                                        if (itemOption.getChecked() != null && itemOption.getChecked()) {
                                            op.append(itemOption.getProductId());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return op.toString();
        }

        /**
         * Builds the same key as buildProductKey and checks the required groups along the way.
         * When it succeeds, it stores selectCount under the key in goodsDetail's selectOptions map
         * and records the key as the selected product id. When a group fails, it shows a toast and
         * returns false before writing anything, so the map stays unchanged.
         */
        private boolean checkAndSaveSelection() {
            StringBuilder op = new StringBuilder(goodsDetail.getProductId());
            for (ProductItem productItem : goodsDetail.getItems()) {
                if (productItem.getOptions() != null && productItem.getOptions().size() > 0) {
                    boolean isOptionSelected = false;
                    for (Option option : productItem.getOptions()) {
                        if (option.getChecked() != null && option.getChecked()) {
                            op.append(option.getProductId());
                            // Only groups with choice type "1" can set this flag, and only those
                            // groups are checked below. Other groups pass even when nothing in
                            // them is checked.
                            if ("1".equals(productItem.getChoiceType())) {
                                isOptionSelected = true;
                            }
                        }
                        if (option.getItems() != null && option.getItems().size() > 0) {
                            for (ProductItem item : option.getItems()) {
                                if (item != null && item.getOptions() != null && item.getOptions().size() > 0) {
                                    for (Option itemOption : item.getOptions()) {
                                        if (itemOption.getChecked() != null && itemOption.getChecked()) {
                                            op.append(itemOption.getProductId());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ("1".equals(productItem.getChoiceType()) && !isOptionSelected) {
                        // The toast reads "请选择" followed by the group name, for example "请选择饮料",
                        // and the method stops at the first group that fails.
                        ToastUtils.show(new StringBuilder("请选择").append(productItem.getItemName()).toString());
                        return false;
                    }
                }
            }
            // Reuses the existing map, so counts saved for other combinations stay. Saving the
            // same key again overwrites its count.
            Map<String, Integer> op2count = goodsDetail.getSelectOptions() == null
                    ? new HashMap<>()
                    : goodsDetail.getSelectOptions();
            op2count.put(op.toString(), selectCount);
            goodsDetail.setSelectOptions(op2count);
            goodsDetail.setSelectProduceId(op.toString());
            return true;
        }

        /**
         * Finds every view by id and attaches the close, minus, plus and add-to-cart handlers. The
         * count handlers keep goodsDetail's select count equal to selectCount.
         */
        private void initViews() {
            headerLayout = findViewById(R.id.rl_header);
            titleView = findViewById(R.id.tv_title);
            closeButton = findViewById(R.id.iv_close);
            divider = findViewById(R.id.line);
            containLayout = findViewById(R.id.llContains);
            listView = findViewById(R.id.rvList);
            bottomLayout = findViewById(R.id.llBottom);
            selectGoodsLayout = findViewById(R.id.rlSelectGoods);
            selectedListView = findViewById(R.id.rvSelect);
            priceText = findViewById(R.id.tvPrice);
            cheapPriceText = findViewById(R.id.tvCheapPrice);
            subButton = findViewById(R.id.ivSub);
            countText = findViewById(R.id.tvCount);
            addButton = findViewById(R.id.ivAdd);
            addCartButton = findViewById(R.id.tvAddCart);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkuDialog.this.dismiss();
                }
            });
            subButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus button never takes the quantity below 1. At 1 the click does
                    // nothing.
                    if (selectCount > 1) {
                        selectCount -= 1;
                        goodsDetail.setSelectCount(selectCount);
                        countText.setText(String.valueOf(selectCount));
                        updatePrice();
                    }
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upper bound comes from the goods data. If the maximum is 1 or less, the
                    // plus button never changes anything.
                    if (selectCount < goodsDetail.getMaxPurchaseQuantity()) {
                        selectCount += 1;
                        goodsDetail.setSelectCount(selectCount);
                        countText.setText(String.valueOf(selectCount));
                        updatePrice();
                    }
                }
            });
            addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When validation fails the dialog stays open and the listener is not called.
                    if (!checkAndSaveSelection()) {
                        return;
                    }
                    // The count is written again here because the minus and plus handlers only
                    // write it when clicked. Without this line a restored or default quantity
                    // would not reach the model.
                    goodsDetail.setSelectCount(selectCount);
                    if (selectListener != null) {
                        selectListener.onSelect(goodsDetail);
                    }
                    dismiss();
                }
            });
        }

        /**
         * All amounts are in cents; they are divided by 100 only for display. The sum starts from
         * the goods price and original price. Checked nested options add their price, or their
         * diffPrice when the price is not positive. A checked option in a single-choice group
         * ("1") adds its amount once. A checked option in any other group adds its amount times
         * its own select count. cheapTotal adds the original price when it is positive, otherwise
         * the same amount that total got.
         */
        private void updatePrice() {
            double total = goodsDetail.getPrice();
            double cheapTotal = goodsDetail.getOriginalPrice();
            for (ProductItem productItem : goodsDetail.getItems()) {
                if (productItem.getOptions() != null && productItem.getOptions().size() > 0) {
                    for (Option option : productItem.getOptions()) {
                        if (option.getItems() != null && option.getItems().size() > 0) {
                            for (ProductItem item : option.getItems()) {
                                if (item != null && item.getOptions() != null && item.getOptions().size() > 0) {
                                    for (Option itemOption : item.getOptions()) {
                                        if (itemOption.getChecked() != null && itemOption.getChecked()) {
                                            if (itemOption.getPrice() > 0) {
                                                total += itemOption.getPrice();
                                                cheapTotal += itemOption.getOriginalPrice() > 0 ? itemOption.getOriginalPrice() : itemOption.getPrice();
                                            } else if (itemOption.getDiffPrice() > 0) {
                                                total += itemOption.getDiffPrice();
                                                cheapTotal += itemOption.getOriginalPrice() > 0 ? itemOption.getOriginalPrice() : itemOption.getDiffPrice();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (option.getChecked() != null && option.getChecked()) {
                            if ("1".equals(option.getUpChoiceType())) {
                                if (option.getPrice() > 0) {
                                    total += option.getPrice();
                                    cheapTotal += option.getOriginalPrice() > 0 ? option.getOriginalPrice() : option.getPrice();
                                } else if (option.getDiffPrice() > 0) {
                                    total += option.getDiffPrice();
                                    cheapTotal += option.getOriginalPrice() > 0 ? option.getOriginalPrice() : option.getDiffPrice();
                                } else {
                                    cheapTotal += option.getOriginalPrice();
                                }
                            } else {
                                if (option.getPrice() > 0) {
                                    // Example: a group option priced 200 with select count 2 and
                                    // original price 0 adds 400 to total and 400 to cheapTotal.
                                    total += option.getPrice() * option.getSelectCount();
                                    cheapTotal += (option.getOriginalPrice() > 0 ? option.getOriginalPrice() : option.getPrice()) * option.getSelectCount();
                                } else if (option.getDiffPrice() > 0) {
                                    total += option.getDiffPrice() * option.getSelectCount();
                                    cheapTotal += (option.getOriginalPrice() > 0 ? option.getOriginalPrice() : option.getDiffPrice()) * option.getSelectCount();
                                } else {
                                    cheapTotal += option.getOriginalPrice() * option.getSelectCount();
                                }
                            }
                        }
                    }
                }
            }
            // The stored values are for one unit. The dialog quantity multiplies them only in the
            // two text views below.
            goodsDetail.setFinalCheapPrice(cheapTotal);
            goodsDetail.setFinalPrice(total);
            // Example: cheapTotal 1500 and selectCount 2 give 1500 / 100 * 2 = 30.0, which
            // NumberUtils formats after the "￥" sign.
            cheapPriceText.setText(new StringBuilder("￥").append(NumberUtils.formatPrice(cheapTotal / (double) 100 * selectCount)).toString());
            // Example: total 1400 and selectCount 3 give the string "42.0" to the price view.
            priceText.setPrice(String.valueOf(total / (double) 100 * selectCount));
        }

        /**
         * Resets the quantity, rebuilds both adapters from goodsDetail and draws the first price.
         * It also copies each group's isChoices, itemId and choiceType onto its options.
         * Option-level code such as updatePrice, the delete button and single-choice replacement
         * reads these copies instead of the group.
         */
        private void bindData() {
            selectCount = 1;
            countText.setText(String.valueOf(selectCount));
            selectedAdapter = new SelectedOptionAdapter(R.layout.item_select_contain_option_dialog, null);
            selectedListView.setAdapter(selectedAdapter);
            for (ProductItem productItem : goodsDetail.getItems()) {
                for (Option option : productItem.getOptions()) {
                    option.setUpIsChoices(productItem.getIsChoices());
                    option.setUpItemId(productItem.getItemId());
                    option.setUpChoiceType(productItem.getChoiceType());
                    if (option.getChecked()) {
                        // An option that is already checked gets the whole group's count. For
                        // example, a group count of 2 gives that option 2, so the group's plus
                        // buttons start disabled.
                        option.setSelectCount(productItem.getItemCount());
                        selectedAdapter.addData(option);
                    }
                }
            }
            // Runs after the selected options are known, so a quantity saved earlier for this
            // exact combination replaces the default 1.
            restoreSelectCount();
            typeAdapter = new TypeAdapter(goodsDetail.getItems());
            listView.setAdapter(typeAdapter);
            titleView.setText(goodsDetail.getProductName());
            // The bottom strip of selected options is hidden when the first group is choosable and
            // shown when the first group holds fixed contents.
            if (goodsDetail.getItems().get(0).getIsChoices()) {
                selectGoodsLayout.setVisibility(View.GONE);
            } else {
                selectGoodsLayout.setVisibility(View.VISIBLE);
            }
            // Strikes through the original price so it reads as the price before discount.
            cheapPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            countText.setText(String.valueOf(selectCount));
            updatePrice();
        }

        /**
         * Looks up the count saved for the current combination. When there is no map or no entry,
         * selectCount keeps whatever value it had, so callers that reset it to 1 first get 1.
         */
        private void restoreSelectCount() {
            String key = buildProductKey();
            if (goodsDetail.getSelectOptions() != null) {
                Integer saved = goodsDetail.getSelectOptions().get(key);
                if (saved != null) selectCount = saved;
            }
            countText.setText(String.valueOf(selectCount));
        }

        /**
         * Must be called before the dialog is shown. It binds the views straight away and returns
         * the builder for chaining.
         */
        public SkuDialog setData(GoodsDetail goodsDetail, StoreInfo storeInfo) {
            this.goodsDetail = goodsDetail;
            this.storeInfo = storeInfo;
            bindData();
            return this;
        }

        /**
         * Stores the callback; a null listener is allowed and just skips the call on confirm.
         */
        public SkuDialog setSelectListener(OnSelectListener listener) {
            this.selectListener = listener;
            return this;
        }

        /* ---------- Inner Adapters ---------- */

        public class SelectedOptionAdapter extends BaseQuickAdapter<Option, BaseViewHolder> {
            public SelectedOptionAdapter(int layoutResId, @androidx.annotation.Nullable List<Option> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@androidx.annotation.NonNull BaseViewHolder helper, Option item) {
                helper.setImageResource(R.id.ivDel,
                        item.getUpIsChoices() ? R.mipmap.icon_del_cart_goods : R.mipmap.icon_lock_cart_goods);
                helper.setText(R.id.tvCount, "x" + item.getQuantity());
                if (!TextUtils.isEmpty(item.getProductImg())) {
                    ImageLoader.load(SkuDialog.this.getContext(), item.getProductImg(), helper.getView(R.id.ivLogo));
                } else if (!TextUtils.isEmpty(goodsDetail.getProductImg())) {
                    ImageLoader.load(SkuDialog.this.getContext(), goodsDetail.getProductImg(), helper.getView(R.id.ivLogo));
                } else {
                    ImageLoader.load(SkuDialog.this.getContext(), storeInfo.getBrandLogoUrl(), helper.getView(R.id.ivLogo));
                }
                helper.getView(R.id.ivDel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After unchecking and freeing its share of the group's count, both lists are
                        // refreshed so the option row also shows as unchecked, and the price is
                        // recomputed.
                        if (item.getUpIsChoices()) {
                            item.setChecked(false);
                            item.setSelectCount(0);
                            // Removes the row from the backing list and then redraws the whole
                            // list instead of a single position.
                            selectedAdapter.getData().remove(item);
                            selectedAdapter.notifyDataSetChanged();
                            typeAdapter.notifyDataSetChanged();
                            updatePrice();
                        }
                    }
                });
            }
        }

        public class ContainOptionAdapter extends BaseQuickAdapter<Option, BaseViewHolder> {
            /**
             * Lists the fixed contents of a non-choosable group as read-only rows. It uses the
             * same three-step image fallback as the other rows.
             */
            public ContainOptionAdapter(int layoutResId, @androidx.annotation.Nullable List<Option> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@androidx.annotation.NonNull BaseViewHolder helper, Option item) {
                if (!TextUtils.isEmpty(item.getProductImg())) {
                    ImageLoader.load(SkuDialog.this.getContext(), item.getProductImg(), helper.getView(R.id.ivLogo));
                } else if (!TextUtils.isEmpty(goodsDetail.getProductImg())) {
                    ImageLoader.load(SkuDialog.this.getContext(), goodsDetail.getProductImg(), helper.getView(R.id.ivLogo));
                } else {
                    ImageLoader.load(SkuDialog.this.getContext(), storeInfo.getBrandLogoUrl(), helper.getView(R.id.ivLogo));
                }
                helper.setText(R.id.tvName, item.getProductName());
                // A quantity of 1 hides the badge instead of showing "x1".
                if (item.getQuantity() > 1) {
                    helper.getView(R.id.tvCount).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvCount, "x" + item.getQuantity());
                } else {
                    helper.getView(R.id.tvCount).setVisibility(View.GONE);
                }
            }
        }

        public class LabelAdapter extends BaseQuickAdapter<Option, BaseViewHolder> {
            /**
             * Shows only names; it fills the label row under an option with its checked nested
             * options.
             */
            public LabelAdapter(int layoutResId, @androidx.annotation.Nullable List<Option> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@androidx.annotation.NonNull BaseViewHolder helper, Option item) {
                helper.setText(R.id.tvName, item.getProductName());
            }
        }

        public class InnerOptionAdapter extends BaseQuickAdapter<Option, BaseViewHolder> {
            /**
             * The group whose options this adapter shows. It must be set before any row is bound,
             * because hasRemainingQuota reads its options and count; TypeAdapter sets it right
             * after creating the adapter.
             */
            private ProductItem parentItem;

            public InnerOptionAdapter(int layoutResId, @androidx.annotation.Nullable List<Option> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@androidx.annotation.NonNull final BaseViewHolder helper, final Option item) {
                helper.setText(R.id.tvName, item.getProductName());
                helper.setText(R.id.tvCount, String.valueOf(item.getSelectCount()));

                ShapeRelativeLayout shapeLayout = helper.getView(R.id.rlRoot);
                RecyclerView labelView = helper.getView(R.id.rvLabel);
                com.hjq.shape.builder.ShapeDrawableBuilder shapeBuilder = shapeLayout.getShapeDrawableBuilder();

                // The stroke color is always the theme color; only its width changes below, 1dp
                // when checked and 0 when not, to mark the selection.
                shapeBuilder.setStrokeColor(SkuDialog.this.getResources().getColor(R.color.theme_color));

                // Single-choice groups show a check mark; other groups show minus and plus
                // controls for a per-option count.
                if ("1".equals(item.getUpChoiceType())) {
                    helper.getView(R.id.llOperate).setVisibility(View.GONE);
                    helper.getView(R.id.ivCheck).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.llOperate).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ivCheck).setVisibility(View.GONE);
                }

                if (item.getSelectCount() == 0) {
                    helper.getView(R.id.ivSub).setEnabled(false);
                } else {
                    helper.getView(R.id.ivSub).setEnabled(true);
                }

                // Re-checked on every bind, and the minus and plus handlers redraw the whole list,
                // so all plus buttons in the group turn off together once the quota is used up.
                if (hasRemainingQuota()) {
                    helper.getView(R.id.ivAdd).setEnabled(true);
                } else {
                    helper.getView(R.id.ivAdd).setEnabled(false);
                }

                // The nested-choice entry appears only when all four hold: customization mode "1",
                // a choosable option, at least one nested group, and the option is checked.
                if ("1".equals(item.getCustomizationMode()) && item.getIsChoices()
                        && item.getItems() != null && item.getItems().size() > 0 && item.getChecked()) {
                    helper.getView(R.id.llChooseOption).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.llChooseOption).setVisibility(View.GONE);
                }

                // The disabled flag shows the sold-out overlay on the row.
                if (item.getDisabledFlag()) {
                    helper.getView(R.id.rlSaleOver).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.rlSaleOver).setVisibility(View.GONE);
                }

                if (item.getChecked()) {
                    shapeBuilder.setSolidColor(Color.parseColor("#05FF4848"));
                    shapeBuilder.setStrokeWidth(DpUtils.dp2px(1f));
                    helper.setImageResource(R.id.ivCheck, R.mipmap.icon_check_round_red);
                    // Binding a checked row also reloads the dialog quantity for the current key,
                    // and reprices for it.
                    restoreSelectCount();
                    updatePrice();
                } else {
                    shapeBuilder.setSolidColor(SkuDialog.this.getResources().getColor(R.color.bg_color));
                    shapeBuilder.setStrokeWidth(DpUtils.dp2px(0));
                    helper.setImageResource(R.id.ivCheck, R.mipmap.icon_un_check);
                }
                shapeBuilder.intoBackground();

                // Extra charge in yuan, taken from the price or else the diffPrice; for example,
                // 250 cents shows as "2.5".
                PriceNumText addPriceView = helper.getView(R.id.tvPriceAdd);
                if (item.getPrice() > 0) {
                    addPriceView.setVisibility(View.VISIBLE);
                    addPriceView.setAddPrice(String.valueOf(item.getPrice() / (double) 100));
                } else if (item.getDiffPrice() > 0) {
                    addPriceView.setVisibility(View.VISIBLE);
                    addPriceView.setAddPrice(String.valueOf(item.getDiffPrice() / (double) 100));
                } else {
                    addPriceView.setVisibility(View.GONE);
                }

                // A default quantity of 1 hides the badge.
                if (item.getQuantity() > 1) {
                    helper.getView(R.id.tvDefaultCount).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvDefaultCount, "x" + item.getQuantity());
                } else {
                    helper.getView(R.id.tvDefaultCount).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.getProductImg())) {
                    ImageLoader.load(SkuDialog.this.getContext(), item.getProductImg(), helper.getView(R.id.ivLogo));
                } else if (!TextUtils.isEmpty(goodsDetail.getProductImg())) {
                    ImageLoader.load(SkuDialog.this.getContext(), goodsDetail.getProductImg(), helper.getView(R.id.ivLogo));
                } else {
                    ImageLoader.load(SkuDialog.this.getContext(), storeInfo.getBrandLogoUrl(), helper.getView(R.id.ivLogo));
                }

                // Builds new labels on every bind from the checked options of all nested groups. A
                // null nested list leaves the label row's previous adapter in place.
                if (item.getItems() != null) {
                    List<Option> labelList = new ArrayList<>();
                    LabelAdapter labelAdapter = new LabelAdapter(R.layout.item_label_goods, labelList);
                    for (ProductItem productItem : item.getItems()) {
                        for (Option option : productItem.getOptions()) {
                            if (option.getChecked()) {
                                labelList.add(option);
                            }
                        }
                    }
                    labelAdapter.setNewData(labelList);
                    labelView.setAdapter(labelAdapter);
                }

                helper.getView(R.id.tvChooseOption).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the nested option picker for this option. On a result, it replaces
                        // the option's nested groups with the ones returned, reloads the saved
                        // quantity for the new key, redraws this row and reprices.
                        new OptionDialog.Builder(InnerOptionAdapter.this.mContext)
                                .setOption(item)
                                .setListener(new OptionDialog.Builder.OptionSelectListener() {
                                    @Override
                                    public void onOptionSelected(Option option) {
                                        item.setItems(option.getItems());
                                        restoreSelectCount();
                                        notifyItemChanged(helper.getAdapterPosition());
                                        updatePrice();
                                    }
                                })
                                .show();
                    }
                });

                helper.getView(R.id.ivSub).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Below zero is never reached. At zero the option is unchecked, and the
                        // dialog quantity goes back to 1 because the combination has changed.
                        if (item.getSelectCount() > 0) {
                            item.setSelectCount(item.getSelectCount() - 1);
                            if (item.getSelectCount() == 0) {
                                item.setChecked(false);
                            }
                            selectCount = 1;
                            countText.setText(String.valueOf(selectCount));
                            updatePrice();
                            // The whole list is redrawn, not just this row, so every row's plus
                            // button checks the freed quota again.
                            notifyDataSetChanged();
                        }
                    }
                });

                helper.getView(R.id.ivAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quota is checked again at click time because the button's enabled
                        // state is only set when the row is drawn.
                        if (hasRemainingQuota()) {
                            selectCount = 1;
                            countText.setText(String.valueOf(selectCount));
                            item.setSelectCount(item.getSelectCount() + 1);
                            // Any positive count marks the option as checked, which adds its price
                            // times its count in updatePrice.
                            item.setChecked(true);
                            updatePrice();
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            /**
             * Adds up the select counts of every option in the parent group and compares the sum
             * with the group count. For example, a group count of 3 with counts 1 and 2 gives 3,
             * which is not below 3, so no more can be added.
             */
            private boolean hasRemainingQuota() {
                int usedCount = 0;
                for (Option option : parentItem.getOptions()) {
                    usedCount += option.getSelectCount();
                }
                return usedCount < parentItem.getItemCount();
            }

            public void setParentItem(ProductItem parentItem) {
                this.parentItem = parentItem;
            }
        }

        public class TypeAdapter extends BaseMultiItemQuickAdapter<ProductItem, BaseViewHolder> {
            /**
             * Registers two row layouts for view types 0 and 1. BaseMultiItemQuickAdapter picks
             * between them from each item's item type.
             */
            public TypeAdapter(List<ProductItem> data) {
                super(data);
                addItemType(0, R.layout.item_type_contain_option_dialog);
                addItemType(1, R.layout.item_option_option_dialog);
            }

            @Override
            public void convert(@androidx.annotation.NonNull BaseViewHolder helper, final ProductItem item) {
                // The child adapters are rebuilt on every bind, so all row state comes from the
                // Option objects and not from the adapters.
                if (!item.getIsChoices()) {
                    RecyclerView containsView = helper.getView(R.id.rvContains);
                    ContainOptionAdapter containAdapter = new ContainOptionAdapter(
                            R.layout.item_contain_option_dialog, item.getOptions());
                    containsView.setAdapter(containAdapter);
                    helper.setText(R.id.tvTitle, item.getItemName());
                } else {
                    RecyclerView itemsView = helper.getView(R.id.rvList);
                    InnerOptionAdapter innerAdapter = new InnerOptionAdapter(
                            R.layout.item_inner_goods_option_dialog, item.getOptions());
                    innerAdapter.setParentItem(item);
                    itemsView.setAdapter(innerAdapter);

                    // The title shows "(1份)" for single-choice groups; other groups show the group
                    // count, for example "(3份)".
                    if ("1".equals(item.getChoiceType())) {
                        helper.setText(R.id.tvName, new StringBuilder().append(item.getItemName()).append("(1份)").toString());
                    } else {
                        helper.setText(R.id.tvName, new StringBuilder().append(item.getItemName())
                                .append("(").append(item.getItemCount()).append("份)").toString());
                    }

                    innerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            final Option option = (Option) adapter.getItem(position);
                            if (!item.getIsChoices()) {
                                return;
                            }
                            // Only single-choice groups react to row clicks; other groups change
                            // through minus and plus. Clicking the option that is already checked
                            // does nothing.
                            if (!"1".equals(item.getChoiceType()) || option.getChecked()) {
                                return;
                            }
                            // Clears every option in the group first, so exactly one stays checked
                            // after this click.
                            for (Option currentOption : innerAdapter.getData()) {
                                currentOption.setChecked(false);
                                currentOption.setSelectCount(0);
                            }

                            List<Option> selectedOptions = selectedAdapter.getData();
                            // Drops the strip entries that belong to this group, matched by the
                            // group id copied onto each option, so the strip holds the new choice
                            // only.
                            for (int i = 0; i < selectedOptions.size(); i++) {
                                Option selectedOpt = selectedOptions.get(i);
                                if (item.getItemId().equals(selectedOpt.getUpItemId())) {
                                    selectedAdapter.remove(i);
                                }
                            }

                            // The option gets a count of 1. The dialog quantity is also set to 1,
                            // but restoreSelectCount below may replace it with a count saved for
                            // the new key.
                            selectCount = 1;
                            option.setSelectCount(selectCount);
                            option.setChecked(true);
                            option.setUpItemId(item.getItemId());
                            innerAdapter.notifyDataSetChanged();
                            option.setUpIsChoices(item.getIsChoices());
                            // The group flag is copied onto the option before it is added, so the
                            // strip shows it with a delete icon.
                            selectedAdapter.addData(option);
                            restoreSelectCount();
                            updatePrice();
                        }
                    });
                }
            }
        }
    }
}
