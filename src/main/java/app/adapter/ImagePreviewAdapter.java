/*
 * Pages through a list of image paths or URLs, showing each one in a zoomable PhotoView that Glide
 * loads.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.hy.check.R;

import base.BaseRecyclerAdapter;
import app.base.BaseListAdapter;
import com.bumptech.glide.Glide;

/**
 *    desc   : 图片预览适配器
 */
public final class ImagePreviewAdapter extends BaseListAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder inflates its own layout, so parent and viewType are not used here.
        return new PreviewHolder();
    }

    /**
     *    desc   : item
     */
    public final class PreviewHolder extends BaseViewHolder {

        private final PhotoView photoView;

        private PreviewHolder() {
            super(R.layout.image_preview_item);
            // The root view of image_preview_item is cast directly, so that layout's root must be
            // a PhotoView or construction throws ClassCastException.
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // The item string is handed to Glide as is, so it can be whatever Glide's string
            // loading accepts, such as a file path or a URL.
            Glide.with(getContext())
                .load(getItem(position))
                .into(photoView);
        }
    }
}
