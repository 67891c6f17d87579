package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * Stand-in for ShapeView's ShapeLinearLayout (com.hjq.shape.layout, getActivity): a LinearLayout whose background is the shape of its
 * shape_* attributes (see ShapeDrawableBuilder).
 */
public class ShapeLinearLayout extends LinearLayout {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
