/*
 * Switches BudgetActivity between its list and its hint view. true shows the list and hides the
 * hint; false shows the hint and hides the list.
 */
package net.garredor.emergency.activity;

import android.view.View;

import net.garredor.emergency.util.DataCallback;

class DetailLoadCallback implements DataCallback {
	final BudgetActivity activity;
	DetailLoadCallback(BudgetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDataLoaded(boolean hasMore) {
		if(hasMore){
			activity.hintView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);

		}else{
			activity.listView.setVisibility(View.GONE);
			activity.hintView.setVisibility(View.VISIBLE);
		}
	}
}
