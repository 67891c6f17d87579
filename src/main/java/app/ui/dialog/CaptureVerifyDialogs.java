/*
 * Shows a dialog whose WebView loads a page bundled in the app's assets, and passes that page's
 * result back to Java through a JavaScript bridge registered as "jsBridge". The constructor
 * inflates the layout and configures the WebView. setCallback then attaches a bridge that carries
 * the caller's callback. From script, the page can call close() to dismiss the dialog, or
 * getData(...) to dismiss it and hand a string to the callback.
 */
package app.ui.dialog;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.hy.check.R;

import base.BaseDialog;

/**
 * {@link BaseDialog} 封装 Dialog
 */
public class CaptureVerifyDialogs {

    public static final class CaptureVerifyDialog extends BaseDialog.BaseDialogBuilder<CaptureVerifyDialog> {

        private final WebView webView;
        private final LinearLayout rootLayout;
        private ResultCallback callback;

        public interface ResultCallback {
            void onResult(String code);
        }
        public CaptureVerifyDialog(Context context) {
            super(context);

            setContentView(R.layout.dialog_capture_verify);
            rootLayout = findViewById(R.id.ll_root);
            webView = findViewById(R.id.webView);

            initWebView();
        }

        // 初始化 WebView
        private void initWebView() {
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // Every navigation is loaded back into this same WebView, and returning true marks it
            // as handled, so links never leave the dialog.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // JavaScript has to be on, or the page could not call the bridge methods.
            webSettings.setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/Capture.html");


        }
        /**
         * The page gets no "jsBridge" object until this method runs. Each call builds a new bridge
         * around the given callback.
         */
        public CaptureVerifyDialog setCallback(ResultCallback callback) {
            this.callback = callback;

            JsBridge bridge = new JsBridge();
            bridge.setCallback(callback);
            webView.addJavascriptInterface(bridge, "jsBridge");

            return this;
        }
        public class JsBridge {
            /**
             * The bridge keeps its own reference, so setting the dialog's callback field later
             * does not change what an existing bridge calls.
             */
            private ResultCallback callback;

            private JsBridge() {
            }

            public void setCallback(ResultCallback callback) {
                this.callback = callback;
            }

            @JavascriptInterface
            public void close() {
                CaptureVerifyDialog.this.dismiss();
            }

            @JavascriptInterface
            public void getData(String data) {
                System.out.println(data);
                // The dialog is dismissed before the result is delivered. A null callback just
                // means the data is dropped after dismissal.
                CaptureVerifyDialog.this.dismiss();
                if (callback != null) {
                    callback.onResult(data);
                }
            }
        }



    }
}
