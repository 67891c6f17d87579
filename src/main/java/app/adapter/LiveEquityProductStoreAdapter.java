/*
 * Binds one list that mixes group-buy products (item type 1) and stores (item type 2), each with
 * its own layout. Products show their name with an optional subtitle, a cover, the store, the
 * address, opening hours and the current price; when a total price exists they also show a
 * discount and a struck-through original price. Stores show their name, brand image, address,
 * hours, a starting discount and an industry label. Every row of both kinds then gets a distance,
 * a map button that opens MapActivity at the item's coordinates, and corner rounding chosen from
 * its position and the headerShown flag.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hy.check.R;
import com.hy.check.http.model.LiveEquityModel;
import com.hy.check.ui.activity.MapActivity;
import com.hy.check.widget.PriceNumText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.image.ImageLoader;
import app.common.util.DpUtils;
import app.common.util.NumberUtils;

import java.util.List;

/**
 * 权益列表
 * Group-buy products (view type 1) and stores (view type 2) in one list.
 */
public class LiveEquityProductStoreAdapter extends BaseMultiItemQuickAdapter<LiveEquityModel, BaseViewHolder> {
    /**
     * Changed only through setHeaderShown. It shifts which rows count as first and last when the
     * corner radii are chosen.
     */
    private boolean headerShown;
    public LiveEquityProductStoreAdapter(List<LiveEquityModel> list) {
        super(list);
        this.headerShown = false;
        // The item type that each LiveEquityModel reports picks one of these two layouts, and
        // convert fills in only these two types.
        addItemType(1, R.layout.item_live_equity_type1);
        addItemType(2, R.layout.item_live_equity_type2);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, LiveEquityModel model) {
        switch (holder.getItemViewType()) {
            case 1:
                // 设置名字
                holder.setText(R.id.tv_name, model.getProductName() + (TextUtils.isEmpty(model.getSubtitle()) ? "" : ("(" + model.getSubtitle() + ")")));

                // 设置图片
                if (model.getCoverImage() != null && model.getCoverImage().size() > 0) {
                    // Only the first cover image is shown. A null or empty list falls back to
                    // error_img.
                    ImageLoader.load(mContext, model.getCoverImage().get(0), holder.getView(R.id.iv_logo));
                } else {
                    holder.setImageResource(R.id.iv_logo, R.mipmap.error_img);
                }

                // 店铺名称
                holder.setText(R.id.tv_shop_name, model.getStoreName());

                // 地址
                holder.setText(R.id.tv_address, model.getAddress());

                // 营业时间
                String time = "";
                // Only one or two entries are shown, joined by "; ". An empty list or one with
                // three or more entries leaves the text empty.
                if (model.getOpeningHours() != null && model.getOpeningHours().size() > 0) {
                    if (model.getOpeningHours().size() == 1) {
                        time = model.getOpeningHours().get(0);
                    }else if (model.getOpeningHours().size() == 2) {
                        time = model.getOpeningHours().get(0) + "; " + model.getOpeningHours().get(1);
                    }
                }
                holder.setText(R.id.tv_time, time);


                int parValue = model.getFaceValue();
                // 现价

                double price = Double.parseDouble(parValue*model.getQuantity()+"")/100;
                String nowPrice = NumberUtils.formatPrice(price);
                PriceNumText numText = holder.getView(R.id.tv_price);
                numText.setPrice(nowPrice);

                // 原价
                TextView text = holder.getView(R.id.tv_hui);
                // Strike-through styling for the original price, which is shown only in the branch
                // below.
                text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // 折扣
                if (model.getTotalPrice() > 0) {
                    holder.getView(R.id.tv_discount).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_hui).setVisibility(View.VISIBLE);
                    try {
                        // The discount is face value divided by total price to two places, times
                        // 10. For example, 800 ÷ 1000 = 0.8 becomes 8, shown as "8折" after
                        // formatting. The IllegalAccessException declared by NumberUtils.divide is
                        // only printed, and then the view keeps its earlier text.
                        String zhekou = NumberUtils.formatPrice(Double.parseDouble(NumberUtils.divide(model.getFaceValue(), model.getTotalPrice(), 2) * 10+ ""));
                        holder.setText(R.id.tv_discount, zhekou + "折");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    String hui = "￥"
                            + NumberUtils.formatPrice(Double.parseDouble(model.getTotalPrice()*model.getQuantity()/100.0 + ""));
                    holder.setText(R.id.tv_hui, hui);
                } else {
                    holder.getView(R.id.tv_discount).setVisibility(View.GONE);
                    holder.getView(R.id.tv_hui).setVisibility(View.GONE);
                }
                break;
            case 2:
                // 店名
                holder.setText(R.id.tv_name, model.getStoreName());

                // 店图
                if (!TextUtils.isEmpty(model.getStoreBrandImage())) {
                    ImageLoader.load(mContext, model.getStoreBrandImage(), holder.getView(R.id.iv_logo));
                } else {
                    holder.setImageResource(R.id.iv_logo, R.mipmap.error_img);
                }
                // 地址
                holder.setText(R.id.tv_address, model.getAddress());

                // 营业时间
                String timeS = "";
                if (model.getOpeningHours() != null && model.getOpeningHours().size() > 0) {
                    if (model.getOpeningHours().size() == 1) {
                        timeS = model.getOpeningHours().get(0);
                    }else if (model.getOpeningHours().size() == 2) {
                        timeS = model.getOpeningHours().get(0) + "; " + model.getOpeningHours().get(1);
                    }
                }
                // The whole hours row is hidden when no text was built, which includes lists with
                // three or more entries.
                if (TextUtils.isEmpty(timeS)) {
                    holder.getView(R.id.llTime).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.llTime).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.tv_time, timeS);
                // 折扣
                if (model.getStoreDiscount() != 0) {
                    double discount = model.getStoreDiscount() * 10;
                    String zhekouStr = NumberUtils.formatPrice(discount) + "折起";
                    holder.getView(R.id.tv_discount).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_discount, zhekouStr);
                } else {
                    holder.getView(R.id.tv_discount).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(model.getIndustryName())) {
                    // The industry name is split on commas, and its second part becomes the label.
                    // With fewer than two parts, tvLabel is not set in this call.
                    String[] labels = model.getIndustryName().split(",");
                    if (labels.length >= 2) {
                        holder.setText(R.id.tvLabel, labels[1]);
                    }
                }
                break;
        }

        // 距离
        try {
            // Runs for both item types. The distance is divided by 1000 to one decimal, so 1234
            // becomes 1.2 and shows as "<1.2km". A failing divide only prints the stack trace.
            holder.setText(R.id.tv_distance, "<" + NumberUtils.formatPrice(NumberUtils.divide(model.getDistance(), 1000.0,1)) + "km");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        holder.getView(R.id.ll_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MapActivity.class);
                // Coordinates are built by concatenation, so they arrive in MapActivity as string
                // extras, not numbers.
                intent.putExtra("lon", model.getLongitude() + "");
                intent.putExtra("lat", model.getLatitude() + "");
                intent.putExtra("title", model.getStoreName());
                intent.putExtra("address", model.getAddress());
                mContext.startActivity(intent);
            }
        });
        final com.hjq.shape.builder.ShapeDrawableBuilder shape = ((ShapeLinearLayout) holder.getView(R.id.llRoot)).getShapeDrawableBuilder();
        // 7dp in pixels, the radius used for the rounded corners below.
        float shapeLarge = (float)DpUtils.dp2px(7f);
        // && binds before ||, so position 0 always gets rounded top corners and position 1 gets
        // them only when headerShown is set. The last row (one further on when headerShown is
        // set) gets rounded bottom corners, and every other row gets none.
        if (headerShown && holder.getAdapterPosition() == 1 || holder.getAdapterPosition() == 0) {
            shape.setRadius(shapeLarge, shapeLarge, 0, 0);
        } else if (holder.getAdapterPosition() == getData().size() - (headerShown ? 0 : 1)) {
            shape.setRadius(0, 0, shapeLarge, shapeLarge);
        } else {
            shape.setRadius(0, 0, 0, 0);
        }
        // Applies the radii chosen above to the row's background.
        shape.intoBackground();
    }

    /**
     * Does not refresh the list, so rows that are already bound keep their corners until they are
     * bound again.
     */
    public void setHeaderShown(boolean b) {
        headerShown = b;
    }
}
