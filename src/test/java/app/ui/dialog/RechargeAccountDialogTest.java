package app.ui.dialog;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.hy.check.R;

import app.bag.fragment.CardBagTestCase;

import org.junit.Test;

/** J17 from the card bag: a discount card's "兑换" leads here (ExchangeEquityDialog, then this form). */
public class RechargeAccountDialogTest extends CardBagTestCase {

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
}
