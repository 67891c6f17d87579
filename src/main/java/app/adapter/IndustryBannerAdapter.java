/*
 * Drives a banner whose pages each hold a list of industries. Every page inflates banner_menu,
 * gets its nested list through RecyclerHolder, and fills that list with an IndustryAdapter.
 * Tapping an industry opens the coupon result screen for it, using the context given to the
 * constructor.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hy.check.R;
import com.hy.check.http.model.IndustryModel;
import com.hy.check.ui.activity.CouponResultActivity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class IndustryBannerAdapter extends BannerAdapter<List<IndustryModel>, RecyclerHolder> {
    private final Context context;

    public IndustryBannerAdapter(Context context, List<List<IndustryModel>> list) {
        super(list);
        this.context = context;
    }

    @Override
    public RecyclerHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        return new RecyclerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_menu, viewGroup, false));
    }

    @Override
    public void onBindView(RecyclerHolder recyclerHolder, List<IndustryModel> list, int position, int size) {
        // A new adapter and listener are made on every bind, so a recycled page shows only the
        // list it was last bound to.
        IndustryAdapter industryAdapter = new IndustryAdapter(R.layout.item_coupon_brand, list);
        recyclerHolder.recyclerView.setAdapter(industryAdapter);
        industryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(IndustryBannerAdapter.this.context, CouponResultActivity.class);
                // getItem returns the raw item, which is cast back to IndustryModel; its name and
                // id travel as the "name" and "id" extras.
                IndustryModel industryModel = (IndustryModel) baseQuickAdapter.getItem(i);
                intent.putExtra("name", industryModel.getName());
                intent.putExtra("id", industryModel.getId());
                IndustryBannerAdapter.this.context.startActivity(intent);
            }
        });
    }
}
