/*
 * Places children left to right and wraps to a new line when the next child does not fit.
 * onMeasure splits the visible children into lines, stores each line's views and height in two
 * parallel lists, and sizes the view from them. onLayout reads those lists, so it shows the result
 * of the latest measure pass. setAdapter replaces all children with the views an adapter produces.
 */
package com.hy.check.widget.flowView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.view.widget.flow.FlowLayoutAdapter;

public class FlowLayout extends ViewGroup {

    /**
     * The dp values are converted once, when the view is constructed, using the system display
     * metrics.
     */
    private int horizontalSpacing = dpToPx(5); //每个item横向间距
    private int verticalSpacing = dpToPx(8); //每个item纵向间距
    /**
     * Parallel to lineHeights by index. Both are cleared and rebuilt on every onMeasure.
     */
    private List<List<View>> lines = new ArrayList<>(); //流式布局的每一行的view集合
    public List<Integer> lineHeights = new ArrayList<>(); //流式布局每一行高度

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 清空所有的内容集合
     */
    private void clearLines() {
        lines.clear();
        lineHeights.clear();
    }

    /**
     * dp转px
     */
    public static int dpToPx(int dp) {
        // applyDimension returns a float, and the cast truncates it. For example, 5 dp at density
        // 2.625 gives 13.125, which becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b bounds are ignored. Placement starts at the top-left padding, and each
        // child is top-aligned in its line.
        int linesSize = lines.size();
        int lineLeft = getPaddingLeft();
        int lineTop = getPaddingTop();
        for (int i = 0; i < linesSize; i++) {
            List<View> lineViews = lines.get(i);
            int lineHeight = lineHeights.get(i);
            //摆放每一行view
            for (int j = 0; j < lineViews.size(); j++) {
                View view = lineViews.get(j);
                int left = lineLeft;
                int top = lineTop;
                int right = left + view.getMeasuredWidth();
                int bottom = top + view.getMeasuredHeight();
                view.layout(left, top, right, bottom);
                // The next child starts one horizontal spacing after this one's right edge.
                lineLeft = right + horizontalSpacing;
            }
            // Line positions advance by the stored line height plus vertical spacing, so onLayout
            // and onMeasure use the same vertical step.
            lineTop = lineTop + lineHeight + verticalSpacing;
            lineLeft = getPaddingLeft();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        clearLines();
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfMeasureWidth = 0;
        int selfMeasureHeight = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<>(); //流式布局的每一行view集合

        //遍历全部childView
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            LayoutParams childViewParams = childView.getLayoutParams();
            // GONE children join no line, so onLayout never positions them.
            if (childView.getVisibility() == GONE) {
                continue;
            }
            // getChildMeasureSpec subtracts only the padding. Child margins are not considered.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childViewParams.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childViewParams.height);
            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            //换行原则，本行实际宽度+childView的宽度>控件最大宽度（除去左右内边距）
            if (lineWidth + childWidth + horizontalSpacing > selfWidth - paddingLeft - paddingRight) {
                lines.add(lineViews); //保存上一行的view集合
                lineHeights.add(lineHeight); //保存上一行的高度
                selfMeasureHeight += lineHeight + verticalSpacing; //累加上一行高度和纵向间距
                // lineWidth already includes a spacing after every child, so one more spacing is
                // added. A line of 180 counts as 190.
                selfMeasureWidth = Math.max(selfMeasureWidth, lineWidth + horizontalSpacing); //控件最大宽度

                lineViews = new ArrayList<>(); //新建行view集合
                lineWidth = 0; //新一行先设置，0宽度
                lineHeight = 0; //新一行先设置，0高度
            }

            //换行的时候，后续childView摆放位置
            lineViews.add(childView);
            lineWidth += childWidth + horizontalSpacing;
            // A line is as tall as its tallest child.
            lineHeight = Math.max(lineHeight, childHeight);
        }

        //保存最后一行
        if (!lineViews.isEmpty()) {
            lines.add(lineViews); //保存最后一行的view
            lineHeights.add(lineHeight); //保存最后一行高度
            // A spacing is added after the last line too; the padding is added below. Two 40 px
            // lines give 40 + 8 + 40 + 8 = 96.
            selfMeasureHeight += lineHeight + verticalSpacing; //加上最后一行高度
            selfMeasureWidth = Math.max(selfMeasureWidth, lineWidth + horizontalSpacing);
        }

        // Only EXACTLY uses the given size. AT_MOST and UNSPECIFIED take the content size plus the
        // padding without clamping it. Under UNSPECIFIED a width of 0 puts every child on its own line.
        int finalMeasureWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? selfWidth : selfMeasureWidth + paddingLeft + paddingRight;
        int finalMeasureHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? selfHeight : selfMeasureHeight + paddingTop + paddingBottom;

        //设置测算的最终宽高
        setMeasuredDimension(finalMeasureWidth, finalMeasureHeight);
    }

    /** The tags of the adapter, in its order. */
    public void setAdapter(FlowLayoutAdapter adapter) {
        // Existing children are removed first, so calling this again replaces the views instead of
        // appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(getContext(), this, i));
        }
        // Called after the adapter's views have been added.
        adapter.attachTo(this);
    }
}
