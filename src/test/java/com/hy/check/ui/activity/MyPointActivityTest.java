/*
 * Checks that the "积分记录" button on the Mine tab opens MyPointActivity on its record page, and that
 * the "我的好友" tab switches the ViewPager to the friends page. The test reads the pager's current
 * item and the texts of each attached page. It finds the tab by exact text inside the indicator.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hy.check.AppTestCase;
import com.hy.check.R;

import app.bag.fragment.MineFragmentTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class MyPointActivityTest extends AppTestCase {

    /** J28: "积分记录" opens my points with the record page; its "我的好友" tab shows the friends page. */
    @Test
    public void pointRecordOpensRecordsAndFriends() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MineFragmentTest.openMine(home).findViewById(R.id.btnPointRecord).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyPointActivity.class.getName(), intent.getComponent().getClassName());

        MyPointActivity activity = Robolectric.buildActivity(MyPointActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_point);
        // The record page is page 0 when no page is asked for in the intent.
        assertEquals(0, pager.getCurrentItem());
        View page = pager.getChildAt(0);
        // The record page's list holds ten point records.
        assertEquals(10, ((RecyclerView) page.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("我的积分", "全部", "收入", "支出")));

        tab(activity.findViewById(R.id.indicator), "我的好友").performClick();
        // The page change is run on the main looper, so it is idled before current item is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        // A ViewPager keeps one neighbour page attached by default, so page 1 is already a child
        // and getChildAt(1) reaches the friends page.
        View friends = pager.getChildAt(1);
        assertTrue(texts(friends).containsAll(java.util.Arrays.asList("直接好友", "间接好友")));
    }

    /**
     * Same depth-first exact-text search as in the other activity tests, scoped here to the
     * indicator.
     */
    private static View tab(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tab(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
