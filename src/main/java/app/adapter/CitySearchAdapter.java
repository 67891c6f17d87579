/*
 * Binds city search rows. When a row has a non-empty id and its place text contains a full-width
 * comma, the text up to and including the first such comma goes to the area view and the rest goes
 * to the city view. Otherwise the whole place is the city. Rows with an id get a bold city name on
 * a transparent background, and rows without one get a normal name on white.
 */
package app.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hy.check.R;
import com.hy.check.http.model.CityModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 *    Rows of a city search: each place split into its area and its city.
 */
public class CitySearchAdapter extends BaseQuickAdapter<CityModel, BaseViewHolder> {

    public CitySearchAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    public void convert(@NonNull BaseViewHolder helper, CityModel item) {
        TextView tv = (TextView) helper.getView(R.id.tv_city);
        String city = "";
        String area = "";
        // For place "X，Y" with an id, the area is "X，" and the city is "Y". Without an id the area
        // is set to an empty string, even when the text has a comma.
        if (item.getPlace().contains("，") && !TextUtils.isEmpty(item.getId())){
            area = item.getPlace().substring(0, item.getPlace().indexOf("，")+1);
            city = item.getPlace().substring(item.getPlace().indexOf("，")+1);
        }else {
            city = item.getPlace();
        }
        helper.setText(R.id.tv_area,area);
        helper.setText(R.id.tv_city,city);
        if (!TextUtils.isEmpty(item.getId())){
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            helper.setBackgroundColor(R.id.rl_root, mContext.getResources().getColor(R.color.transparent));
        }else {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            helper.setBackgroundColor(R.id.rl_root, mContext.getResources().getColor(R.color.white));
        }
    }
}
