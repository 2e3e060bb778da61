/*
 * Lists the device's videos from MediaStore in a three-column grid of names. Position 0 opens
 * RecorderVideoActivity instead. The paths and durations lists run parallel to the grid, so a
 * tapped position indexes straight into them. Both a picked video and a new recording end in
 * choose, which finishes the hosting activity with the result.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import net.garredor.emergency.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos on the device, after a first item that records a new one; the one chosen goes back
 * to the chat as "path" and "dur" (seconds).
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Read by index: 0 is the file path, 1 the duration in milliseconds, 2 the display name.
	 */
	private static final String[] COLUMNS = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.DISPLAY_NAME };
	private final List<String> paths = new ArrayList<String>();
	private final List<Integer> durations = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<String> names = new ArrayList<String>();
		names.add(getString(R.string.record_video));
		// Placeholders for the record item keep the list indices equal to grid positions.
		paths.add(null);
		durations.add(0);
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
				null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
		while (cursor != null && cursor.moveToNext()) {
			paths.add(cursor.getString(0));
			durations.add(cursor.getInt(1));
			names.add(cursor.getString(2));
		}
		if (cursor != null) {
			cursor.close();
		}
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		grid.setOnItemClickListener(this);
		return grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			// Request 100 comes back to onActivityResult with the recording's content Uri.
			startActivityForResult(new Intent(getActivity(), RecorderVideoActivity.class), 100);
		} else {
			choose(paths.get(position), durations.get(position));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 100 || resultCode != Activity.RESULT_OK) {
			return;
		}
		// The recording's Uri is queried with the same columns, so choose gets a path and duration
		// as for a picked video. An empty result finishes nothing.
		Uri uri = data.getParcelableExtra("uri");
		Cursor cursor = uri == null ? null : getActivity().getContentResolver().query(uri, COLUMNS, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			choose(cursor.getString(0), cursor.getInt(1));
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	private void choose(String path, int durationMs) {
		// The duration is turned from milliseconds into whole seconds by integer division, e.g.
		// 65400 becomes 65.
		getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", path).putExtra("dur", durationMs / 1000));
		getActivity().finish();
	}
}
