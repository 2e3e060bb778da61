/*
 * Fragment that only inflates the activity_emergency_doctor layout and returns it, holding no data
 * and wiring no listeners.
 */
package net.garredor.emergency.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.garredor.emergency.R;

/**
 * 急救医生页面
 */
public class DoctorFragment extends Fragment {
	
private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.activity_emergency_doctor, container, false);
		return rootView;
	}

}
