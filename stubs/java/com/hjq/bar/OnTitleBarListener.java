package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for TitleBar's OnTitleBarListener (com.hjq.bar, getActivity): the three click callbacks.
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
