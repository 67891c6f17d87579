/*
 * Bottom-sheet cart dialog that lists the chosen goods, lets the user change each line's quantity,
 * shows the paid total and a struck-through original total, and opens order confirmation.
 * setGoodsList keeps the caller's list by reference, then calculateTotal prices it in cents and
 * rebuilds each item's option labels before setupList binds a new GoodsAdapter to that same list.
 * The adapter's plus and minus buttons change the list in place, tell the optional
 * GoodsChangeListener, rerun calculateTotal and redraw rows, so labels are rebuilt before rows are
 * bound again. setStoreInfo supplies the title brand, the fallback row logo and the store sent on
 * checkout.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.model.GoodsDetail;
import com.hy.check.http.model.StoreInfo;
import com.hy.check.ui.activity.OrderConfirmActivity;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.flowView.FlowLayout;

import base.BaseDialog;
import base.style.DialogStyle;
import app.image.ImageLoader;
import app.common.util.LoginGuard;
import app.common.util.DpUtils;
import app.common.util.NumberUtils;
import app.view.widget.flow.FlowLayoutAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holder class; it has no members of its own besides the nested dialog builder.
 */
public final class CartDialogs {
    // 包含RecyclerView（商品列表）、ShapeTextView（标题、商品数量）、TextView（价格、原价）和ShapeTextView（购买按钮）等UI组件。
    // 提供计算总价、刷新列表等核心功能方法
    public static final class CartGoodsListDialog extends BaseDialog.BaseDialogBuilder<CartGoodsListDialog> {
        private RecyclerView rvGoods;
        private RelativeLayout cartLayout;
        private ShapeTextView numText;
        private ShapeTextView titleText;
        private TextView priceText;
        private TextView cheapPriceText;
        private ShapeTextView buyButton;
        /**
         * The caller's own list, shared with GoodsAdapter and the checkout intent; the minus
         * button removes entries from it directly.
         */
        private List<GoodsDetail> goodsList;
        /**
         * Optional; every call site checks it for null before use.
         */
        private GoodsChangeListener listener;
        /**
         * Read by the adapter for rows without a product image, so it must be set before such rows
         * are bound.
         */
        private StoreInfo storeInfo;

        /**
         * Views are bound here, so the chained setters can be used right after construction.
         */
        public CartGoodsListDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_cart_goods_list);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);
            //底部显示
            setGravity(Gravity.BOTTOM);
            initViews();
        }

        private void initViews() {
            rvGoods = findViewById(R.id.rv);
            cartLayout = findViewById(R.id.rl_cart);
            numText = findViewById(R.id.tvNum);
            titleText = findViewById(R.id.tvTitle);
            priceText = findViewById(R.id.tvPrice);
            cheapPriceText = findViewById(R.id.tvCheapPrice);
            buyButton = findViewById(R.id.tvBuy);

            // Makes the original-price total draw with a line through it.
            cheapPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            buyButton.setOnClickListener(view -> {
                // If requireLogin returns false, nothing is sent and the dialog stays open.
                if (LoginGuard.requireLogin(getContext())) {
                    Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                    // The cast needs the list given to setGoodsList to be Serializable at runtime
                    // (an ArrayList is), or it throws ClassCastException.
                    intent.putExtra("goodsList", (Serializable) goodsList);
                    intent.putExtra("storeInfo", storeInfo);
                    startActivity(intent);
                    dismiss();
                }
            });
        }

        /**
         * Sums prices in cents: total uses price, cheapTotal uses originalPrice, both times the
         * line's selectCount, then adds option surcharges for multi-spec goods. A null goodsList
         * throws here; an empty one shows zero for both totals.
         */
        private void calculateTotal() {
            double total = 0.0;
            double cheapTotal = 0.0;
            // Reset for each multi-spec goods, so one line's option sum never leaks into the next.
            double itemPrice = 0.0;
            for (GoodsDetail goodsDetail : goodsList) {
                total += goodsDetail.getPrice() * goodsDetail.getSelectCount();
                cheapTotal += goodsDetail.getOriginalPrice() * goodsDetail.getSelectCount();
                //标签列表
                ArrayList<String> labels = new ArrayList<>();
                // A new list is attached on every call, so repeated recalculation never piles up
                // duplicate label names.
                goodsDetail.setLabel(labels);
                //多规格
                if (goodsDetail.getIsChoices() && goodsDetail.getItems() != null && goodsDetail.getItems().size() > 0) {
                    // Holds the option surcharge for one unit of this goods; it is multiplied by
                    // the goods count once.
                    itemPrice = 0.0;
                    for (GoodsDetail.ProductItem productItem1 : goodsDetail.getItems()) {
                        if (productItem1.getOptions() != null && productItem1.getOptions().size() > 0) {
                            // Checked sub-options nested under an option are priced here whether
                            // or not that parent option is itself checked.
                            for (GoodsDetail.Option optionBeanTest : productItem1.getOptions()) {
                                //已选子选项的价格
                                if (optionBeanTest.getItems() != null && optionBeanTest.getItems().size() > 0) {
                                    for (GoodsDetail.ProductItem productItemBean : optionBeanTest.getItems()) {
                                        if (productItemBean != null && productItemBean.getOptions() != null && productItemBean.getOptions().size() > 0) {
                                            for (GoodsDetail.Option optionBean1 : productItemBean.getOptions()) {
                                                if (optionBean1.getChecked() != null && optionBean1.getChecked().booleanValue()) {
                                                    // price wins over diffPrice; if neither is positive,
                                                    // the sub-option adds nothing to either total.
                                                    if (optionBean1.getPrice() > 0.0) {
                                                        itemPrice += optionBean1.getPrice();
                                                        // The strike-through total takes the sub-option's
                                                        // original price, falling back to its price or
                                                        // diffPrice, once per unit of goods as itemPrice does.
                                                        if (optionBean1.getOriginalPrice() > 0.0) {
                                                            cheapTotal += optionBean1.getOriginalPrice() * goodsDetail.getSelectCount();
                                                        } else {
                                                            cheapTotal += optionBean1.getPrice() * goodsDetail.getSelectCount();
                                                        }
                                                    } else if (optionBean1.getDiffPrice() > 0.0) {
                                                        itemPrice += optionBean1.getDiffPrice();
                                                        if (optionBean1.getOriginalPrice() > 0.0) {
                                                            cheapTotal += optionBean1.getOriginalPrice() * goodsDetail.getSelectCount();
                                                        } else {
                                                            cheapTotal += optionBean1.getDiffPrice() * goodsDetail.getSelectCount();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Only checked top-level options give a label and a surcharge.
                                if (optionBeanTest.getChecked() != null && optionBeanTest.getChecked()) {
                                    labels.add(optionBeanTest.getProductName());
                                    // Type "1" charges the option once per goods unit and ignores
                                    // the option's own selectCount; any other type multiplies by
                                    // it.
                                    if ("1".equals(optionBeanTest.getUpChoiceType())) {
                                        if (optionBeanTest.getPrice() > 0.0) {
                                            itemPrice += optionBeanTest.getPrice();
                                            if (optionBeanTest.getOriginalPrice() > 0.0) {
                                                cheapTotal += optionBeanTest.getOriginalPrice() * goodsDetail.getSelectCount();
                                            } else {
                                                cheapTotal += optionBeanTest.getPrice() * goodsDetail.getSelectCount();
                                            }
                                        } else if (optionBeanTest.getDiffPrice() > 0.0) {
                                            itemPrice += optionBeanTest.getDiffPrice();
                                            if (optionBeanTest.getOriginalPrice() > 0.0) {
                                                cheapTotal += optionBeanTest.getOriginalPrice() * goodsDetail.getSelectCount();
                                            } else {
                                                cheapTotal += optionBeanTest.getDiffPrice() * goodsDetail.getSelectCount();
                                            }
                                        } else {
                                            // With neither price nor diffPrice positive, only the
                                            // struck-through total grows, by originalPrice.
                                            cheapTotal += optionBeanTest.getOriginalPrice() * goodsDetail.getSelectCount();
                                        }
                                    } else if (optionBeanTest.getPrice() > 0.0) {
                                        // Example: price 300, option selectCount 2 adds 600 per
                                        // unit; with goods count 2 and originalPrice 0, cheapTotal
                                        // gains 300*2*2 = 1200.
                                        itemPrice += optionBeanTest.getPrice() * optionBeanTest.getSelectCount();
                                        if (optionBeanTest.getOriginalPrice() > 0.0) {
                                            cheapTotal += optionBeanTest.getOriginalPrice() * optionBeanTest.getSelectCount() * goodsDetail.getSelectCount();
                                        } else {
                                            cheapTotal += optionBeanTest.getPrice() * optionBeanTest.getSelectCount() * goodsDetail.getSelectCount();
                                        }
                                    } else if (optionBeanTest.getDiffPrice() > 0.0) {
                                        itemPrice += optionBeanTest.getDiffPrice() * optionBeanTest.getSelectCount();
                                        if (optionBeanTest.getOriginalPrice() > 0.0) {
                                            cheapTotal += optionBeanTest.getOriginalPrice() * optionBeanTest.getSelectCount() * goodsDetail.getSelectCount();
                                        } else {
                                            cheapTotal += optionBeanTest.getDiffPrice() * optionBeanTest.getSelectCount() * goodsDetail.getSelectCount();
                                        }
                                    } else {
                                        cheapTotal += optionBeanTest.getOriginalPrice() * optionBeanTest.getSelectCount() * goodsDetail.getSelectCount();
                                    }
                                }
                            }
                        }
                    }
                    // Example: price 1000, goods count 2 and itemPrice 600 give total 2000 + 600*2
                    // = 3200, shown as 32.0 before formatPrice.
                    total += itemPrice * goodsDetail.getSelectCount();
                }
            }
            // Division by 100 is on doubles, so 1999 becomes 19.99 before NumberUtils.formatPrice.
            cheapPriceText.setText("￥" + NumberUtils.formatPrice(Double.valueOf(cheapTotal / 100)));
            priceText.setText("￥" + NumberUtils.formatPrice(Double.valueOf(total / 100)));
        }

        /**
         * Builds a fresh adapter on each call, backed by the same goodsList object.
         */
        private void setupList() {
            GoodsAdapter adapter = new GoodsAdapter(R.layout.item_cart_goods, goodsList);
            rvGoods.setAdapter(adapter);
            // Shows the number of distinct lines, not the sum of their quantities.
            numText.setText(String.valueOf(goodsList.size()));
        }

        /**
         * A null storeInfo throws here when reading the brand name.
         */
        public CartGoodsListDialog setStoreInfo(StoreInfo storeInfo) {
            this.storeInfo = storeInfo;
            titleText.setText(String.format("本品为第三方下单服务，与%s官方无关！", storeInfo.getBrandName()));
            return this;
        }

        /**
         * Order matters: calculateTotal must run before setupList so each item already has its
         * label list when the rows bind.
         */
        public CartGoodsListDialog setGoodsList(List<GoodsDetail> goodsList) {
            this.goodsList = goodsList;
            calculateTotal();
            setupList();
            return this;
        }

        public CartGoodsListDialog setListener(GoodsChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Called after a line's count changes; data is the shared list, already without detail
         * when its count fell to zero.
         */
        public interface GoodsChangeListener {
            void onChanged(List<GoodsDetail> data, GoodsDetail detail, boolean isAdd);
        }

        //购物车列表适配器
        public class GoodsAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<GoodsDetail, com.chad.library.adapter.base.BaseViewHolder> {
            public GoodsAdapter(int layoutResId, @androidx.annotation.Nullable List<GoodsDetail> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@androidx.annotation.NonNull com.chad.library.adapter.base.BaseViewHolder helper, GoodsDetail item) {
                // Falls back to the store's brand logo when the item has no image.
                if (!TextUtils.isEmpty(item.getProductImg())) {
                    ImageLoader.load(CartGoodsListDialog.this.getContext(), item.getProductImg(), helper.getView(R.id.ivLogo));
                } else {//商品没有用品牌logo
                    ImageLoader.load(CartGoodsListDialog.this.getContext(), storeInfo.getBrandLogoUrl(), helper.getView(R.id.ivLogo));
                }
                helper.setText(R.id.tvName, item.getProductName());
                PriceNumText v = helper.getView(R.id.tvPrice);
                // Cents become a double string, e.g. 1950 becomes "19.5".
                v.setPrice(String.valueOf(item.getFinalPrice() / 100.0));
                helper.setText(R.id.tvCount, String.valueOf(item.getSelectCount()));
                //标签
                FlowLayout mFlowLayout = helper.getView(R.id.flow);
                // The label row depends on the first spec group's isChoices, not on the goods' own
                // flag used in calculateTotal.
                if (item.getItems() != null && item.getItems().size() > 0 && item.getItems().get(0).getIsChoices()) {
                    mFlowLayout.setVisibility(View.VISIBLE);
                    LabelAdapter goodsCategoriesAdapter = new LabelAdapter(item.getLabel());
                    mFlowLayout.setAdapter(goodsCategoriesAdapter);
                } else {
                    mFlowLayout.setVisibility(View.GONE);
                }

                helper.getView(R.id.ivAdd).setOnClickListener(v1 -> {
                    // Adding stops at maxPurchaseQuantity; at the limit a tap does nothing. The
                    // line count is unchanged, so numText is not updated.
                    if (item.getSelectCount() < item.getMaxPurchaseQuantity()) {
                        item.setSelectCount(item.getSelectCount() + 1);
                        if (listener != null) {
                            listener.onChanged(goodsList, item, true);
                        }
                        calculateTotal();
                        notifyDataSetChanged();
                    }
                });

                helper.getView(R.id.ivSub).setOnClickListener(v12 -> {
                    // A count already at zero ignores the tap.
                    if (item.getSelectCount() > 0) {
                        item.setSelectCount(item.getSelectCount() - 1);
                        if (item.getSelectCount() == 0) {
                            // At zero the line leaves the shared list, so the caller's list
                            // shrinks too.
                            goodsList.remove(item);
                        }
                        if (listener != null) {
                            listener.onChanged(goodsList, item, false);
                        }
                        numText.setText(String.valueOf(goodsList.size()));
                        calculateTotal();
                        notifyDataSetChanged();
                        // Closes the dialog once the last line is removed.
                        if (goodsList.size() == 0) {
                            dismiss();
                        }
                    }
                });
            }
        }

        /**
         * Feeds one item's option names into the FlowLayout, one tag view per name.
         */
        public class LabelAdapter extends FlowLayoutAdapter {
            public List<String> labels;

            public LabelAdapter(List<String> labels) {
                this.labels = labels;
            }

            @Override
            public View getView(Context context, FlowLayout flowLayout, int position) {
                View chaItem = View.inflate(context, R.layout.item_label_goods, null);
                ShapeTextView tv = chaItem.findViewById(R.id.tvName);
                tv.setText(labels.get(position));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Right and bottom margins of 7dp space the tags apart as they wrap.
                layoutParams.setMargins(0, 0, DpUtils.dp2px(7.0F), DpUtils.dp2px(7.0F));
                tv.setLayoutParams(layoutParams);
                return chaItem;
            }

            @Override
            public Object getItem(int position) {
                // Returns null when no list was given instead of indexing it.
                if (labels == null) {
                    return null;
                }
                return labels.get(position);
            }

            @Override
            public int getCount() {
                return labels.size();
            }
        }
    }

}
