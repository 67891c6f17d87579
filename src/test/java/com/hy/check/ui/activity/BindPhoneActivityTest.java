package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.tencent.mmkv.MMKV;

import app.ui.dialog.CaptureVerifyDialogs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneActivityTest extends AppTestCase {

    /**
     * The two numbers differ, so the stored user info can only contain NEW_PHONE if the bind took
     * effect.
     */
    private static final String OLD_PHONE = "13700137071";
    private static final String NEW_PHONE = "13600136071";

    /**
     * J13: after a WeChat login (here a session of the server's own login, as WeChat never signs in), the
     * "绑定手机号" message opens the bind screen, which binds a new number with an SMS code.
     */
    @Test
    public void bindMessageOpensScreenThatBindsNewNumber() throws Exception {
        login(OLD_PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EventBus.getDefault().post("绑定手机号");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());

        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        // The bind form is shown as a dialog, so it is read as the latest dialog right after
        // setup.
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.et_phone)).setText(NEW_PHONE);
        bind.findViewById(R.id.cv_login_countdown).performClick();
        // Tapping the countdown opens the captcha dialog. Its WebView's registered jsBridge object
        // is then called with a ret 0 result holding a ticket and a randstr, standing in for the
        // captcha page.
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        ((CaptureVerifyDialogs.CaptureVerifyDialog.JsBridge) shadowOf(web).getJavascriptInterface("jsBridge"))
                .getData("{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r-1\"}");
        waitUntil("SMS code sent", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));

        EditText code = bind.findViewById(R.id.phone_code);
        View submit = bind.findViewById(R.id.btn_login);
        // Dropping the first character leaves a code one digit short, which must be refused
        // locally with the 6-digit toast before the full code is tried.
        code.setText(smsCode(NEW_PHONE).substring(1));
        submit.performClick();
        assertEquals("请输入6位数验证码", ShadowToast.getTextOfLatestToast());
        code.setText(smsCode(NEW_PHONE));
        submit.performClick();
        // Binding finishes the screen, so isFinishing marks the reply as handled.
        waitUntil("bound", activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MMKV.defaultMMKV().getString("UserInfo", "").contains(NEW_PHONE));
        // The token stored in MMKV must equal the x-auth-token header EasyConfig holds, so that
        // later requests carry the new session.
        assertEquals(MMKV.defaultMMKV().getString("x-auth-token", ""), EasyConfig.getInstance().getHeaders().get("x-auth-token"));
    }
}
