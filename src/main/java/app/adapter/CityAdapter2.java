package app.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import b.b.k0;

import com.hy.check.R;
import com.hy.check.http.model.CityModel;

import d.e.a.c.a.c_2;
import d.e.a.c.a.f_2;

/**
 *    city adapter
 */
public class CityAdapter2 extends c_2<CityModel, f_2> {

    public CityAdapter2(int layoutResId) {
        super(layoutResId);
    }
    @Override
    public void G(@k0 f_2 helper, CityModel item) {
        TextView tv = (TextView) helper.j(R.id.tv_city);
        String city = "";
        String area = "";
        // The place is split only when it has a full-width comma and the item has an id. The comma
        // stays with the area: "A，B" gives area "A，" and city "B".
        if (item.getPlace().contains("，") && !TextUtils.isEmpty(item.getId())){
            area = item.getPlace().substring(0, item.getPlace().indexOf("，")+1);
            city = item.getPlace().substring(item.getPlace().indexOf("，")+1);
        }else {
            city = item.getPlace();
        }
        helper.Q(R.id.tv_area,area);
        helper.Q(R.id.tv_city,city);
        // Items with an id are bold on a transparent background, and the others are normal on
        // white.
        if (!TextUtils.isEmpty(item.getId())){
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            helper.p(R.id.rl_root, x.getResources().getColor(R.color.transparent));
        }else {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            helper.p(R.id.rl_root, x.getResources().getColor(R.color.white));
        }
    }
}
