/*
 * Checks under Robolectric that the single-click guard on a menu dialog's cancel view drops a
 * repeat click 300 ms after the first and lets one through 2 s later. The listener only counts
 * onCancel calls, and SystemClock.setCurrentTimeMillis moves the clock relative to uptimeMillis
 * between clicks.
 */
package com.hy.check.aop;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.check.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.ui.dialog.MenuDialogs;
import base.BaseDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleClickAspectTest {

    /** @SingleClick (woven): a second click on the same view inside the window is dropped. */
    @Test
    public void secondClickInsideTheWindowIsDropped() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger cancels = new AtomicInteger();
        // The dialog is built with dismiss-on-click off so the same cancel view can be clicked
        // three times, and its listener only counts onCancel calls while onItemClick does nothing.
        MenuDialogs.MenuDialog<?> dialog = new MenuDialogs.MenuDialog<>(activity)
                .setDismissOnClick(false)
                .setListener(new MenuDialogs.OnMenuItemListener<Object>() {
                    @Override
                    public void onCancel(BaseDialog d) {
                        cancels.incrementAndGet();
                    }

                    @Override
                    public void onItemClick(BaseDialog d, int position, Object item) {
                    }
                });
        View cancel = dialog.findViewById(R.id.tv_menu_cancel);
        // A 10 s jump first puts the clock far from any earlier click, so the first click is
        // counted.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10_000);
        cancel.performClick();
        // 300 ms later is inside the window, so the count stays at 1.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 300);
        cancel.performClick();
        assertEquals(1, cancels.get());
        // 2 s later the window has passed and the third click is counted, making 2.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2_000);
        cancel.performClick();
        assertEquals(2, cancels.get());
    }
}
