/*
 * Renders coupon goods as grid cards. Each card has an image whose height equals a column width
 * computed once in the constructor, a title, a struck-through reference price, the selling price
 * and outlined tags built from a comma-separated label. The reference price uses the face value
 * for business type 0 and the summed equity prices for any other type. All amounts are divided by
 * 100 for display.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageLoader;
import app.common.util.DpUtils;
import app.common.util.NumberUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.model.CouponGoods;
import com.hy.check.widget.flowView.FlowLayout;
import com.hy.check.widget.PriceNumText;

import java.util.List;

public class CouponGoodsAdapter extends BaseQuickAdapter<CouponGoods, BaseViewHolder> {
    /**
     * Pixel width of one column. It is 0 until computeItemWidth runs in the constructor, then
     * reused as the image height on every bind.
     */
    private int itemWidth = 0;

    // Two columns share the screen width minus the outer spacing.
    private void computeItemWidth(Context context) {
        // Integer division drops any odd pixel: with a 1080-pixel screen and dp2px(27.0f)
        // returning 81, the width is (1080 - 81) / 2 = 499.
        this.itemWidth = (context.getResources().getDisplayMetrics().widthPixels - DpUtils.dp2px(27.0f)) / 2;
    }

    /**
     * Totals the equity prices in their stored units; a null or empty equity list gives 0, which
     * is then what the reference price formats.
     */
    private int sumEquityPrice(CouponGoods couponGoods) {
        int i = 0;
        if (couponGoods.getEquityList() != null && couponGoods.getEquityList().size() > 0) {
            for (CouponGoods.EquityListBean price : couponGoods.getEquityList()) {
                i += price.getPrice();
            }
        }
        return i;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CouponGoods couponGoods) {
        ImageView imageView = holder.getView(R.id.iv_img);
        // A null or empty image list shows the bundled error image; otherwise only the first image
        // is loaded.
        if (couponGoods.getImgs() == null || couponGoods.getImgs().size() <= 0) {
            holder.setImageResource(R.id.iv_img, R.mipmap.error_img_big);
        } else {
            ImageLoader.load(this.mContext, couponGoods.getImgs().get(0), imageView);
        }
        String brandPrefix = "";
        String name = couponGoods.getName();
        // Only business type 0 gets the brand prefix, e.g. brand "B" and name "N" give "B-N"; an
        // empty brand leaves just the name.
        if (couponGoods.getBizType() == 0) {
            StringBuilder nameBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(couponGoods.getBrandName())) {
                brandPrefix = couponGoods.getBrandName() + "-";
            }
            nameBuilder.append(brandPrefix);
            nameBuilder.append(couponGoods.getName());
            name = nameBuilder.toString();
        }
        holder.setText(R.id.tv_name, name);
        // The height is the computed column width.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemWidth));
        FlowLayout flowLayout = holder.getView(R.id.flow);
        TextView textView = holder.getView(R.id.tv_reduce);
        PriceNumText priceNumText = holder.getView(R.id.tv_price);
        // Strikes through the reference price.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // For type 0 a face value of 5000 goes to formatPrice as 50.0; other types pass the summed
        // equity prices through the same division.
        if (couponGoods.getBizType() == 0) {
            textView.setText("￥" + NumberUtils.formatPrice(couponGoods.getFaceValue() / 100.0d));
        } else {
            textView.setText("￥" + NumberUtils.formatPrice(sumEquityPrice(couponGoods) / 100.0d));
        }
        priceNumText.setPrice("" + (couponGoods.getPrice() / 100.0d));
        // Rows are recycled, so the previous item's tags are removed first; without this, tags
        // would pile up across binds.
        flowLayout.removeAllViews();
        if (!TextUtils.isEmpty(couponGoods.getLabel())) {
            // split keeps empty middle entries, so "a,,b" makes an empty tag between two filled
            // ones, while trailing commas add none.
            for (String label : couponGoods.getLabel().split(",")) {
                ShapeTextView shapeTextView = new ShapeTextView(this.mContext);
                shapeTextView.setText(label);
                shapeTextView.setTextSize(11.0f);
                shapeTextView.setGravity(Gravity.CENTER);
                shapeTextView.setTextColor(Color.parseColor("#FF5B5B"));
                // 5dp top and right margins space the tags apart.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int spacing = DpUtils.dp2px(5.0f);
                int verticalPadding = DpUtils.dp2px(3.0f);
                layoutParams.setMargins(0, spacing, spacing, 0);
                ShapeDrawableBuilder shapeBuilder = shapeTextView.getShapeDrawableBuilder();
                shapeBuilder.setStrokeColor(Color.parseColor("#FF5B5B"));
                shapeBuilder.setSolidColor(Color.parseColor("#FFFFFF"));
                shapeBuilder.setStrokeWidth(DpUtils.dp2px(0.5f));
                shapeTextView.setPadding(spacing, verticalPadding, spacing, verticalPadding);
                shapeBuilder.setRadius(DpUtils.dp2px(3.0f));
                // Stroke, fill and radius must already be set on the builder, because this call is
                // what applies them as the background.
                shapeBuilder.intoBackground();
                shapeTextView.setLayoutParams(layoutParams);
                flowLayout.addView(shapeTextView);
            }
        }
    }

    public CouponGoodsAdapter(int i, @Nullable List<CouponGoods> list, Activity activity) {
        super(i, list);
        computeItemWidth(activity);
    }
}
