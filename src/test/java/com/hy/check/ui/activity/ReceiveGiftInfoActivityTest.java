/*
 * Covers gift-pack redemption from the card bag's dialog, by typed or scanned CDK, through the
 * claim dialog to the result page. openRedeemDialog() waits for the account types the claim needs
 * and opens the card bag's dialog. redeem() types a CDK and returns the intent that opens the gift
 * screen. Request bodies recorded in calls show which steps reached the server. One test binds the
 * CDK as another user in between, to reach the failure page.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.http.model.GlobalMethod;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.storage.PrefsStore;

public class ReceiveGiftInfoActivityTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        // The policy flag is stored before HomeActivity is built, and each test signs in as the
        // seeded user.
        PrefsStore.getInstance().putBoolean("isAgreePolicy", true);
        login("13800138000");
    }

    /** The card bag's "领取礼包" dialog, on the coupon page. */
    private static Dialog openRedeemDialog(HomeActivity home) {
        // rechargeParamType is filled once account types load; fragment 2 is the card bag that
        // holds the add-card button.
        waitUntil("account types", () -> !PrefsStore.getInstance().getString("rechargeParamType").isEmpty());
        home.switchFragment(2);
        home.findViewById(R.id.ll_add_card).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Intent redeem(HomeActivity home, Dialog dialog, String cdk) {
        ((EditText) dialog.findViewById(R.id.et_num)).setText(cdk);
        dialog.findViewById(R.id.ll_bind).performClick();
        // peek waits without consuming the intent; get then takes it, so a later check starts from
        // an empty queue.
        waitUntil("gift info", () -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** J22: a typed CDK opens the gift pack; bound and exchanged to my phone, the result page says so. */
    @Test
    public void redeemGiftPackByCdk() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A known CDK leads to ReceiveGiftInfoActivity with the CDK passed as the "cdk" extra.
        Intent info = redeem(home, openRedeemDialog(home), "GIFT-2024-BBBB");
        assertEquals(ReceiveGiftInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("GIFT-2024-BBBB", info.getStringExtra("cdk"));

        ReceiveGiftInfoActivity screen = Robolectric.buildActivity(ReceiveGiftInfoActivity.class, info).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("话费50元礼包"));
        screen.findViewById(R.id.btn_receive).performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        // the goods take only a phone: that type is chosen
        assertTrue(texts(claim.getWindow().getDecorView()).contains("充值手机号"));
        ((EditText) claim.findViewById(R.id.et_phone)).setText("13700137000");
        claim.findViewById(R.id.btn_submit).performClick();
        // Submitting opens a confirmation dialog; its confirm button sends the claim.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

        waitUntil("result page", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(GiftReceiveResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("success", false));
        // On success the gift screen finishes, having first bound the CDK and then exchanged it to
        // the entered phone.
        assertTrue(screen.isFinishing());
        assertTrue(calls.last(GlobalMethod.BIND_GIFT_INFO).contains("GIFT-2024-BBBB"));
        assertTrue(calls.last(GlobalMethod.EXCHANGE_GIFT_INFO).contains("13700137000"));
        GiftReceiveResultActivity page = Robolectric.buildActivity(GiftReceiveResultActivity.class, result).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("领取成功"));
    }

    /** An empty CDK and an unknown one are refused in the dialog; nothing opens. */
    @Test
    public void emptyOrWrongCdkIsRefused() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = openRedeemDialog(home);
        // An empty field is refused locally with a toast and no GIFT_INFO request.
        dialog.findViewById(R.id.ll_bind).performClick();
        assertEquals("请输入礼包CDK", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.to(GlobalMethod.GIFT_INFO).isEmpty());

        ((EditText) dialog.findViewById(R.id.et_num)).setText("NO-SUCH-CDK");
        dialog.findViewById(R.id.ll_bind).performClick();
        // An unknown CDK is only refused after the server answers, so the test waits for the
        // request before the toast; no screen opens and the dialog stays shown.
        waitUntil("gift info answer", () -> !calls.to(GlobalMethod.GIFT_INFO).isEmpty());
        waitUntil("toast", () -> "请输入正确的CDK".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    /** A scanned code must carry "?cdk="; the CDK after it is redeemed. */
    @Test
    public void scannedCodeRedeemsItsCdk() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = openRedeemDialog(home);

        // A query named "code" is refused locally with "礼包cdk不正确" and no request is sent.
        scan(home, dialog, "https://static.example/gift?code=GIFT-2024-AAAA");
        assertEquals("礼包cdk不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.to(GlobalMethod.GIFT_INFO).isEmpty());

        // With "?cdk=", the text after it is redeemed exactly as a typed CDK would be.
        scan(home, dialog, "https://static.example/gift?cdk=GIFT-2024-AAAA");
        waitUntil("gift info", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(ReceiveGiftInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("GIFT-2024-AAAA", info.getStringExtra("cdk"));
    }

    /**
     * The scanner is captured with getNextStartedActivity, its result is injected through
     * onScanResult, and its result code and intent are passed back to home for the same intent.
     */
    private static void scan(HomeActivity home, Dialog dialog, String code) {
        dialog.findViewById(R.id.ll_scan).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyScanActivity.class.getName(), open.getComponent().getClassName());
        MyScanActivity scanner = Robolectric.buildActivity(MyScanActivity.class, open).setup().get();
        scanner.onScanResult(code);
        shadowOf(home).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Someone else binds the CDK first: the claim fails and the result page shows the server's reason. */
    @Test
    public void claimTakenMeanwhileShowsFailure() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent info = redeem(home, openRedeemDialog(home), "GIFT-2024-AAAA");
        ReceiveGiftInfoActivity screen = Robolectric.buildActivity(ReceiveGiftInfoActivity.class, info).setup().get();
        // Binding the CDK as another number takes the pack; signing back in restores the first
        // user before the claim.
        login("13600136000");
        post(GlobalMethod.BIND_GIFT_INFO, "{\"cdk\":\"GIFT-2024-AAAA\"}");
        login("13800138000");

        screen.findViewById(R.id.btn_receive).performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        ((EditText) claim.findViewById(R.id.et_qq)).setText("12345");
        claim.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

        waitUntil("result page", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        // The failed bind sends success false and no exchange request follows.
        assertFalse(result.getBooleanExtra("success", true));
        assertTrue(calls.to(GlobalMethod.EXCHANGE_GIFT_INFO).isEmpty());
        GiftReceiveResultActivity page = Robolectric.buildActivity(GiftReceiveResultActivity.class, result).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("领取失败"));
        // The result page shows the server's reason under the failure title, and its back button
        // finishes it.
        assertTrue(texts(page.getWindow().getDecorView()).contains("礼包已被领取"));
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }
}
