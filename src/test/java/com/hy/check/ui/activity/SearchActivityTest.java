/*
 * Tests SearchActivity for three keyType values. A keyword is submitted through the search editor
 * action, which should start the matching result activity with the trimmed keyword as searchStr
 * and add it to the fl_history tag layout. The first test follows the home search bar into
 * LiveResultActivity and checks that a second page of the same kind shares the history. The second
 * test checks how the tags wrap inside the padding, and the third covers oil, Coupon and a blank
 * keyword.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.ui.fragment.OilListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.adapter.CouponGoodsAdapter;
import app.adapter.LiveEquityProductStoreAdapter;

public class SearchActivityTest extends AppTestCase {

    @Before
    public void setUp() {
        // EasyConfig is reached through a process-wide getInstance, so a latitude header left by
        // an earlier test would otherwise travel with this test's requests.
        EasyConfig.getInstance().removeHeader("latitude");
    }

    /**
     * Fires IME_ACTION_SEARCH on the field itself, which runs the editor-action listener the
     * activity set, without needing a keyboard or key events.
     */
    private static void type(SearchActivity activity, String keyword) {
        EditText input = activity.findViewById(R.id.et_search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** J5: the home search opens the search page; a keyword opens the deals found for it and stays in the history. */
    @Test
    public void keywordOpensTheDealsFoundAndStaysInTheHistory() {
        GroupCouponActivityTest.deviceAt(31.2304, 121.4737);
        GroupCouponActivityTest.later();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.search_view).findViewById(R.id.ll_search).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("LiveEquity", open.getStringExtra("keyType"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // The surrounding spaces must be trimmed: both searchStr and the history tag expect plain
        // "茶饮".
        type(search, " 茶饮 ");
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(LiveResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("茶饮", result.getStringExtra("searchStr"));
        ViewGroup history = search.findViewById(R.id.fl_history);
        assertEquals("[茶饮]", texts(history).toString());

        LiveResultActivity deals = Robolectric.buildActivity(LiveResultActivity.class, result).setup().get();
        RecyclerView list = deals.findViewById(R.id.rv_list);
        LiveEquityProductStoreAdapter adapter = (LiveEquityProductStoreAdapter) list.getAdapter();
        // Waits for the first rows, then checks that the list request carried the keyword as its
        // text field.
        waitUntil("deals found", () -> adapter.getData().size() > 0);
        assertTrue(calls.last(GlobalMethod.GET_LIVE_EQUITY_LIST).contains("\"text\":\"茶饮\""));
        assertEquals(1, adapter.getData().size());
        assertEquals("星云茶饮任选两杯", adapter.getData().get(0).getProductName());

        // a new page of the same kind keeps the history; a tag searches again
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        type(again, "火锅");
        // Takes the intent started by "火锅" off the queue, so the next read sees the one started by
        // the tag click.
        shadowOf(again).getNextStartedActivity();
        ViewGroup tags = again.findViewById(R.id.fl_history);
        // Newest first: "火锅" was typed after "茶饮".
        assertEquals("[火锅, 茶饮]", texts(tags).toString());
        // Tapping the second tag ("茶饮") searches it again and moves it to the front, turning [火锅,
        // 茶饮] into [茶饮, 火锅].
        tags.getChildAt(1).performClick();
        assertEquals("茶饮", shadowOf(again).getNextStartedActivity().getStringExtra("searchStr"));
        assertEquals("[茶饮, 火锅]", texts(tags).toString());
    }

    /** The history tags stay inside the padding: a row wraps before the right padding, the height holds the bottom row and padding. */
    @Test
    public void historyTagsStayInsideThePadding() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("keyType", "oil")).setup().get();
        for (int i = 0; i < 12; i++) {
            // (char) ('A' + i) yields the letters A to L, giving twelve distinct keywords so none
            // is merged as a duplicate.
            type(search, "油站" + (char) ('A' + i));
        }
        // Runs the main looper's pending work so the tag layout has been measured and laid out
        // before the edges are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tags = search.findViewById(R.id.fl_history);
        int bottom = 0;
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            // Each tag's right edge must stay within the width minus the right padding, so a tag
            // that would cross it must start a new row.
            assertTrue("tag " + i + " ends at " + tag.getRight(), tag.getRight() <= tags.getWidth() - tags.getPaddingRight());
            bottom = Math.max(bottom, tag.getBottom());
        }
        // A lowest bottom edge below the first tag's bottom proves the twelve tags wrapped onto
        // more than one row.
        assertTrue(tags.getChildCount() == 12 && bottom > tags.getChildAt(0).getBottom());
        assertTrue("height " + tags.getHeight(), bottom + tags.getPaddingBottom() <= tags.getHeight());
    }

    /** Each kind opens its own result list: stations for "oil", coupon goods for "Coupon"; an empty keyword opens nothing. */
    @Test
    public void eachKindOpensItsResults() {
        SearchActivity oil = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("keyType", "oil")).setup().get();
        // Spaces alone count as empty, so no activity is started.
        type(oil, "   ");
        assertEquals(null, shadowOf(oil).getNextStartedActivity());
        type(oil, "龙华");
        Intent stations = shadowOf(oil).getNextStartedActivity();
        assertEquals(OilListActivity.class.getName(), stations.getComponent().getClassName());
        assertEquals("龙华", stations.getStringExtra("searchStr"));

        SearchActivity coupon = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("keyType", "Coupon")).setup().get();
        // Empty although "龙华" was just searched on the oil page: each keyType keeps its own
        // history.
        assertTrue(texts(coupon.findViewById(R.id.fl_history)).isEmpty());
        type(coupon, "咖啡");
        Intent goods = shadowOf(coupon).getNextStartedActivity();
        assertEquals(CouponResultActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("咖啡", goods.getStringExtra("searchStr"));
        CouponResultActivity found = Robolectric.buildActivity(CouponResultActivity.class, goods).setup().get();
        CouponGoodsAdapter adapter = (CouponGoodsAdapter) ((RecyclerView) found.findViewById(R.id.rv_list)).getAdapter();
        waitUntil("goods found", () -> adapter.getData().size() > 0);
        assertTrue(calls.last(GlobalMethod.COUPON_GOODS_LIST).contains("\"keyword\":\"咖啡\""));
        assertEquals(3, adapter.getData().size());
        // All three goods returned for the keyword must have it in their name.
        assertTrue(adapter.getData().stream().allMatch(g -> g.getName().contains("咖啡")));
    }
}
