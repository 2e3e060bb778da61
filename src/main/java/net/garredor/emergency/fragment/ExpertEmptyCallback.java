/*
 * Switches ExpertConsultFragment between its order list and its no-data hint after the first load:
 * a non-empty result shows the list, and anything else shows the hint.
 */
package net.garredor.emergency.fragment;

import android.view.View;

import net.garredor.emergency.util.DataCallback;

class ExpertEmptyCallback implements DataCallback {

	final ExpertConsultFragment fragment;
 	ExpertEmptyCallback(ExpertConsultFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onDataLoaded(boolean success) {
		if(success){
			fragment.hintView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
		}else {
			fragment.listView.setVisibility(View.GONE);
			fragment.hintView.setVisibility(View.VISIBLE);
		}
	}
	
}
