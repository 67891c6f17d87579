/*
 * Binds each store entry to a card showing name, logo, address, opening hours, discount, industry
 * label and distance, plus a map button that opens MapActivity for that store. Rows without hours
 * or a discount hide those parts. Each bind sets visibility both ways, to undo whatever a recycled
 * row last showed.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.image.ImageLoader;
import app.common.util.NumberUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hy.check.R;
import com.hy.check.http.model.LiveEquityModel;
import com.hy.check.ui.activity.MapActivity;

import java.util.List;

public class LiveEquityAdapter extends BaseQuickAdapter<LiveEquityModel, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder holder, final LiveEquityModel liveEquityModel) {
        holder.setText(R.id.tv_name, liveEquityModel.getStoreName());
        // An empty logo value shows the bundled error image instead of loading anything.
        if (!TextUtils.isEmpty(liveEquityModel.getBrandLogoUrl())) {
            ImageLoader.load(this.mContext, liveEquityModel.getBrandLogoUrl(), (ImageView) holder.getView(R.id.iv_logo));
        } else {
            holder.setImageResource(R.id.iv_logo, R.mipmap.error_img);
        }
        holder.setText(R.id.tv_address, liveEquityModel.getAddress());
        String hours = "";
        // Only one or two entries produce text; two are joined by "; ", e.g. "9-12" and "14-18"
        // give "9-12; 14-18". A null list or any other size leaves it empty.
        if (liveEquityModel.getOpeningHours() != null && liveEquityModel.getOpeningHours().size() > 0) {
            if (liveEquityModel.getOpeningHours().size() == 1) {
                hours = liveEquityModel.getOpeningHours().get(0);
            } else if (liveEquityModel.getOpeningHours().size() == 2) {
                hours = liveEquityModel.getOpeningHours().get(0) + "; " + liveEquityModel.getOpeningHours().get(1);
            }
        }
        // Empty text hides the whole time row.
        if (TextUtils.isEmpty(hours)) {
            holder.getView(R.id.llTime).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.llTime).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_time, hours);
        // A discount of exactly 0 hides the label. Otherwise the value is multiplied by 10, e.g.
        // 0.8 becomes 8.0, then formatted and followed by a fixed suffix.
        if (liveEquityModel.getDiscount() != 0.0d) {
            String discount = NumberUtils.formatPrice(liveEquityModel.getDiscount() * 10.0d) + "折起";
            holder.getView(R.id.tv_discount).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_discount, discount);
        } else {
            holder.getView(R.id.tv_discount).setVisibility(View.GONE);
        }
        // With no second-level industry name, the label keeps whatever text the recycled view last
        // held.
        if (!TextUtils.isEmpty(liveEquityModel.getIndustrySecondName())) {
            holder.setText(R.id.tvLabel, liveEquityModel.getIndustrySecondName());
        }
        try {
            // The distance is divided by 1000 through NumberUtils.divide, with 1 as its third
            // argument, and shown as "<value km". If that throws, only the stack trace is printed
            // and the text stays unchanged.
            holder.setText(R.id.tv_distance, "<" + NumberUtils.formatPrice(NumberUtils.divide(liveEquityModel.getDistance(), 1000.0d, 1)) + "km");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The listener is replaced on every bind and captures this row's model, so a tap opens the
        // map for the item currently shown.
        holder.getView(R.id.ll_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LiveEquityAdapter.this.mContext, MapActivity.class);
                intent.putExtra("lon", liveEquityModel.getLongitude() + "");
                intent.putExtra("lat", liveEquityModel.getLatitude() + "");
                intent.putExtra("title", liveEquityModel.getStoreName());
                intent.putExtra("address", liveEquityModel.getAddress());
                LiveEquityAdapter.this.mContext.startActivity(intent);
            }
        });
    }

    public LiveEquityAdapter(int i, @Nullable List<LiveEquityModel> list) {
        super(i, list);
    }
}
