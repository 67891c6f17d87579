/*
 * Binds each CityModel's name into its row and shows the iv_img marker only on the row at adapter
 * position 1.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.hy.check.R;
import com.hy.check.http.model.CityModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CityListAdapter extends BaseQuickAdapter<CityModel, BaseViewHolder> {
    public CityListAdapter(int res) {
        super(res);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CityModel data) {
        holder.setText(R.id.tv_name, data.getName());
        int pos = holder.getAdapterPosition();
        // Visibility is set both ways on every bind, so a recycled row never keeps the marker from
        // an earlier position.
        holder.getView(R.id.iv_img).setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
    }
}
