/*
 * Shows the income and expense records for the account id passed in the intent. Setup inflates the
 * layout and binds RecordAdapter to the empty items list. It then posts the id to the
 * account-details endpoint through NetworkPostTask, with DetailResultCallback wrapping a
 * DetailLoadCallback. The adapter holds a reference to the same items list, so rows come only from
 * entries added to that list. The adapter picks each row's sign, colour and payment label from two
 * code fields in the record.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.os.Bundle;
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
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.NetworkUtil;

public class BudgetActivity extends BaseActivity {
	RecordAdapter adapter;
	ArrayList<Map<String, Object>> items;
	TextView hintView;
	ListView listView;
	private int accountId;
	
	boolean loaded = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	private void initViews() {
		LayoutInflater.from(this).inflate(R.layout.activity_budget, baseContainer);
		// If the extra is missing, the id defaults to 0, and the request is still sent as "0".
		accountId = getIntent().getIntExtra("accountId", 0);
		items = new ArrayList<Map<String, Object>>();
		
		hintView = (TextView) findViewById(R.id.tv_hint);
		// The empty-state hint starts hidden, with its text already set so that it only needs to
		// be made visible.
		hintView.setVisibility(View.GONE);
		hintView.setText("抱歉，暂无收支详情");
		
		listView = (ListView) findViewById(R.id.my_list);
		listView.setDivider(null);
		adapter = new RecordAdapter(this, items);
		listView.setAdapter(adapter);
		loadDetails(new DetailLoadCallback(this));
		
	}
	private void loadDetails(DataCallback callback) {
		// If the network check fails, no request is made, so the list stays empty and the hint
		// stays hidden.
		if(NetworkUtil.checkNetwork(this, true)) {
			Map<String, String> params = new HashMap<String, String>();
			// The int is turned into a string for the form parameters. For example, 42 becomes
			// "42".
			params.put("accountId", accountId+"");
			NetworkPostTask asyncTask = new NetworkPostTask(this,new DetailResultCallback(this, callback),params,"加载收支详情");
			asyncTask.execute(new String[] { "http://app-a.example/animationApp/center!AccountDetailed"});
		}
		}
	
	/**
	 * Each record is a map that must hold title, date, consumeType, balance, changeType and
	 * details. Every value is read with toString(), so a missing key throws a NullPointerException
	 * in getView.
	 */
	class RecordAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> records;

		public RecordAdapter(Context context,List<Map<String, Object>> records) {
			this.context = context;
			this.records = records;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply list positions. Ids are therefore not stable if the list is
			// reordered.
			return position;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new view is inflated only when there is no recycled one. Its five TextViews are
			// cached in a ViewHolder tag, so recycled rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.budgetactiviti_listview_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.date = (TextView) convertView.findViewById(R.id.item_date);
				holder.balance = (TextView) convertView.findViewById(R.id.item_balance);
				holder.details = (TextView) convertView.findViewById(R.id.item_details);
				holder.changeType = (TextView) convertView.findViewById(R.id.tv_changeType);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.title.setText(records.get(position).get("title").toString());
			holder.date.setText(records.get(position).get("date").toString());
			
			String consumeType = records.get(position).get("consumeType").toString();
			// The balance is wrapped as a label plus amount plus currency suffix. For example,
			// balance "100" shows as "账户余额： 100元".
			holder.balance.setText("账户余额： "+records.get(position).get("balance").toString()+"元");
			String changeType = records.get(position).get("changeType").toString();
			
			// Records with consumeType C006_0004 are always drawn as green credits with a plus
			// sign. The ".00" is appended to the raw string, so details "50" shows as "+50.00".
			// Only changeType then chooses the label.
			if("C006_0004".equals(consumeType)){
				holder.details.setTextColor(context.getResources().getColor(R.color.green));
				holder.details.setText("+"+records.get(position).get("details").toString()+".00");
				if("C005_0003".equals(changeType)){
					holder.changeType.setText("(使用微信充值)");
				}else if("C005_0002".equals(changeType)){
					holder.changeType.setText("(使用支付宝充值)");
				}else if("C005_0001".equals(changeType)){	
					holder.changeType.setText("(使用充值卡充值)");
				}
			}else{
				if("C005_0003".equals(changeType)){
					holder.changeType.setText("(使用微信支付)");
					holder.details.setTextColor(context.getResources().getColor(R.color.darkorange));
					holder.details.setText("-"+records.get(position).get("details").toString()+".00");
				}else if("C005_0002".equals(changeType)){
					holder.changeType.setText("(使用支付宝支付)");
					holder.details.setTextColor(context.getResources().getColor(R.color.darkorange));
					holder.details.setText("-"+records.get(position).get("details").toString()+".00");
				}else if("C005_0001".equals(changeType)){
					holder.changeType.setText("(使用账号余额支付)");
					holder.details.setTextColor(context.getResources().getColor(R.color.darkorange));
					holder.details.setText("-"+records.get(position).get("details").toString()+".00");
				}else if("C005_0005".equals(changeType)){
					holder.changeType.setText("(退款至账户余额)");
					holder.details.setTextColor(context.getResources().getColor(R.color.green));
					holder.details.setText("+"+records.get(position).get("details").toString()+".00");
				}else if("C005_0007".equals(changeType)){
					holder.changeType.setText("(退款至支付宝)");
					holder.details.setTextColor(context.getResources().getColor(R.color.green));
					holder.details.setText("+"+records.get(position).get("details").toString()+".00");
				}else if("C005_0008".equals(changeType)){
					holder.changeType.setText("(退款至微信)");
					holder.details.setTextColor(context.getResources().getColor(R.color.green));
					holder.details.setText("+"+records.get(position).get("details").toString()+".00");
				}
				
			}
			
			
			return convertView;
		}
		/**
		 * Opens a detail screen chosen by the record's "type" value. "0" passes zxid, isCollect,
		 * title and num to NewsDetailsActivity. "1" passes zxid as videoId to VideoDetails. Any
		 * other type does nothing, and every key used must be present in the map.
		 */
		class RecordClickListener implements View.OnClickListener {
			public int position;

			public RecordClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				String type = records.get(position).get("type").toString();
				if ("0".equals(type)) {
					bundle.putString("flag", "NewsCenterListFragment");
					bundle.putString("id", records.get(position).get("zxid").toString());
					bundle.putString("isCollect", records.get(position).get("isCollect").toString());
					bundle.putString("title", records.get(position).get("title").toString());
					bundle.putString("num", records.get(position).get("num").toString());
					ActivityNavigator.startActivity(context, NewsDetailsActivity.class, bundle, false);
				} else if ("1".equals(type)) {
					bundle.putString("videoId", records.get(position).get("zxid").toString());
					ActivityNavigator.startActivity(context, net.garredor.emergency.activity.VideoDetails.class, bundle, false);
				}
			}

		}

		/**
		 * Caches the row's TextViews through the view tag so that getView does not repeat
		 * findViewById on recycled rows.
		 */
		private class ViewHolder {
			TextView title;
			TextView date;
			TextView balance;
			TextView details;
			TextView changeType;
		}
	}
	
	@Override
	public int getTitleResId() {
		return R.string.budgetActivitiTitle;
	}
}
