/*
 * Shows ratings as a list, one row per map, using the user_evaluate_to_doctor layout with a view
 * holder. Each map must hold fgrade, userName, content and judgeTime; values become text through
 * toString, so a missing key throws a NullPointerException.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.garredor.emergency.R;

public class JudgeListAdapter extends BaseAdapter{
	private Context context;
	private List<HashMap<String, Object>> items;
	
	public JudgeListAdapter(Context context,List<HashMap<String, Object>> items){
		this.context = context;
		this.items = items;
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
		ViewHolder holder;
		// New rows are tagged with their holder, so recycled rows skip findViewById.
		if(convertView==null){
			holder = new ViewHolder();
			// Passing parent with false applies the row's layout params without attaching it,
			// since the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_evaluate_to_doctor, parent,false);
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.evaluate_icon_grade);
			holder.userName = (TextView)convertView.findViewById(R.id.user_name);
			holder.evaluateInfo = (TextView)convertView.findViewById(R.id.evaluate_info);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// fgrade may be any object whose string form parses as a float, e.g. "4.5" gives rating
		// 4.5; an unparsable value throws NumberFormatException.
		float rating = Float.valueOf(items.get(position).get("fgrade").toString()) ;
		holder.ratingBar.setRating(rating);			// 显示评分
		holder.userName.setText(items.get(position).get("userName").toString());	
		holder.evaluateInfo.setText(items.get(position).get("content").toString());			// 显示评论
		holder.timeView.setText(items.get(position).get("judgeTime").toString());				// 显示评论时间
		return convertView;
	}
	
	private class ViewHolder{
		RatingBar ratingBar;
		TextView userName;
		TextView evaluateInfo;
		TextView	 timeView;
	}

}
