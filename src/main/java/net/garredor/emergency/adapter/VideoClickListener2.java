/*
 * Opens VideoDetails for one row of CursorHolder. It stores only the row's position. At click time
 * it moves the adapter's shared cursor there and passes the _id column, read as a string, as
 * "videoId".
 */
package net.garredor.emergency.adapter;

import android.os.Bundle;
import android.view.View;

import net.garredor.emergency.activity.VideoDetails;
import net.garredor.emergency.util.ActivityNavigator;

class VideoClickListener2 implements View.OnClickListener {
	private final int position;
	final CursorHolder adapter;

	VideoClickListener2(CursorHolder adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The cursor is read as it is when the click happens, not as it was when the row was
		// bound.
		adapter.cursor.moveToPosition(position);
		String videoId = adapter.cursor.getString(adapter.cursor
				.getColumnIndex("_id"));
		bundle.putString("videoId", videoId);
		ActivityNavigator
				.startActivity(adapter.context, VideoDetails.class, bundle, false);

	}
	
}
