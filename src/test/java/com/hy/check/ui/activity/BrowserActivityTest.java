/*
 * Checks that the 用户协议 link on the home screen opens the browser screen on the user-agreement URL
 * under that title. It also checks that the status layout shows an error with a retry after a
 * failed load and hides after a good one. The WebView client's callbacks are called by hand to
 * play a failed load and then a successful one.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BrowserActivityTest extends AppTestCase {

    /** J30: "用户协议" in 我的 opens the agreement page under its title; a failed load offers a retry. */
    @Test
    public void agreementLinkOpensPageWithRetry() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_yonghu).performClick();
        // The started intent is read from the application's shadow rather than from the home
        // activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertTrue(texts(activity.getTitleBar()).contains("用户协议"));
        WebView web = activity.findViewById(R.id.wv_browser_view);
        assertEquals(GlobalMethod.USER_AGREEMENT, shadowOf(web).getLastLoadedUrl());
        StatusLayout status = activity.getStatusLayout();
        // The status layout is already showing while the first load is pending.
        assertTrue(status.isShow());

        // the WebView's callbacks for a failed load, then for a good one after the retry
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, GlobalMethod.USER_AGREEMENT, null);
        // The onReceivedError call with ERROR_CONNECT comes before onPageFinished, so finishing
        // shows the error text instead of hiding the layout.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", GlobalMethod.USER_AGREEMENT);
        client.onPageFinished(web, GlobalMethod.USER_AGREEMENT);
        assertTrue(texts(status).contains(activity.getString(R.string.status_error)));
        // The retry control is the status layout's last child, and clicking it must reload the
        // WebView exactly once.
        status.getChildAt(status.getChildCount() - 1).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // This time a start and a finish come with no error in between, which must hide the status
        // layout.
        client.onPageStarted(web, GlobalMethod.USER_AGREEMENT, null);
        client.onPageFinished(web, GlobalMethod.USER_AGREEMENT);
        assertFalse(status.isShow());
    }
}
