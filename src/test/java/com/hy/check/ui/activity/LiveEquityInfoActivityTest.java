/*
 * Checks the deal detail, which shows in a dialog sheet over LiveEquityInfoActivity. The sheet
 * shows the name, prices, discount, validity countdown, stores and equities. Its map and call
 * buttons start the map screen and the dialer for the deal's store, and start nothing for a brand
 * without stores. Further tests cover prices with cents, deals missing their times, a sheet closed
 * before the server answers, and a failed next page of the stores sheet. The first test reaches
 * the detail through the deal list with GroupCouponActivityTest's helpers; the others build the
 * detail directly from a product id and brand id.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ServerCalls;
import com.hy.check.http.model.GlobalMethod;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.adapter.LiveEquityProductStoreAdapter;

public class LiveEquityInfoActivityTest extends AppTestCase {

    @Before
    public void setUp() {
        // Clears the latitude header left by an earlier test, since the first test here sets it
        // again through a fix.
        EasyConfig.getInstance().removeHeader("latitude");
    }

    /**
     * Reads a TextView of the sheet as a String, so the waits and asserts can compare plain text.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** J7: a deal row opens its detail (price, discount, validity countdown, stores, equities); the map shows the store. */
    @Test
    public void dealDetailWithStoreAndMap() {
        // The detail is reached the way a user does: a fix, the deal list near it, then list
        // position 1.
        GroupCouponActivityTest.deviceAt(31.2304, 121.4737);
        GroupCouponActivityTest.later();
        GroupCouponActivity deals = Robolectric.buildActivity(GroupCouponActivity.class).setup().get();
        RecyclerView list = deals.findViewById(R.id.rv_list);
        waitUntil("deals", () -> ((LiveEquityProductStoreAdapter) list.getAdapter()).getData().size() > 0);
        ServerCalls.clickRow(list, 1);
        Intent open = shadowOf(deals).getNextStartedActivity();

        LiveEquityInfoActivity activity = Robolectric.buildActivity(LiveEquityInfoActivity.class, open).setup().get();
        // The detail opens as a dialog during setup, and every check below reads that sheet's
        // views.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        waitUntil("detail", () -> text(sheet, R.id.tvName).equals("星云火锅双人套餐"));
        waitUntil("stores", () -> text(sheet, R.id.tv_shop_num).equals("2家门店通用"));
        // The countdown text starts with 剩 only once the sheet has its validity times.
        waitUntil("countdown", () -> text(sheet, R.id.tv_rest_day).startsWith("剩"));
        List<String> shown = texts(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("星云火锅（人民广场店）"));
        assertTrue(shown.toString(), shown.contains("精品肥牛"));
        // Four rows are expected in the equities list of this deal.
        assertEquals(4, ((RecyclerView) sheet.findViewById(R.id.ev_exchange)).getAdapter().getItemCount());
        // the price paid below the equities' value, struck through
        assertEquals("￥128", text(sheet, R.id.tv_price));
        assertEquals("￥198", text(sheet, R.id.tv_hui));
        // The expected 6.5 agrees with 128 / 198 ≈ 0.646, given in tenths.
        assertEquals("6.5折", text(sheet, R.id.tv_discount));

        sheet.findViewById(R.id.ll_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("星云火锅（人民广场店）", map.getStringExtra("title"));
        assertEquals("上海市黄浦区南京东路100号", map.getStringExtra("address"));
        // The map screen receives the store's coordinates as strings.
        assertEquals("31.234", map.getStringExtra("lat"));
        assertEquals("121.476", map.getStringExtra("lon"));

        sheet.findViewById(R.id.ll_call).performClick();
        // Row 0 of the call menu must start ACTION_DIAL with the store's number as a tel: URI.
        ServerCalls.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list), 0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000001", dial.getDataString());

        sheet.findViewById(R.id.iv_close).performClick();
        // Idling the looper runs whatever the close posted, after which the activity must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** J7: a deal whose brand has no store opens no map and no dialer. */
    @Test
    public void dealWithoutStoresOpensNoMapNorDialer() {
        // Brand 605 has no store, so both buttons below must do nothing.
        Intent open = new Intent().putExtra("productId", "3005").putExtra("branderId", "605");
        LiveEquityInfoActivity activity = Robolectric.buildActivity(LiveEquityInfoActivity.class, open).setup().get();
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitUntil("detail", () -> text(sheet, R.id.tvName).equals("星云烤肉单人餐"));
        sheet.findViewById(R.id.ll_map).performClick();
        sheet.findViewById(R.id.ll_call).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No new dialog may have opened either, so the latest dialog is still the sheet.
        assertSame(sheet, ShadowDialog.getLatestDialog());
    }

    /** J7: prices keep their cents; a deal without creation and expiry times opens all the same. */
    @Test
    public void dealDetailKeepsCentsAndTakesMissingTimes() throws Exception {
        withSeed(seed -> {
            // The third seeded deal is edited: prices in cents, and no creation or expiry time.
            JsonObject deal = seed.getAsJsonArray("liveEquities").get(2).getAsJsonObject();
            deal.addProperty("faceValue", 4450);
            deal.getAsJsonArray("equities").get(0).getAsJsonObject().addProperty("equityPrice", 8050);
            deal.remove("createdAt");
            deal.remove("expireTime");
        }, () -> {
            Intent open = new Intent().putExtra("productId", "3003").putExtra("branderId", "603");
            Robolectric.buildActivity(LiveEquityInfoActivity.class, open).setup();
            Dialog sheet = ShadowDialog.getLatestDialog();
            waitUntil("detail", () -> text(sheet, R.id.tvName).equals("星云影院单人观影券"));
            // Prices are in cents: 4450 / 100 shows as ￥44.5 and 8050 / 100 as ￥80.5.
            assertEquals("￥44.5", text(sheet, R.id.tv_price));
            assertEquals("￥80.5", text(sheet, R.id.tv_hui));
        });
    }

    /** J7: a sheet closed before its answers come (the server is slow) starts no countdown when they come. */
    @Test
    public void sheetClosedBeforeItsAnswersStartsNoCountdown() throws Exception {
        Intent open = new Intent().putExtra("productId", "3001").putExtra("branderId", "601");
        Dialog sheet;
        // The sheet is built and closed while this test holds the monitor of server.Main's static
        // store object; the answers are awaited only after the block ends.
        synchronized (ReflectionHelpers.<Object>getStaticField(server.Main.class, "store")) {
            Robolectric.buildActivity(LiveEquityInfoActivity.class, open).setup();
            sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.iv_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both of the sheet's requests must be recorded before the late answers are checked.
        waitUntil("both answered", () -> calls.all().size() >= 2);
        // Real time lets the answers reach the main looper, whose queued tasks idleFor then runs.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Answers arriving after the close must leave the name empty and start no countdown.
        assertEquals("", text(sheet, R.id.tvName));
        assertFalse(text(sheet, R.id.tv_rest_day).startsWith("剩"));
    }

    /** J7: offline, the stores sheet settles after a failed next page and, online again, asks for that page. */
    @Test
    public void storesSheetOfflineAsksAgainForTheFailedPage() throws Exception {
        Intent open = new Intent().putExtra("productId", "3001").putExtra("branderId", "601");
        Robolectric.buildActivity(LiveEquityInfoActivity.class, open).setup();
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitUntil("stores", () -> text(sheet, R.id.tv_shop_num).equals("2家门店通用"));
        offline();
        // The stores sheet is opened while offline, so its next-page pull fails and must leave the
        // Loading state.
        sheet.findViewById(R.id.ll_shop_list).performClick();
        SmartRefreshLayout stores = ShadowDialog.getLatestDialog().findViewById(R.id.rl_refresh);
        pull(stores, true, () -> stores.getState() != RefreshState.Loading);
        online();
        // Online again, the pull must send the second recorded store request, and that request
        // must ask for page 2.
        pull(stores, true, () -> calls.to(GlobalMethod.STORE_LIST).size() == 2);
        assertTrue(calls.last(GlobalMethod.STORE_LIST), calls.last(GlobalMethod.STORE_LIST).contains("\"pageNum\":\"2\""));
    }
}
