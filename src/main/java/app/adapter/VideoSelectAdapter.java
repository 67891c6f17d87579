/*
 * Shows videos in a two-column grid. Each cell loads a thumbnail from the video's path, formats
 * its duration and file size, and checks its box when the item is in the list given to the
 * constructor. That list is kept by reference and only read here, so the checked state reflects
 * whatever the list holds at bind time.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;

import com.hy.check.R;
import com.hy.check.ui.activity.VideoSelectActivity;
import com.hy.check.widget.PlayerView;

import java.util.List;

import app.base.BaseListAdapter;
import app.image.loader.GlideManager;
import app.storage.FileSizeFormatter;

/**
 *  adapter
 */

public final class VideoSelectAdapter extends BaseListAdapter<VideoSelectActivity.VideoItem> {

    /**
     * Membership is tested with contains, so it follows the item's equals.
     */
    private final List<VideoSelectActivity.VideoItem> items;

    public VideoSelectAdapter(Context context, List<VideoSelectActivity.VideoItem> items) {
        super(context);
        this.items = items;
    }

    @k0
    @Override
    public VideoViewHolder onCreateViewHolder(@k0 ViewGroup parent, int viewType) {
        return new VideoViewHolder();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // A fixed span count of two gives two videos per row.
        return new GridLayoutManager(context, 2);
    }

    public final class VideoViewHolder extends BaseViewHolder {

        private final ImageView thumbView;
        private final CheckBox checkBox;
        private final TextView durationView;
        private final TextView sizeView;

        private VideoViewHolder() {
            super(R.layout.video_select_item);
            thumbView = findViewById(R.id.iv_video_select_image);
            checkBox = findViewById(R.id.iv_video_select_check);
            durationView = findViewById(R.id.tv_video_select_duration);
            sizeView = findViewById(R.id.tv_video_select_size);
        }

        @Override
        public void bind(int position) {
            VideoSelectActivity.VideoItem item = getItem(position);
            GlideManager.with(getContext())
                    .load(item.getPath()).into(thumbView);
            // The item is fetched again by position for this lookup, the same item loaded at the
            // top of bind.
            checkBox.setChecked(items.contains(getItem(position)));

            // The duration is cast to int before the player view's helper formats it.
            durationView.setText(PlayerView.formatDuration((int) item.getDuration()));

            sizeView.setText(FileSizeFormatter.format(item.getSize()));
        }
    }
}
