/*
 * Lists user beans as rows that show each card number and its password. A ViewHolder stored in the
 * row's tag avoids looking up the two text views again on every bind.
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
import net.garredor.emergency.bean.UserBean;

public class UserAccountAdapter extends BaseAdapter {
	private Context context;
	private List<UserBean> users;
	
	
	
	public UserAccountAdapter(Context context, List<UserBean> users) {
		super();
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return users!=null? users.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		// Returns the position it is given, so item ids are simply row indices.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserBean user = users.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent with attachToRoot false keeps the layout's root
			// parameters and leaves attaching the row to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_purchase_to_share_success, parent, false);
			holder.cardNo = (TextView)convertView.findViewById(R.id.tv_account_list_item);
			holder.password = (TextView)convertView.findViewById(R.id.tv_pwd_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never keeps the previous user's
		// values.
		holder.cardNo.setText(user.getCardno());
		holder.password.setText(user.getPassword());
		return convertView;
	}
	
	private class ViewHolder {
		TextView cardNo;
		TextView password;
	}

}
