/*
 * Turns each drawable name in the list into an ImageView by looking up a resource of that name in
 * the app's package, and reuses a recycled ImageView when one is given.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The smileys' pictures, named by SmileUtils' fields, and the delete key.
 */
public class SmileAdapter extends ArrayAdapter<String> {

	public SmileAdapter(Context context, List<String> names) {
		super(context, 0, names);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
		// getIdentifier returns 0 for a name with no matching drawable.
		imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName()));
		return imageView;
	}
}
