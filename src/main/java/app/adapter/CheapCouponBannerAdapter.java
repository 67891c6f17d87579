/*
 * Shows each CheapCoupon as one banner page with its image, its name and two buttons: one opens an
 * exchange dialog for that coupon, the other starts OilListActivity. onCreateHolder inflates the
 * page layout, and onBindView finds the views in the bound page and rewires both click handlers
 * for that coupon. All pages share one exchange dialog, which is created on the first exchange
 * click and then kept. release() dismisses it if it is still showing, for the owner to call when
 * it tears down.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.model.CheapCoupon;
import com.hy.check.ui.fragment.OilListActivity;
import com.youth.banner.adapter.BannerAdapter;

import app.image.ImageLoader;
import app.ui.dialog.ExchangeEquityDialogs;

import java.util.List;

/**
 * 首页优惠券横幅
 */
public class CheapCouponBannerAdapter extends BannerAdapter<CheapCoupon, RecyclerHolder>{
    /**
     * Created lazily by the first exchange click and then reused by every page, so it carries
     * whichever store code was set last.
     */
    private ExchangeEquityDialogs.ExchangeEquityDialog exchangeDialog;
    private final Context context;
    private TextView nameView;
    private ImageView imageView;
    private ShapeTextView changeButton;
    private ShapeTextView oilButton;
    public CheapCouponBannerAdapter(Context context, List<CheapCoupon> mDatas) {
        super(mDatas);
        this.context = context;
    }

    /**
     * Does nothing when no exchange click has happened yet or when the dialog is already closed.
     */
    public void release() {
        if (exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.dismiss();
        }
    }

    @Override
    public RecyclerHolder onCreateHolder(ViewGroup parent, int viewType) {
        //在onCreateHolder方法中，通过LayoutInflater加载布局，返回RecyclerHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_home_cheap, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindView(RecyclerHolder holder, CheapCoupon coupon, int position, int size) {
        // The views are looked up in the page being bound, not in the last page created.
        imageView = holder.itemView.findViewById(R.id.iv);
        nameView = holder.itemView.findViewById(R.id.tvName);
        changeButton = holder.itemView.findViewById(R.id.tvChange);
        oilButton = holder.itemView.findViewById(R.id.tvOil);
        // Passes the large error image so a failed load still fills the page.
        ImageLoader.loadWithError(imageView.getContext(), coupon.getImg(), imageView, R.mipmap.error_img_big);
        nameView.setText(coupon.getName());
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exchangeDialog == null) {
                    exchangeDialog = new ExchangeEquityDialogs.ExchangeEquityDialog<>(context);
                }
                // The store code is set again from this page's coupon on every click before
                // showing, because one dialog instance serves all pages. The id becomes text
                // through string concatenation.
                exchangeDialog.setStoreCode( coupon.getId() + "").show();
            }
        });
        oilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OilListActivity.class));
            }
        });
    }
}
