package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;

import app.bag.fragment.CardBagTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17 from the card bag: a discount card's "兑换" leads here (ExchangeEquityDialog, then this form). */
public class RechargeAccountDialogTest extends CardBagTestCase {

    /** Each case spends the card, so each starts from the seed. */
    @Before
    public void seeded() throws Exception {
        stopServer();
        startServer();
    }

    /** J17: a card that covers the goods pays for it after "确认兑换？"; the card is used up, no WeChat step. */
    @Test
    public void exchangeWithTheCardPaysByTheCard() throws Exception {
        View form = rechargeForm();
        pause();
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(texts(dialogView()).contains("确认兑换？"));
        dialogView().findViewById(R.id.tvConfirm).performClick();
        waitUntil("result", () -> texts(dialogView()).contains("提交成功"));
        String card = post("api/card/info/8800100000000001", "{}");
        assertTrue(card, card.contains("\"stateDesc\":\"已使用\""));
        dialogView().findViewById(R.id.btn).performClick();
        waitUntil("list reloaded without the card", () -> cards.getAdapter().getItemCount() == 0);
    }

    /** J17 rule: the form reused for the other goods once the card is spent lists no card; paying by card is refused. */
    @Test
    public void formReusedWithNoCardLeftListsNone() throws Exception {
        View form = rechargeForm();
        RecyclerView goods = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rv_menu_list) != null) {
                goods = d.findViewById(R.id.rv_menu_list);
            }
        }
        pause();
        form.findViewById(R.id.btn_pay).performClick();
        dialogView().findViewById(R.id.tvConfirm).performClick();
        waitUntil("result", () -> texts(dialogView()).contains("提交成功"));
        dialog().onBackPressed();
        form.findViewById(R.id.iv_close).performClick();
        int asked = calls.to("api/card/bag/list").size();
        row(goods, t -> t.contains("星云视频-星云视频会员月卡")).findViewById(R.id.tv_change).performClick();
        assertEquals(form, dialogView());
        waitUntil("its cards", () -> calls.to("api/card/bag/list").size() > asked);
        assertEquals(0, ((RecyclerView) form.findViewById(R.id.rv_coupon)).getAdapter().getItemCount());
        ((EditText) form.findViewById(R.id.et_qq)).setText("12345678");
        pause();
        form.findViewById(R.id.btn_pay).performClick();
        dialogView().findViewById(R.id.tvConfirm).performClick();
        waitUntil("the refusal", () -> "请选择卡券".equals(ShadowToast.getTextOfLatestToast()));
    }
}
