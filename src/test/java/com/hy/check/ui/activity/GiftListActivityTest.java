/*
 * Checks gift giving for a logged-in user. The gift list must load three gifts, and the second
 * row's give button opens a dialog. A malformed phone number is refused with a toast and sends
 * nothing. A well-formed one sends a gift pre-order and then a pre-pay request, after which the
 * dialog hides and no newer dialog appears. The order body is checked for the gift, the amount in
 * cents, the order type and the phone.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.http.model.GlobalMethod;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GiftListActivityTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        // Every test here starts logged in with this number, before the gift screen is built.
        login("13800138000");
    }

    /** J23: pick a gift, give it to a valid phone; the order goes to WeChat pay, which is not here: it stays unpaid. */
    @Test
    public void giveGiftToPhoneGoesToWeChatPay() {
        GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("gifts", () -> list.getAdapter().getItemCount() == 3);
        // Measuring at 1080 px wide with at most 20000 px of height, then laying out, binds the
        // rows without a window; without it findViewHolderForAdapterPosition(1) would have no
        // holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(row).contains("话费50元礼物"));
        assertTrue(texts(row).contains("￥48.8"));
        row.findViewById(R.id.tvGive).performClick();
        Dialog give = ShadowDialog.getLatestDialog();

        ((EditText) give.findViewById(R.id.et_phone)).setText("1390013900");
        give.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.to(GlobalMethod.GIVE_GIFT_PRE_ORDER).isEmpty());

        ((EditText) give.findViewById(R.id.et_phone)).setText("13900139000");
        // Eleven digits pass the check, so this tap sends the pre-order and then the pre-pay
        // request.
        give.findViewById(R.id.btn_pay).performClick();
        waitUntil("pre-pay", () -> !calls.to(GlobalMethod.PRE_PAY_ORDER).isEmpty());
        // The dialog hiding marks the point where the pay answer was handled and the WeChat step
        // began.
        waitUntil("WeChat step", () -> !give.isShowing());
        String order = calls.last(GlobalMethod.GIVE_GIFT_PRE_ORDER);
        // The amount is in cents: the row's ￥48.8 is sent as 48.8 × 100 = 4880.
        assertTrue(order, order.contains("\"giftId\":\"1102\"") && order.contains("\"amount\":\"4880\"")
                && order.contains("\"orderType\":\"20\"") && order.contains("\"phone\":\"13900139000\""));
        // no "提交成功" dialog: the pay answer carried a sign, so only WeChat could go on
        assertSame(give, ShadowDialog.getLatestDialog());
        assertFalse(calls.last(GlobalMethod.PRE_PAY_ORDER).isEmpty());
    }
}
