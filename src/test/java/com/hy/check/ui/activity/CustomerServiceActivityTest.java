/*
 * Follows the path from the Mine tab's service icon to the customer service screen. A HomeActivity
 * is built and the icon is tapped, and the intent that tap starts is checked. That same intent
 * then builds the service activity, whose title and message are compared with fixed text once the
 * message has loaded.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hy.check.AppTestCase;
import com.hy.check.R;

import app.bag.fragment.MineFragmentTest;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomerServiceActivityTest extends AppTestCase {

    /** J29: the service icon on the Mine tab opens customer service, which shows the service message. */
    @Test
    public void serviceIconShowsTheServiceMessage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MineFragmentTest.openMine(home).findViewById(R.id.ivService).performClick();
        // getNextStartedActivity yields the intent queued by the click, and fails the test on a
        // null intent if the icon started nothing.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the captured intent hands the service screen whatever extras the icon put
        // there.
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.tvContent);
        // The message is filled in after setup, so the asserts wait until the text view is
        // non-empty.
        waitUntil("message", () -> content.getText().length() > 0);
        assertEquals("客服说明", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("客服工作时间：每日 09:00-21:00", content.getText().toString());
    }
}
