/*
 * Robolectric tests of the home screen's deals tab ("团购券") and how it depends on location.
 * showDealsTab builds HomeActivity and taps the second title; locationOn grants both location
 * permissions and switches location and both providers on or off. With location on, the tab starts
 * LocationSvc, waits for a fix and puts the fix in the HTTP headers before it requests paged
 * deals. Without permission, or with location off, it shows the empty state and sends no deals
 * request. setUp clears the latitude and longitude headers first, so a header left by an earlier
 * test cannot satisfy the checks.
 */
package app.bag.fragment;

import static org.junit.Assert.assertEquals;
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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ServerCalls;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.other.LocationSvc;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mmkv.MMKV;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.adapter.LiveEquityProductStoreAdapter;

public class HomeFragmentTest extends AppTestCase {

    /**
     * The shadowed system location manager, through which tests switch providers and inject fixes.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() {
        EasyConfig.getInstance().removeHeader("latitude");
        EasyConfig.getInstance().removeHeader("longitude");
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Runs delayed main-thread work already queued, so each test starts from a quiet looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void locationOn(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted either way, so locationOn(false) tests location services being
        // off, not a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setLocationEnabled(on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private static HomeActivity showDealsTab() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MagicIndicator indicator = activity.findViewById(R.id.indicator);
        LinearLayout titles = ((CommonNavigator) indicator.getNavigator()).getTitleContainer();
        // Title index 1 is the deals tab; the activity is returned with that tab shown.
        titles.getChildAt(1).performClick();
        return activity;
    }

    /** J2 (home tab "团购券"): the location service's fix, then the deals near it, paged, filtered by price and business area. */
    @Test
    public void dealsTabLoadsAfterTheLocationServiceFix() throws Exception {
        locationOn(true);
        HomeActivity activity = showDealsTab();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationSvc.class.getName(), start.getComponent().getClassName());
        assertEquals("homeFragment", MMKV.defaultMMKV().getString("locationType", ""));
        // Before a fix exists, no deals request has gone out.
        assertTrue(calls.to(GlobalMethod.GET_LIVE_EQUITY_LIST).isEmpty());

        // Robolectric only records a started service, so the test builds it from the recorded
        // intent and runs its start command itself.
        Robolectric.buildService(LocationSvc.class, start).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // The fix reaches the listeners registered with the shadowed manager, as if the network
        // provider had reported it.
        shadowOf(locationManager).simulateLocation(fix);

        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("deals", () -> list.getAdapter() instanceof LiveEquityProductStoreAdapter && list.getAdapter().getItemCount() > 0);
        // The latitude header now carries the fix, and the service has been stopped after
        // delivering it.
        assertEquals("31.2304", EasyConfig.getInstance().getHeaders().get("latitude"));
        assertEquals(LocationSvc.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_refresh);
        // a next page that fails ends the spinner and is asked for again
        offline();
        // A load-more pull (true) while offline; the wait ends once the footer stops loading
        // despite the failure.
        pull(refresh, true, () -> refresh.getState() != RefreshState.Loading);
        online();
        // Online again, the same pull brings page two, taking the list from 10 to 12 rows.
        pull(refresh, true, () -> list.getAdapter().getItemCount() == 12);
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"pageNum\":\"2\""));
        // The footer's private flag shows the layout was told there are no more pages.
        assertTrue(ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));

        activity.findViewById(R.id.ll_filter_price).performClick();
        // Row index 4 of the price menu; the request that follows carries priceMin 20100.
        ServerCalls.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list), 4);
        waitUntil("price filter", () -> calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"priceMin\":\"20100\""));
        // Counting requests first lets the wait below end on the request that the area choice
        // sends.
        int sent = calls.to(GlobalMethod.GET_LIVE_EQUITY_LIST).size();
        activity.findViewById(R.id.ll_filter_business).performClick();
        // Row 0 of the business-area menu is the all-areas choice.
        ServerCalls.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list), 0);
        waitUntil("all areas", () -> calls.to(GlobalMethod.GET_LIVE_EQUITY_LIST).size() > sent);
        // With all areas chosen, latitude is sent empty while the price range is still sent, here
        // with priceMax 100000.
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"latitude\":\"\""));
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"priceMax\":\"100000\""));
    }

    /** Without the location permission: the bar and the empty state, no request; the close icon hides the bar. */
    @Test
    public void withoutPermissionShowsTheBarAndNoDeals() {
        // No locationOn call here, so the location permission is missing.
        HomeActivity activity = showDealsTab();
        View bar = activity.findViewById(R.id.llPermission);
        assertEquals(View.VISIBLE, bar.getVisibility());
        StatusLayout status = activity.findViewById(R.id.status_layout);
        assertTrue(texts(status).contains("暂无数据"));
        activity.findViewById(R.id.ivCloseLocate).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // Neither the bar nor its close icon sends a deals request.
        assertTrue(calls.to(GlobalMethod.GET_LIVE_EQUITY_LIST).isEmpty());
    }

    /** Location services off: the dialog; cancel leaves the list empty, confirm opens the system settings. */
    @Test
    public void locationOffAsksToOpenTheSettings() {
        locationOn(false);
        HomeActivity activity = showDealsTab();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("未开启位置服务，是否前往开启"));
        dialog.findViewById(R.id.tvCancel).performClick();
        assertTrue(texts(activity.findViewById(R.id.status_layout)).contains("暂无数据"));
        assertTrue(calls.to(GlobalMethod.GET_LIVE_EQUITY_LIST).isEmpty());

        // The open-locate button shows the dialog again; confirming it starts the system location
        // settings screen.
        activity.findViewById(R.id.tvOpenLocate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Location stayed off, so LocationSvc was never started.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() == null);
    }
}
