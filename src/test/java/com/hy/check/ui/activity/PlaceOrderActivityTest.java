/*
 * Runs the group-buy store flow from product list to paid order. start() opens the screen with a
 * store row and waits for its two products. fillCart() adds two beef and one pot with tomato
 * through the spec dialog. orderAndPay() takes the cart through login, the confirm screen and the
 * pay dialog up to the WeChat request. Later tests reuse start() and row() to check the spec
 * dialog's and cart's price rules step by step. row() re-lays out the whole window on each call,
 * so view holders exist after every click that redraws a list.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.http.model.LiveEquityModel;
import com.hy.check.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import app.util.ClickThrottle;

public class PlaceOrderActivityTest extends AppTestCase {

    /** The store row of the group-buy list (dataType 2), as the list hands it on. */
    private static final String STORE_ROW = "{\"dataType\":2,\"productId\":\"3101\",\"storeId\":\"4001\",\"storeName\":\"星云火锅（人民广场店）\"}";

    private PlaceOrderActivity start() {
        // MMKV is cleared so a cart, order id or payType saved by an earlier test does not carry
        // into this one.
        MMKV.defaultMMKV().clear();
        Intent intent = new Intent().putExtra("info", new Gson().fromJson(STORE_ROW, LiveEquityModel.class));
        PlaceOrderActivity activity = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup().get();
        RecyclerView goods = activity.findViewById(R.id.rvGoods);
        // Row 0 is the beef (5001), row 1 the pot (5002).
        waitUntil("store products", () -> goods.getAdapter().getItemCount() == 2);
        return activity;
    }

    /** The pot (5002) with tomato, through the spec dialog, and the beef (5001) twice. */
    private static void fillCart(PlaceOrderActivity activity) {
        RecyclerView goods = activity.findViewById(R.id.rvGoods);
        // The beef has no options, so each click adds one directly; the pot's click opens the spec
        // dialog instead.
        row(goods, 0).findViewById(R.id.tvAdd).performClick();
        row(goods, 0).findViewById(R.id.tvAdd).performClick();
        row(goods, 1).findViewById(R.id.tvAdd).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        // Position 1 of the first option group is tomato.
        row(group(sku, 0), 1).performClick();
        sku.findViewById(R.id.tvAddCart).performClick();
        // A valid choice closes the spec dialog, and the footer counts all three items.
        assertFalse(sku.isShowing());
        assertEquals("已选3件", ((TextView) activity.findViewById(R.id.tvCartNum)).getText().toString());
    }

    /** From the cart to the submitted order and its WeChat pre-pay; returns the order confirm screen. */
    private OrderConfirmActivity orderAndPay(PlaceOrderActivity activity) throws Exception {
        activity.findViewById(R.id.llCart).performClick();
        Dialog cart = ShadowDialog.getLatestDialog();
        // 2 x 68 for the beef, 28 for the pot and 3 for tomato.
        assertEquals("￥167", ((TextView) cart.findViewById(R.id.tvPrice)).getText().toString());
        // buying asks for a login first
        cart.findViewById(R.id.tvBuy).performClick();
        // Without a login, buying opens another dialog instead of starting the order screen; it is
        // dismissed, the user signs in and the same button is clicked again.
        assertTrue(ShadowDialog.getLatestDialog() != cart && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        login("13800138000");
        cart.findViewById(R.id.tvBuy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());

        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, next).setup().get();
        // The confirm screen lists the chosen option by name.
        assertTrue(texts(confirm.findViewById(android.R.id.content)).contains("番茄"));
        confirm.findViewById(R.id.tvSubmit).performClick();
        waitUntil("the pay dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // the server's amount: 2 x 68 + 28 + 3 (tomato)
        assertEquals("￥167", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        // disableView covers the pay button until the checkbox is ticked.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.disableView).getVisibility());
        pay.findViewById(R.id.checkbox).performClick();
        assertEquals(View.GONE, pay.findViewById(R.id.disableView).getVisibility());
        // the click throttle counts a click in the first seconds after start-up, or after another test's, as a double click
        Arrays.fill(ReflectionHelpers.<long[]>getStaticField(ClickThrottle.class, "clickTimes"), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pay.findViewById(R.id.btn_pay).performClick();
        // The pay dialog closes once the pre-pay answer has come back and WeChat has been asked to
        // pay.
        waitUntil("the WeChat request", () -> !pay.isShowing());
        return confirm;
    }

    /** J8: store products, spec, cart, login, order, pre-pay; without WeChat the order stays unpaid. */
    @Test
    public void storeOrderStaysUnpaidWithoutWeChat() throws Exception {
        PlaceOrderActivity activity = start();
        assertEquals("星云火锅（人民广场店）", ((TextView) activity.findViewById(R.id.tvStoreName)).getText().toString());
        fillCart(activity);
        orderAndPay(activity);

        String orderId = MMKV.defaultMMKV().getString("OilOrderId", "");
        // payType "placeOrder" tells the WeChat entry which flow the result belongs to.
        assertEquals("placeOrder", MMKV.defaultMMKV().getString("payType", ""));
        // the user cancels in WeChat: the app says so, the order stays unpaid
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已取消支付"));
        String order = post("api/order/info/" + orderId, "{}");
        // payAmount is in cents, so 16700 is ￥167; a prepayId starting with "wx" shows the pre-pay
        // was made.
        assertTrue(order, order.contains("\"orderStateDesc\":\"待付款\"") && order.contains("\"payAmount\":16700")
                && order.contains("\"type\":\"33\"") && order.contains("\"prepayId\":\"wx"));
    }

    /** J8 paid: the test delivers WeChat's pay result; the app shows the order, now paid. */
    @Test
    public void payResultShowsThePaidOrder() throws Exception {
        PlaceOrderActivity activity = start();
        fillCart(activity);
        OrderConfirmActivity confirm = orderAndPay(activity);
        String orderId = MMKV.defaultMMKV().getString("OilOrderId", "");
        // The test server marks the order paid, as a pay notification would, before the app
        // receives the success result.
        post("test/pay/notify", "{\"orderId\":\"" + orderId + "\"}");

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // errCode 0 is the WeChat SDK's success code.
        entry.onResp(resp);
        Dialog paid = ShadowDialog.getLatestDialog();
        assertTrue(texts(paid.getWindow().getDecorView()).contains("支付成功"));
        paid.dismiss();
        waitUntil("the close", entry::isFinishing);
        // The default "x" makes the check prove payType was cleared, not just missing.
        assertEquals("", MMKV.defaultMMKV().getString("payType", "x"));

        // After the paid dialog closes, the confirm screen opens the order detail for the same
        // order id.
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(StoreOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("orderId"));
        StoreOrderInfoActivity info = Robolectric.buildActivity(StoreOrderInfoActivity.class, next).setup().get();
        TextView state = info.findViewById(R.id.tvOrderState);
        // The order state is loaded asynchronously, so the test waits for any text before
        // comparing.
        waitUntil("the order", () -> state.length() > 0);
        assertEquals("交易成功", state.getText().toString());
        assertTrue(texts(info.findViewById(android.R.id.content)).containsAll(Arrays.asList(
                "星云火锅（人民广场店）", "精品肥牛(x2)、单人锅底(x1)", "￥167", "返回首页")));
    }

    /**
     * The spec and cart rules the totals rest on: a single-choice group must be chosen, add-ons share the group's
     * count, sub-options count once, quantity up to the limit; the cart adds, removes at 0 and closes when empty.
     */
    @Test
    public void specAndCartTotals() {
        PlaceOrderActivity activity = start();
        RecyclerView goods = activity.findViewById(R.id.rvGoods);
        row(goods, 1).findViewById(R.id.tvAdd).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        // With no flavour chosen in the required group, add-to-cart is refused with a toast and
        // the dialog stays open.
        sku.findViewById(R.id.tvAddCart).performClick();
        assertEquals("请选择口味", ShadowToast.getTextOfLatestToast());
        assertTrue(sku.isShowing());

        row(group(sku, 0), 1).performClick();                       // tomato +3
        // Three clicks, but the add-on group allows two in total, so the price below counts two
        // shrimp.
        for (int i = 0; i < 3; i++) {
            row(group(sku, 1), 0).findViewById(R.id.ivAdd).performClick();  // shrimp +18, at most 2 in the group
        }
        View bottom = sku.findViewById(R.id.llBottom);
        TextView price = bottom.findViewById(R.id.tvPrice);
        assertEquals("￥67.0", price.getText().toString());          // 28 + 3 + 2 x 18
        row(group(sku, 1), 0).findViewById(R.id.tvChooseOption).performClick();
        Dialog option = ShadowDialog.getLatestDialog();              // the shrimp's way of cooking: spicy +1
        RecyclerView ways = row(option.findViewById(R.id.rvList), 0).findViewById(R.id.rvItem);
        row(ways, 1).performClick();
        option.findViewById(R.id.tvDone).performClick();
        // The cooking choice adds 1 to each pot: 67 + 1 = 68.
        assertEquals("￥68.0", price.getText().toString());
        // struck through: 32 + 3 + 2 x 20 + 1 (the cooking's own price)
        assertEquals("￥76", ((TextView) bottom.findViewById(R.id.tvCheapPrice)).getText().toString());
        // The count starts at 1; with a limit of 2 the second click is ignored, and the price
        // doubles to 2 x 68.
        for (int i = 0; i < 2; i++) {
            bottom.findViewById(R.id.ivAdd).performClick();         // at most 2 pots
        }
        assertEquals("2", ((TextView) bottom.findViewById(R.id.tvCount)).getText().toString());
        assertEquals("￥136.0", price.getText().toString());
        sku.findViewById(R.id.tvAddCart).performClick();
        // One beef at 68 is added straight to the cart.
        row(goods, 0).findViewById(R.id.tvAdd).performClick();

        activity.findViewById(R.id.llCart).performClick();
        Dialog cart = ShadowDialog.getLatestDialog();
        TextView total = cart.findViewById(R.id.tvPrice);
        TextView struck = cart.findViewById(R.id.tvCheapPrice);
        assertEquals("￥204", total.getText().toString());           // 136 + 68
        // struck through: 2 x (32 + 3 + 2 x 20 + 1) + 78
        assertEquals("￥230", struck.getText().toString());
        RecyclerView list = cart.findViewById(R.id.rv);
        // Row 1 of the cart is the beef at count 1; one minus takes it to 0 and removes it,
        // leaving the pot's 136.
        row(list, 1).findViewById(R.id.ivSub).performClick();       // the beef goes
        assertEquals("￥136", total.getText().toString());
        assertEquals("1", ((TextView) cart.findViewById(R.id.tvNum)).getText().toString());
        assertEquals("已选2件", ((TextView) activity.findViewById(R.id.tvCartNum)).getText().toString());
        row(list, 0).findViewById(R.id.ivSub).performClick();
        // The pot line is at 2, so two minus clicks take it to 0; the emptied cart closes itself
        // and the footer shows the empty text.
        row(list, 0).findViewById(R.id.ivSub).performClick();       // the cart empties and closes
        assertFalse(cart.isShowing());
        assertEquals("未选购商品", ((TextView) activity.findViewById(R.id.tvCartNum)).getText().toString());
    }

    /** The spec dialog reopened on a saved combination (2 pots): an add-on row's change keeps count and price in step. */
    @Test
    public void reopenedSpecKeepsCountAndPriceInStep() {
        PlaceOrderActivity activity = start();
        RecyclerView goods = activity.findViewById(R.id.rvGoods);
        // Tomato, one shrimp and a pot count of 2 are saved as one combination; clicking the pot's
        // add again reopens the dialog on it.
        row(goods, 1).findViewById(R.id.tvAdd).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        row(group(sku, 0), 1).performClick();                              // tomato
        row(group(sku, 1), 0).findViewById(R.id.ivAdd).performClick();    // one shrimp
        sku.findViewById(R.id.llBottom).findViewById(R.id.ivAdd).performClick();
        sku.findViewById(R.id.tvAddCart).performClick();
        row(goods, 1).findViewById(R.id.tvAdd).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // A minus click on the first add-on row changes that row; the pot count must stay 2 and
        // the price must follow the same count.
        row(group(again, 1), 0).findViewById(R.id.ivSub).performClick();
        // Calling row() again re-lays out the window so the changed rows and footer are redrawn
        // before they are read.
        row(group(again, 1), 0);                                           // the rows redraw
        View bottom = again.findViewById(R.id.llBottom);
        assertEquals("2", ((TextView) bottom.findViewById(R.id.tvCount)).getText().toString());
        assertEquals("￥98.0", ((TextView) bottom.findViewById(R.id.tvPrice)).getText().toString());  // 2 x (28 + 3 + 18)
    }

    /** The inner list of one option group of the spec dialog. */
    private static RecyclerView group(Dialog sku, int position) {
        RecyclerView groups = sku.findViewById(R.id.rvList);
        return row(groups, position).findViewById(R.id.rvList);
    }

    /**
     * Measures and lays out the whole window at 1080 x 1920 on every call, so view holders exist
     * for the current data. A position that still has no holder makes itemView throw a
     * NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
