/*
 * Turns a RecyclerView into a wheel picker: items shrink, and optionally fade, with distance from
 * the center, a LinearSnapHelper snaps the nearest item to the center, and a listener learns the
 * centered position when scrolling stops. Instances come only from PickerLayoutBuilder, because
 * the constructor is private. When visibleCount is non-zero, onMeasure sizes the view to exactly
 * that many items and pads both ends so the first and last items can reach the center. The
 * RecyclerView reference is set on attach and cleared on detach, and onMeasure and
 * onScrollStateChanged use it in between.
 */
package com.hy.check.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * des: RecyclerView的选择器布局管理器,它可以自定义每个Item的大小和透明度.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    private final boolean alphaEnabled;
    private final int visibleCount;
    private final float minScale;
    private final int orientation;
    /**
     * One helper per manager, bound to the view in onAttachedToWindow; it decides which child
     * counts as centered for getCurrentPosition.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    @Nullable
    private OnPositionSelectedListener positionListener;

    /**
     * @param orientation  RecyclerView的方向.
     * @param visibleCount 指示RecyclerView中有多少项是可见的,如果为0，则自动测量.
     * @param minScale     可见项目的最小比例(0-1.0).
     * @param alphaEnabled 确定项目是否需要控制项目透明度.
     */
    private PickerLayoutManager(Context context, int orientation, boolean reverseLayout,
                                int visibleCount, float minScale, boolean alphaEnabled) {
        super(context, orientation, reverseLayout);

        this.visibleCount = visibleCount;

        this.orientation = orientation;

        this.alphaEnabled = alphaEnabled;

        this.minScale = minScale;
    }

    /**
     * 缩放水平Item
     */
    private void scaleChildrenHorizontally() {
        float mid = getWidth() / 2.0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                float childMid = (getDecoratedLeft(child)
                        + getDecoratedRight(child)) / 2.0f;
                // Scale falls linearly from 1 at the center to minScale at half the width away and
                // stays at minScale beyond that; with width 600 (mid 300), minScale 0.6 and an
                // item centered at 450, scale = 1 - 0.4 * 150 / 300 = 0.8.
                float scale = 1 + ((-(1 - minScale) *
                        Math.min(mid, Math.abs(mid - childMid))) /
                        mid);

                child.setScaleY(scale);
                child.setScaleX(scale);
                // Alpha reuses the scale value, so an edge item with minScale 0.6 is also drawn at
                // 60 percent opacity.
                if (alphaEnabled) {
                    child.setAlpha(scale);
                }
            }
        }
    }

    /**
     * 缩放垂直Item
     */
    private void scaleChildrenVertically() {
        float mid = getHeight() / 2.0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                float childMid = (getDecoratedTop(child)
                        + getDecoratedBottom(child)) / 2.0f;
                // Same formula measured along the height: with height 300 (mid 150), minScale 0.6
                // and an item centered at 0, scale = 1 - 0.4 * 150 / 150 = 0.6.
                float scale = 1 + ((-(1 - minScale) *
                        Math.min(mid, Math.abs(mid - childMid))) /
                        mid);

                child.setScaleY(scale);
                child.setScaleX(scale);
                if (alphaEnabled) {
                    child.setAlpha(scale);
                }
            }
        }
    }

    /**
     * Returns the adapter position of the view the snap helper would center, or 0 when it finds no
     * view, which callers cannot tell apart from a real item at position 0.
     */
    public int getCurrentPosition() {
        View centerView = snapHelper.findSnapView(this);
        return (centerView == null) ? 0 : getPosition(centerView);
    }

    public void setOnPositionSelectedListener(@Nullable OnPositionSelectedListener listener) {
        positionListener = listener;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // When false, RecyclerView relies on onMeasure below to size itself to visibleCount items.
        return visibleCount == 0;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
        // The padding set in onMeasure only shows items if children may draw into it, so clipping
        // to padding is turned off.
        this.recyclerView.setClipToPadding(false);
        // Bound here rather than in the constructor because the snap helper needs the RecyclerView
        // itself.
        this.snapHelper.attachToRecyclerView(this.recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Cleared so the manager stops referencing the detached view; it is set again on the next
        // attach.
        this.recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // The pre-layout pass is skipped because its child positions serve predictive animations,
        // not the final layout.
        if (getItemCount() < 0 || state.isPreLayout()) {
            return;
        }

        // Scales once after layout, so items have their sizes before any scroll happens.
        if (orientation == HORIZONTAL) {
            scaleChildrenHorizontally();
        } else if (orientation == VERTICAL) {
            scaleChildrenVertically();
        }
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = chooseSize(widthSpec,
                getPaddingLeft() + getPaddingRight(),
                ViewCompat.getMinimumWidth(recyclerView));
        int height = chooseSize(heightSpec,
                getPaddingTop() + getPaddingBottom(),
                ViewCompat.getMinimumHeight(recyclerView));
        // With no items, or with visibleCount 0, the size comes from chooseSize on the spec plus
        // padding, and the RecyclerView padding is left as it is.
        if (state.getItemCount() == 0 || visibleCount == 0) {
            setMeasuredDimension(width, height);
            return;
        }

        // 要填入选择器，需要将每个Item大小测量为可用空间。
        // 根据LayoutManager的适用性，将沿高度或宽度方向每个Item大小测量为可用空间。
        View view = recycler.getViewForPosition(0);

        // Position 0 is measured as the sample, so every item is assumed to be the same size as
        // the first.
        measureChildWithMargins(view, widthSpec, heightSpec);

        if (orientation == LinearLayoutManager.HORIZONTAL) {
            int viewWidth = view.getMeasuredWidth();

            // Integer division: with visibleCount 5 and items 100 px wide, padding is (5 - 1) / 2
            // * 100 = 200 per side and width is 500, so the first item can sit in the center slot;
            // an even count such as 4 gives 3 / 2 = 1 item of padding.
            int pickerSpace = (visibleCount - 1) / 2 * viewWidth;

            // Top and bottom padding are set to 0 here, replacing any existing padding.
            recyclerView.setPadding(pickerSpace, 0, pickerSpace, 0);

            width = viewWidth * visibleCount;
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            int viewHeight = view.getMeasuredHeight();

            // Same rule along the height: visibleCount 3 with 40 px items gives 40 px of top and
            // bottom padding and a 120 px height.
            int pickerSpace = (visibleCount - 1) / 2 * viewHeight;

            recyclerView.setPadding(0, pickerSpace, 0, pickerSpace);

            height = viewHeight * visibleCount;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reports only once scrolling reaches idle, so the listener gets one callback per stop
        // rather than one per frame.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (positionListener == null) {
            return;
        }
        positionListener.onPositionSelected(recyclerView, getCurrentPosition());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scales before super scrolls, so each step's sizes reflect child positions from before
        // this dx is applied.
        scaleChildrenHorizontally();
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scaleChildrenVertically();
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * Called with the RecyclerView and the centered position taken from getCurrentPosition.
     */
    public interface OnPositionSelectedListener {
        void onPositionSelected(RecyclerView rv, int position);
    }


    /**
     * 创建用于配置 PickerLayoutManger 的构造器。
     */
    public static final class PickerLayoutBuilder {
        private final Context context;
        /**
         * Defaults: vertical, not reversed, three visible items, minScale 0.6, fading on, and no
         * listener.
         */
        private int orientation = RecyclerView.VERTICAL;
        private boolean reverseLayout;
        private int visibleCount = 3;
        private float minScale = 0.6f;
        private boolean alphaEnabled = true;
        private OnPositionSelectedListener positionListener;

        public PickerLayoutBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new manager from the current settings, so one builder can produce
         * several managers.
         */
        public PickerLayoutManager build() {
            PickerLayoutManager manager = new PickerLayoutManager(context, orientation, reverseLayout,
                    visibleCount, minScale, alphaEnabled);
            manager.setOnPositionSelectedListener(positionListener);
            return manager;
        }

        public void attachTo(RecyclerView recyclerView) {
            // Builds and installs a manager without returning it, so the listener has to be set on
            // the builder beforehand.
            recyclerView.setLayoutManager(build());
        }

        public PickerLayoutBuilder setAlphaEnabled(boolean alphaEnabled) {
            this.alphaEnabled = alphaEnabled;
            return this;
        }

        /**
         * A value of 0 switches to auto-measure; an even count still pads by (count - 1) / 2 items
         * per side.
         */
        public PickerLayoutBuilder setVisibleCount(int visibleCount) {
            this.visibleCount = visibleCount;
            return this;
        }

        public PickerLayoutBuilder setOnPositionSelectedListener(OnPositionSelectedListener positionListener) {
            this.positionListener = positionListener;
            return this;
        }

        public PickerLayoutBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public PickerLayoutBuilder setReverseLayout(boolean reverseLayout) {
            this.reverseLayout = reverseLayout;
            return this;
        }

        /**
         * Expected between 0 and 1 per the constructor doc; a value of 1 turns shrinking off,
         * since the formula then always gives 1.
         */
        public PickerLayoutBuilder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }
    }
}
