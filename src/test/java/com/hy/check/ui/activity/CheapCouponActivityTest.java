package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ServerCalls;
import com.hy.check.http.model.CouponGoods;
import com.hy.check.http.model.GlobalMethod;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.adapter.CouponGoodsAdapter;
import app.adapter.IndustryAdapter;

public class CheapCouponActivityTest extends AppTestCase {

    /** J6: the home menu's 优惠券 opens the mall; a sort tab reorders it, a brand opens its own goods. */
    @Test
    public void mallSortsByTabAndOpensABrand() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Row 0 of the home menu is the 优惠券 entry, and clickRow lays the menu out first so that
        // its holder exists.
        ServerCalls.clickRow(home.findViewById(R.id.rvMenu), 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CheapCouponActivity.class.getName(), opened.getComponent().getClassName());

        CheapCouponActivity mall = Robolectric.buildActivity(CheapCouponActivity.class, opened).setup().get();
        assertTrue(texts(mall.findViewById(R.id.title_bar)).contains("优惠券"));
        CouponGoodsAdapter goods = (CouponGoodsAdapter) ((RecyclerView) mall.findViewById(R.id.rv_list)).getAdapter();
        waitUntil("goods", () -> goods.getItemCount() == 10);
        // The mall's first page holds only goods of bizType 0 or 3.
        assertTrue(goods.getData().stream().allMatch(g -> g.getBizType() == 0 || g.getBizType() == 3));

        mall.findViewById(R.id.ll_price).performClick();
        waitUntil("goods by price", () -> goods.getItemCount() == 10);
        // The first tap on the price tab asks for price ascending, and the cheapest goods then
        // cost 1690.
        assertTrue(lastRequest().contains("\"sortBy\":\"price\"") && lastRequest().contains("\"sortOrder\":\"asc\""));
        assertEquals(1690, goods.getData().get(0).getPrice());
        // A direction of 1 means each price must be at least the one before it.
        assertSorted(goods.getData(), 1);

        // a row opens the goods detail with the goods
        ServerCalls.clickRow(mall.findViewById(R.id.rv_list), 0);
        Intent info = shadowOf(mall).getNextStartedActivity();
        assertEquals(CouponGoodsInfoActivity.class.getName(), info.getComponent().getClassName());
        // The detail screen gets the tapped goods as a serializable info extra, and the ids are
        // compared.
        assertEquals(goods.getData().get(0).getId(), ((CouponGoods) info.getSerializableExtra("info")).getId());

        // the brand banner: 视频会员 opens the goods of that brand
        RecyclerView brands = brandPage(mall.findViewById(R.id.banner));
        ServerCalls.clickRow(brands, 0);
        Intent brand = shadowOf(mall).getNextStartedActivity();
        assertEquals(CouponResultActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("视频会员", brand.getStringExtra("name"));
        // The brand is passed by name and by its id as a string.
        assertEquals("21", brand.getStringExtra("id"));

        // the title bar's back arrow closes the mall
        ViewGroup titleBar = mall.findViewById(R.id.title_bar);
        // The back arrow is the title bar's second child.
        titleBar.getChildAt(1).performClick();
        assertTrue(mall.isFinishing());
    }

    /** Every tap on a sort tab flips the direction, and each tab asks the server for its own field. */
    @Test
    public void sortTabsFlipTheDirectionOnEveryTap() {
        CheapCouponActivity mall = Robolectric.buildActivity(CheapCouponActivity.class).setup().get();
        CouponGoodsAdapter goods = (CouponGoodsAdapter) ((RecyclerView) mall.findViewById(R.id.rv_list)).getAdapter();
        waitUntil("goods", () -> goods.getItemCount() == 10);
        // The first load, before any tap, asks for default_val descending.
        assertTrue(lastRequest().contains("\"sortBy\":\"default_val\"") && lastRequest().contains("\"sortOrder\":\"desc\""));

        mall.findViewById(R.id.ll_price).performClick();
        waitUntil("price asc", () -> goods.getItemCount() == 10);
        // A second tap on the same tab flips it to descending, and 19800 is then the highest price
        // on the page.
        mall.findViewById(R.id.ll_price).performClick();
        waitUntil("price desc", () -> goods.getItemCount() == 10);
        assertTrue(lastRequest().contains("\"sortBy\":\"price\"") && lastRequest().contains("\"sortOrder\":\"desc\""));
        assertSorted(goods.getData(), -1);
        assertEquals(19800, goods.getData().get(0).getPrice());

        // the direction is shared: the next tab starts from the flipped one
        mall.findViewById(R.id.ll_hot).performClick();
        waitUntil("popularity", () -> goods.getItemCount() == 10);
        assertTrue(lastRequest().contains("\"sortBy\":\"popularity\"") && lastRequest().contains("\"sortOrder\":\"asc\""));
        mall.findViewById(R.id.ll_recommend).performClick();
        waitUntil("suggest", () -> goods.getItemCount() == 10);
        assertTrue(lastRequest().contains("\"sortBy\":\"suggest\"") && lastRequest().contains("\"sortOrder\":\"desc\""));
        // Under the suggest order, goods 1004 comes first.
        assertEquals("1004", goods.getData().get(0).getId());
    }

    /** The brand's screen asks for that brand's goods, shows its tab selected, and 全部 drops the filter. */
    @Test
    public void brandScreenFiltersByItsBrandUntilAllIsPicked() {
        // The brand is passed in as the mall passes it: its name as the title and its id 23 as a
        // string.
        Intent intent = new Intent().putExtra("name", "话费充值").putExtra("id", "23");
        CouponResultActivity result = Robolectric.buildActivity(CouponResultActivity.class, intent).setup().get();
        assertTrue(texts(result.findViewById(R.id.title_bar)).contains("话费充值"));
        CouponGoodsAdapter goods = (CouponGoodsAdapter) ((RecyclerView) result.findViewById(R.id.rv_list)).getAdapter();
        RecyclerView tabs = result.findViewById(R.id.rvTab);
        // The goods and the five tabs load separately, so the wait covers both.
        waitUntil("brand goods and tabs", () -> goods.getItemCount() > 0 && tabs.getAdapter().getItemCount() == 5);
        assertTrue(lastRequest().contains("\"industryId\":\"23\""));
        assertEquals(4, goods.getItemCount());
        assertTrue(goods.getData().stream().allMatch(g -> g.getBrandName().equals("星云通信")));
        layout(tabs);
        // Tab 3's ivTab mark is visible, which marks the brand's own tab as selected.
        assertEquals(View.VISIBLE, tabs.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivTab).getVisibility());

        // Tab 0 is 全部. Picking it sends an empty industryId, brings all 10 goods and takes the
        // mark off tab 3.
        ServerCalls.clickRow(tabs, 0);
        waitUntil("all goods", () -> goods.getItemCount() == 10);
        assertTrue(lastRequest().contains("\"industryId\":\"\""));
        assertEquals(View.INVISIBLE, tabs.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivTab).getVisibility());
    }

    /** A next page that fails ends the spinner and is asked for again: the mall and the goods screen. */
    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        // Both the mall and a brand screen with an empty intent, so no brand filter, run through
        // the same checks.
        Activity mall = Robolectric.buildActivity(CheapCouponActivity.class).setup().get();
        Activity all = Robolectric.buildActivity(CouponResultActivity.class, new Intent()).setup().get();
        for (Activity screen : new Activity[]{mall, all}) {
            CouponGoodsAdapter goods = (CouponGoodsAdapter) ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter();
            waitUntil("goods", () -> goods.getItemCount() == 10);
            SmartRefreshLayout refresh = screen.findViewById(R.id.rl_refresh);
            // The pull with the backend offline must leave the Loading state instead of spinning.
            // Back online, a second pull must reach 12 goods with a request for pageNum 2, which
            // shows the failed page was not counted as loaded.
            offline();
            pull(refresh, true, () -> refresh.getState() != RefreshState.Loading);
            online();
            pull(refresh, true, () -> goods.getItemCount() == 12);
            assertTrue(lastRequest().contains("\"pageNum\":\"2\""));
        }
    }

    /**
     * This returns the newest goods-list request line, or "" if none was sent, in which case every
     * contains check fails.
     */
    private String lastRequest() {
        return calls.last(GlobalMethod.COUPON_GOODS_LIST);
    }

    /**
     * Each neighbour pair's Integer.compare result times the direction must not be negative.
     * Example: prices 1690 then 1990 give 1, which times -1 is -1, so a descending check fails.
     */
    private static void assertSorted(List<CouponGoods> list, int direction) {
        for (int i = 1; i < list.size(); i++) {
            assertTrue(Integer.compare(list.get(i).getPrice(), list.get(i - 1).getPrice()) * direction >= 0);
        }
    }

    /** The inner list of the banner's first page (the brands). */
    private static RecyclerView brandPage(View banner) {
        // The whole window is laid out first so that the banner builds its pages. The first list
        // backed by an IndustryAdapter is then found and laid out itself, so that its rows have
        // holders.
        layout(banner.getRootView());
        RecyclerView found = find(banner);
        layout(found);
        return found;
    }

    /**
     * A depth-first walk of the view tree that returns the first RecyclerView whose adapter is an
     * IndustryAdapter, or null when there is none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof IndustryAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view is measured at exactly 1080 wide and at most 1920 tall, then laid out at its
     * measured size.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

}
