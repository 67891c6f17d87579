/*
 * Binds each IndustryModel to a menu cell, putting its name in tv_text and loading its image URL
 * into iv_img. IndustryMenuBannerAdapter uses it as the grid inside each banner page.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.check.R;
import com.hy.check.http.model.IndustryModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.image.ImageLoader;

import java.util.List;

public class IndustryMenuAdapter extends BaseQuickAdapter<IndustryModel, BaseViewHolder> {

    public IndustryMenuAdapter(int layoutResId, @Nullable List<IndustryModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, IndustryModel item) {
        helper.setText(R.id.tv_text, item.getName());
        ImageView view = helper.getView(R.id.iv_img);
        // Uses the context held by BaseQuickAdapter for the image load.
        ImageLoader.load(mContext, item.getImgUrl(), view);
    }
}
