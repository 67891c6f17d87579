package app.bag.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CardBagFragmentTest extends CardBagTestCase {

    /** J14: the coupon page lists the usable coupons, and the waiting tab the groups not yet in effect. */
    @Test
    public void couponPageListsUsableAndWaitingCoupons() throws Exception {
        openCardBag();
        View page = page(CheapCouponFragment.class);
        RecyclerView usable = page.findViewById(R.id.rv_list1);
        waitUntil("usable coupons", () -> usable.getAdapter().getItemCount() == 2);
        assertTrue(texts(usable).contains("满20减5元券"));
        assertTrue(texts(bag.getView()).contains("领取礼包"));
        pause();
        page.findViewById(R.id.tv_un_active).performClick();
        RecyclerView waiting = page.findViewById(R.id.rv_list2);
        waitUntil("waiting coupons", () -> waiting.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_hint).getVisibility());
        assertTrue(texts(waiting).toString(), texts(waiting).stream().anyMatch(t -> t.endsWith("（2张）")));
    }

    /** J16: the discount-card page lists the usable cards, then the used ones with their use date. */
    @Test
    public void discountPageListsUsableAndUsedCards() throws Exception {
        openCardBag();
        View page = discountPage();
        RecyclerView list = page.findViewById(R.id.rv_list);
        waitUntil("usable cards", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("星云30元折扣券", "有效期：", "核销")));
        assertTrue(texts(bag.getView()).contains("添加卡券"));
        page.findViewById(R.id.tv_used).performClick();
        waitUntil("used cards", () -> list.getAdapter().getItemCount() == 1 && texts(list).contains("星云50元折扣券"));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("使用日期：", "记录")));
    }

    /** J21 typed: the add-card dialog binds a card by its password after the confirmation, and the list gains it. */
    @Test
    public void addCardByPasswordBindsItAndReloadsTheList() throws Exception {
        openCardBag();
        RecyclerView list = discountPage().findViewById(R.id.rv_list);
        waitUntil("usable cards", () -> list.getAdapter().getItemCount() == 1);
        bag.getView().findViewById(R.id.ll_add_card).performClick();
        View sheet = dialogView();
        ((EditText) sheet.findViewById(R.id.et_num)).setText("CARD-0003-CHARLIE");
        sheet.findViewById(R.id.ll_bind).performClick();
        assertTrue(texts(dialogView()).toString(), texts(dialogView()).contains("确认密码绑定？"));
        dialogView().findViewById(R.id.tvConfirm).performClick();
        waitUntil("bind result", () -> texts(dialogView()).contains("绑定成功"));
        waitUntil("bound card listed", () -> list.getAdapter().getItemCount() == 2);
        DiscountCouponFragment.DiscountCouponAdapter cards = (DiscountCouponFragment.DiscountCouponAdapter) list.getAdapter();
        assertEquals("8800100000000003", cards.getData().get(1).getCardNo());
    }

    /** J21 rules: an empty password is refused before any confirmation; a wrong one is refused by the server. */
    @Test
    public void emptyPasswordIsRefusedAndAWrongOneFails() throws Exception {
        openCardBag();
        discountPage();
        bag.getView().findViewById(R.id.ll_add_card).performClick();
        View sheet = dialogView();
        sheet.findViewById(R.id.ll_bind).performClick();
        assertEquals("请输入一卡通密码", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(dialogView()).contains("确认密码绑定？"));
        ((EditText) sheet.findViewById(R.id.et_num)).setText("CARD-9999-NONE");
        sheet.findViewById(R.id.ll_bind).performClick();
        dialogView().findViewById(R.id.tvConfirm).performClick();
        waitUntil("bind result", () -> texts(dialogView()).contains("绑定失败"));
        assertTrue(texts(dialogView()).contains("密码不正确或已使用"));
    }

    /** J14, J16, J21: a page reached by a page's own switch button gets its own add-card button and dialog. */
    @Test
    public void switchButtonsMoveTheAddCardButtonWithThePage() throws Exception {
        openCardBag();
        page(CheapCouponFragment.class).findViewById(R.id.switchTab).performClick();
        assertTrue(texts(bag.getView()).contains("添加卡券"));
        bag.getView().findViewById(R.id.ll_add_card).performClick();
        assertTrue(texts(dialogView()).contains("立即绑定"));
        dialog().dismiss();
        page(DiscountCouponFragment.class).findViewById(R.id.switchTab).performClick();
        assertTrue(texts(bag.getView()).contains("领取礼包"));
    }

    /** J14, J16: a user with no coupons and no cards sees the empty state on each list, and in the locked cards. */
    @Test
    public void emptyListsShowTheEmptyState() throws Exception {
        openCardBag("13900000001");
        View coupons = page(CheapCouponFragment.class);
        waitUntil("no coupons", () -> coupons.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        View cards = discountPage();
        waitUntil("no cards", () -> cards.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        cards.findViewById(R.id.tv_locked).performClick();
        View locked = dialogView();
        assertTrue(texts(locked).contains("查看锁定"));
        RecyclerView lockedList = locked.findViewById(R.id.rv_menu_list);
        waitUntil("no locked cards", () -> texts(locked).size() > 1);
        assertEquals(0, lockedList.getAdapter().getItemCount());
    }
}
