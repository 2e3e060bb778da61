/*
 * Makes a view clickable again when run; DownloadClickListener posts it 150 ms after it disables
 * the tapped row.
 */
package net.garredor.emergency.adapter;

import android.view.View;

class EnableClickRunnable implements Runnable {
	final DownloadClickListener parent;
	private final View view;

	EnableClickRunnable(DownloadClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void run() {
		view.setClickable(true);
	}

}
