/*
 * Lists the user's orders of type C003_0002. initViews binds an empty list to ConsultAdapter and
 * posts a request. ConsultLoadListener appends the parsed rows, and ConsultEmptyCallback picks
 * between the list and the no-data hint. refreshOrders repeats this with ConsultRefreshCallback.
 * Each row's status code decides which of three action views is shown and which call message
 * appears; the views lead to evaluation, to CallAgainClickListener or to the customer-service
 * dialog.
 */
package net.garredor.emergency.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.EvaluateActivity;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.activity.MyConsultActivity;

public class MyConsultFragment extends Fragment{
	
	private View contentView;
	/**
	 * These fields are package-visible because ConsultLoadListener and the DataCallback classes
	 * read and update them directly.
	 */
	Context context;
	ListView listView; 
	ConsultAdapter adapter;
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
		adapter = new ConsultAdapter(context,orderList);
		listView.setAdapter(adapter);
		loadOrders(new ConsultEmptyCallback(this));
	}

	/**
	 * 加载订单列表
	 */
	private void loadOrders(DataCallback callback) {
		String url = "http://service.example/animationApp/order!getOrderList";
		Map<String, String> map = new HashMap<String, String>();
		// The order type is the only difference from ExpertConsultFragment's request to the same
		// endpoint.
		map.put("orderType", "C003_0002");
		ResponseCallback callable = new ConsultLoadListener(this, callback);
		new NetworkPostTask(context, callable, map, "加载数据")
		.start(url);
	}
	
	/**
	 * 更新订单列表
	 */
	public void refreshOrders(){
		// Clearing first empties the list the current adapter holds, so adapter.isEmpty() below is
		// true and the adapter is rebuilt on the new list. Without the clear, new rows would go to
		// a list no adapter shows.
		orderList.clear();
		orderList = new ArrayList<Map<String,Object>>();
		loadOrders(new ConsultRefreshCallback(this));
		if (adapter.isEmpty()) {
			adapter = new ConsultAdapter(context,orderList);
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
	 * Binds each order map to a my_emergency_doctor_list_item row through a tagged holder. Every
	 * map must hold orderNumber, orderTimeSub and listType, and codes C022_0002 and C022_0003 also
	 * need duration and callStartTime.
	 */
	class ConsultAdapter extends BaseAdapter {

		Context context;
		private List<Map<String, Object>> items;
		
		public ConsultAdapter(Context context, List<Map<String, Object>> items) {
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

		@SuppressLint("SimpleDateFormat") 
		public View getView(int position, View convertView, ViewGroup parent) {
			ConsultViewHolder holder;
			if (convertView == null) {
				holder = new ConsultViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_emergency_doctor_list_item, null);
				holder.orderNumberText = (TextView) convertView.findViewById(R.id.tv_orderNumber);
				holder.orderTimeText = (TextView) convertView.findViewById(R.id.tv_orderTime);
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_orderType);
				holder.messageText = (TextView) convertView.findViewById(R.id.tv_orderMessage);
				holder.callAgainText = (TextView) convertView.findViewById(R.id.tv_againCall);
				holder.refundText = (TextView) convertView.findViewById(R.id.tv_refund);
				convertView.setTag(holder);
			} else {
				holder = (ConsultViewHolder) convertView.getTag();
			}
			String orderNumber = items.get(position).get("orderNumber").toString();
			holder.orderNumberText.setText(orderNumber);
			holder.orderTimeText.setText(items.get(position).get("orderTimeSub").toString());
			String type = "";
			String listType = items.get(position).get("listType").toString();
			String message = "";
			// Each branch sets the visibility of all three action views, because a recycled row
			// may carry any earlier state. Code C022_0001 hides the status label and shows both
			// the call-again and refund views.
			if("C022_0001".equals(listType)){
				// setFlags replaces every paint flag, so UNDERLINE_TEXT_FLAG alone adds the
				// underline and drops anti-aliasing. The later branches set ANTI_ALIAS_FLAG alone
				// to clear an underline from a recycled row.
				holder.callAgainText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.refundText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.refundText.setTextColor(context.getResources().getColor(R.color.blue));
				holder.callAgainText.setTextColor(context.getResources().getColor(R.color.blue));
				holder.typeText.setVisibility(View.GONE);
				holder.callAgainText.setVisibility(View.VISIBLE);
				holder.refundText.setVisibility(View.VISIBLE);
				message = "通话失败或通话时间少于3分钟";
			}else if("C022_0002".equals(listType)){
				holder.typeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.blue));
				holder.typeText.setVisibility(View.VISIBLE);
				holder.callAgainText.setVisibility(View.GONE);
				holder.refundText.setVisibility(View.GONE);
				type = "去评论";
				String duration = items.get(position).get("duration").toString();
				String callStartTime = items.get(position).get("callStartTime").toString();
				// Long.parseLong throws NumberFormatException on a non-numeric duration. With
				// duration 200, 200/60 gives 3 and 200%60 gives 20, so the message ends with
				// 3分钟20秒; callStartTime is shown as received.
				long longDuration = Long.parseLong(duration);
				message = "已于"+callStartTime+"与急救博士通话，通话时长"+longDuration/60+"分钟"+longDuration%60+"秒";
			}else if("C022_0003".equals(listType)){
				holder.typeText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.news_text_color));
				holder.typeText.setVisibility(View.VISIBLE);
				holder.callAgainText.setVisibility(View.GONE);
				holder.refundText.setVisibility(View.GONE);
				type = "已完成";
				String duration = items.get(position).get("duration").toString();
				String callStartTime = items.get(position).get("callStartTime").toString();
				// Unlike C022_0002, this branch shows only hours and minutes. Timestamp.valueOf
				// needs the JDBC yyyy-mm-dd hh:mm:ss form and throws IllegalArgumentException
				// otherwise; a time part of 14:05:09 gives 14:05.
				SimpleDateFormat callStartTimeFormat = new SimpleDateFormat("HH:mm");
				String toTime = callStartTimeFormat.format(java.sql.Timestamp.valueOf(callStartTime));
				// As in the branch above, duration is a count of seconds.
				long longDuration = Long.parseLong(duration);
				message = "已于"+toTime+"与急救博士通话，通话时长"+longDuration/60+"分钟"+longDuration%60+"秒";
			}else if("C022_0004".equals(listType)){
				holder.typeText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.news_text_color));
				holder.typeText.setVisibility(View.VISIBLE);
				holder.callAgainText.setVisibility(View.GONE);
				holder.refundText.setVisibility(View.GONE);
				type = "退款中";
				message = "通话失败，退款中。";
			}else if("C022_0005".equals(listType)){
				holder.typeText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.news_text_color));
				holder.typeText.setVisibility(View.VISIBLE);
				holder.callAgainText.setVisibility(View.GONE);
				holder.refundText.setVisibility(View.GONE);
				type = "已退款";
				message = "通话失败，已退款至账户余额。";
			}else{
				// An unknown code hides all three action views and leaves the type and message
				// empty.
				holder.typeText.setVisibility(View.GONE);
				holder.callAgainText.setVisibility(View.GONE);
				holder.refundText.setVisibility(View.GONE);
			}
			holder.typeText.setText(type);
			holder.messageText.setText(message);
			// Listeners are replaced on every bind so a recycled row acts on its current position.
			// The evaluate listener acts only for C022_0002, so taps on the C022_0003 to C022_0005
			// labels do nothing.
			holder.typeText.setOnClickListener(new EvaluateClickListener(position));
			holder.callAgainText.setOnClickListener(new CallAgainClickListener(this));
			holder.refundText.setOnClickListener(new CallServiceClickListener(this));
			return convertView;
		}

		private class ConsultViewHolder {
			TextView orderNumberText;
			TextView orderTimeText;
			TextView typeText;
			TextView messageText;
			TextView callAgainText;
			TextView refundText;
		}
		
		/**
		 * Reads the row again by position at click time. Only code C022_0002 starts
		 * EvaluateActivity, passing userId, orderNumber and orderType C003_0002, with the result
		 * returned under REQUEST_EMERGENCY_DOCTOR.
		 */
		class EvaluateClickListener implements View.OnClickListener{
			public int position;

			public EvaluateClickListener(int position){
				this.position = position;
			}
			
			@Override
			public void onClick(View arg0) {
				String type = items.get(position).get("listType").toString();
				//跳转到评价页面
				if("C022_0002".equals(type)){
					Intent evaluateIntent = new Intent(context, EvaluateActivity.class);
					evaluateIntent.putExtra("userId", items.get(position).get("userId").toString());
					evaluateIntent.putExtra("orderNumber", items.get(position).get("orderNumber").toString());
					evaluateIntent.putExtra("orderType", "C003_0002");
					((FragmentActivity) context).startActivityForResult(evaluateIntent, MyConsultActivity.REQUEST_EMERGENCY_DOCTOR);
				}
			}
		}
		
	}
}
