/*
 * Drives a navigation bar in which each NavigationItem's icon and title fill one cell, and the
 * cell at selectedPosition is marked selected. The adapter is its own item-click listener. A click
 * on a different cell consults the optional OnSelectListener, and the selection moves and all
 * cells redraw only when no listener is set or the listener returns true. setSelectedPosition
 * moves the selection directly without asking the listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.check.R;

import base.BaseRecyclerAdapter;
import app.base.BaseListAdapter;

/**
 *    desc   : 主页导航适配器
 */
public final class NavigationAdapter extends BaseListAdapter<NavigationAdapter.NavigationItem>
        implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Starts at 0, so the first cell is selected before any click.
     */
    private int selectedPosition = 0;
    @Nullable
    private OnSelectListener selectListener;

    public NavigationAdapter(Context context) {
        super(context);
        // Routes clicks back into onItemClick below, which owns the selection rules.
        setOnItemClickListener(this);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public NavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationHolder();
    }

    public void setSelectListener(@Nullable OnSelectListener listener) {
        selectListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every cell so that both the old and the new selected cell update. The listener
        // is not consulted.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // One column per item at the time the layout manager is built, so all items sit in a
        // single row. With zero items the span count would be 0, which GridLayoutManager rejects
        // with an IllegalArgumentException.
        return new GridLayoutManager(context, getCount(), GridLayoutManager.VERTICAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the cell that is already selected does nothing and does not call the listener.
        if (selectedPosition == position) {
            return;
        }

        if (selectListener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // The listener can veto the move. Returning false leaves the selection and the
        // highlighting unchanged.
        if (selectListener.onItemSelect(position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     *    desc   : item
     *             见 home_navigation_item
     */
    public final class NavigationHolder extends BaseViewHolder {

        private final ImageView iconView;
        private final TextView titleView;

        private NavigationHolder() {
            super(R.layout.home_navigation_item);
            iconView = findViewById(R.id.iv_home_navigation_icon);
            titleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            NavigationItem navigationItem = getItem(position);
            iconView.setImageDrawable(navigationItem.getIcon());
            titleView.setText(navigationItem.getTitle());
            // Setting the selected state on both views lets state-list drawables and colours in
            // the item layout show the highlight.
            iconView.setSelected(selectedPosition == position);
            titleView.setSelected(selectedPosition == position);
        }
    }

    /**
     *    desc   : item 数据
     */
    public static class NavigationItem {

        private final Drawable icon;
        private final String title;

        public NavigationItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    public interface OnSelectListener {

        /** 当 item 被选中的时候回调 */
        boolean onItemSelect(int position);
    }
}
