/*
 * Adds fixed spacing around grid items without drawing anything. Every item gets left and bottom
 * spacing, the first row also gets top spacing, and items whose position ends a row get right
 * spacing, so outer edges match the gaps between items.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Left empty: this decoration only sets offsets and paints nothing.
     */
    @Override
    public void onDrawOver(@androidx.annotation.NonNull Canvas c, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {

    }

    @Override
    public void onDraw(@androidx.annotation.NonNull Canvas c, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {

    }


    @Override
    public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Requires a GridLayoutManager or StaggeredGridLayoutManager. With any other layout
        // manager, spanCount stays 0 and the modulo below throws ArithmeticException.
        int spanCount = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        // Marks the last column by position. For example, with 3 spans, position 2 gives 3 % 3 ==
        // 0 and gets right spacing.
        if ((position + 1) % spanCount == 0) {
            outRect.right = spacing;
        }

        // Positions below spanCount make up the first row, so only they get top spacing.
        if (position < spanCount) {
            outRect.top = spacing;
        }

        // Left and bottom spacing go on every item, so neighbours are separated by exactly one
        // spacing.
        outRect.bottom = outRect.left = spacing;
    }
}
