/*
 * Drives a page's StatusLayout for the PageStateView default methods, and each static method
 * fetches the layout from the view and does nothing when it is null. The many entry points
 * collapse onto three actions: show the loading state, hide the layout so the content shows, or
 * show the layout with an icon, a hint and a retry listener through showLayout. Resource ids are
 * resolved against the layout's own context before the Drawable and CharSequence overload does the
 * work.
 */
package app.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.hy.check.R;
import com.hy.check.widget.StatusLayout;

/**
 * Bodies of the {@link PageStateView} methods, acting on the view's {@link StatusLayout}.
 */
public final class PageStateHelper {

    private PageStateHelper() {
    }

    public static void showLoading(PageStateView view) {
        StatusLayout layout = view.getStatusLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    public static void showLoading(PageStateView view, int status) {
        showLoading(view);
    }

    public static void showComplete(PageStateView view) {
        StatusLayout layout = view.getStatusLayout();
        if (layout != null) {
            layout.hide();
        }
    }

    /**
     * Hiding loading and hiding a status page both end in StatusLayout.hide, the same as
     * showComplete.
     */
    public static void hideLoading(PageStateView view) {
        showComplete(view);
    }

    public static void hideStatusPage(PageStateView view) {
        showComplete(view);
    }

    /**
     * Passes no retry listener, so the empty page replaces any earlier listener with null.
     */
    public static void showEmpty(PageStateView view) {
        showLayout(view, R.drawable.status_empty_ic, R.string.status_empty, null);
    }

    public static void showNoResult(PageStateView view) {
        showEmpty(view);
    }

    public static void showError(PageStateView view, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = view.getStatusLayout();
        if (layout == null) {
            return;
        }
        // With no ConnectivityManager, no active network, or a network that is not connected, the
        // network icon and message are shown. Only a connected network gets the generic error
        // pair, and both cases keep the given retry listener.
        ConnectivityManager manager = ContextCompat.getSystemService(layout.getContext(), ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            showLayout(view, R.drawable.status_network_ic, R.string.status_network, listener);
        } else {
            showLayout(view, R.drawable.status_error_ic, R.string.status_error, listener);
        }
    }

    public static void showError(PageStateView view, Drawable drawable, CharSequence text, StatusLayout.OnRetryListener listener) {
        showLayout(view, drawable, text, listener);
    }

    public static void showLayout(PageStateView view, int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = view.getStatusLayout();
        if (layout == null) {
            return;
        }
        Context context = layout.getContext();
        // The drawable and string are loaded from the layout's context, then handed to the
        // overload below.
        showLayout(view, ContextCompat.getDrawable(context, drawableId), context.getString(stringId), listener);
    }

    public static void showLayout(PageStateView view, Drawable drawable, CharSequence text, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = view.getStatusLayout();
        if (layout == null) {
            return;
        }
        // The layout is made visible first, then its icon, hint and retry listener are each
        // overwritten, so those of a previous status page never carry over.
        layout.show();
        layout.setIcon(drawable);
        layout.setHint(text);
        layout.setOnRetryListener(listener);
    }

    public static void showStatusImage(PageStateView view, int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        showLayout(view, drawableId, stringId, listener);
    }

    /** Switching pages leaves the status as it is. */
    public static void onPageChanged(PageStateView view, int position) {
    }

    public static void setRetryListener(PageStateView view, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = view.getStatusLayout();
        if (layout != null) {
            layout.setOnRetryListener(listener);
        }
    }
}
