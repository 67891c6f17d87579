/*
 * Shows each discount card (CouponModel) as a banner page with its image, its name and four
 * buttons: open the oil list, open a live-equity search dialog, open the exchange dialog, and open
 * a shop-check dialog. onCreateHolder inflates the page, and onBindView finds its views and
 * rewires all four click handlers for the bound card. The exchange dialog is built once in the
 * constructor and shared by all pages, while the other two dialogs are created fresh on each
 * click. release() dismisses the exchange dialog if it is showing.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.model.CouponModel;
import com.hy.check.ui.fragment.OilListActivity;
import com.youth.banner.adapter.BannerAdapter;

import app.image.ImageLoader;
import app.ui.dialog.ExchangeEquityDialogs;
import app.ui.dialog.LiveEquityDialog;
import app.ui.dialog.ShopCheckDialogs;

import java.util.List;

/**
 * 折扣卡
 */
public class DiscountCouponBannerAdapter extends BannerAdapter<CouponModel, RecyclerView.ViewHolder>{
    private ExchangeEquityDialogs.ExchangeEquityDialog exchangeDialog;
    private final Context context;
    private TextView nameView;
    private ImageView imageView;
    private ShapeTextView oilButton, liveEquityButton, changeEquityButton, shopCheckButton;

    public DiscountCouponBannerAdapter(Context context, List<CouponModel> mDatas) {
        super(mDatas);
        this.context = context;
        // Built up front, so the exchange click normally finds an existing dialog and only resets
        // its goods type and brand before showing.
        this.exchangeDialog = new ExchangeEquityDialogs.ExchangeEquityDialog<>(context);
    }

    public void release() {
        if (exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.dismiss();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        //在onCreateHolder方法中，通过LayoutInflater加载布局，返回RecyclerHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_home_discount, parent, false);
        // RecyclerHolder is returned through the RecyclerView.ViewHolder type that this adapter is
        // declared with.
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, CouponModel coupon, int position, int size) {
        // The views are looked up in the page being bound, not in the last page created.
        imageView = holder.itemView.findViewById(R.id.iv);
        nameView = holder.itemView.findViewById(R.id.tv_name);
        oilButton = holder.itemView.findViewById(R.id.tv_oil);
        liveEquityButton = holder.itemView.findViewById(R.id.tv_live_equity);
        changeEquityButton = holder.itemView.findViewById(R.id.tv_change_equity);
        shopCheckButton = holder.itemView.findViewById(R.id.tv_shop_check);
        ImageLoader.loadWithError(imageView.getContext(), coupon.getSellCardImg(), imageView, R.mipmap.error_img_big);
        nameView.setText(coupon.getSellCardName());
        oilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OilListActivity.class));
            }
        });
        liveEquityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click. It is tagged with the card number and
                // searches by the card's face value as text.
                new LiveEquityDialog.Builder<>(context).setSourceTag(coupon.getCardNo()).searchKeyword(coupon.getFaceValue() + "").show();
            }
        });
        changeEquityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exchangeDialog == null) {
                    exchangeDialog = new ExchangeEquityDialogs.ExchangeEquityDialog<>(context);
                }
                // Face value becomes the goods type and the sell-card id becomes the brand id.
                // Both go through text into Integer.parseInt, which throws NumberFormatException
                // unless the text is a plain integer, so a value printing as "100.0" would not
                // parse.
                exchangeDialog.setGoodsType(Integer.parseInt(coupon.getFaceValue() + "")).setBrandId(Integer.parseInt(coupon.getSellCardId() + "")).show();
            }
        });
        shopCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fresh shop-check dialog keyed by this card's number.
                new ShopCheckDialogs.ShopCheckDialog(context).setCardKey(coupon.getCardNo()).show();
            }
        });
    }
}
