/*
 * Turns a list of pages into banner pages, where each page holds its own list of IndustryModel
 * entries. Each page shows its entries in a nested RecyclerView through IndustryMenuAdapter.
 * Tapping an entry opens LiveResultActivity with that industry as the "industry" extra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hy.check.R;
import com.hy.check.http.model.IndustryModel;
import com.hy.check.ui.activity.LiveResultActivity;
import com.youth.banner.adapter.BannerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页轮播
 */
public class IndustryMenuBannerAdapter extends BannerAdapter<List<IndustryModel>, RecyclerHolder> {
    private final Context context;
    public IndustryMenuBannerAdapter(List<List<IndustryModel>> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public void onBindView(RecyclerHolder holder, List<IndustryModel> list, int position, int size) {
        // A new inner adapter is built on every bind, so each page shows exactly the list bound to
        // it, along with its own click listener.
        BaseQuickAdapter<IndustryModel, BaseViewHolder> adapter = new IndustryMenuAdapter(R.layout.inner_menu_banner, list);
        holder.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IndustryModel industry = (IndustryModel) adapter.getItem(position);
                Intent intent = new Intent(context, LiveResultActivity.class);
                // IndustryModel has to be Serializable or Parcelable for this putExtra overload.
                intent.putExtra("industry", industry);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerHolder onCreateHolder(ViewGroup parent, int viewType) {
        //在onCreateHolder方法中，通过LayoutInflater加载布局，返回RecyclerHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_menu, parent, false);
        // The inflated banner_menu layout must contain the RecyclerView that RecyclerHolder
        // exposes as recyclerView, because onBindView sets the inner adapter on it.
        return new RecyclerHolder(view);
    }
}
