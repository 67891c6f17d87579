/*
 * Builds StoreListActivity for brand 601 and waits until the store list loads two rows. It lays
 * the window out so the rows are bound, then checks their names, address and opening hours.
 * Finally it taps the second store's call button and expects the toast for a store with no phone
 * number.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class StoreListActivityTest extends AppTestCase {

    /** A brand's stores (an equity row of type store opens this with brandId); a store without a phone says so. */
    @Test
    public void listsTheBrandsStores() {
        Intent intent = new Intent().putExtra("brandId", "601");
        StoreListActivity activity = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("stores", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // The whole window is measured at 1080×1920 and laid out so the list binds its rows.
        // texts(list) and findViewHolderForAdapterPosition(1) both need bound rows, and the holder
        // lookup returns null before layout.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        assertTrue(texts(list).containsAll(Arrays.asList("星云火锅（人民广场店）", "上海市黄浦区南京东路100号",
                "星云火锅（陆家嘴店）", "11:00-23:00")));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_call).performClick();
        assertEquals("该店暂无设置电话号码", ShadowToast.getTextOfLatestToast());
    }
}
