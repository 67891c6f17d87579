package com.hy.check.widget.flowView;

import android.content.Context;
import android.util.AttributeSet;

import app.view.widget.flow.FlowLayoutAdapter;

/**
 * Flow layout whose tags come from a {@link FlowLayoutAdapter}.
 */
public class FlowLayout extends com.hy.check.widget.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(FlowLayoutAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(getContext(), this, i));
        }
        adapter.attachTo(this);
    }
}
