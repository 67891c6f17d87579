/*
 * Builder that collects a popup content view's placement and, in show, writes it into the view as
 * FrameLayout params. The settings are vertical gravity, horizontal alignment, top and bottom
 * margins, and width. The defaults are top, horizontally centred, no margins and wrap-content
 * width. show does not display anything; it only replaces the view's layout params, and gravity
 * and margins here are those of a FrameLayout parent.
 */
package com.app.main.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays out the content of a popup: width, margins and placement.
 */
public final class PopupHelper {

    public static final class Builder {

        private final Context context;
        private int gravity = Gravity.TOP;
        private int alignment = Gravity.CENTER_HORIZONTAL;
        private int marginTop;
        private int marginBottom;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAlignment(int alignment) {
            this.alignment = alignment;
            return this;
        }

        public Builder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Builder setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Applies the settings to the popup's content view.
         */
        public void show(View view) {
            ViewGroup.LayoutParams old = view.getLayoutParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                    old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            // The two gravities are OR-ed together. For example, TOP | CENTER_HORIZONTAL places
            // the view at the top centre.
            params.gravity = gravity | alignment;
            params.topMargin = marginTop;
            params.bottomMargin = marginBottom;
            // The old params are replaced outright, so left and right margins or any other
            // settings they held are dropped.
            view.setLayoutParams(params);
        }
    }
}
