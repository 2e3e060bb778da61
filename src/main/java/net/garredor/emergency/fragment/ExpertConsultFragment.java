/*
 * Lists the user's orders of type C003_0001. onCreateView inflates the layout, and initViews binds
 * an empty list to the adapter and posts a request. ExpertLoadListener fills that list, and
 * ExpertEmptyCallback picks between rows and the no-data hint. refreshOrders repeats the request
 * with ExpertRefreshCallback. Each row's status label opens the matching screen through
 * ExpertOrderClickListener.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.ResponseCallback;

public class ExpertConsultFragment extends Fragment{
	
	/**
	 * These fields are package-visible because ExpertLoadListener and the DataCallback classes
	 * read and update them directly.
	 */
	Context context;
	private View contentView;
	ListView listView; 
	ExpertConsultAdapter adapter;
	List<Map<String, Object>> orderList;
	TextView hintView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_myconsult,container,false);
		initViews();
		return contentView;
	}
	
	private void initViews() {
		context = getActivity();
		listView = (ListView) contentView.findViewById(R.id.listV_consult);
		listView.setDivider(null);
		hintView = (TextView) contentView.findViewById(R.id.tv_hint);
		// Stays hidden until a DataCallback reports an empty result.
		hintView.setVisibility(View.GONE);
		hintView.setText("抱歉，暂无数据");
		orderList = new ArrayList<>();
		// The adapter holds this same list object, so rows the load listener adds to orderList
		// appear once it calls notifyDataSetChanged.
		adapter = new ExpertConsultAdapter(context,orderList);
		listView.setAdapter(adapter);
		loadOrders(new ExpertEmptyCallback(this));
	}

	/**
	 * 加载专家订单列表
	 */
	private void loadOrders(DataCallback callback) {
		String url = "http://service.example/animationApp/order!getOrderList";
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderType", "C003_0001");
		ResponseCallback callable = new ExpertLoadListener(this, callback);
		new NetworkPostTask(context, callable, map, "加载数据")
		.start(url);
	}
	
	/**
	 * 更新专家订单列表
	 */
	public void refreshOrders(){
		// Clearing first empties the list the current adapter holds, so adapter.isEmpty() below is
		// true and the adapter is rebuilt on the new list. Without the clear, the old adapter
		// would keep its rows and new rows would go to a list no adapter shows.
		orderList.clear();
		orderList = new ArrayList<Map<String,Object>>();
		loadOrders(new ExpertRefreshCallback(this));
		if (adapter.isEmpty()) {
			adapter = new ExpertConsultAdapter(context,orderList);
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null only if the view was never created, since initViews assigns it.
		if(orderList!=null){
			orderList.clear();
		}
	}
	
	/**
	 * Binds each order map to a my_expert_list_item row, reusing recycled rows through a tagged
	 * holder. Every map must hold orderNumber, orderTimeSub, userName and listType, because each
	 * is read with toString().
	 */
	class ExpertConsultAdapter extends BaseAdapter {

		Context context;
		List<Map<String, Object>> items;
		
		public ExpertConsultAdapter(Context context, List<Map<String, Object>> items) {
			this.context = context;
			this.items = items;
		}
		
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ExpertViewHolder holder;
			if (convertView == null) {
				holder = new ExpertViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_expert_list_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.orderNumberText = (TextView) convertView.findViewById(R.id.tv_expertOrderNumber);
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_expert_type);
				convertView.setTag(holder);
			} else {
				holder = (ExpertViewHolder) convertView.getTag();
			}
			String orderNumber = items.get(position).get("orderNumber").toString();
			String orderTime = items.get(position).get("orderTimeSub").toString();
			holder.nameText.setText(items.get(position).get("userName").toString());
			holder.orderNumberText.setText(orderNumber);
			holder.dateText.setText(orderTime);
			String type = "";
			String listType = items.get(position).get("listType").toString();
			if("C018_0001".equals(listType)){
				// The first three codes get an underlined blue label, and the last two use
				// news_text_color. Paint.setFlags replaces all flags, so setting ANTI_ALIAS_FLAG
				// alone also removes an underline left on a recycled row.
				holder.typeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.blue));
				type = "等待通话";
			}else if("C018_0002".equals(listType)){
				holder.typeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.blue));
				type = "退款中";
			}else if("C018_0003".equals(listType)){
				holder.typeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.blue));
				type = "去评价";
			}else if("C018_0004".equals(listType)){
				holder.typeText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.news_text_color));
				type = "已退款";
			}else if("C018_0005".equals(listType)){
				holder.typeText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.news_text_color));
				type = "已完成";
			}
			// An unmatched code leaves the label empty but keeps the paint and colour of the
			// recycled row.
			holder.typeText.setText(type);
			// A new listener is set on every bind so a recycled row never keeps the previous
			// order's number, position or code.
			holder.typeText.setOnClickListener(new ExpertOrderClickListener(this, orderNumber, position, listType, orderTime));
			return convertView;
		}
		
		private class ExpertViewHolder {
			TextView nameText;
			TextView orderNumberText;
			TextView dateText;
			TextView typeText;
		}
		
	}
	
}
