/*
 * Checks the first-start privacy dialog of the home screen. Its agree button refuses until both
 * checkboxes are ticked, the statement being checked before the agreement. Agreeing stores
 * "isAgreePolicy" and hides the dialog, and a second start shows no new dialog.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import com.hy.check.AppTestCase;
import com.hy.check.R;
import com.hy.check.ui.activity.HomeActivity;

import app.storage.PrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PrivacyDialogsTest extends AppTestCase {

    /** J34: the first start asks for the privacy terms until both are ticked and agreed; later starts don't. */
    @Test
    public void firstStartAsksForPrivacyTermsOnce() {
        // The first start with "isAgreePolicy" unset shows the privacy dialog.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        CompoundButton statement = privacy.findViewById(R.id.checkbox1);
        CompoundButton agreement = privacy.findViewById(R.id.checkbox2);
        View agree = privacy.findViewById(R.id.btnAgree);

        statement.setChecked(false);
        agree.performClick();
        assertEquals("请勾选隐私声明", ShadowToast.getTextOfLatestToast());
        statement.setChecked(true);
        agreement.setChecked(false);
        agree.performClick();
        assertEquals("请勾选注册协议", ShadowToast.getTextOfLatestToast());
        assertTrue(privacy.isShowing());
        // A refusal leaves the flag unset.
        assertFalse(PrefsStore.getInstance().getBoolean("isAgreePolicy", false));

        agreement.setChecked(true);
        agree.performClick();
        assertFalse(privacy.isShowing());
        assertTrue(PrefsStore.getInstance().getBoolean("isAgreePolicy", false));
        Robolectric.buildActivity(HomeActivity.class).setup();
        // No new dialog was shown, so the latest one is still the dismissed privacy dialog.
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }
}
