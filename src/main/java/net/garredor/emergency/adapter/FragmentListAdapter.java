package net.garredor.emergency.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    /**
     * Leaves fragments null; only the two-argument constructor sets the list.
     */
    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show through getItem and getCount.
     */
    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
