/*
 * Robolectric tests of the oil station list, shown as a tab of the home screen or opened for a
 * search, checked against the requests the server records in `calls`. The @Before method grants
 * location and gives the GPS provider a last known fix, so the fragment can locate before it asks
 * for stations. Tests that need the permission bar or a failed fix undo part of that setup inside
 * the test. Each test drives the screen by clicks, then waits on the main looper with `waitUntil`
 * for HTTP answers. Afterwards it reads the adapter, the visible texts or the newest station
 * request body through `lastRequest`.
 */
package app.bag.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ServerCalls;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.OilItem;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.OilInfoActivity;
import com.hy.check.ui.fragment.OilListActivity;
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

import java.util.List;

import app.adapter.OilStationAdapter;

public class OilListFragmentTest extends AppTestCase {

    /**
     * The station list endpoint path, used both to count station requests with `calls.to` and to
     * read the newest request body with `calls.last`.
     */
    private static final String STATIONS = GlobalMethod.GET_OIL_STORE_LIST + "/station";

    @Before
    public void locationOn() {
        // the location SDK's manager outlives an earlier test's application
        ReflectionHelpers.setStaticField(TencentLocationManager.class, "sInstance", null);
        Context app = RuntimeEnvironment.getApplication();
        // Both the fine and the coarse permission are granted, so the fragment's permission check
        // passes; tests that need the permission bar deny them again, since this method runs
        // before each test body.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // An enabled GPS provider plus a last known fix let the location step succeed at once;
        // `failedRequestOrFixEndsTheRefresh` clears the fix for every provider to make a fix fail.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Selects the tab at index 1, then returns the root view of the first attached
     * OilListFragment; the AssertionError makes a missing tab fail with a message rather than a
     * null view later.
     */
    private View oilTab(HomeActivity activity) {
        activity.switchFragment(1);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OilListFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no oil tab");
    }

    /**
     * Read again on each call, so after a new request it returns that request's body, not an
     * earlier one.
     */
    private String lastRequest() {
        return calls.last(STATIONS);
    }

    /** J10: the oil tab lists the open stations for the first fuel; a station opens only after login. */
    @Test
    public void oilTabListsStationsAndOpensOneAfterLogin() throws Exception {
        // `setup()` takes the activity through create, start and resume, which triggers the first
        // station request.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = oilTab(activity);
        RecyclerView list = tab.findViewById(R.id.rv_list);
        OilStationAdapter adapter = (OilStationAdapter) list.getAdapter();
        // The answer arrives on another thread, so the adapter stays empty until `waitUntil` has
        // run the main looper after it.
        waitUntil("stations", () -> adapter.getData().size() > 0);
        // The body is JSON; the default filters are fuel id 92 and status "1". The body is passed
        // as the failure message so a mismatch shows what was sent.
        assertTrue(lastRequest(), lastRequest().contains("\"oilId\":\"92\"") && lastRequest().contains("\"status\":\"1\""));
        assertEquals(2, adapter.getData().size());
        List<String> texts = texts(tab);
        assertTrue(texts.toString(), texts.contains("92#") && texts.contains("营业中"));
        assertTrue(texts.toString(), texts.contains("星云加油站（中山北路站）") && texts.contains("￥7.98元/L"));

        // Signed out, tapping the second row shows the login dialog and starts no activity.
        ServerCalls.clickRow(list, 1);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login != null && login.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Dismissed so that the dialog does not stay showing once the test logs in directly.
        login.dismiss();

        // `login` stores the session token in MMKV and in the request headers, which lets the same
        // tap through on the second try.
        login("13800138000");
        ServerCalls.clickRow(list, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OilInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The station travels as a Serializable under "StoreInfo"; the second row holds station
        // 6001. The "oilId" extra carries the fuel name "92#", not the id "92".
        assertEquals("6001", ((OilItem) intent.getSerializableExtra("StoreInfo")).getGasStationId());
        assertEquals("92#", intent.getStringExtra("oilId"));
    }

    /** The fuel picked in the picker and the open-now toggle are the filters sent for the list. */
    @Test
    public void fuelPickAndOpenNowAreTheFiltersSent() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = oilTab(activity);
        OilStationAdapter adapter = (OilStationAdapter) ((RecyclerView) tab.findViewById(R.id.rv_list)).getAdapter();
        waitUntil("stations", () -> adapter.getData().size() > 0);

        // Opens the fuel picker dialog.
        tab.findViewById(R.id.ll_oil_num).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Counted before the pick so the wait below sees the new request rather than the first
        // one.
        int sent = calls.to(STATIONS).size();
        // Row 2 of the picker is the fuel that the next assertion expects: id 98, name "98#".
        ServerCalls.clickRow(picker.findViewById(R.id.rv_menu_list), 2);
        waitUntil("98# stations", () -> calls.to(STATIONS).size() > sent);
        assertTrue(lastRequest(), lastRequest().contains("\"oilId\":\"98\",\"oilName\":\"98#\"") && lastRequest().contains("\"status\":\"1\""));
        // With the open-only filter still on, this fuel gets an empty list.
        assertEquals(0, adapter.getData().size());
        assertTrue(texts(tab).contains("98#"));

        // Tapping the state switch turns the open-now filter off, and the next request sends an
        // empty status.
        tab.findViewById(R.id.ll_state).performClick();
        waitUntil("all 98# stations", () -> adapter.getData().size() > 0);
        assertTrue(lastRequest(), lastRequest().contains("\"oilId\":\"98\"") && lastRequest().contains("\"status\":\"\""));
        assertEquals("6002", adapter.getData().get(0).getGasStationId());
        assertTrue(texts(tab).contains("全部"));
    }

    /** Opened from a search, the list sends the keyword as the station name, and back closes it. */
    @Test
    public void searchModeSendsTheKeyword() {
        // The "searchStr" extra opens the list in search mode with this keyword.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OilListActivity.class).putExtra("searchStr", "东三环");
        OilListActivity activity = Robolectric.buildActivity(OilListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        OilStationAdapter adapter = (OilStationAdapter) list.getAdapter();
        waitUntil("stations", () -> adapter.getData().size() > 0);
        assertTrue(lastRequest(), lastRequest().contains("\"stationName\":\"东三环\""));
        assertEquals(1, adapter.getData().size());
        assertEquals("6003", adapter.getData().get(0).getGasStationId());
        // The keyword is also shown in the search bar.
        assertTrue(texts(activity.findViewById(R.id.rlSearch)).contains("东三环"));
        activity.findViewById(R.id.ivBack).performClick();
        // The back icon finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** Granting the permission from the bar takes one fix and lists the stations once. */
    @Test
    public void grantFromTheBarListsTheStationsOnce() {
        // Denied after the @Before grant, so the tab starts without permission and sends no
        // station request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        View tab = oilTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        waitUntil("the empty list", () -> texts(tab).contains("暂无数据"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permission is granted before the tap, so the bar's button finds it granted and goes
        // on to locate.
        tab.findViewById(R.id.tvOpenLocate).performClick();
        OilStationAdapter adapter = (OilStationAdapter) ((RecyclerView) tab.findViewById(R.id.rv_list)).getAdapter();
        waitUntil("stations", () -> adapter.getData().size() > 0);
        // A further second of real time, with the looper run, gives a second fix or a late answer
        // the chance to arrive. Only then is the request count checked.
        long until = System.currentTimeMillis() + 1000;
        waitUntil("late answers", () -> System.currentTimeMillis() > until);
        // Exactly one station request shows that one fix led to one listing.
        assertEquals(1, calls.to(STATIONS).size());
        assertEquals(2, adapter.getData().size());
    }

    /** In search mode a failed station request, or a fix that fails, ends the refresh and the wait dialog. */
    @Test
    public void failedRequestOrFixEndsTheRefresh() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OilListActivity.class).putExtra("searchStr", "东三环");
        OilListActivity activity = Robolectric.buildActivity(OilListActivity.class, intent).setup().get();
        OilStationAdapter adapter = (OilStationAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter();
        waitUntil("stations", () -> adapter.getData().size() > 0);
        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_refresh);
        // `offline` points the app at a closed port. The pull's condition only waits for the state
        // to leave Refreshing, and `pull` then asserts that the layout settles back to None after
        // the failed request.
        offline();
        pull(refresh, false, () -> refresh.getState() != RefreshState.Refreshing);
        // Restored before the next step; `tearDownTest` also restores it if an assertion fails
        // first.
        online();

        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no cached fix on any provider, the next refresh has to wait for a fix, and the wait
        // dialog shows.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setLastKnownLocation(provider, null);
        }
        refresh.autoRefresh();
        // One second lets the refresh animation start and the wait dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        ((OilListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout))
                .onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "timeout");
        // The call above hands the fragment's location callback a null location with
        // ERROR_UNKNOWN, as a failed fix arrives. Two seconds let the layout finish, after which
        // the refresh is over and the dialog hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, refresh.getState());
        assertFalse(wait.isShowing());
    }

    /** Without the permission the bar asks for it and nothing is listed; with location off a dialog offers the settings. */
    @Test
    public void locationChecksComeBeforeTheList() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = oilTab(activity);
        waitUntil("the empty list", () -> texts(tab).contains("暂无数据"));
        // The permission bar is visible and no station request was sent.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llPermission).getVisibility());
        assertTrue(calls.to(STATIONS).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the permission granted but GPS off, the next check passes the permission step,
        // hides the bar and stops at the location-service step.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tab.findViewById(R.id.ll_state).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.llPermission).getVisibility());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(texts(alert.getWindow().getDecorView()).contains("未开启位置服务，是否前往开启"));
        // Confirming opens the system location settings, and still no station request goes out.
        alert.findViewById(R.id.tvConfirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(calls.to(STATIONS).isEmpty());
    }

}
