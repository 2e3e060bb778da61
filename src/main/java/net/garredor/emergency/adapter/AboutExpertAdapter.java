/*
 * Fills a list with expert entries, one row per AboutExpertBean, showing the name and, below it,
 * the title and introduction. getView inflates list_item_about_expert only when no recycled row is
 * passed in, and caches the row's two TextViews in a ViewHolder tag so reused rows skip
 * findViewById.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.AboutExpertBean;

public class AboutExpertAdapter extends BaseAdapter {

	private Context context;
	private List<AboutExpertBean> experts;
	
	public AboutExpertAdapter(Context context, List<AboutExpertBean> list) {
		this.context = context;
		experts = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any row.
		return experts != null ? experts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null; beans are read only through the list given to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		AboutExpertBean tmpExpert = experts.get(position);
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_about_expert, parent, false);

			holder.nameView = (TextView) convertView.findViewById(R.id.name_list_item_about_expert);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_list_item_about_expert);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(tmpExpert.getName());
		// Title and introduction share one TextView and are split onto two lines by the newline.
		holder.titleView.setText(tmpExpert.getTitle() + "\n" + tmpExpert.getIntroduction());
		
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView titleView;
	}
}
