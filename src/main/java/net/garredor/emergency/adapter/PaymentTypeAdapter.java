/*
 * Shows payment options in a list. Each item is a map whose title is a string resource id and
 * whose icon is a drawable resource id. getView reuses a recycled row's cached TextView and
 * ImageView through a ViewHolder tag and rebinds both from the map at that position.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.garredor.emergency.R;

public class PaymentTypeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> items;
	
	public PaymentTypeAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_payment_confirm, parent, false);

			holder.info = (TextView) convertView.findViewById(R.id.info_list_item_payment_confirm);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_list_item_payment_confirm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The title string is parsed as HTML, so tags in the resource render as styling. A value
		// that is not an Integer throws ClassCastException.
		holder.info.setText(Html.fromHtml(context.getString((Integer) items.get(position).get("title"))));
		// The icon is set as the background, so it is scaled to the view's bounds.
		holder.icon.setBackgroundResource((Integer) items.get(position).get("icon"));
		
		return convertView;
	}

	class ViewHolder {
		TextView info;
		ImageView icon;
	}
}
