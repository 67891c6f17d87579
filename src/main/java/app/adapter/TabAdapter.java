/*
 * Drives a row of tabs from a list of titles and tracks one selected position, which the view
 * holders read when binding to show the selected title state and the indicator line. Clicks go
 * through onItemClick, where an OnTabSelectListener can refuse the change, while
 * setSelectedPosition changes the selection directly. In grid mode the layout manager is a
 * single-row grid with one span per tab, and an inner data observer rebuilds it whenever the item
 * count can change. Otherwise the tabs sit in a horizontal list. Every row uses the single holder
 * kind chosen by the type given at construction.
 */
package app.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.check.R;

import app.base.BaseListAdapter;
import base.BaseRecyclerAdapter;

/**
 *  adapter
 */
public final class TabAdapter extends BaseListAdapter<String> implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * View type values. The one passed to the constructor is returned for every position and picks
     * the holder class.
     */
    public static final int TYPE_DESIGN = 1;
    public static final int TYPE_SLIDING = 2;

    private final int tabType;
    /**
     * Index of the selected tab, starting at the first tab.
     */
    private int selectedPosition = 0;
    private final boolean gridMode;

    @Nullable
    private OnTabSelectListener listener;

    public interface OnTabSelectListener {

        /**
         * Returning true accepts the switch to position. Returning false leaves the selection as
         * it was.
         */
        boolean onTabSelect(RecyclerView recyclerView, int position);
    }

    public TabAdapter(Context context) {
        // Defaults to design-style tabs in grid mode.
        this(context, TYPE_DESIGN, true);
    }

    public TabAdapter(Context context, int type, boolean grid) {
        super(context);
        tabType = type;
        gridMode = grid;

        // The adapter handles its own item clicks, and the observer keeps the grid span count in
        // step with the data.
        setOnItemClickListener(this);
        registerAdapterDataObserver(new TabDataObserver());
    }


    public int getSelected() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SLIDING:
                return new SlidingTabHolder();
            case TYPE_DESIGN:
                return new DesignTabHolder();
            default:
                // Only the two type constants are handled, so any other view type throws.
                throw new IllegalArgumentException("are you ok?");
        }
    }

    public void setOnTabSelectListener(@Nullable OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        // Only the old and new positions are rebound, so just those two tabs redraw. Passing the
        // current position returns early with no notification.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return tabType;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (gridMode) {
            // One span per tab puts all tabs in a single row of equal cells, so four titles give
            // four spans. An empty list still gets one span, because GridLayoutManager rejects a
            // span count below one.
            int spanCount = getCount();
            if (spanCount < 1) {
                spanCount = 1;
            }
            return new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        }
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no item animator, selection changes rebind without the default change animation.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (selectedPosition == position) {
            return;
        }

        // Without a listener every click is accepted. notifyDataSetChanged rebinds all tabs and,
        // through the observer's onChanged, also rebuilds the grid layout manager in grid mode.
        if (listener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
            return;
        }
        if (listener.onTabSelect(recyclerView, position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * RecyclerView tab
     */
    public final class TabDataObserver extends RecyclerView.AdapterDataObserver {

        private TabDataObserver() {
        }

        /**
         * Setting a new layout manager is how the span count follows the item count. This is
         * skipped outside grid mode or when no RecyclerView is available yet.
         */
        private void refreshLayoutManager() {
            if (!gridMode) {
                return;
            }
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return;
            }

            recyclerView.setLayoutManager(createLayoutManager(getContext()));
        }

        @Override
        public void onChanged() {
            refreshLayoutManager();
        }


        /**
         * Content changes and moves keep the item count the same, so the layout is left alone.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshLayoutManager();
            int selectedPosition = getSelected();
            // Removing 2 items starting at 5 gives 3, so a selection of 4 or more moves to 3. When
            // itemCount exceeds positionStart the result is held at 0, the first tab.
            int newPosition = Math.max(positionStart - itemCount, 0);
            if (selectedPosition > newPosition) {
                setSelectedPosition(newPosition);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /**
     *   item
     */
    public final class SlidingTabHolder extends BaseViewHolder
            implements ValueAnimator.AnimatorUpdateListener {

        private final TextView titleView;
        private final View indicatorLine;

        /**
         * Text sizes are in pixels, read from dimension resources. The title starts at the normal
         * size and is animated between the two sizes.
         */
        private final int normalTextSize;
        private final int selectedTextSize;

        private SlidingTabHolder() {
            super(R.layout.tab_item_sliding);
            titleView = findViewById(R.id.tv_tab_sliding_title);
            indicatorLine = findViewById(R.id.v_tab_sliding_line);

            normalTextSize = (int) getResources().getDimension(R.dimen.sp_14);
            selectedTextSize = (int) getResources().getDimension(R.dimen.sp_15);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

            if (!gridMode) {
                return;
            }
            // In grid mode the item fills the width of its span cell instead of wrapping its text.
            View contentView = getItemView();
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position));
            titleView.setSelected(selectedPosition == position);
            indicatorLine.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            // The current size is compared with the target, so a tab that already has the right
            // size is not animated again on each rebind. The int cast matches the int sizes stored
            // in the constructor.
            int currentTextSize = (int) titleView.getTextSize();
            if (selectedPosition == position) {
                if (currentTextSize != selectedTextSize) {
                    animateTextSize(normalTextSize, selectedTextSize);
                }
            } else {
                if (currentTextSize != normalTextSize) {
                    animateTextSize(selectedTextSize, normalTextSize);
                }
            }
        }


        /**
         * Each call starts a new 100 ms animator whose updates go to onAnimationUpdate, which sets
         * the pixel size on the title.
         */
        private void animateTextSize(int start, int end) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.addUpdateListener(SlidingTabHolder.this);
            valueAnimator.setDuration(100);
            valueAnimator.start();
        }

        // ValueAnimator.AnimatorUpdateListener
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) animation.getAnimatedValue());
        }
    }

    public final class DesignTabHolder extends BaseViewHolder {

        private final TextView titleView;
        private final View indicatorLine;

        private DesignTabHolder() {
            super(R.layout.tab_item_design);
            titleView = findViewById(R.id.tv_tab_design_title);
            indicatorLine = findViewById(R.id.v_tab_design_line);


            if (!gridMode) {
                return;
            }
            // In grid mode the item takes the same full-width cell as in the sliding holder.
            View contentView = getItemView();
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position));
            titleView.setSelected(selectedPosition == position);
            indicatorLine.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
