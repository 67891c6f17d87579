package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.hy.check.R;

/**
 * Stand-in for ShapeView's ShapeDrawableBuilder (com.hjq.shape.builder, getActivity): only the members this app
 * calls. Holds a view's shape (type, corners, solid or gradient fill, stroke), read from the shape_* attributes
 * of res/values/attrs_shape.xml, and draws it as a GradientDrawable background.
 */
public final class ShapeDrawableBuilder {

    private final View mView;
    private int mShape;
    private final float[] mRadius = new float[4];
    private int mSolidColor;
    private int[] mGradientColors;
    private int mAngle;
    private int mStrokeColor;
    private int mStrokeWidth;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.shape_view);
        boolean shaped = array.getIndexCount() > 0;
        mShape = array.getInt(R.styleable.shape_view_shape_type, GradientDrawable.RECTANGLE);
        float radius = array.getDimension(R.styleable.shape_view_shape_radius, 0);
        mRadius[0] = array.getDimension(R.styleable.shape_view_shape_topLeftRadius, radius);
        mRadius[1] = array.getDimension(R.styleable.shape_view_shape_topRightRadius, radius);
        mRadius[2] = array.getDimension(R.styleable.shape_view_shape_bottomLeftRadius, radius);
        mRadius[3] = array.getDimension(R.styleable.shape_view_shape_bottomRightRadius, radius);
        mSolidColor = array.getColor(R.styleable.shape_view_shape_solidColor, 0);
        if (array.hasValue(R.styleable.shape_view_shape_startColor) && array.hasValue(R.styleable.shape_view_shape_endColor)) {
            mGradientColors = new int[]{array.getColor(R.styleable.shape_view_shape_startColor, 0),
                    array.getColor(R.styleable.shape_view_shape_endColor, 0)};
        }
        mAngle = array.getInt(R.styleable.shape_view_shape_angle, 0);
        mStrokeColor = array.getColor(R.styleable.shape_view_shape_strokeColor, 0);
        mStrokeWidth = array.getDimensionPixelSize(R.styleable.shape_view_shape_strokeWidth, 0);
        array.recycle();
        if (shaped) {
            intoBackground();
        }
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        return setRadius(radius, radius, radius, radius);
    }

    public ShapeDrawableBuilder setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        mRadius[0] = topLeftRadius;
        mRadius[1] = topRightRadius;
        mRadius[2] = bottomLeftRadius;
        mRadius[3] = bottomRightRadius;
        return this;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        mGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setGradientColors(int... colors) {
        mGradientColors = colors;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape);
        drawable.setCornerRadii(new float[]{mRadius[0], mRadius[0], mRadius[1], mRadius[1],
                mRadius[3], mRadius[3], mRadius[2], mRadius[2]});
        if (mGradientColors != null && mGradientColors.length >= 2) {
            drawable.setOrientation(orientation(mAngle));
            drawable.setColors(mGradientColors);
        } else {
            drawable.setColor(mSolidColor);
        }
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        return drawable;
    }

    public void intoBackground() {
        mView.setBackground(buildBackgroundDrawable());
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360) {
            case 45: return GradientDrawable.Orientation.BL_TR;
            case 90: return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135: return GradientDrawable.Orientation.BR_TL;
            case 180: return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225: return GradientDrawable.Orientation.TR_BL;
            case 270: return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315: return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
