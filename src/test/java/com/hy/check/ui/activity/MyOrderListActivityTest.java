/*
 * Covers the order list screen: opened from the Mine tab's unpaid entry, switched to the
 * all-orders tab, and opened with no auth token. The first test captures the intent HomeActivity
 * starts, checks its indicatorIndex, and builds MyOrderListActivity from it. It then reads each
 * row's texts after laying the list out. The second test only checks the toast and the empty
 * adapter.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;

import app.bag.fragment.MineFragmentTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyOrderListActivityTest extends AppTestCase {

    /** J26: "待付款" on the Mine tab opens my orders on that tab; "全部" lists every order, newest first. */
    @Test
    public void unpaidEntryOpensOrdersOnItsTab() throws Exception {
        MineFragmentTest.loginSeededUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MineFragmentTest.openMine(home).findViewById(R.id.ll_un_pay_order).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), intent.getComponent().getClassName());
        // Index 0 is the tab the unpaid entry asks for; -1 is returned only when the extra is
        // missing.
        assertEquals(0, intent.getIntExtra("indicatorIndex", -1));

        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("unpaid orders", () -> list.getAdapter().getItemCount() > 0);
        // A tall layout attaches every row as a child, so getChildAt(n) matches adapter position n
        // while the list is scrolled to its top.
        list.layout(0, 0, 1080, 4000);
        assertEquals(1, list.getAdapter().getItemCount());
        // Text 1 of a row is its order state; the unpaid tab holds a single order.
        assertEquals("待付款", texts(list.getChildAt(0)).get(1));

        ViewGroup tabs = activity.findViewById(R.id.indicator);
        View all = findText(tabs, "全部");
        all.performClick();
        // Clicking "全部" reloads the list, so the test waits for exactly three rows before laying
        // the list out again for the new children.
        waitUntil("all orders", () -> list.getAdapter().getItemCount() == 3);
        list.layout(0, 0, 1080, 4000);
        assertEquals("已取消", texts(list.getChildAt(1)).get(1));
        assertEquals("交易成功", texts(list.getChildAt(2)).get(1));
    }

    /** J26 error path: without a login the server's message is shown and the list stays empty. */
    @Test
    public void loggedOutShowsTheServersMessage() {
        // With the auth header removed the request goes out unauthenticated; tab 3 is asked for
        // only to show that the error path does not depend on the tab.
        EasyConfig.getInstance().removeHeader("x-auth-token");
        Intent intent = new Intent().putExtra("indicatorIndex", 3);
        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class, intent).setup().get();
        waitUntil("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; returns
     * null if none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
