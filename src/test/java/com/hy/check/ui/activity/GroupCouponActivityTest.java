/*
 * Covers the standalone deal list, which needs a location fix before it asks for deals. deviceAt
 * resets leftover process-wide state, grants the location permissions, enables the providers and
 * simulates a fix. later() advances the main looper past the 1.5 s tap throttle, so each tap is
 * called after it. The tests check that deals come nearest first and that paging and each filter
 * reach the request body. They also check that a missing fix, a missing permission or location
 * services turned off each stop the screen from asking for deals at all.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ServerCalls;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.LiveEquityModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import app.adapter.LiveEquityProductStoreAdapter;
import app.bag.fragment.LiveEquityFragment;
import app.util.ClickThrottle;

public class GroupCouponActivityTest extends AppTestCase {

    @Before
    public void setUp() {
        // The location headers live in the shared EasyConfig and would carry over from an earlier
        // test; clearing them lets each test see whether its own fix set them.
        EasyConfig.getInstance().removeHeader("latitude");
        EasyConfig.getInstance().removeHeader("longitude");
    }

    /**
     * Puts the device at the given coordinates for the next screen. It must run before that screen
     * is built, since the permission and provider state is read then.
     */
    static void deviceAt(double latitude, double longitude) {
        // process-wide state left by an earlier test's application: the location SDK's manager, the tap times
        ReflectionHelpers.setStaticField(TencentLocationManager.class, "sInstance", null);
        Arrays.fill(ReflectionHelpers.<long[]>getStaticField(ClickThrottle.class, "clickTimes"), 0);
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions and enabling both providers lets the screen get past its
        // permission bar and its location-off dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the shadow LocationManager as the network provider's
        // location; aFailedFixEndsTheRefresh clears it again per provider.
        shadowOf(manager).simulateLocation(location);
    }

    /** Time between two taps of the user (the list load drops calls closer than 1.5 s). */
    static void later() {
        // Two seconds of virtual looper time exceed the 1.5 s throttle and also run every task
        // posted in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** J2 (standalone deal list): a fix, then the deals near it, nearest first, each filter sent, a row opening its detail. */
    @Test
    public void dealsNearMeWithFilters() throws Exception {
        deviceAt(31.2304, 121.4737);
        // Letting the throttle window pass first keeps the screen's first load from being dropped
        // as too close to an earlier call.
        later();
        GroupCouponActivity activity = Robolectric.buildActivity(GroupCouponActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        LiveEquityProductStoreAdapter adapter = (LiveEquityProductStoreAdapter) list.getAdapter();
        waitUntil("deals", () -> adapter.getData().size() > 0);
        // The fix's latitude must have reached the global request headers before the deals came.
        assertEquals("31.2304", EasyConfig.getInstance().getHeaders().get("latitude"));
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"pageNum\":\"1\""));
        // Only the first eight characters are compared, so any text after the deal name may
        // differ.
        assertEquals("星云火锅双人套餐", adapter.getData().get(0).getProductName().substring(0, 8));
        // Page 1 holds ten deals; the later pull must bring the total to 12, so page 2 adds two.
        assertEquals(10, adapter.getData().size());
        later();
        // a next page that fails ends the spinner and is asked for again
        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_refresh);
        // Offline, the pull-up only has to leave the Loading state; online again, the same pull
        // must add page 2.
        offline();
        pull(refresh, true, () -> refresh.getState() != RefreshState.Loading);
        online();
        later();
        pull(refresh, true, () -> adapter.getData().size() == 12);
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"pageNum\":\"2\""));

        // Each filter tap follows later(), or the throttle would drop the list reload it triggers.
        later();
        activity.findViewById(R.id.ll_filter_price).performClick();
        // Price menu row 1 must send priceMin 100 together with priceMax 5000.
        ServerCalls.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list), 1);
        waitUntil("price filter", () -> calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"priceMax\":\"5000\""));
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"priceMin\":\"100\""));

        later();
        activity.findViewById(R.id.ll_filter_rate).performClick();
        // Rating menu row 4 must send starMin 8 together with starMax 10.
        ServerCalls.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list), 4);
        waitUntil("rating filter", () -> calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"starMin\":\"8\""));
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"starMax\":\"10\""));

        later();
        activity.findViewById(R.id.ll_filter_business).performClick();
        // Area menu row 2 sends that area's coordinates, and every deal that comes back must be in
        // a store whose name contains the area.
        ServerCalls.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list), 2);
        waitUntil("area filter", () -> calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"latitude\":\"31.239703\""));
        waitUntil("filtered deals", () -> adapter.getData().size() > 0
                && adapter.getData().stream().allMatch(d -> d.getStoreName().contains("陆家嘴")));

        // Adapter position 1 is compared with data item 0 below, so the list holds one item ahead
        // of its data.
        ServerCalls.clickRow(list, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveEquityInfoActivity.class.getName(), detail.getComponent().getClassName());
        LiveEquityModel row = adapter.getData().get(0);
        assertEquals(row.getProductId(), detail.getStringExtra("productId"));
        assertEquals(row.getBranderId(), detail.getStringExtra("branderId"));

        // The back icon must finish the screen directly, with no dialog in between.
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A fix that fails (here: none comes, then the SDK's error) ends the refresh spinner and asks for no deals. */
    @Test
    public void aFailedFixEndsTheRefresh() {
        deviceAt(31.2304, 121.4737);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Clearing each provider's last known location removes the fix deviceAt simulated, so the
        // screen gets no location and keeps its spinner in Refreshing.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setLastKnownLocation(provider, null);
        }
        later();
        GroupCouponActivity activity = Robolectric.buildActivity(GroupCouponActivity.class).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_refresh);
        later();
        assertEquals(RefreshState.Refreshing, refresh.getState());
        LiveEquityFragment fragment = (LiveEquityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The SDK's error is delivered by calling the fragment's location listener with a null
        // location and an error code.
        fragment.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "timeout");
        later();
        assertEquals(RefreshState.None, refresh.getState());
        // Neither the missing fix nor the error may lead to a deal request.
        assertTrue(calls.to(GlobalMethod.GET_LIVE_EQUITY_LIST).isEmpty());
    }

    /** Without the permission: the bar and no request; with location services off: the dialog, whose cancel empties the list and whose confirm opens the settings. */
    @Test
    public void noPermissionOrLocationOff() {
        later();
        // Built before deviceAt has granted anything in this test, so the screen shows the
        // permission bar and opens no dialog.
        GroupCouponActivity denied = Robolectric.buildActivity(GroupCouponActivity.class).setup().get();
        assertEquals(View.VISIBLE, denied.findViewById(R.id.llPermission).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        deviceAt(31.2304, 121.4737);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Permissions stay granted but both providers are off, so the bar stays hidden and the
        // location-failed dialog shows instead.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GroupCouponActivity off = Robolectric.buildActivity(GroupCouponActivity.class).setup().get();
        assertEquals(View.GONE, off.findViewById(R.id.llPermission).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("获取位置失败", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.tvCancel).performClick();
        // Passes only when exactly one item is left after cancel, the same one item that sits
        // ahead of the data in dealsNearMeWithFilters.
        assertEquals(0, ((RecyclerView) off.findViewById(R.id.rv_list)).getAdapter().getItemCount() - 1);

        // The bar's open button raises a confirm dialog whose confirm starts the system location
        // settings.
        off.findViewById(R.id.tvOpenLocate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
        // Neither screen may have sent a deal request.
        assertTrue(calls.to(GlobalMethod.GET_LIVE_EQUITY_LIST).isEmpty());
    }
}
