/*
 * Drives the gift-receiving flow under Robolectric. The home screen's MineFragment lists one
 * unreceived gift, and tapping that row's receive button starts ReceiveGiftOrderActivity, which
 * the test then builds from the same intent. On that screen it opens the intro dialog, has a
 * ten-digit phone rejected and an eleven-digit one accepted, and confirms the recharge. It then
 * checks the recharge request, the emptied gift list and the result dialog's way back to
 * HomeActivity. setUp stores the policy flag and logs in before each test, so every screen built
 * afterwards starts from that state.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.http.model.GlobalMethod;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bag.fragment.MineFragment;
import app.storage.PrefsStore;

public class ReceiveGiftOrderActivityTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        PrefsStore.getInstance().putBoolean("isAgreePolicy", true);
        login("13800138000");
    }

    /**
     * RecyclerView creates view holders only during layout, so it is measured at an exact 1080 px
     * width and up to 20000 px height, then laid out. Without this,
     * findViewHolderForAdapterPosition returns null and the .itemView call throws
     * NullPointerException. The tall height limit lets many rows be bound at once.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** J25: a gift given to me, from "我的" → 未领取: bound, then recharged to the phone I enter. */
    @Test
    public void receiveGiftToMyPhone() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.switchFragment(3);
        // Stays null if no MineFragment is attached, which makes the click below throw; with
        // several matches the last one wins.
        View mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        mine.findViewById(R.id.llTabUnReceive).performClick();
        RecyclerView list = mine.findViewById(R.id.rv_list);
        // Checks the adapter type as well as the count, so a one-row adapter of some other kind
        // does not end the wait early.
        waitUntil("my gifts", () -> list.getAdapter() instanceof MineFragment.GiftAdapter && list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.tv_receive_order).performClick();
        // peek leaves the intent queued; the getNextStartedActivity call below then takes it off
        // the queue.
        waitUntil("gift order", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ReceiveGiftOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, calls.to(GlobalMethod.MY_GIFT_RECEIVE_BIND + "1201").size());

        // Built from the captured intent so the activity receives exactly the extras the gift row
        // put in.
        ReceiveGiftOrderActivity screen = Robolectric.buildActivity(ReceiveGiftOrderActivity.class, intent).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("话费50元礼物"));
        ((LinearLayout) screen.findViewById(R.id.llIntro)).getChildAt(0).performClick();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertEquals(1, ((RecyclerView) intro.findViewById(R.id.rv_menu_list)).getAdapter().getItemCount());
        intro.dismiss();

        screen.findViewById(R.id.btn_receive).performClick();
        Dialog receive = ShadowDialog.getLatestDialog();
        ((EditText) receive.findViewById(R.id.et_phone)).setText("1370013700");
        receive.findViewById(R.id.btn_receive).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertSame(receive, ShadowDialog.getLatestDialog());

        ((EditText) receive.findViewById(R.id.et_phone)).setText("13700137000");
        receive.findViewById(R.id.btn_receive).performClick();
        // After the valid number the latest dialog is the confirmation, whose tvConfirm sends the
        // recharge.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitUntil("recharged", () -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));
        String recharge = calls.last(GlobalMethod.MY_GIFT_RECEIVE_RECHARGE);
        // The request body doubles as the failure message, so a mismatch shows what was sent; 1201
        // is the record id used for the bind call above.
        assertTrue(recharge, recharge.contains("\"recordId\":\"1201\"") && recharge.contains("\"1004\"")
                && recharge.contains("13700137000"));
        // "领取礼包成功" reloads the list: the received gift has left it
        waitUntil("list reloaded", () -> list.getAdapter().getItemCount() == 0);

        // The latest dialog is now the result dialog; its button must lead back to HomeActivity.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(texts(result.getWindow().getDecorView()).contains("领取成功，请10分钟后查询到账信息。"));
        result.findViewById(R.id.btn).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
