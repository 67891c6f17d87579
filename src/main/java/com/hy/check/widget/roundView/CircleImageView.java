/*
 * Image view that hands its rounding and stroke behaviour to a RoundViewHelper, which is put into
 * circle mode at construction. Every RoundView setter forwards its arguments unchanged to that
 * helper. Size changes are passed on, and draw runs the normal image drawing between the helper's
 * before and after steps. The helper is set up in the constructor, before any setter or draw call
 * can reach it through this class.
 */
package com.hy.check.widget.roundView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.main.widget.view.round.RoundViewHelper;
import app.core.main.widget.view.round.RoundView;

public class CircleImageView extends AppCompatImageView implements RoundView {

    /**
     * One helper per view holds the state that the setters, the size hook and the draw hook all
     * share.
     */
    private RoundViewHelper helper = new RoundViewHelper();

    public CircleImageView(Context context) {
        // Passes a null attribute set, so the helper is initialised with no XML values.
        this(context,null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        // Chains with defStyleAttr -1, so every constructor ends in the three-argument one that
        // sets up the helper.
        this(context, attrs,-1);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init receives this view itself; setCircle comes after it, so circle mode is the last
        // setting applied during construction.
        helper.init(context,attrs,this);
        helper.setCircle(true);
    }

    @Override
    public void setRoundCorner(float roundCorner) {
        helper.setRoundCorner(roundCorner);
    }

    @Override
    public void setRoundCornerPercent(float roundCornerPercent, int mode) {
        helper.setRoundCornerPercent(roundCornerPercent,mode);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the new width and height reach the helper; super runs first, so the view's own size
        // handling is done before the helper is told.
        helper.onSizeChanged(w,h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper sees the canvas before and after super.draw paints background and image; keep
        // this order so the helper's steps stay on either side of the image.
        helper.beforeDraw(canvas);
        super.draw(canvas);
        helper.afterDraw(canvas);
    }

    @Override
    public void setStrokeColorValue(float strokeColor) {
        helper.setStrokeColorValue(strokeColor);
    }

    @Override
    public void setBottomRightRadius(float bottomRightRadius) {
        helper.setBottomRightRadius(bottomRightRadius);

    }

    @Override
    public void setBottomLeftRadius(float bottomLeftRadius) {
        helper.setBottomLeftRadius(bottomLeftRadius);

    }

    @Override
    public void setRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        helper.setRadii(topLeftRadius,topRightRadius,bottomRightRadius,bottomLeftRadius);
    }

    @Override
    public void setTopRightRadius(float topRightRadius) {
        helper.setTopRightRadius(topRightRadius);

    }

    @Override
    public void setTopLeftRadius(float topLeftRadius) {
        helper.setTopLeftRadius(topLeftRadius);

    }

    @Override
    public void setStrokeColor(int strokeColor) {
        helper.setStrokeColor(strokeColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        helper.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setRoundPercent(float roundPercent) {
        helper.setRoundPercent(roundPercent);
    }

    @Override
    public void setRoundRadius(float roundRadius) {
        helper.setRoundRadius(roundRadius);

    }

    @Override
    public void setCorner(float corner) {
        helper.setCorner(corner);

    }
}
