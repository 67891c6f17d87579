/*
 * Shows the page from the "url" extra under the "title" extra, switching a StatusLayout between
 * loading, error and complete. WebClient tracks whether the current load failed. onPageStarted
 * clears the flag, and onReceivedError sets it and shows the error state with a retry listener.
 * onPageFinished shows the content only when no error was recorded. reload shows loading again and
 * reloads the WebView.
 */
package com.hy.check.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hy.check.R;
import com.hy.check.widget.StatusLayout;

import app.action.PageStateView;
import app.bridge.BrowserRetryListener;
import app.core.base.BaseActivity;

/**
 * 浏览器: a web page (user agreement, privacy policy) under its title; a page that fails to load
 * shows the error state, and a tap on it loads the page again.
 */
public final class BrowserActivity extends BaseActivity implements PageStateView {

    private StatusLayout statusLayout;
    private WebView webView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void reload(BrowserActivity activity) {
        // Loading is shown first, so the error view is replaced while the page loads again.
        activity.showLoading();
        activity.webView.reload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        webView = findViewById(R.id.wv_browser_view);
        webView.setWebViewClient(new WebClient(this));
    }

    @Override
    public void initData() {
        getTitleBar().setTitle(getIntent().getStringExtra("title"));
        showLoading();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public static final class WebClient extends WebViewClient {

        public final BrowserActivity activity;
        /**
         * True once the current load has reported an error, until the next page starts.
         */
        private boolean failed;

        WebClient(BrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reset on each new load, so an earlier failure does not block showComplete for a
            // later successful load.
            failed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The flag stops the later onPageFinished from calling showComplete and covering the
            // error view.
            failed = true;
            activity.showError(new BrowserRetryListener(this));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!failed) {
                activity.showComplete();
            }
        }
    }
}
