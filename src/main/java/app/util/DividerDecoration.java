/*
 * Draws 0.5 dp light grey divider lines between RecyclerView items. getItemOffsets reserves room
 * to the right of items that are not last in their grid row, and below items that are not in the
 * last row. onDraw then paints a strip below and a strip to the right of every attached child. Any
 * layout manager other than GridLayoutManager is treated as a single column.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.DpUtils;

/**
 * <p>desc  : 间隔线修饰
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {


    private Paint paint;
    /**
     * One size, in pixels, used both for the reserved offsets and for the painted strip thickness.
     */
    private int dividerSize;

    public DividerDecoration() {
        paint = new Paint();
        dividerSize = DpUtils.dp2px(0.5f);
        paint.setColor(Color.parseColor("#F8F8F8"));
        paint.setStrokeWidth(dividerSize);
    }

    /**
     * Non-grid layout managers count as one span.
     */
    private int getSpanCount(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }

        return 1;
    }

    /**
     * Always false for non-grid layouts. For a grid, position 2 with 3 spans gives (2 + 1) % 3 ==
     * 0, so it is last in its row.
     */
    private boolean isLastInRow(int position, RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if ((position + 1) % getSpanCount(recyclerView) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always true for non-grid layouts. For a grid with 7 items and 3 spans, layoutCount is 3.
     * Position 5 falls in row 2 and returns false, while position 6 falls in row 3 and returns
     * true.
     */
    private boolean isLastRow(int position, RecyclerView recyclerView) {
        int n = getSpanCount(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Assumes an adapter is attached; the division is done in double so that ceil rounds a
            // partial last row up.
            double layoutCount = Math.ceil(recyclerView.getAdapter().getItemCount() / (double) n);
            double row = Math.ceil((position + 1) / (double) n);
            if (row < layoutCount) {//如果是最后一行，则不需要绘制底部
                return false;
            }
        }
        return true;
    }


    /**
     * Paints a strip under each attached child, widened right by dividerSize so it also covers the
     * corner where it meets the vertical strip.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + dividerSize;

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            Rect rect = new Rect(left, top, right, bottom);
            c.drawRect(rect, paint);
        }
    }

    /**
     * Paints a strip just right of each child's right margin, spanning the child's height with its
     * margins.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            Rect rect = new Rect(left, top, right, bottom);
            c.drawRect(rect, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Layout position, not adapter position, is what the row and column math below is based
        // on.
        int position = parent.getChildLayoutPosition(view);
        int spanCount = getSpanCount(parent);
        double layoutCount = Math.ceil(parent.getAdapter().getItemCount() / (double) spanCount);
        // Only one row exists, so there is only right spacing. Non-grid lists with several items
        // take the other branch, where isLastRow is true and isLastInRow is false, so each item
        // gets a right offset only.
        if (layoutCount == 1) {
            boolean isLastInRow = isLastInRow(position, parent);
            if (isLastInRow) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, dividerSize, 0);
            }
        } else {
            boolean isLastRow = isLastRow(position, parent);
            boolean isLastInRow = isLastInRow(position, parent);
            if (isLastRow) {//如果最后一行，则需要绘制右边
                if (isLastInRow) {
                    outRect.set(0, 0, 0, 0);//最后一行最后一个布局的底部和右边不需要加分割线
                } else {
                    outRect.set(0, 0, dividerSize, 0);
                }
            } else {
                if (isLastInRow) {//如果是行尾，则只需要绘制底部
                    outRect.set(0, 0, 0, dividerSize);
                } else {
                    outRect.set(0, 0, dividerSize, dividerSize);
                }
            }
        }
    }

    @Override
    public void onDraw(@androidx.annotation.NonNull Canvas c, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Horizontal strips are painted before vertical ones, and both go beneath the item views.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
