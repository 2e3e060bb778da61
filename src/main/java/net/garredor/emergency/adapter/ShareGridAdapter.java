/*
 * Fills a fixed grid of six share targets, pairing each icon selector with the label at the same
 * index. Each cell is inflated once, and its label and icon views are kept in a ViewHolder tag.
 * The cell is then rebound by position.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.garredor.emergency.R;

public class ShareGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must stay index-aligned with shareLabels and be no longer than it, because getCount uses
	 * this array's length and getView indexes both arrays.
	 */
	private Integer[] shareIcons = {
			R.drawable.btn_sina_selector,
			R.drawable.btn_qq_weibo_selector,
			R.drawable.btn_renren_selector,
			R.drawable.btn_wechat_circle_selector,
			R.drawable.btn_douban_selector,
			R.drawable.btn_qzone_selector
	};
	private Integer[] shareLabels = {
			R.string.sina,
			R.string.tencent,
			R.string.renren,
			R.string.wechat_circle,
			R.string.douban,
			R.string.qzone
	};
	
	public ShareGridAdapter(Context c) {
		context = c;
	}

	@Override
	public int getCount() {
		return shareIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_order_confirm, null);
			holder.label = (TextView)convertView.findViewById(R.id.tv_gridview_item_order_confirm);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_gridview_item_order_confirm);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The Integer is unboxed, which selects the int resource-id overload of setText, so the
		// label is loaded from string resources.
		holder.label.setText(shareLabels[position]);
		// The icon is set as the background, so a selector drawable can follow the view's pressed
		// or selected state.
		holder.icon.setBackgroundResource(shareIcons[position]);
		return convertView;
	}
	
	class ViewHolder {
		TextView label;
		ImageView icon;
	}

}
