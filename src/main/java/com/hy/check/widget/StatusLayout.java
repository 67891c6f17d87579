/*
 * An overlay for page states, built lazily: the status view is inflated and added on first use.
 * Every method that touches its child views calls initLayout first, while hide and isShow check
 * for null instead. showLoading shows the spinner with the loading text, and setIcon hides the
 * spinner for an icon-and-hint state. Tapping the overlay calls the retry listener unless the
 * spinner is visible.
 */
package com.hy.check.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hy.check.R;

/**
 * Page state layer laid over the content: loading, or an icon with a hint (empty / error) that
 * retries when clicked.
 */
public class StatusLayout extends FrameLayout {

    private ViewGroup mainLayout;
    private ProgressBar progressView;
    private ImageView iconView;
    private TextView textView;
    private OnRetryListener retryListener;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initLayout() {
        // This guard makes repeated calls inflate only once. mainLayout is non-null exactly when
        // the child views are bound.
        if (mainLayout != null) {
            return;
        }
        // Inflated with this view as parent but not attached, so the FrameLayout's layout params
        // apply; addView below attaches it.
        mainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
        progressView = mainLayout.findViewById(R.id.status_progress);
        iconView = mainLayout.findViewById(R.id.status_icon);
        textView = mainLayout.findViewById(R.id.status_text);
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the spinner shows, so a retry cannot start during
                // loading.
                if (retryListener != null && progressView.getVisibility() != VISIBLE) {
                    retryListener.onRetry(StatusLayout.this);
                }
            }
        });
        addView(mainLayout);
    }

    public void show() {
        initLayout();
        mainLayout.setVisibility(VISIBLE);
        // bringToFront keeps the overlay above content children added after it.
        mainLayout.bringToFront();
    }

    public void hide() {
        if (mainLayout != null) {
            mainLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns false before first use, since nothing has been inflated.
     */
    public boolean isShow() {
        return mainLayout != null && mainLayout.getVisibility() == VISIBLE;
    }

    public void showLoading() {
        show();
        progressView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        // Only the text changes here, not its visibility, so an earlier setHint(null) leaves the
        // loading text hidden.
        textView.setText(R.string.status_loading);
    }

    public void setIcon(int drawableId) {
        // Passing 0 means no icon: the view is hidden instead of resource 0 being looked up.
        setIcon(drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId));
    }

    public void setIcon(Drawable drawable) {
        initLayout();
        progressView.setVisibility(GONE);
        iconView.setImageDrawable(drawable);
        // Hiding the spinner ends the loading state, so overlay taps trigger retries again.
        iconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHint(int stringId) {
        // Passing 0 clears and hides the hint.
        setHint(stringId == 0 ? null : getResources().getString(stringId));
    }

    public void setHint(CharSequence text) {
        initLayout();
        textView.setText(text);
        textView.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }
}
