/*
 * A ViewPager subclass that adds no behaviour; both constructors pass the context, and the layout
 * attributes when given, straight to ViewPager.
 */
package app.common.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager base of the app's pagers.
 */
public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
