/*
 * Robolectric tests of the Mine tab, tab index 3 of HomeActivity. They cover the phone, the first
 * address, the unpaid badge and today's store orders, plus paging of those orders, reloads on
 * login and on return, and the quit popup. openMine and loginSeededUser are public static helpers:
 * openMine switches tabs and returns MineFragment's view. loginSeededUser logs in through the base
 * case and stores UserInfo in MMKV. Tests log in before building the activity when the first load
 * must already carry the token.
 */
package app.bag.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.StoreOrderInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MineFragmentTest extends AppTestCase {

    /** Starts the app and shows the Mine tab (tab 3); its view once the tab is laid out. */
    public static View openMine(HomeActivity activity) {
        activity.switchFragment(3);
        // Looks the fragment up among those the manager holds; its view is null if not yet
        // created, and the AssertionError means no MineFragment was added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Logs in the seeded user as the login dialog leaves it (token and UserInfo). */
    public static void loginSeededUser() throws Exception {
        login("13800138000");
        // Stores the same phone as the logged-in user, the value the tests later expect in
        // tvMobile.
        MMKV.defaultMMKV().putString("UserInfo", "{\"phone\":\"13800138000\"}");
    }

    /** J24: the Mine tab shows my phone, my first address, the unpaid badge and today's store orders. */
    @Test
    public void mineTabShowsPhoneAddressBadgeAndTodaysOrders() throws Exception {
        loginSeededUser();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = openMine(activity);
        RecyclerView orders = mine.findViewById(R.id.rv_list);
        TextView badge = mine.findViewById(R.id.tvCount);
        // Orders, badge and address load separately and may arrive in any order, so each gets its
        // own wait.
        waitUntil("today's orders", () -> orders.getAdapter().getItemCount() > 0);
        waitUntil("badge", () -> badge.getVisibility() == View.VISIBLE);
        waitUntil("address", () -> mine.findViewById(R.id.llAddressData).getVisibility() == View.VISIBLE);
        // Lays the list out in a 1080 by 4000 box so its rows exist as child views for getChildAt.
        orders.layout(0, 0, 1080, 4000);

        assertEquals("13800138000", ((TextView) mine.findViewById(R.id.tvMobile)).getText().toString());
        assertEquals("上海市上海市黄浦区南京东路100号1001室", ((TextView) mine.findViewById(R.id.tvLocateAddress)).getText().toString());
        // Badge "1": the user has one unpaid order.
        assertEquals("1", badge.getText().toString());
        // only today's store order (type 33), not yesterday's nor the recharge order
        assertEquals(1, orders.getAdapter().getItemCount());
        View row = orders.getChildAt(0);
        assertTrue(texts(row).containsAll(java.util.Arrays.asList(
                "星云咖啡（南京东路店）", "待付款", "拿铁(x2)、司康(x1)", "支付方式：微信支付", "￥35")));
        row.findViewById(R.id.tvInfo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        // The order details screen gets the order id as a string extra.
        assertEquals("9003", next.getStringExtra("orderId"));
    }

    /** J24 errors and events: logged out the address and badge stay hidden; "登录成功" reloads them. */
    @Test
    public void loggedOutShowsNoAddressUntilLoginEvent() throws Exception {
        // Without the auth header, the tab's requests go out logged out.
        EasyConfig.getInstance().removeHeader("x-auth-token");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = openMine(activity);
        waitUntil("no address", () -> mine.findViewById(R.id.llNoAddress).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.llAddressData).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tvCount).getVisibility());

        loginSeededUser();
        // The tab reacts to the "登录成功" string on the default EventBus and reloads without the
        // activity being rebuilt.
        EventBus.getDefault().post("登录成功");
        waitUntil("address", () -> mine.findViewById(R.id.llAddressData).getVisibility() == View.VISIBLE);
        waitUntil("badge", () -> mine.findViewById(R.id.tvCount).getVisibility() == View.VISIBLE);
        waitUntil("today's orders", () -> ((RecyclerView) mine.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, mine.findViewById(R.id.llNoAddress).getVisibility());
        assertEquals("13800138000", ((TextView) mine.findViewById(R.id.tvMobile)).getText().toString());
    }

    /**
     * J24 paging: a next page lost to the network is asked for again; pulling down, coming back to the
     * app or to the tab shows the first page again, once.
     */
    @Test
    public void ordersPageOnAndReloadFromTheFirstPage() throws Exception {
        login("13900000024");
        // Eleven orders for a fresh user: ten fill the first page and the eleventh needs page two.
        for (int i = 0; i < 11; i++) {
            post(GlobalMethod.STORE_SUBMIT_ORDER, "{\"storeId\":\"4001\",\"goodsList\":[{\"productId\":\"5001\",\"selectCount\":1}]}");
        }
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class).setup();
        View mine = openMine(app.get());
        RecyclerView orders = mine.findViewById(R.id.rv_list);
        SmartRefreshLayout refresh = mine.findViewById(R.id.rl_refresh);
        waitUntil("first page", () -> orders.getAdapter().getItemCount() == 10);
        // Lets queued UI work finish before the network is cut.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        offline();
        // Offline, the load-more pull must end; online again the same pull brings the eleventh
        // order.
        pull(refresh, true, () -> refresh.getState() != RefreshState.Loading);
        online();
        pull(refresh, true, () -> orders.getAdapter().getItemCount() == 11);
        // Pausing and resuming the activity reloads page one; the wait also needs the refresh to
        // have finished.
        app.pause().resume();
        waitUntil("first page again", () -> orders.getAdapter().getItemCount() == 10 && refresh.getState() != RefreshState.Refreshing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Load more, refresh, load more: a refresh drops the list back to ten rows, and paging
        // works again after it.
        pull(refresh, true, () -> orders.getAdapter().getItemCount() == 11);
        pull(refresh, false, () -> orders.getAdapter().getItemCount() == 10);
        pull(refresh, true, () -> orders.getAdapter().getItemCount() == 11);
        // Leaving for tab 0 and opening Mine again reloads the first page.
        app.get().switchFragment(0);
        openMine(app.get());
        waitUntil("first page on return", () -> orders.getAdapter().getItemCount() == 10);
    }

    /** J33: the quit popup's "付款码" only closes the popup. */
    @Test
    public void payCodeOnlyClosesThePopup() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = openMine(activity);
        mine.findViewById(R.id.iv_quit).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.ll_pay_code).performClick();
        assertFalse(popup.isShowing());
        // No screen starts: "付款码" only closes the popup.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
