package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * Stand-in for ShapeView's ShapeButton (com.hjq.shape.view, getActivity): a button whose background is the shape of its
 * shape_* attributes (see ShapeDrawableBuilder).
 */
public class ShapeButton extends AppCompatButton {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
