/*
 * Fills a ViewPager with two pages: NewsCenterListFragment first, then PushListFragment. A
 * FragmentListPagerAdapter serves them by list position, using the fragment manager returned by
 * getFragmentManager.
 */
package net.garredor.emergency.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.garredor.emergency.R;

/**
 * The main screen's third tab: the news centre and the topics list, one page each.
 */
public class MainFragment extends Fragment {

	ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, container, false);
		pager = (ViewPager) rootView.findViewById(R.id.vp_main);
		// The list order is the page order, so index 0 is the first page shown.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new NewsCenterListFragment());
		fragments.add(new PushListFragment());
		pager.setAdapter(new FragmentListPagerAdapter(getFragmentManager(), fragments));
		return rootView;
	}
}
