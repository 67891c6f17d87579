/*
 * Robolectric tests of the card bag's discount-card page. They cover exchanging a card's goods,
 * the "核销" sheet, used cards' deals and usage records, tab switching and offline paging. Each test
 * starts from the card bag base case's helpers (usableCard, rechargeForm, discountPage, cards,
 * home), clicks through dialogs, and checks the screens and the requests recorded in calls. The
 * offline tests share one pattern: cut the network, wait for the list's state to settle to None,
 * then go online and pull. Finally they check which page the next request asked for.
 */
package app.bag.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.IndustryModel;
import com.hy.check.ui.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.hy.check.ui.activity.LiveResultActivity;


import org.junit.Test;

import java.time.Duration;

public class DiscountCouponFragmentTest extends CardBagTestCase {

    /** J17 rule: choosing WeChat sends no card; the order goes to WeChat (not here) and stays unpaid. */
    @Test
    public void exchangeByWeChatLeavesTheOrderUnpaid() throws Exception {
        View form = rechargeForm();
        form.findViewById(R.id.ll_wx_pay).performClick();
        assertEquals("微信支付", ((TextView) form.findViewById(R.id.tvPay)).getText().toString());
        pause();
        form.findViewById(R.id.btn_pay).performClick();
        String orders = ordersOnceSentToWeChat();
        // payAmount 2980 is the full 29.80 in cents: with WeChat chosen, no card takes anything
        // off the price.
        assertTrue(orders, orders.contains("\"payAmount\":2980") && orders.contains("\"orderStateDesc\":\"待付款\""));
        // An empty cardNo shows that no card went with the order.
        assertTrue(orders, orders.contains("\"cardNo\":\"\""));
        // The form reports no submitted order, since payment is left to WeChat.
        assertFalse(texts(dialogView()).contains("提交成功"));
    }

    /** J18: "核销" shows the card's number and balance; its merchants open with the face value. */
    @Test
    public void shopCheckShowsTheCardCodesAndItsMerchants() throws Exception {
        usableCard().findViewById(R.id.tv_shop_check).performClick();
        View sheet = dialogView();
        TextView number = sheet.findViewById(R.id.tv_card_num);
        // The card number comes from the server, so the text stays empty until the card info is
        // loaded.
        waitUntil("card info", () -> number.getText().length() > 0);
        assertEquals("卡号：88001 00000 00000 1", number.getText().toString());
        assertTrue(texts(sheet).toString(), texts(sheet).contains("星云30元折扣券"));
        assertTrue(texts(sheet).toString(), ((TextView) sheet.findViewById(R.id.tv_card_rest)).getText().toString().startsWith("30"));
        sheet.findViewById(R.id.ll_support).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveResultActivity.class.getName(), next.getComponent().getClassName());
        // The face value travels in cents, the unit of the order amounts: "3000" is the card's 30.
        assertEquals("3000", next.getStringExtra("faceValue"));
        assertEquals("面值30元", ((IndustryModel) next.getSerializableExtra("industry")).getName());
    }

    /** J19 and J20: a used card lists the deals its face value pays for, and shows its usage record. */
    @Test
    public void usedCardShowsItsDealsAndItsUsageRecord() throws Exception {
        usableCard();
        discountPage().findViewById(R.id.tv_used).performClick();
        // Both conditions are needed: one row alone could still be a card left over from the
        // previous tab.
        waitUntil("used cards", () -> cards.getAdapter().getItemCount() == 1 && texts(cards).contains("星云50元折扣券"));
        cards.getChildAt(0).findViewById(R.id.tv_live_equity).performClick();
        RecyclerView deals = dialogView().findViewById(R.id.rv_menu_list);
        waitUntil("deals", () -> deals.getAdapter().getItemCount() == 2);
        assertTrue(texts(deals).toString(), texts(deals).contains("星云茶饮（陆家嘴店）"));
        // The deals dialog is closed first, so that the usage record opens as the only dialog.
        dialog().dismiss();
        cards.getChildAt(0).findViewById(R.id.tvUseRecord).performClick();
        View record = dialogView();
        waitUntil("usage record", () -> texts(record).contains("星云音乐会员月卡"));
        // The card number is matched as a substring, since the record's row text holds it among
        // other words.
        assertTrue(texts(record).toString(), texts(record).stream().anyMatch(t -> t.contains("8800100000000002")));
    }

    /** J16: tabs tapped before the earlier lists answer show the last tab's cards alone; a reload lost to the network ends its spinner. */
    @Test
    public void onlyTheLastLoadListsAndAFailedOneEnds() throws Exception {
        openCardBag();
        View page = discountPage();
        RecyclerView list = page.findViewById(R.id.rv_list);
        SmartRefreshLayout refresh = page.findViewById(R.id.rl_refresh);
        // Two tab taps before the first answer; with the page's initial load that makes three card
        // bag requests in flight.
        page.findViewById(R.id.tv_used).performClick();
        page.findViewById(R.id.tv_useful).performClick();
        waitUntil("three loads answered", () -> calls.to(GlobalMethod.GET_CARD_BAG).size() >= 3);
        // Half a second of wall-clock time lets late answers arrive; had an older answer been
        // applied after the last one, the list would show another tab's cards.
        long end = System.currentTimeMillis() + 500;
        waitUntil("their answers", () -> System.currentTimeMillis() > end);
        // One row, the usable 30 card: the usable tab was tapped last.
        assertEquals(texts(list).toString(), 1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("星云30元折扣券"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        offline();
        // Offline, a refresh must still end with the layout leaving the refreshing state.
        pull(refresh, false, () -> refresh.getState() != RefreshState.Refreshing);
    }

    /** J18: offline, "核销" has no card to show, and its merchants row waits for one. */
    @Test
    public void shopCheckOfflineOpensNoMerchants() throws Exception {
        View card = usableCard();
        offline();
        card.findViewById(R.id.tv_shop_check).performClick();
        // With no card loaded, tapping the merchants row must start no screen.
        dialogView().findViewById(R.id.ll_support).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** J14 rule: offline, the locked cards settle after each failed load; online again, the failed page is asked for. */
    @Test
    public void lockedCardsOfflineSettleAndAskAgainForTheFailedPage() throws Exception {
        usableCard();
        offline();
        discountPage().findViewById(R.id.tv_locked).performClick();
        SmartRefreshLayout list = dialogView().findViewById(R.id.rl_refresh);
        // Idles the main looper for a second so the dialog's first load can fail and settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the failed load", () -> list.getState() == RefreshState.None);
        // A load-more pull (true) while still offline; it must end even though its request fails.
        pull(list, true, () -> list.getState() != RefreshState.Loading);
        online();
        // The count taken just after going online is the base for the wait below, which ends at
        // the first new request.
        int sent = calls.to(GlobalMethod.GET_CARD_BAG).size();
        pull(list, true, () -> calls.to(GlobalMethod.GET_CARD_BAG).size() > sent);
        // Page 2 again: the failed page was not counted as loaded, so paging does not skip to page
        // 3.
        assertTrue(calls.last(GlobalMethod.GET_CARD_BAG).contains("\"pageNum\":\"2\""));
    }

    /** J17 rule: offline, the exchange list settles after the failed load; online again, a pull reloads it. */
    @Test
    public void exchangeListOfflineSettlesAndReloads() throws Exception {
        View card = usableCard();
        offline();
        card.findViewById(R.id.tv_change_equity).performClick();
        SmartRefreshLayout list = dialogView().findViewById(R.id.rl_refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the failed load", () -> list.getState() == RefreshState.None);
        online();
        RecyclerView goods = dialogView().findViewById(R.id.rv_menu_list);
        // A refresh pull reloads from the start and ends once both goods are listed.
        pull(list, false, () -> goods.getAdapter().getItemCount() == 2);
    }

    /** J19 rule: offline, a used card's deals settle after each failed load; online again, the failed page is asked for. */
    @Test
    public void usedCardDealsOfflineSettleAndAskAgainForTheFailedPage() throws Exception {
        usableCard();
        discountPage().findViewById(R.id.tv_used).performClick();
        waitUntil("used cards", () -> texts(cards).contains("星云50元折扣券"));
        offline();
        cards.getChildAt(0).findViewById(R.id.tv_live_equity).performClick();
        SmartRefreshLayout list = dialogView().findViewById(R.id.rl_refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the failed load", () -> list.getState() == RefreshState.None);
        pull(list, true, () -> list.getState() != RefreshState.Loading);
        online();
        // The wait ends at the first deals request the recorder holds, and that request must ask
        // for page 2, the page that failed offline.
        pull(list, true, () -> !calls.to(GlobalMethod.GET_LIVE_DIALOG_LIST).isEmpty());
        assertTrue(calls.last(GlobalMethod.GET_LIVE_DIALOG_LIST).contains("\"pageNum\":\"2\""));
    }

    /** J19: a deal's price and its struck price keep their cents. */
    @Test
    public void usedCardDealsKeepTheirCents() throws Exception {
        // The seed is changed before any screen opens, for the second deal only, with prices that
        // are not whole units.
        withSeed(seed -> {
            JsonObject deal = seed.getAsJsonArray("liveEquities").get(1).getAsJsonObject();
            deal.addProperty("faceValue", 3825);
            deal.addProperty("totalPrice", 5225);
        }, () -> {
            usableCard();
            discountPage().findViewById(R.id.tv_used).performClick();
            waitUntil("used cards", () -> texts(cards).contains("星云50元折扣券"));
            cards.getChildAt(0).findViewById(R.id.tv_live_equity).performClick();
            RecyclerView deals = dialogView().findViewById(R.id.rv_menu_list);
            waitUntil("deals", () -> deals.getAdapter().getItemCount() == 2);
            View tea = row(deals, t -> t.contains("星云茶饮（陆家嘴店）"));
            // The expected strings keep a decimal digit, so a price shown in whole units would
            // fail the check.
            assertEquals("￥76.5", ((TextView) tea.findViewById(R.id.tv_price)).getText().toString());
            assertEquals("￥104.5", ((TextView) tea.findViewById(R.id.tv_hui)).getText().toString());
        });
    }

    /** J17: an exchange sheet still open on an older screen opens its forms on that screen, not on a newer one. */
    @Test
    public void exchangeSheetOpensItsFormsOnItsOwnScreen() throws Exception {
        usableCard().findViewById(R.id.tv_change_equity).performClick();
        // The screen holding the first sheet is kept before usableCard is called again, after
        // which home may point at a newer screen.
        HomeActivity first = home;
        // The goods list is taken from the first sheet, so the click below happens in the older
        // screen's dialog.
        RecyclerView goods = dialogView().findViewById(R.id.rv_menu_list);
        usableCard().findViewById(R.id.tv_change_equity).performClick();
        waitUntil("equity goods", () -> goods.getAdapter().getItemCount() == 2);
        row(goods, t -> t.contains("星云通信-全国话费30元")).findViewById(R.id.tv_change).performClick();
        Context shown = dialog().getContext();
        // A dialog's context can wrap the activity; the loop unwraps base contexts down to the
        // activity, and would throw if a context in the chain were neither.
        while (!(shown instanceof Activity)) {
            shown = ((ContextWrapper) shown).getBaseContext();
        }
        // Same instance, not just the same class: the form must open on the first screen.
        assertSame(first, shown);
    }
}
