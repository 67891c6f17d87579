/*
 * Binds each industry to a row, with its name in tv_text and its image loaded through ImageLoader
 * from the model's image value into iv_img.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hy.check.R;
import com.hy.check.http.model.IndustryModel;

import java.util.List;

public class IndustryAdapter extends BaseQuickAdapter<IndustryModel, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder holder, IndustryModel industryModel) {
        holder.setText(R.id.tv_text, industryModel.getName());
        ImageLoader.load(this.mContext, industryModel.getImg(), (ImageView) holder.getView(R.id.iv_img));
    }

    /**
     * IndustryBannerAdapter creates one of these per banner page, using the item_coupon_brand
     * layout.
     */
    public IndustryAdapter(int i, @Nullable List<IndustryModel> list) {
        super(i, list);
    }
}
