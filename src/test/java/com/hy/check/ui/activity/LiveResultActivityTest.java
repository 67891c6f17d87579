/*
 * Exercises the live-equity deal screen from two of its entry points, against the test server. In
 * the first, GroupCouponActivity is built with a device location and the test waits for the
 * banner's industries. It then clicks a row in the banner's inner list and passes the captured
 * intent on to LiveResultActivity. In the second, an intent carrying only a card face value opens
 * the screen. Each case checks the request body that calls recorded for GET_LIVE_EQUITY_LIST, and
 * the rows the adapter then holds.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ServerCalls;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.IndustryModel;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.adapter.LiveEquityProductStoreAdapter;

public class LiveResultActivityTest extends AppTestCase {

    @Before
    public void setUp() {
        // EasyConfig is one shared instance, so a latitude header set by another test would
        // otherwise go out with these requests.
        EasyConfig.getInstance().removeHeader("latitude");
    }

    /**
     * Depth-first search from view for the first RecyclerView with the given id; returns null when
     * no descendant matches. The banner's list sits inside the banner's own pages, so a plain
     * findViewById on the activity is not used here.
     */
    private static RecyclerView findList(View view, int id) {
        if (view instanceof RecyclerView && view.getId() == id) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static LiveEquityProductStoreAdapter deals(LiveResultActivity activity) {
        // Assumes rv_list is a RecyclerView already holding a LiveEquityProductStoreAdapter, which
        // holds once the activity has gone through setup().
        return (LiveEquityProductStoreAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter();
    }

    /** The list's extras reach the server: an industry picked in the deal list's banner, or a card's face value. */
    @Test
    public void extrasFilterTheDeals() {
        GroupCouponActivityTest.deviceAt(31.2304, 121.4737);
        GroupCouponActivityTest.later();
        GroupCouponActivity group = Robolectric.buildActivity(GroupCouponActivity.class).setup().get();
        Banner<?, ?> banner = group.findViewById(R.id.banner);
        waitUntil("industries", () -> banner.getRealCount() == 1);
        View root = group.getWindow().getDecorView();
        // A RecyclerView makes no view holders before it is laid out, so the decor view is
        // measured and laid out at 1080 x 1920 before row 1 of the banner's list can be clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ServerCalls.clickRow(findList(banner, R.id.rv), 1);
        Intent industry = shadowOf(group).getNextStartedActivity();
        // Row 1 of the banner list carries the industry whose id is "12"; the same intent opens
        // the deal list below.
        assertEquals("12", ((IndustryModel) industry.getSerializableExtra("industry")).getId());

        GroupCouponActivityTest.later();
        LiveResultActivity drinks = Robolectric.buildActivity(LiveResultActivity.class, industry).setup().get();
        waitUntil("drinks", () -> deals(drinks).getData().size() > 0);
        // The industry from the extra is sent as the string "12", and only one matching deal comes
        // back.
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"industry\":\"12\""));
        assertEquals("星云茶饮任选两杯", deals(drinks).getData().get(0).getProductName());
        assertEquals(1, deals(drinks).getData().size());

        GroupCouponActivityTest.later();
        Intent card = new Intent(group, LiveResultActivity.class).putExtra("faceValue", "5000");
        LiveResultActivity usable = Robolectric.buildActivity(LiveResultActivity.class, card).setup().get();
        waitUntil("usable deals", () -> deals(usable).getData().size() > 0);
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"faceValue\":\"5000\""));
        // Every returned row has dataType 1 and a face value no higher than the 5000 sent in the
        // extra.
        assertTrue(deals(usable).getData().stream().allMatch(d -> d.getDataType() == 1 && d.getFaceValue() <= 5000));
        usable.findViewById(R.id.ivBack).performClick();
        assertTrue(usable.isFinishing());
    }
}
