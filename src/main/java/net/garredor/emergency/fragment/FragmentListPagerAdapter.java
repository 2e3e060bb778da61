/*
 * Feeds a ViewPager from a fixed list of fragments: page i is fragments.get(i), and the page count
 * is the list size.
 */
package net.garredor.emergency.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

class FragmentListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
    private ArrayList<Fragment> fragments;

    /**
     * Leaves fragments null, so getItem and getCount throw NullPointerException unless the list
     * constructor is used.
     */
    public FragmentListPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        return this.fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return this.fragments.size();
    }
}
