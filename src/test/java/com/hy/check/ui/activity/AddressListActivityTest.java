/*
 * Drives the address flow: a seeded user's Mine tab opens the address list, and choosing the
 * second address must change the Mine tab's address text and reload the list with the chosen one
 * first under the default label. MineFragmentTest helpers do the login and open the tab, and
 * waitUntil polls for the asynchronous server replies.
 */
package com.hy.check.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.AppTestCase;
import com.hy.check.R;

import app.bag.fragment.MineFragmentTest;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressListActivityTest extends AppTestCase {

    /** J27: the address card opens my addresses; choosing another one makes it the default shown on the Mine tab. */
    @Test
    public void choosingAnAddressMakesItTheDefault() throws Exception {
        MineFragmentTest.loginSeededUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = MineFragmentTest.openMine(home);
        TextView mineAddress = mine.findViewById(R.id.tvLocateAddress);
        // The Mine address has to be loaded first, so that a later change of its text can be seen.
        waitUntil("Mine address", () -> mineAddress.getText().length() > 0);
        mine.findViewById(R.id.llAddress).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), intent.getComponent().getClassName());

        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("addresses", () -> list.getAdapter().getItemCount() == 2);
        // The list is laid out at a fixed 1080x2000 so that the loaded rows are bound as children
        // before getChildAt reads them.
        list.layout(0, 0, 1080, 2000);
        assertTrue(texts(list.getChildAt(0)).contains("默认地址"));
        // Row 1 holds the non-default address, and it is the one picked below.
        assertEquals("上海市上海市浦东新区世纪大道8号", ((TextView) list.getChildAt(1).findViewById(R.id.tvAddress)).getText().toString());

        list.getChildAt(1).performClick();
        waitUntil("Mine address changed", () -> mineAddress.getText().toString().contains("世纪大道8号"));
        // The layout is repeated inside the poll because the list reloads after the pick, and each
        // pass must rebind the new first row.
        waitUntil("list reloaded", () -> {
            list.layout(0, 0, 1080, 2000);
            return texts(list.getChildAt(0)).contains("上海市上海市浦东新区世纪大道8号");
        });
        assertTrue(texts(list.getChildAt(0)).contains("默认地址"));
    }
}
