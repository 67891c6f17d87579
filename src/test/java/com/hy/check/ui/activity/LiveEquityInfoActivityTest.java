package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.adapter.LiveEquityAdapter2;

public class LiveEquityInfoActivityTest extends AppTestCase {

    @Before
    public void setUp() {
        EasyConfig.getInstance().removeHeader("latitude");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** J7: a deal row opens its detail (price, discount, validity countdown, stores, equities); the map shows the store. */
    @Test
    public void dealDetailWithStoreAndMap() {
        GroupCouponActivityTest.deviceAt(31.2304, 121.4737);
        GroupCouponActivityTest.later();
        GroupCouponActivity deals = Robolectric.buildActivity(GroupCouponActivity.class).setup().get();
        RecyclerView list = deals.findViewById(R.id.rv_list);
        waitUntil("deals", () -> ((LiveEquityAdapter2) list.getAdapter()).getData().size() > 0);
        ServerCalls.clickRow(list, 1);
        Intent open = shadowOf(deals).getNextStartedActivity();

        LiveEquityInfoActivity activity = Robolectric.buildActivity(LiveEquityInfoActivity.class, open).setup().get();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        waitUntil("detail", () -> text(sheet, R.id.tvName).equals("星云火锅双人套餐"));
        waitUntil("stores", () -> text(sheet, R.id.tv_shop_num).equals("2家门店通用"));
        waitUntil("countdown", () -> text(sheet, R.id.tv_rest_day).startsWith("剩"));
        List<String> shown = texts(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("星云火锅（人民广场店）"));
        assertTrue(shown.toString(), shown.contains("精品肥牛"));
        assertEquals(4, ((RecyclerView) sheet.findViewById(R.id.ev_exchange)).getAdapter().getItemCount());
        // the price paid below the equities' value, struck through
        assertEquals("￥128", text(sheet, R.id.tv_price));
        assertEquals("￥198", text(sheet, R.id.tv_hui));
        assertEquals("6.5折", text(sheet, R.id.tv_discount));

        sheet.findViewById(R.id.ll_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("星云火锅（人民广场店）", map.getStringExtra("title"));
        assertEquals("上海市黄浦区南京东路100号", map.getStringExtra("address"));
        assertEquals("31.234", map.getStringExtra("lat"));
        assertEquals("121.476", map.getStringExtra("lon"));

        sheet.findViewById(R.id.ll_call).performClick();
        ServerCalls.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list), 0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000001", dial.getDataString());

        sheet.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
