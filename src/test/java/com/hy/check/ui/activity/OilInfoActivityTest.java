/*
 * Drives the fuel-station screen from gun choice to order and WeChat pay. start() opens station
 * 6001 with the 95# filter and waits for its prices; pickGun() chooses a fuel tab and gun row in
 * the gun dialog; submit() types an amount and waits for the order dialog. The order id and pay
 * type the app saves in MMKV are then used to query the order list before and after a failed pay
 * result is delivered to WXPayEntryActivity.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.http.model.OilItem;
import com.hy.check.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class OilInfoActivityTest extends AppTestCase {

    @Before
    public void signIn() throws Exception {
        // Each test signs in as the seeded number before any screen is built, so the order request
        // is authenticated.
        login("13800138000");
    }

    /** The station screen as the oil list opens it (station 6001, fuel filter 95#), with its fuels loaded. */
    private OilInfoActivity start() {
        OilItem station = new OilItem();
        station.setGasStationId("6001");
        station.setGasStationName("星云加油站（中山北路站）");
        station.setGasStationAddress("上海市静安区中山北路200号");
        // StoreInfo and oilId are the extras the screen reads to show the station and preselect
        // its fuel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OilInfoActivity.class)
                .putExtra("StoreInfo", station).putExtra("oilId", "95#");
        OilInfoActivity activity = Robolectric.buildActivity(OilInfoActivity.class, intent).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // The "￥7.86元/L" price text only appears once the station's fuels have loaded.
        waitUntil("fuels", () -> texts(content).contains("￥7.86元/L"));
        return activity;
    }

    /** Picks the fuel tab and the gun in the gun dialog. */
    private static void pickGun(OilInfoActivity activity, String oil, int gun) {
        activity.findViewById(R.id.ll_oil_gun).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        byText(dialog.getWindow().getDecorView(), oil).performClick();
        RecyclerView guns = dialog.findViewById(R.id.rv_list);
        // AT_MOST height lets the gun list size itself to its rows; the layout that follows
        // creates the view holders that findViewHolderForAdapterPosition needs, or it would return
        // null.
        guns.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        guns.layout(0, 0, guns.getMeasuredWidth(), guns.getMeasuredHeight());
        // gun is an adapter position, not a gun number: position 1 is "95# 6号枪".
        guns.findViewHolderForAdapterPosition(gun).itemView.performClick();
    }

    private static View byText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // so the first match is taken; an absent text throws IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static Dialog submit(OilInfoActivity activity, String amount) {
        // The dialog shown before submitting is kept so the wait can tell when a new order dialog
        // has replaced it.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.et_amount)).setText(amount);
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil("the order dialog", () -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * J11: gun and amount make a fuel order; its WeChat pay leaves it unpaid, and a failed pay result
     * cancels it.
     */
    @Test
    public void fuelOrderGoesToWeChatAndIsCancelledWhenPayFails() throws Exception {
        OilInfoActivity activity = start();
        View content = activity.findViewById(android.R.id.content);
        assertTrue(texts(content).containsAll(List.of("星云加油站（中山北路站）", "95#")));

        pickGun(activity, "95#", 1);
        assertTrue(texts(content).contains("95# 6号枪"));
        Dialog order = submit(activity, "200");
        List<String> shown = texts(order.getWindow().getDecorView());
        // The message shows the full list on failure; "￥185.16" is the payable amount the order
        // dialog shows for an entered 200.
        assertTrue(shown.toString(), shown.containsAll(List.of("星云加油站（中山北路站） 95#", "95# 6号枪", "￥185.16")));
        // The app saves the created order's id under "OilOrderId" and marks payType "oil", which
        // WXPayEntryActivity reads when the pay result arrives.
        String orderId = MMKV.defaultMMKV().getString("OilOrderId", "");
        assertEquals("oil", MMKV.defaultMMKV().getString("payType", ""));

        order.findViewById(R.id.btn_pay).performClick();
        waitUntil("the pre-pay", () -> !order.isShowing());
        // WeChat is asked to pay (not installed here): no result dialog, the order stays unpaid
        assertTrue(ShadowDialog.getLatestDialog() == order);
        assertTrue(post("api/order/list", "{}").contains("\"id\":\"" + orderId + "\""));
        // The order appears both in the full list and under state 100 while unpaid; after the
        // failed result it appears under state 400.
        assertTrue(post("api/order/list", "{\"state\":\"100\"}").contains("\"id\":\"" + orderId + "\""));

        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp failed = new PayResp();
        // errCode -1 is the WeChat SDK's generic failure; the entry cancels the order, clears
        // payType and finishes.
        failed.errCode = -1;
        pay.onResp(failed);
        waitUntil("the cancel", () -> pay.isFinishing());
        assertTrue(post("api/order/list", "{\"state\":\"400\"}").contains("\"id\":\"" + orderId + "\""));
        assertEquals("", MMKV.defaultMMKV().getString("payType", ""));
    }
}
