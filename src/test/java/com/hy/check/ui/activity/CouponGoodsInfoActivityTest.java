package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ServerCalls;
import com.hy.check.http.model.CouponGoods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.common.util.JsonUtils;
import app.storage.PrefsStore;

public class CouponGoodsInfoActivityTest extends AppTestCase {

    /** J9: a home-grid item's detail; buying asks for a login, then submits the QQ recharge and pre-pays for WeChat. */
    @Test
    public void buyingSubmitsTheRechargeAndLeavesItForWeChatPay() throws Exception {
        // Starting the launcher through startHome also waits until the recharge account types are
        // stored in PrefsStore.
        HomeActivity home = startHome();
        RecyclerView grid = home.findViewById(R.id.rv_list);
        waitUntil("coupon goods", () -> grid.getAdapter().getItemCount() > 0);
        ServerCalls.clickRow(grid, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        CouponGoodsInfoActivity info = Robolectric.buildActivity(CouponGoodsInfoActivity.class, opened).setup().get();
        List<String> shown = texts(info.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("星云视频-星云视频会员月卡"));
        // Prices show in yuan, ￥19.9 next to ￥25.
        assertTrue(shown.toString(), shown.contains("￥19.9") && shown.contains("￥25"));

        // not signed in: the login dialog instead of the sheet
        info.findViewById(R.id.btn_buy).performClick();
        // Without a login the buy button shows a dialog with no et_type field, so the sheet did
        // not open.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing() && login.findViewById(R.id.et_type) == null);
        login.dismiss();

        login("13800138000");
        info.findViewById(R.id.btn_buy).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The pay sheet is a new dialog, not the login dialog again.
        assertNotSame(login, sheet);
        // These goods take a QQ account and start with that type chosen, so no pick is needed.
        assertEquals("QQ号", text(sheet, R.id.et_type));
        assertEquals("￥19.9", text(sheet, R.id.tv_price));
        ((EditText) sheet.findViewById(R.id.et_qq)).setText("12345678");
        pay(sheet);

        // Waiting for one prepay request also covers the submit that comes before it.
        waitUntil("pre-pay", () -> requests("prepay").size() == 1);
        String submit = requests("recharge/submit").get(0);
        assertTrue(submit.contains("\"goodsId\":\"1001\"") && submit.contains("\"quantity\":\"1\""));
        // The account goes inside the submit as a JSON-encoded parameters list of type and value
        // pairs.
        assertTrue(submit.contains("{\"parameters\":[{\"type\":\"QQ\",\"value\":\"12345678\"}]}"));
        // WeChat is not here: the order stays unpaid
        String orders = post("api/order/list", "{\"pageNum\":1,\"pageSize\":10}");
        assertTrue(orders.contains("\"goodsId\":\"1001\"") && orders.contains("\"orderState\":100"));
        assertTrue(orders.contains("\"payAmount\":1990"));
    }

    /** Combination goods list the equities they hold, each with its price. */
    @Test
    public void combinationGoodsListTheirEquities() {
        // The equity prices 1500 and 1950 should be shown divided by 100, as 15.0 and 19.5.
        CouponGoods goods = JsonUtils.fromJson("{\"id\":\"1003\",\"name\":\"星云音乐会员组合包\",\"bizType\":3,\"price\":2990,"
                + "\"equityList\":[{\"name\":\"音乐会员月卡\",\"price\":1500},{\"name\":\"有声书月卡\",\"price\":1950}]}", CouponGoods.class);
        CouponGoodsInfoActivity info = Robolectric.buildActivity(CouponGoodsInfoActivity.class,
                new Intent().putExtra("info", goods)).setup().get();
        RecyclerView equities = info.findViewById(R.id.rv_equity);
        // The list is laid out by hand so that each equity row is bound before texts reads it.
        equities.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        equities.layout(0, 0, equities.getMeasuredWidth(), equities.getMeasuredHeight());
        assertEquals(Arrays.asList("音乐会员月卡", "15.0", "有声书月卡", "19.5"), texts(equities));
    }

    /** Each account type is checked as the sheet checks it; nothing goes to the server before all pass. */
    @Test
    public void accountFieldsAreCheckedByType() throws Exception {
        startHome();
        login("13800138000");
        // Goods 1002 take phone, QQ and WeChat. QQ starts chosen, so the empty QQ field is refused
        // first.
        Dialog sheet = openSheet("{\"id\":\"1002\",\"name\":\"星云视频会员季卡\",\"price\":5800,\"param\":[\"phone\",\"QQ\",\"wechat\"]}");
        assertEquals("QQ号", text(sheet, R.id.et_type));
        assertPayRefused(sheet, "请输入正确的QQ号码");
        // Position 0 in the type menu picks 手机号.
        pickType(sheet, 0);
        assertEquals("手机号", text(sheet, R.id.et_type));
        // phone for goods that also take QQ or WeChat: the warning shows
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.llWarn).getVisibility());
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("1380013800");
        // A 10-digit number is refused as a phone number.
        assertPayRefused(sheet, "请输入正确的手机号码");
        // Position 2 picks WeChat, and the warning goes away.
        pickType(sheet, 2);
        assertEquals(View.GONE, sheet.findViewById(R.id.llWarn).getVisibility());
        ((EditText) sheet.findViewById(R.id.et_wx)).setText("wx");
        // The WeChat id "wx" is refused.
        assertPayRefused(sheet, "请输入正确的微信号码");

        // several types without QQ: none is chosen yet
        sheet = openSheet("{\"id\":\"1004\",\"name\":\"全国话费50元\",\"price\":4880,\"param\":[\"phone\",\"email\"]}");
        // When there are several types and QQ is not among them, none is chosen. rlUnable shows,
        // and pay first asks for a type.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rlUnable).getVisibility());
        assertPayRefused(sheet, "请选择账号类型");
        // Position 1 picks email, and "someone@" is refused because it has no domain.
        pickType(sheet, 1);
        ((EditText) sheet.findViewById(R.id.et_Email)).setText("someone@");
        assertPayRefused(sheet, "请输入正确的邮箱地址");

        // a type with no field of its own
        sheet = openSheet("{\"id\":\"1004\",\"name\":\"全国话费50元\",\"price\":4880,\"param\":[\"name\"]}");
        // The name type has no field of its own, so pay asks for the account itself.
        assertEquals("姓名", text(sheet, R.id.et_type));
        assertPayRefused(sheet, "请输入充值账号");
        // The prefix "" matches every order call, so an empty list proves that no order request
        // was made at all.
        assertTrue(requests("").isEmpty());
    }

    /** Real-name goods ask for name, ID card and mobile, in that order. */
    @Test
    public void realNameFormChecksNameThenIdCardThenMobile() throws Exception {
        startHome();
        login("13800138000");
        // The ticket_all type shows the real-name form and hides the type selector.
        Dialog sheet = openSheet("{\"id\":\"1005\",\"name\":\"星云咖啡中杯券\",\"price\":1690,\"param\":[\"ticket_all\"]}");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_ticket_all).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.llSelectType).getVisibility());
        assertPayRefused(sheet, "请输入正确的姓名");
        ((EditText) sheet.findViewById(R.id.etName)).setText("张三");
        ((EditText) sheet.findViewById(R.id.etIdCard)).setText("11010119900307123");
        // A 17-character ID card is refused. Once the 18-character one is in, the empty mobile is
        // the next field refused.
        assertPayRefused(sheet, "请输入正确的身份证号码");
        ((EditText) sheet.findViewById(R.id.etIdCard)).setText("110101199003071234");
        assertPayRefused(sheet, "请输入正确的手机号码");
        assertTrue(requests("").isEmpty());

        ((EditText) sheet.findViewById(R.id.etMobile)).setText("13800138000");
        pay(sheet);
        waitUntil("pre-pay", () -> requests("prepay").size() == 1);
        // The three fields are sent as name, id_card and phone parameters, in that order.
        assertTrue(requests("recharge/submit").get(0).contains("{\"parameters\":[{\"type\":\"name\",\"value\":\"张三\"},"
                + "{\"type\":\"id_card\",\"value\":\"110101199003071234\"},{\"type\":\"phone\",\"value\":\"13800138000\"}]}"));
    }

    /** The server's refusal is shown; its "商品暂不可用" becomes the customer-service hint, and no pre-pay follows. */
    @Test
    public void refusedOrdersShowTheServerMessage() throws Exception {
        startHome();
        login("13800138000");
        // Goods 1006 pass every local check but are refused by the server, and its refusal shows
        // as the customer-service hint.
        Dialog sheet = openSheet("{\"id\":\"1006\",\"name\":\"星云咖啡大杯券\",\"price\":2190,\"param\":[\"ticket_all\"]}");
        ((EditText) sheet.findViewById(R.id.etName)).setText("张三");
        ((EditText) sheet.findViewById(R.id.etIdCard)).setText("110101199003071234");
        ((EditText) sheet.findViewById(R.id.etMobile)).setText("13800138000");
        pay(sheet);
        waitUntil("refusal", () -> "无可用SUP商品，请联系客服".equals(ShadowToast.getTextOfLatestToast()));

        // Goods 9999 are unknown to the server, which answers 商品不存在.
        sheet = openSheet("{\"id\":\"9999\",\"name\":\"已下架\",\"price\":100,\"param\":[\"QQ\"]}");
        ((EditText) sheet.findViewById(R.id.et_qq)).setText("12345678");
        pay(sheet);
        waitUntil("refusal", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Both refusals came from submit calls, and neither was followed by a prepay.
        assertEquals(2, requests("recharge/submit").size());
        assertTrue(requests("prepay").isEmpty());
    }

    /** The launcher, once it has stored the recharge account types. */
    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls until PrefsStore holds a non-empty rechargeParamType.
        waitUntil("account types", () -> !PrefsStore.getInstance().getString("rechargeParamType").isEmpty());
        return home;
    }

    /**
     * This builds a detail screen with the goods JSON as its info extra, taps buy and returns the
     * newest dialog, which is the sheet only when a login already exists.
     */
    private static Dialog openSheet(String goodsJson) {
        Intent intent = new Intent().putExtra("info", JsonUtils.fromJson(goodsJson, CouponGoods.class));
        CouponGoodsInfoActivity info = Robolectric.buildActivity(CouponGoodsInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.btn_buy).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The type menu is opened from et_type, and the row at the given position is clicked. The menu
     * must then be closed.
     */
    private static void pickType(Dialog sheet, int position) {
        sheet.findViewById(R.id.et_type).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ServerCalls.clickRow(menu.findViewById(R.id.rv_menu_list), position);
        assertFalse(menu.isShowing());
    }

    /** Pays after a pause: the sheet drops a second pay within 2 s. */
    private static void pay(Dialog sheet) {
        // Idling the main looper for 3 s moves the clock past the 2 s guard since the last pay
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        sheet.findViewById(R.id.btn_pay).performClick();
    }

    private static void assertPayRefused(Dialog sheet, String message) {
        // Pay is clicked without any wait, and the given toast must be the latest one at once.
        sheet.findViewById(R.id.btn_pay).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private List<String> requests(String path) {
        // Keeps the POST lines whose path starts with /api/order/ plus the given suffix.
        return calls.all().stream().filter(line -> line.startsWith("POST /api/order/" + path)).collect(Collectors.toList());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

}
