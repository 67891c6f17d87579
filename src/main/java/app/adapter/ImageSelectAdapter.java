/*
 * Shows image paths in a three-column grid. Each cell loads its image as a bitmap with Glide and
 * ticks its check box when its path is in the selected list passed in by the caller.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hy.check.R;

import app.base.BaseListAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 *    desc   : 图片多选选择器
 */
public final class ImageSelectAdapter extends BaseListAdapter<String> {

    /**
     * The caller's list is stored, not copied, and this adapter only reads it. Changes the caller
     * makes appear once cells are bound again.
     */
    private final List<String> selectedPaths;

    public ImageSelectAdapter(Context context, List<String> selectedPaths) {
        super(context);
        this.selectedPaths = selectedPaths;
    }

    @NonNull
    @Override
    public ImageSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectHolder();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Always three cells per row, whatever the item count.
        return new GridLayoutManager(context, 3);
    }

    /**
     *    desc   : item，见 image_select_item.xml
     */
    public final class ImageSelectHolder extends BaseViewHolder {

        private final ImageView imageView;
        private final CheckBox checkBox;

        private ImageSelectHolder() {
            super(R.layout.image_select_item);

            imageView = findViewById(R.id.iv_image_select_image);
            checkBox = findViewById(R.id.iv_image_select_check);

        }

        @Override
        public void onBindView(int position) {
            String imagePath = getItem(position);
            Glide.with(getContext())
                .asBitmap()
                .load(imagePath)
                .into(imageView);

            // The checked state is set on every bind, both true and false, so recycled cells never
            // keep an old tick. contains matches paths by equals.
            checkBox.setChecked(selectedPaths.contains(imagePath));
        }
    }
}
