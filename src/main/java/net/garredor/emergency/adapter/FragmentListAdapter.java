package net.garredor.emergency.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.aa;
import android.support.v4.app.q;

import java.util.ArrayList;

public class FragmentListAdapter extends aa {
    private ArrayList<Fragment> fragments;

    /**
     * Leaves fragments null; only the two-argument constructor sets the list.
     */
    public FragmentListAdapter(q fm) {
        super(fm);
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show through a and b.
     */
    public FragmentListAdapter(q fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
