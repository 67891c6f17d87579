/*
 * Grid layout manager whose smoothScrollToPosition uses a LinearSmoothScroller slowed to a fixed
 * time per pixel that scales with screen density.
 */
package com.hy.check.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * des:慢慢滚动九宫格
 */
public class SmoothScrollGridManager extends GridLayoutManager {

    public SmoothScrollGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // 50 ms per inch spread over densityDpi pixels: at 480 dpi each pixel takes about
            // 0.104 ms, so a 960 px scroll lasts about 100 ms, half the speed of the library
            // default of 25 ms per inch.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 返回：滑过1px需要多少毫秒.
                return 50f / displayMetrics.densityDpi;
            }
        };
        // startSmoothScroll hands the scroller to the RecyclerView that this manager is attached
        // to.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
