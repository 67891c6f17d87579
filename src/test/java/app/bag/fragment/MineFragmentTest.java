package app.bag.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.StoreOrderInfoActivity;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MineFragmentTest extends AppTestCase {

    /** Starts the app and shows the Mine tab (tab 3); its view once the tab is laid out. */
    public static View openMine(HomeActivity activity) {
        activity.switchFragment(3);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Logs in the seeded user as the login dialog leaves it (token and UserInfo). */
    public static void loginSeededUser() throws Exception {
        login("13800138000");
        MMKV.defaultMMKV().putString("UserInfo", "{\"phone\":\"13800138000\"}");
    }

    /** J24: the Mine tab shows my phone, my first address, the unpaid badge and today's store orders. */
    @Test
    public void mineTabShowsPhoneAddressBadgeAndTodaysOrders() throws Exception {
        loginSeededUser();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = openMine(activity);
        RecyclerView orders = mine.findViewById(R.id.rv_list);
        TextView badge = mine.findViewById(R.id.tvCount);
        waitUntil("today's orders", () -> orders.getAdapter().getItemCount() > 0);
        waitUntil("badge", () -> badge.getVisibility() == View.VISIBLE);
        waitUntil("address", () -> mine.findViewById(R.id.llAddressData).getVisibility() == View.VISIBLE);
        orders.layout(0, 0, 1080, 4000);

        assertEquals("13800138000", ((TextView) mine.findViewById(R.id.tvMobile)).getText().toString());
        assertEquals("上海市上海市黄浦区南京东路100号1001室", ((TextView) mine.findViewById(R.id.tvLocateAddress)).getText().toString());
        assertEquals("1", badge.getText().toString());
        // only today's store order (type 33), not yesterday's nor the recharge order
        assertEquals(1, orders.getAdapter().getItemCount());
        View row = orders.getChildAt(0);
        assertTrue(texts(row).containsAll(java.util.Arrays.asList(
                "星云咖啡（南京东路店）", "待付款", "拿铁(x2)、司康(x1)", "支付方式：微信支付", "￥35")));
        row.findViewById(R.id.tvInfo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9003", next.getStringExtra("orderId"));
    }

    /** J24 errors and events: logged out the address and badge stay hidden; "登录成功" reloads them. */
    @Test
    public void loggedOutShowsNoAddressUntilLoginEvent() throws Exception {
        EasyConfig.getInstance().removeHeader("x-auth-token");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = openMine(activity);
        waitUntil("no address", () -> mine.findViewById(R.id.llNoAddress).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.llAddressData).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tvCount).getVisibility());

        loginSeededUser();
        EventBus.getDefault().post("登录成功");
        waitUntil("address", () -> mine.findViewById(R.id.llAddressData).getVisibility() == View.VISIBLE);
        waitUntil("badge", () -> mine.findViewById(R.id.tvCount).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.llNoAddress).getVisibility());
        assertEquals("13800138000", ((TextView) mine.findViewById(R.id.tvMobile)).getText().toString());
    }

    /** J33: the quit popup's "付款码" only closes the popup. */
    @Test
    public void payCodeOnlyClosesThePopup() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = openMine(activity);
        mine.findViewById(R.id.iv_quit).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.ll_pay_code).performClick();
        assertFalse(popup.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
