/*
 * Robolectric tests of the card bag's coupon page that drive the real screens by clicks and row
 * text, then check prices, the order sent to WeChat and the pull-to-refresh spinner. exchangeForm
 * serves the first two tests: it walks from the coupon list to the goods' exchange form. At every
 * step it waits for the list that the next click depends on.
 */
package app.bag.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.storage.PrefsStore;

import org.junit.Test;

import java.time.Duration;

public class CheapCouponFragmentTest extends CardBagTestCase {

    /** From the coupon "满20减5元券"'s "兑换" to the exchange form of the goods "全国话费30元". */
    private View exchangeForm() throws Exception {
        openCardBag();
        RecyclerView coupons = page(CheapCouponFragment.class).findViewById(R.id.rv_list1);
        // Each wait gates the next click: row() picks the coupon out of the list's rows, so
        // clicking before both coupons have arrived would find no row to click.
        waitUntil("usable coupons", () -> coupons.getAdapter().getItemCount() == 2);
        row(coupons, t -> t.contains("满20减5元券")).findViewById(R.id.tvChange).performClick();
        RecyclerView goods = dialogView().findViewById(R.id.rv_menu_list);
        waitUntil("exchangeable goods", () -> goods.getAdapter().getItemCount() == 2);
        // The goods' form is opened only once the recharge types are stored under
        // "rechargeParamType", so the form never opens while that value is still empty.
        waitUntil("recharge types", () -> !PrefsStore.getInstance().getString("rechargeParamType").isEmpty());
        row(goods, t -> t.contains("星云通信-全国话费30元")).findViewById(R.id.tv_change).performClick();
        View form = dialogView();
        RecyclerView usable = form.findViewById(R.id.rv_useful);
        // A count of two is not enough on its own; the rows must also be attached as child views
        // before a test can find and click one of them.
        waitUntil("usable coupons of the goods", () -> usable.getAdapter().getItemCount() == 2 && usable.getChildCount() > 0);
        return form;
    }

    /**
     * J15: a coupon's "兑换" lists its goods; the goods' form picks the coupon the price allows, the server
     * prices it (29.80 - 5.00) and the difference goes to WeChat: the order stays unpaid.
     */
    @Test
    public void exchangeCouponPaysTheDifferenceByWeChat() throws Exception {
        View form = exchangeForm();
        // Worked price: 29.80 less the 5.00 coupon the form picked is 24.80, shown as "￥24.8"
        // before any phone number is typed.
        assertEquals("￥24.8", ((TextView) form.findViewById(R.id.tvWxMoney)).getText().toString());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
        form.findViewById(R.id.ll_wx_pay).performClick();
        waitUntil("confirmation", () -> dialogView().findViewById(R.id.tvMoney) != null);
        View confirm = dialogView();
        assertEquals("￥24.8", ((TextView) confirm.findViewById(R.id.tvMoney)).getText().toString());
        assertTrue(texts(confirm).contains("微信支付"));
        pause();
        confirm.findViewById(R.id.btn_pay).performClick();
        String orders = ordersOnceSentToWeChat();
        // Amounts are in cents: couponAmount 500 is the 5.00 coupon and payAmount 2480 the 24.80
        // left to pay, so the server priced the order as the form did.
        assertTrue(orders, orders.contains("\"couponAmount\":500") && orders.contains("\"payAmount\":2480"));
        assertTrue(orders, orders.contains("\"orderStateDesc\":\"待付款\""));
    }

    /** J15 rule: a ratio coupon takes its share of the price (10% of 29.80), and the server prices the order so. */
    @Test
    public void ratioCouponTakesItsShareOfThePrice() throws Exception {
        View form = exchangeForm();
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
        RecyclerView usable = form.findViewById(R.id.rv_useful);
        row(usable, t -> t.contains("无门槛")).performClick();
        // Worked share: 10% of 29.80 is 2.98, shown as a deduction once the ratio coupon's row is
        // tapped.
        assertEquals("-￥2.98", ((TextView) form.findViewById(R.id.tvCouponMoney)).getText().toString());
        TextView total = form.findViewById(R.id.tv_total);
        // The total comes back from the server, hence the wait rather than an immediate check:
        // 29.80 - 2.98 = 26.82.
        waitUntil("server price", () -> total.getText().toString().contains("26.82"));
    }

    /** J15 errors: a reload lost to the network ends its spinner, on either tab. */
    @Test
    public void failedReloadEndsTheSpinnerOnEitherTab() throws Exception {
        openCardBag();
        View page = page(CheapCouponFragment.class);
        RecyclerView usable = page.findViewById(R.id.rv_list1);
        SmartRefreshLayout refresh = page.findViewById(R.id.rl_refresh);
        waitUntil("usable coupons", () -> usable.getAdapter().getItemCount() == 2);
        // Two seconds of idle main looper let pending UI work finish, so the pull starts from a
        // settled page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        offline();
        // A refresh pull (false) while offline; the wait ends only when the layout has left the
        // refreshing state even though its request failed.
        pull(refresh, false, () -> refresh.getState() != RefreshState.Refreshing);
        online();
        pause();
        // The second tab is loaded online first, with its one waiting coupon, so that only its
        // reload is the one lost to the network.
        page.findViewById(R.id.tv_un_active).performClick();
        RecyclerView waiting = page.findViewById(R.id.rv_list2);
        waitUntil("waiting coupons", () -> waiting.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pause();
        offline();
        pull(refresh, false, () -> refresh.getState() != RefreshState.Refreshing);
    }
}
