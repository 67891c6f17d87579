package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;

import app.adapter.CouponGoodsAdapter;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTestCase {

    /** J1: the home tab pages the coupon goods from the server into its grid, with the banner. */
    @Test
    public void homeTabShowsCouponGoodsAndBanner() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        waitUntil("coupon goods", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        waitUntil("banner", () -> banner.getRealCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(3, banner.getRealCount());
        CouponGoodsAdapter adapter = (CouponGoodsAdapter) list.getAdapter();
        assertTrue(adapter.getData().stream().anyMatch(g -> "星云视频会员月卡".equals(g.getName())));
    }
}
