/*
 * Shows each equity of a live equity info entry as its name and a price string produced by
 * dividing the stored price by 100.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hy.check.R;
import com.hy.check.http.model.LiveEquityInfoModel;

import java.util.List;

public class EquityInfoAdapter extends BaseQuickAdapter<LiveEquityInfoModel.EquitiesBean, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder holder, LiveEquityInfoModel.EquitiesBean equitiesBean) {
        holder.setText(R.id.tv_name, equitiesBean.getEquityName());
        // Price is divided by 100 in whole numbers.
        holder.setText(R.id.tv_price, String.valueOf(equitiesBean.getEquityPrice() / 100));
    }

    /**
     * i is the row layout resource id, passed to the base adapter together with the initial list,
     * which may be null.
     */
    public EquityInfoAdapter(int i, @Nullable List<LiveEquityInfoModel.EquitiesBean> list) {
        super(i, list);
    }
}
