package app.adapter;

import android.view.View;

import b.b.k0;

import com.hy.check.R;
import com.hy.check.http.model.CityModel;

import d.e.a.c.a.c_2;
import d.e.a.c.a.f_2;

public class CityListAdapter extends c_2<CityModel, f_2> {
    public CityListAdapter(int res) {
        super(res);
    }

    @Override
    public void G(@k0 f_2 holder, CityModel data) {
        holder.Q(R.id.tv_name, data.getName());
        int pos = holder.getAdapterPosition();
        // Only the row at adapter position 1 shows iv_img; every other row hides it.
        holder.j(R.id.iv_img).setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
    }
}
