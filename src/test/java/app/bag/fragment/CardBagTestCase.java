package app.bag.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ui.activity.HomeActivity;

import app.storage.PrefsStore;
import app.util.ClickThrottle;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

/** The card bag (HomeActivity tab 2) with the seeded user logged in, and ways to reach its views. */
public abstract class CardBagTestCase extends AppTestCase {

    protected HomeActivity home;
    protected CardBagFragment bag;

    protected CardBagFragment openCardBag() throws Exception {
        return openCardBag("13800138000");
    }

    protected CardBagFragment openCardBag(String phone) throws Exception {
        login(phone);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.switchFragment(2);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardBagFragment) {
                bag = (CardBagFragment) f;
            }
        }
        return bag;
    }

    /** The card bag's page 1 ("星云折扣券"), chosen by its title as a user does. */
    protected View discountPage() {
        titled(bag.getView(), "星云折扣券").performClick();
        return page(DiscountCouponFragment.class);
    }

    protected View page(Class<?> type) {
        for (Fragment f : bag.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view under this one that shows exactly this text. */
    protected static View titled(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = titled(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row whose texts satisfy the condition. */
    protected static View row(RecyclerView list, Predicate<List<String>> condition) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (condition.test(texts(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no such row in " + texts(list));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    /**
     * A user's pause between taps (taps on @SingleClick methods within 1.5 s are dropped). ClickThrottle's
     * memory is static and outlives a test's clock, so it is filled with the present first.
     */
    protected static void pause() {
        ClickThrottle.isRapidClick(0);
        ClickThrottle.isRapidClick(0);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000);
    }

    protected RecyclerView cards;

    /** The discount-card page with its one usable card listed; that card's row. */
    protected View usableCard() throws Exception {
        openCardBag();
        cards = discountPage().findViewById(R.id.rv_list);
        waitUntil("usable cards", () -> cards.getAdapter().getItemCount() == 1);
        return cards.getChildAt(0);
    }

    /** From a usable card's "兑换" to the recharge form for the goods "全国话费30元", with the phone typed in. */
    protected View rechargeForm() throws Exception {
        usableCard().findViewById(R.id.tv_change_equity).performClick();
        RecyclerView goods = dialogView().findViewById(R.id.rv_menu_list);
        waitUntil("equity goods", () -> goods.getAdapter().getItemCount() == 2);
        assertTrue(texts(goods).contains("30元兑换券"));
        row(goods, t -> t.contains("星云通信-全国话费30元")).findViewById(R.id.tv_change).performClick();
        waitUntil("recharge types", () -> !PrefsStore.getInstance().getString("rechargeParamType").isEmpty());
        View form = dialogView();
        RecyclerView payCards = form.findViewById(R.id.rv_coupon);
        waitUntil("the cards that cover it", () -> payCards.getAdapter().getItemCount() == 1);
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
        return form;
    }

    protected static String orders() throws Exception {
        return post("api/order/list", "{\"pageNum\":1,\"pageSize\":10}");
    }

    /** My orders, once one of them has been pre-paid for WeChat. */
    protected static String ordersOnceSentToWeChat() throws Exception {
        waitUntil("order sent to WeChat", () -> {
            try {
                return orders().contains("\"prepayId\":\"wx");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return orders();
    }
}
