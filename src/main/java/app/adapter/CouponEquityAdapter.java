/*
 * Shows each equity entry of a coupon as a name and a price, the price made into a decimal string
 * by dividing the stored amount by 100.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hy.check.R;
import com.hy.check.http.model.CouponGoods;

import java.util.List;

public class CouponEquityAdapter extends BaseQuickAdapter<CouponGoods.EquityListBean, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder holder, CouponGoods.EquityListBean equityListBean) {
        holder.setText(R.id.tv_name, equityListBean.getName());
        // Floating division keeps fractions: 1250 becomes "12.5", and 1200 becomes "12.0" because
        // that is how Java prints doubles.
        holder.setText(R.id.tv_price, "" + (equityListBean.getPrice() / 100.0d));
    }

    public CouponEquityAdapter(int i, @Nullable List<CouponGoods.EquityListBean> list) {
        super(i, list);
    }
}
