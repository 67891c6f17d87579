/*
 * Robolectric tests of the phone login dialog, which opens from the home menu's card bag entry
 * while signed out. The flow is: the send button opens a captcha web page, and `answerCaptcha`
 * answers through its JavaScript bridge. The server then sends an SMS code, which `smsCode` reads
 * from the server log. The login stores the session in MMKV and in the request headers. The second
 * test checks the order of the input checks, each refusal shown as a toast.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ui.activity.HomeActivity;
import com.tencent.mmkv.MMKV;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hy.check.http.model.IndustryModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhoneLoginTest extends AppTestCase {

    /**
     * Used both as the typed number and to look up the code the server logged for it.
     */
    private static final String PHONE = "13800138000";

    /** Signed out: the MMKV stand-in keeps its store from earlier tests of the same sandbox. */
    @Before
    public void signOut() {
        MMKV.defaultMMKV().clear();
    }

    /** J12: "我的卡包" asks a signed-out user to log in; the captcha, the SMS code and the login let it through. */
    @Test
    public void cardBagEntryLogsInWithSmsCode() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickMenu(activity, "我的卡包");
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        // The send button first opens the captcha dialog, which `answerCaptcha` then answers.
        login.findViewById(R.id.cv_login_countdown).performClick();
        answerCaptcha();
        waitUntil("SMS code sent", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.et_code)).setText(smsCode(PHONE));
        ((CompoundButton) login.findViewById(R.id.checkbox)).setChecked(true);
        // The code typed above is the newest one logged for PHONE, and the ticked checkbox is
        // required, as the second test shows.
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("login", () -> !login.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        MMKV kv = MMKV.defaultMMKV();
        // The stored token and the header that later requests carry must be the same value.
        assertEquals(kv.getString("x-auth-token", ""), EasyConfig.getInstance().getHeaders().get("x-auth-token"));
        assertTrue(kv.getString("UserInfo", "").contains(PHONE));

        // LoginGuard reads the stored session: the same entry now opens the card bag tab
        clickMenu(activity, "我的卡包");
        // Page 2 of the home pager is the card bag.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    /** J12 checks: a bad phone stops the captcha and the login, then an empty code, no agreement, a wrong code. */
    @Test
    public void loginRefusesBadInputAndWrongCode() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickMenu(activity, "我的卡包");
        Dialog login = ShadowDialog.getLatestDialog();
        EditText phone = login.findViewById(R.id.et_phone);
        View send = login.findViewById(R.id.cv_login_countdown);
        View submit = login.findViewById(R.id.btn_login);
        // An empty number, one with ten digits and one with eleven digits starting "12" are each
        // refused by both buttons with the same toast.
        for (String bad : new String[]{"", "1380013800", "12800138000"}) {
            phone.setText(bad);
            send.performClick();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            submit.performClick();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        }
        // No captcha dialog opened for any of them.
        assertSame(login, ShadowDialog.getLatestDialog());

        // With a valid number, the checks run in this order: empty code, then unticked agreement,
        // then the server's verdict.
        phone.setText(PHONE);
        submit.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_code)).setText("123456");
        submit.performClick();
        assertEquals("请勾选隐私协议", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) login.findViewById(R.id.checkbox)).setChecked(true);
        submit.performClick();
        waitUntil("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        // A refused login stores no token.
        assertEquals("", MMKV.defaultMMKV().getString("x-auth-token", ""));
    }

    /**
     * If no item matches, position ends at the item count and no view holder is found there, so
     * the click throws.
     */
    private static void clickMenu(HomeActivity activity, String name) {
        RecyclerView menu = activity.findViewById(R.id.rvMenu);
        int position = 0;
        for (Object item : ((BaseQuickAdapter<?, ?>) menu.getAdapter()).getData()) {
            if (name.equals(((IndustryModel) item).getName())) {
                break;
            }
            position++;
        }
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The captcha page answers through its bridge, as Capture.html does after a solved captcha. */
    private static void answerCaptcha() {
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        // The captcha dialog must be the latest one, with the Capture.html asset loaded, before
        // its "jsBridge" interface is called with a ret 0 result.
        assertEquals("file:///android_asset/Capture.html", shadowOf(web).getLastLoadedUrl());
        ((CaptureVerifyDialogs.CaptureVerifyDialog.JsBridge) shadowOf(web).getJavascriptInterface("jsBridge"))
                .getData("{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r-1\"}");
    }
}
