package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import b.b.k0;

import com.github.chrisbanes.photoview.PhotoView;
import com.hy.check.R;

import base.BaseRecyclerAdapter;
import app.common.BaseListAdapter;
import app.image.GlideManager;

/**
 *    desc   : 图片预览适配器
 */
public final class ImagePreviewAdapter extends BaseListAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @k0
    @Override
    public PreviewHolder onCreateViewHolder(@k0 ViewGroup parent, int viewType) {
        return new PreviewHolder();
    }

    /**
     *    desc   : item
     */
    public final class PreviewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private final PhotoView photoView;

        private PreviewHolder() {
            super(R.layout.image_preview_item);
            // The root view of image_preview_item must be a PhotoView, or this cast throws
            // ClassCastException.
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            GlideManager.with(getContext())
                .load(getItem(position))
                .into(photoView);
        }
    }
}
