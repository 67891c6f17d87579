/*
 * Lets any page gain loading, empty, error and content states by implementing only
 * getStatusLayout, because every default method forwards to the matching PageStateHelper method
 * with this page. Several methods are aliases: showComplete, showContent, hideLoading and
 * hideStatusPage all hide the layout, and showNoResult is the same as showEmpty.
 */
package app.action;

import android.graphics.drawable.Drawable;

import com.hy.check.widget.StatusLayout;

/**
 * A page with a {@link StatusLayout}: loading, empty, error and content states.
 */
public interface PageStateView {

    /**
     * May return null, and each default method then does nothing, since the helper checks for null
     * before touching the layout.
     */
    StatusLayout getStatusLayout();

    default void showLoading() {
        PageStateHelper.showLoading(this);
    }

    default void showLoading(int status) {
        PageStateHelper.showLoading(this, status);
    }

    default void showComplete() {
        PageStateHelper.showComplete(this);
    }

    default void showContent() {
        PageStateHelper.showComplete(this);
    }

    default void hideLoading() {
        PageStateHelper.hideLoading(this);
    }

    default void hideStatusPage() {
        PageStateHelper.hideStatusPage(this);
    }

    default void showEmpty() {
        PageStateHelper.showEmpty(this);
    }

    default void showNoResult() {
        PageStateHelper.showNoResult(this);
    }

    /**
     * Picks the network picture or the generic error picture by checking connectivity at the time
     * of the call.
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        PageStateHelper.showError(this, listener);
    }

    default void showError(Drawable drawable, CharSequence text, StatusLayout.OnRetryListener listener) {
        PageStateHelper.showError(this, drawable, text, listener);
    }

    default void showLayout(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        PageStateHelper.showLayout(this, drawableId, stringId, listener);
    }

    default void showLayout(Drawable drawable, CharSequence text, StatusLayout.OnRetryListener listener) {
        PageStateHelper.showLayout(this, drawable, text, listener);
    }

    default void showStatusImage(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        PageStateHelper.showStatusImage(this, drawableId, stringId, listener);
    }

    default void onPageChanged(int position) {
        PageStateHelper.onPageChanged(this, position);
    }

    /**
     * Changes only the retry listener, and the layout's visibility and content stay as they are.
     */
    default void setRetryListener(StatusLayout.OnRetryListener listener) {
        PageStateHelper.setRetryListener(this, listener);
    }
}
