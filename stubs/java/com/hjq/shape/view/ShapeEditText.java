package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * Stand-in for ShapeView's ShapeEditText (com.hjq.shape.view, getActivity): an edit text whose background is the shape of its
 * shape_* attributes (see ShapeDrawableBuilder).
 */
public class ShapeEditText extends AppCompatEditText {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeEditText(Context context) {
        this(context, null);
    }

    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
