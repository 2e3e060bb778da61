/*
 * Turns a list of app recommendation beans into list rows. Each row shows the app's name, a
 * "version/size" line, an icon fetched through the application's shared image loader, and a
 * download button. getView inflates a row only when no recycled view is offered. It keeps the
 * row's child views in a ViewHolder stored as the view's tag, so later binds skip the lookups.
 * Each bind gives the button a new AppDownloadListener for that row's bean.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.AppRecommendationBean;
import net.garredor.emergency.util.AppApplication;

public class AppListAdapter extends BaseAdapter {
	Context context;
	List<AppRecommendationBean> apps;
	
	public AppListAdapter(Context context, List<AppRecommendationBean> apps) {
		super();
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return apps!=null? apps.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppRecommendationBean app = apps.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_app_recommendation, parent, false);
			holder.name = (TextView)convertView.findViewById(R.id.tv_app_name);
			holder.info = (TextView)convertView.findViewById(R.id.tv_app_info);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_app_icon);
			holder.downloadButton = (Button)convertView.findViewById(R.id.btn_download);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.name.setText(app.getName());
		// Version and size are joined with a slash; a version "2.1" and a size "8M" show as
		// "2.1/8M".
		holder.info.setText(app.getVersion() + "/" + app.getSize());
		AppApplication.imageLoader.displayImage(app.getIconurl(), holder.icon);

		// A new listener replaces the old one on every bind, so a recycled button never keeps the
		// bean of a row it showed before.
		holder.downloadButton.setOnClickListener(new AppDownloadListener(this, app));
		return convertView;
	}
	
	/**
	 * Holds the four child views of one inflated row; it is stored as that row view's tag.
	 */
	class ViewHolder {
		TextView name;
		TextView info;
		ImageView icon;
		Button downloadButton;
	}

}
