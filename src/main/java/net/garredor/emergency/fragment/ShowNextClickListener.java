/*
 * Retry handler that hides the reload layout, shows the loading layout, and has the owner fragment
 * call loadSavedLogin again.
 */
package net.garredor.emergency.fragment;

import android.view.View;

class ShowNextClickListener implements View.OnClickListener {

	final EmergencyTongFragment owner;
	
	ShowNextClickListener(final EmergencyTongFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		owner.reloadLayout.setVisibility(View.GONE);
		owner.loadingLayout.setVisibility(View.VISIBLE);
		
		owner.loadSavedLogin();
	}

}
