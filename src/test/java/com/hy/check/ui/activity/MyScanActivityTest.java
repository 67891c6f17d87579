/*
 * Binds a card from a scanned QR text through the card bag's add-card dialog. The scan helper
 * opens MyScanActivity for a result and feeds it text through onScanResult. It then hands the
 * scanner's result code and intent back to home. The bag's usable list shows whether a card was
 * bound.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.hy.check.R;

import app.bag.fragment.CardBagTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MyScanActivityTest extends CardBagTestCase {

    /** Opens the scanner from the add-card dialog and hands the scanned text back to the card bag. */
    private void scan(String text) {
        dialogView().findViewById(R.id.ll_scan).performClick();
        // The scanner is started for a result, so the captured request can be answered with
        // receiveResult below.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyScanActivity.class.getName(), started.intent.getComponent().getClassName());
        MyScanActivity scanner = Robolectric.buildActivity(MyScanActivity.class, started.intent).setup().get();
        // No camera runs under Robolectric, so the scan result is injected directly; the scanner
        // sets its own result code and intent from it.
        scanner.onScanResult(text);
        shadowOf(home).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** J21 scanned: a card's QR text binds the card at once; a text that is no card QR is refused. */
    @Test
    public void scannedCardCodeBindsTheCard() throws Exception {
        // The camera permission is granted before the card bag opens, so the scan entry runs with
        // it in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openCardBag();
        RecyclerView list = discountPage().findViewById(R.id.rv_list);
        // One usable card is listed before binding; a successful bind makes it two.
        waitUntil("usable cards", () -> list.getAdapter().getItemCount() == 1);
        bag.getView().findViewById(R.id.ll_add_card).performClick();
        // A text without the card code query is refused with "密码不正确" and the list keeps its one
        // card.
        scan("https://example.org/not-a-card");
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        // base plus the HYcardPay query is the form the card bag accepts and binds at once.
        scan(base + "HYcardPay?HYcardPay=H4J6K8L2D9");
        waitUntil("bind result", () -> texts(dialogView()).contains("绑定成功"));
        waitUntil("bound card listed", () -> list.getAdapter().getItemCount() == 2);
    }
}
