/*
 * Checks the city picker opened from the deal list. The picked city, whether from the full list or
 * from a search, goes back only to the list that asked, and that list reloads its deals for the
 * city's area id. The home screen's city must stay as it was. GroupCouponActivityTest helpers set
 * up the device location and the time, and the recorded request log confirms the area ids and the
 * search name sent.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ServerCalls;
import com.hy.check.http.model.GlobalMethod;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseCityListActivityTest extends AppTestCase {

    /**
     * Each test starts without a latitude header, so no value left in the shared EasyConfig from
     * an earlier test is sent.
     */
    @Before
    public void setUp() {
        EasyConfig.getInstance().removeHeader("latitude");
    }

    /**
     * J4: the deal list's city label opens the picker with its tag; the picked city (from the list, or
     * from a search) goes back to that list only, which reloads with it.
     */
    @Test
    public void pickedCityGoesBackToTheListThatAsked() {
        GroupCouponActivityTest.deviceAt(31.2304, 121.4737);
        GroupCouponActivityTest.later();
        GroupCouponActivity deals = Robolectric.buildActivity(GroupCouponActivity.class).setup().get();
        // The wait ensures that exactly one deal request has gone out before the picker is opened.
        waitUntil("deals", () -> calls.to(GlobalMethod.GET_LIVE_EQUITY_LIST).size() == 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView homeCity = home.findViewById(R.id.tvCity);
        // The home city text is kept so that the end of the test can show the pick did not change
        // it.
        String homeCityText = homeCity.getText().toString();

        deals.findViewById(R.id.ll_location).performClick();
        Intent pick = shadowOf(deals).getNextStartedActivity();
        // The liveEquity tag tells the picker which list asked.
        assertEquals("liveEquity", pick.getStringExtra("selectType"));
        // Clearing the cached city list makes the picker fetch from the server, and the assertion
        // below shows the reply fills the cache again.
        MMKV.defaultMMKV().putString("CityAllList", "");
        ChooseCityListActivity picker = Robolectric.buildActivity(ChooseCityListActivity.class, pick).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rv_city);
        waitUntil("cities", () -> cities.getAdapter().getItemCount() == 5);
        assertTrue(MMKV.defaultMMKV().getString("CityAllList", "").contains("杭州市"));

        GroupCouponActivityTest.later();
        ServerCalls.clickRow(cities, 0);
        assertTrue(picker.isFinishing());
        // Row 0 is 北京市, and its area id 110100 must then appear in the deal list's next request.
        assertEquals("北京市", ((TextView) deals.findViewById(R.id.tv_city)).getText().toString());
        waitUntil("deals of the city", () -> calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"areaId\":\"110100\""));
        // The home screen's city is unchanged, so the pick went only to the list that asked.
        assertEquals(homeCityText, homeCity.getText().toString());

        // a search, from the cached list's screen
        ChooseCityListActivity search = Robolectric.buildActivity(ChooseCityListActivity.class, pick).setup().get();
        RecyclerView found = search.findViewById(R.id.rv_city);
        // The second picker opens with the cache filled, so its 5 cities are there at once without
        // a wait.
        assertEquals(5, found.getAdapter().getItemCount());
        search.findViewById(R.id.ll_search).performClick();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("杭");
        // The search runs on the keyboard's search action. It sends the typed name to the server
        // and gets back only 杭州市, shown with its province 浙江省.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("found", () -> found.getAdapter().getItemCount() == 1);
        assertTrue(calls.last(GlobalMethod.GET_CITY_LIST).contains("\"name\":\"杭\""));
        assertTrue(texts(found).contains("浙江省，"));
        GroupCouponActivityTest.later();
        ServerCalls.clickRow(found, 0);
        // Picking the search result sends 杭州市, with area 330100, back to the deal list.
        assertEquals("杭州市", ((TextView) deals.findViewById(R.id.tv_city)).getText().toString());
        waitUntil("deals of the city", () -> calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"areaId\":\"330100\""));
    }
}
