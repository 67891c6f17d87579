/*
 * Shows a bottom sheet that lists albums, each row with a cover image, name, remark and check
 * mark, and reports which album the user picks. AlbumSelectDialog builds an AlbumAdapter over a
 * list of AlbumItem objects and registers itself as the adapter's item-click listener. A click
 * moves the checked flag onto the tapped item, redraws the list, and after a delay hands the
 * position and item to an OnAlbumSelectListener before dismissing. The checked flags on the
 * AlbumItem objects held by the adapter are the shared selection state that binding, scrolling and
 * clicking all read.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;

import app.base.BaseListAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

public final class AlbumDialogs {

    /**
     * The constructor is private, so only code inside AlbumDialogs can create this adapter;
     * AlbumSelectDialog does so in its constructor.
     */
    public static final class AlbumAdapter extends BaseListAdapter<AlbumItem> {
        private AlbumAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder takes its row layout through its own constructor, so parent and viewType
            // are not used here.
            return new AlbumViewHolder();
        }

        public final class AlbumViewHolder extends BaseViewHolder {
            private final CheckBox mCheckBox;
            private final ImageView mIconView;
            private final TextView mNameView;
            private final TextView mRemarkView;

            /**
             * Passes the row layout id to BaseViewHolder and looks up the four views once here, so
             * onBindView only has to fill them.
             */
            private AlbumViewHolder() {
                super(R.layout.album_item);
                this.mIconView = (ImageView) findViewById(R.id.iv_album_icon);
                this.mNameView = (TextView) findViewById(R.id.tv_album_name);
                this.mRemarkView = (TextView) findViewById(R.id.tv_album_remark);
                this.mCheckBox = (CheckBox) findViewById(R.id.rb_album_check);
            }

            @Override
            public void onBindView(int position) {
                // Every view is set on each bind, including both the check state and the check
                // visibility, because a recycled holder still shows the values of the row it held
                // before.
                AlbumItem item = AlbumAdapter.this.getItem(position);
                // Glide loads the cover as a bitmap into the icon view, using the adapter's
                // context for the request.
                Glide.with(AlbumAdapter.this.getContext()).asBitmap().load(item.getCoverUrl()).into(this.mIconView);
                this.mNameView.setText(item.getAlbumName());
                this.mRemarkView.setText(item.getRemark());
                this.mCheckBox.setChecked(item.isChecked());
                // An unchecked row hides its check box with INVISIBLE rather than GONE, so the box
                // keeps its space and rows stay the same width whether or not they carry the mark.
                this.mCheckBox.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public static final class AlbumSelectDialog extends base.BaseDialog.BaseDialogBuilder<AlbumSelectDialog> implements base.BaseRecyclerAdapter.OnItemClickListener {
        private final AlbumAdapter adapter;
        private final RecyclerView listView;
        /**
         * May stay null; clicks then still move the check mark and dismiss the dialog, but nothing
         * is reported.
         */
        @Nullable
        private OnAlbumSelectListener itemListener;

        /**
         * The adapter is created and given this dialog as its click listener here, before
         * setAlbums can write data into it.
         */
        public AlbumSelectDialog(Context context) {
            super(context);
            setContentView(R.layout.album_dialog);
            this.listView = (RecyclerView) findViewById(R.id.rv_album_list);
            this.adapter = new AlbumAdapter(context);
            adapter.setOnItemClickListener(this);
            listView.setAdapter(adapter);
        }

        /**
         * Example: for items checked false, true, true the list scrolls to position 1 and ignores
         * position 2; with none checked no scroll happens. The list must not be null, since its
         * size is read.
         */
        public AlbumSelectDialog setAlbums(List<AlbumItem> albums) {
            this.adapter.setData(albums);
            // scroll to the first checked album
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).isChecked()) {
                    this.listView.scrollToPosition(i);
                    break;
                }
            }
            return this;
        }

        public AlbumSelectDialog setOnAlbumSelectedListener(OnAlbumSelectListener listener) {
            this.itemListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position) {
            List<AlbumItem> albumItems = this.adapter.getData();
            // With no data there is nothing to select, so the click is ignored and the dialog
            // stays open.
            if (albumItems == null) {
                return;
            }
            for (AlbumItem albumItem : albumItems) {
                if (albumItem.isChecked()) {
                    albumItem.setChecked(false);
                    break;
                }
            }
            this.adapter.getItem(position).setChecked(true);
            this.adapter.notifyDataSetChanged();
            // deliver the selection after a short delay
            postDelayed(() -> notifySelected(position), 300L);
        }

        /**
         * Dismisses whether or not a listener is set, so a pick always closes the sheet.
         */
        private void notifySelected(int position) {
            if (this.itemListener != null) {
                this.itemListener.onSelected(getDialog(), position, this.adapter.getItem(position));
            }
            dismiss();
        }

        @NonNull
        @Override
        public base.BaseDialog createDialog(Context context, int themeResId) {
            // The peek height is half the screen height in pixels; on a display 1920 pixels tall
            // the sheet first opens 960 pixels high.
            base.BottomSheetDialog baseSheetDialog = new base.BottomSheetDialog(context, themeResId);
            baseSheetDialog.setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
            return baseSheetDialog;
        }
    }

    /**
     * Holds one album row; only the name and the checked flag can change after construction.
     */
    public static class AlbumItem {
        private String albumName;
        private String coverUrl;
        private boolean checked;
        private String remark;

        /**
         * Arguments run cover URL, name, remark, checked, which is not the order the fields are
         * declared in.
         */
        public AlbumItem(String coverUrl, String albumName, String remark, boolean checked) {
            this.coverUrl = coverUrl;
            this.albumName = albumName;
            this.remark = remark;
            this.checked = checked;
        }

        public String getCoverUrl() {
            return this.coverUrl;
        }

        public String getAlbumName() {
            return this.albumName;
        }

        public String getRemark() {
            return this.remark;
        }

        public boolean isChecked() {
            return this.checked;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setChecked(boolean check) {
            this.checked = check;
        }
    }

    /**
     * Called once per pick with the dialog, the tapped position and the item that is now checked.
     */
    public interface OnAlbumSelectListener {
        void onSelected(base.BaseDialog dialog, int position, AlbumItem item);
    }
}
