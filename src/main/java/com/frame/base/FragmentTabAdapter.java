/*
 * FragmentPagerAdapter whose pages are fragments in the order they were added, so position n is
 * the nth fragment added. It uses the child fragment manager when owned by a fragment and the
 * support fragment manager when owned by an activity. In both cases it uses the user-visible-hint
 * behaviour.
 */
package com.frame.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of child fragments.
 */
public class FragmentTabAdapter<F extends Fragment> extends FragmentPagerAdapter {

    /**
     * Only grows: fragments can be added but never removed.
     */
    private final List<F> fragments = new ArrayList<>();

    public FragmentTabAdapter(Fragment owner) {
        // the pages load and refresh on setUserVisibleHint
        super(owner.getChildFragmentManager(), BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public FragmentTabAdapter(FragmentActivity owner) {
        super(owner.getSupportFragmentManager(), BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void addFragment(F fragment) {
        fragments.add(fragment);
        // Tells the pager to re-read getCount so the new page shows up.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        // Throws IndexOutOfBoundsException for a position at or past getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
