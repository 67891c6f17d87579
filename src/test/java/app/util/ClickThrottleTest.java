package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    @Test
    public void secondClickInsideTheWindowIsRapidOutsideItIsNot() {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10_000);
        assertFalse(ClickThrottle.isRapidClick(1000));
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 500);
        assertTrue(ClickThrottle.isRapidClick(1000));
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1500);
        assertFalse(ClickThrottle.isRapidClick(1000));
    }
}
