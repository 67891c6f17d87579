/*
 * Intercepts touches like its base pager, but if the base throws IllegalArgumentException or
 * ArrayIndexOutOfBoundsException, it reports the event as not intercepted.
 */
package com.hy.check.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.common.widget.layout.BaseViewPager;

public final class PhotoViewPager extends BaseViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // do nothing.
        }
        // Reached only when an exception was caught, so the event goes on to the children.
        return false;
    }
}
