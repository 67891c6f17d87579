/*
 * Binds gas station rows: the name, the province followed directly by the city, the address, a
 * distance in kilometres and the gun price per litre. Each row also gets a location button that
 * opens the map screen for that station. Distance and price are scaled from the item's raw values
 * before formatting.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.check.R;
import com.hy.check.http.model.OilItem;
import com.hy.check.ui.activity.MapActivity;

import java.util.List;

import app.common.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 *  oiladapter
 */
public class OilStationAdapter extends BaseQuickAdapter<OilItem, BaseViewHolder> {

    public OilStationAdapter(int layoutResId, @Nullable List<OilItem> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, OilItem item) {
        helper.setText(R.id.tv_name, item.getGasStationName());
        // An empty or null province adds nothing, so only the city name is shown.
        StringBuilder areaBuilder = new StringBuilder(TextUtils.isEmpty(item.getProvinceName())?"":item.getProvinceName());
        areaBuilder.append(item.getCityName());
        helper.setText(R.id.tv_area, areaBuilder.toString());
        helper.setText(R.id.tv_address, item.getGasStationAddress());

        // The distance is divided by 1000, so 1500 becomes 1.5 before formatting. 1,200,000
        // becomes 1200, which is above 999, so the row shows ">999km".
        double km = item.getDistance() / 1000.0;
        if (km> 999) {
            helper.setText(R.id.tv_distance, ">999km");
        }else {
            helper.setText(R.id.tv_distance, NumberUtils.formatPrice(km) + "km");
        }
        if (item.getOil()!=null){
            try {
                // The gun price is divided by 100 with the helper's scale argument 2, so 735
                // becomes 7.35. If the helper throws IllegalAccessException, the trace is printed
                // and the price text is not set on this bind.
                helper.setText(R.id.tv_now_price, "￥"+NumberUtils.formatPrice(NumberUtils.divide(item.getOil().getGunPrice(), 100.0, 2))+"元/L");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }else {
            helper.setText(R.id.tv_now_price, "0.00元/L");
        }

        // The listener is set again on every bind, so a recycled row opens the station it
        // currently shows.
        helper.getView(R.id.ll_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent routIntent = new Intent(mContext, MapActivity.class);
                // Coordinates are sent as strings made by concatenating with an empty string. The
                // oil flag and the address go along with the title.
                routIntent.putExtra("lon", item.getLongitude()+"");
                routIntent.putExtra("lat", item.getLatitude()+"");
                routIntent.putExtra("title", item.getGasStationName());
                routIntent.putExtra("oil", true);
                routIntent.putExtra("address", item.getGasStationAddress());
                mContext.startActivity(routIntent);
            }
        });
    }

}
