/*
 * Tests the home screen's quit popup. Its "退出" entry leads through a confirmation that clears the
 * session token from MMKV and from the request headers, keeps "isAgreePolicy" and starts the home
 * screen again. After that, `LoginGuard` asks for a login. The "注销账号" entry only confirms the
 * application with a toast; it starts no activity.
 */
package app.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ui.activity.HomeActivity;
import com.tencent.mmkv.MMKV;

import app.common.util.LoginGuard;
import app.storage.PrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuitPopupsTest extends AppTestCase {

    /**
     * A number of its own, logged in directly through the server before the screen is built.
     */
    private static final String PHONE = "13900139000";

    /** J31: "退出" clears the stored session and the request header, keeps the terms agreed and starts the home screen. */
    @Test
    public void logoutClearsSessionAndRestartsHome() throws Exception {
        login(PHONE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The quit icon opens the popup; its quit entry opens a confirmation alert.
        activity.findViewById(R.id.iv_quit).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.ll_quit).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(texts(alert.getWindow().getDecorView()).contains("确定退出？"));
        alert.findViewById(R.id.tvConfirm).performClick();

        assertFalse(popup.isShowing());
        assertEquals("", MMKV.defaultMMKV().getString("x-auth-token", ""));
        assertFalse(EasyConfig.getInstance().getHeaders().containsKey("x-auth-token"));
        assertTrue(PrefsStore.getInstance().getBoolean("isAgreePolicy", false));
        // The restart is recorded on the application, not on the activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // signed out: a guarded entry asks for the login again
        assertFalse(LoginGuard.requireLogin(activity));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_phone));
    }

    /** J32: "注销" only confirms the application and closes: no screen opens, nothing is cleared. */
    @Test
    public void cancellationConfirmsTheApplication() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.iv_quit).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.findViewById(R.id.ll_order)).contains("注销账号"));
        popup.findViewById(R.id.ll_order).performClick();
        assertFalse(popup.isShowing());
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(texts(cancel.getWindow().getDecorView()).contains("确定申请注销账号吗？"));
        // Confirming shows a toast and closes the dialog.
        cancel.findViewById(R.id.tvSure).performClick();

        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cancel.isShowing());
        // No activity start is recorded on the application after the cancellation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(PrefsStore.getInstance().getBoolean("isAgreePolicy", false));
    }
}
