/*
 * Binds each CityModel to a list row by writing its name into tv_name; the row layout id comes
 * from the constructor and goes straight to the base adapter.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hy.check.R;
import com.hy.check.http.model.CityModel;

public class CityAdapter extends BaseQuickAdapter<CityModel, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder holder, CityModel cityModel) {
        holder.setText(R.id.tv_name, cityModel.getName());
    }

    public CityAdapter(int i) {
        super(i);
    }
}
