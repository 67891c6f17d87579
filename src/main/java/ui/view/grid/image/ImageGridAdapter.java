/*
 * Binds each string in the list to one grid cell: an empty string stands for the add button, and
 * any other string is an image path loaded into the cell. With delete mode on, image cells also
 * show a delete button; with it off, every entry is loaded as an image. Paths found in the
 * uploading list show a progress indicator. Taps on the add, image and delete views go to a single
 * ItemActionListener, which is read at click time, so it can be set after binding.
 */
package ui.view.grid.image;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hy.check.R;

import app.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *    ImageGridAdapter：图片展示Adapter
 */
public class ImageGridAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /** 是否显示删除按钮 */
    private boolean showDelete = false;

    /** 进度条指示正在上传的图片 */
    private List<String> uploadingPaths = new ArrayList<>();

    /** 点击事件监听 */
    private ItemActionListener listener;

    public ImageGridAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {

        // Holders are recycled, so the delete button is hidden first; only the delete-mode image
        // branch shows it again.
        holder.getView(R.id.iv_del).setVisibility(View.GONE);

        // This position is read at bind time and used only to load the image; the click handlers
        // read the position again, so they follow later moves.
        int adapterPosition = holder.getAdapterPosition();

        //如果允许显示删除按钮
        if (showDelete){
            //判断当前item是不是空字符
            if ("".equals(item)){
                //是的话 显示添加按钮
                holder.getView(R.id.ll_add_img).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_show_img).setVisibility(View.GONE);

            }else {
                //如果当前item不是空字符 那么显示图片
                holder.getView(R.id.ll_add_img).setVisibility(View.GONE);
                holder.getView(R.id.rl_show_img).setVisibility(View.VISIBLE);
                //加载图片
                ImageLoader.load(mContext,getItem(adapterPosition),(ImageView)holder.getView(R.id.iv_img));
                holder.getView(R.id.iv_del).setVisibility(View.VISIBLE);
            }
        }else {
            //如果不允许显示删除按钮 说明没有添加按钮，而且每个item都显示图片
            holder.getView(R.id.ll_add_img).setVisibility(View.GONE);
            holder.getView(R.id.rl_show_img).setVisibility(View.VISIBLE);
            ImageLoader.load(mContext,getItem(adapterPosition),(ImageView)holder.getView(R.id.iv_img));
        }
        // Matching is by string equality, so duplicate entries of an uploading path all show
        // progress.
        if (uploadingPaths.contains(item)){
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.progress).setVisibility(View.GONE);
        }
        holder.getView(R.id.ll_add_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null){
                    return;
                }
                // The add callback fires only when the placeholder is the last entry; with three
                // entries, that means only position 2.
                if ("".equals(item)&&holder.getAdapterPosition() == getData().size()-1){
                    listener.onAddClick();
                }
            }
        });
        //点击图片预览
        holder.getView(R.id.rl_show_img).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener == null){
                    return;
                }
                // Preview is skipped for the placeholder. getData() is passed as is, so the receiver's
                // edits reach that list.
                if (!TextUtils.isEmpty(item)){
                    listener.onPreview(holder.getAdapterPosition(),getData());
                }

            }
        });
        holder.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null){
                    return;
                }
                // Only the position is reported; removing the item is left to the listener.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setUploadingPaths(List<String> uploadingPaths) {
        // The list is kept by reference, and rebinding every cell brings the progress indicators
        // up to date; later edits to it show only after the next rebind.
        this.uploadingPaths = uploadingPaths;
        notifyDataSetChanged();
    }

    public void setShowDelete(boolean showDelete) {
        // No refresh is triggered, so the change applies to cells bound afterwards.
        this.showDelete = showDelete;
    }

    public interface ItemActionListener {
        void onItemClick(int position);
        void onPreview(int position,List<String> images);
        void onAddClick();
    }
}
