/*
 * Shows a toast naming the tapped row's item from owner.items together with its one-based
 * position.
 */
package net.garredor.emergency.pullrefresh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

 class ItemClickListener implements AdapterView.OnItemClickListener {
	final PullRefreshListActivity owner;

	ItemClickListener(PullRefreshListActivity pullRefreshListActivity) {
		owner = pullRefreshListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 holding "A" yields "A, index = 1"; the adapter position is used directly as
		// the index into owner.items.
		String str =new StringBuilder().append( owner.items.get(position)).append(", index = ").append((position + 1)).toString();
		Toast.makeText(owner,str , Toast.LENGTH_SHORT).show();
	}
}
