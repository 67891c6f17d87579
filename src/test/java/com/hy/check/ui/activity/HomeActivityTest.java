/*
 * Checks the home screen. The coupon tab must page goods from the server into its grid next to a
 * banner, stop paging at the server's total and reload page 1 on each pull-down. An empty first
 * page must show the empty state. The shortcut menu and the four quick links must start their
 * screens, and the card bag entry asks for a login and then switches the pager. assertOpens pops
 * the next started intent after each action, so every check sees only what its own action started.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ServerCalls;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.widget.StatusLayout;
import com.google.gson.JsonArray;
import com.hy.check.ui.fragment.OilListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.adapter.CouponGoodsAdapter;
import app.bag.fragment.HomeFragment;

public class HomeActivityTest extends AppTestCase {

    /**
     * The first coupon page arrives after setup, so the helper waits for a non-empty grid before
     * any test uses the screen.
     */
    private HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("coupon goods", () -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** J1: the home tab pages the coupon goods from the server into its grid, with the banner. */
    @Test
    public void homeTabPagesCouponGoodsWithBanner() throws Exception {
        HomeActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        waitUntil("banner", () -> banner.getRealCount() > 0);
        CouponGoodsAdapter adapter = (CouponGoodsAdapter) list.getAdapter();
        assertEquals(10, adapter.getItemCount());
        assertEquals(3, banner.getRealCount());
        assertFalse(((StatusLayout) activity.findViewById(R.id.status_layout)).isShow());
        // Only goods of bizType 0 or 3 may appear in the grid.
        assertTrue(adapter.getData().stream().allMatch(g -> g.getBizType() == 0 || g.getBizType() == 3));

        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_refresh);
        // mFooterNoMoreData is a private flag of the refresh layout, read by reflection; it must
        // be false while more pages remain.
        assertFalse(ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));
        // a next page that fails ends the spinner and is asked for again
        offline();
        pull(refresh, true, () -> refresh.getState() != RefreshState.Loading);
        online();
        // Page 1's ten goods plus page 2's two make the 12 the pull waits for.
        pull(refresh, true, () -> adapter.getItemCount() == 12);
        // the end is the server's total: the footer says so and no further page is asked for
        assertTrue(ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));
        // The request count is taken before autoLoadMore; two seconds of looper time later it must
        // be unchanged.
        int sent = calls.to(GlobalMethod.COUPON_GOODS_LIST).size();
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(sent, calls.to(GlobalMethod.COUPON_GOODS_LIST).size());
        // each pull-down reloads page 1
        for (int i = 1; i <= 2; i++) {
            // With i = 1 the wait needs more than sent requests, and with i = 2 more than sent +
            // 1, so each pass needs its own new request and the grid back at ten items.
            int before = sent + i - 1;
            pull(refresh, false, () -> calls.to(GlobalMethod.COUPON_GOODS_LIST).size() > before && adapter.getItemCount() == 10);
            assertTrue(calls.last(GlobalMethod.COUPON_GOODS_LIST).contains("\"pageNum\":\"1\""));
        }
    }

    /** J1's rule: an empty first page of the coupon tab, the tab shown, shows the empty state. */
    @Test
    public void emptyFirstPageShowsTheEmptyState() throws Exception {
        withSeed(seed -> {
            // The seed's coupon goods become an empty array before the screen is built, so page 1
            // comes back empty.
            seed.add("couponGoods", new JsonArray());
        }, () -> {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            StatusLayout status = activity.findViewById(R.id.status_layout);
            // Waiting for the request first ties the empty-state check to the answer rather than
            // to the screen's start.
            waitUntil("the coupon page", () -> !calls.to(GlobalMethod.COUPON_GOODS_LIST).isEmpty());
            waitUntil("the empty state", status::isShow);
            assertTrue(texts(status).contains(activity.getString(R.string.status_empty)));
        });
    }

    /** J3: each shortcut opens its screen; the card bag asks for a login first. */
    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        HomeActivity activity = start();
        RecyclerView menu = activity.findViewById(R.id.rvMenu);
        // Menu positions 0, 1, 2, 5 and 9 and the four quick-link views are each checked against
        // the screen they start; the brand entry must also pass its search word.
        assertOpens(activity, () -> ServerCalls.clickRow(menu, 0), CheapCouponActivity.class);
        assertOpens(activity, () -> ServerCalls.clickRow(menu, 1), OilListActivity.class);
        Intent brand = assertOpens(activity, () -> ServerCalls.clickRow(menu, 2), LiveResultActivity.class);
        assertEquals("星巴克", brand.getStringExtra("searchStr"));
        assertOpens(activity, () -> ServerCalls.clickRow(menu, 5), GroupCouponActivity.class);
        assertOpens(activity, () -> ServerCalls.clickRow(menu, 9), GiftListActivity.class);
        assertOpens(activity, () -> activity.findViewById(R.id.ll_coupon).performClick(), CheapCouponActivity.class);
        assertOpens(activity, () -> activity.findViewById(R.id.ll_group).performClick(), GroupCouponActivity.class);
        assertOpens(activity, () -> activity.findViewById(R.id.ll_oil).performClick(), OilListActivity.class);
        assertOpens(activity, () -> activity.findViewById(R.id.ll_gift).performClick(), GiftListActivity.class);

        ViewPager pager = activity.findViewById(R.id.vp_home_pager);
        // Without a login, position 8 must show a login dialog and leave the pager on page 0.
        ServerCalls.clickRow(menu, 8);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login != null && login.isShowing());
        assertEquals(0, pager.getCurrentItem());
        login.dismiss();

        login("13800138000");
        // Once logged in, the same tap switches the pager to page 2 and starts no activity.
        ServerCalls.clickRow(menu, 8);
        assertEquals(2, pager.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so earlier actions cannot satisfy a
     * later check; an action that starts nothing fails here on a null intent.
     */
    private static Intent assertOpens(HomeActivity activity, Runnable action, Class<?> screen) {
        action.run();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
