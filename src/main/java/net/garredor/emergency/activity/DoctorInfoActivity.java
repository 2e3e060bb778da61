/*
 * Shows a doctor's profile page: the name passed in the launching intent fills the title and name
 * views, an avatar loads asynchronously through Universal Image Loader, and a list of user
 * evaluations is shown through the inner adapter. onCreate has to build evaluateList before
 * initViews runs, because the adapter is handed that same list. Each of the two text sections has
 * a collapsed and an expanded TextView, and only one of each pair is meant to be visible. onClick
 * swaps the pair on a tap, using lengths recorded in initViews to decide whether a collapsed view
 * may expand.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.view.MyListView;

public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleText;
	private TextView nameText;
	private ImageView avatarImage;
	private TextView summaryText;
	private TextView expandedSummaryText;
	private TextView detailText;
	private TextView expandedDetailText;
	private MyListView listView;
	private String doctorName;
	private ScrollView scrollView;
	private int summaryLength;
	private int detailLength;
	private List<HashMap<String, String>> evaluateList;
	private HashMap<String, String> evaluateItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated into baseContainer, provided by BaseActivity, instead of replacing the
		// content view.
		LayoutInflater.from(this).inflate(R.layout.activity_doctor_info, baseContainer);
		// 测试数据
		evaluateList = new ArrayList<HashMap<String,String>>();
		// Builds ten rows, i from 0 to 9, so user names run from "13800000000" to "13800000009".
		for (int i = 0 ; 10 > i ; i++) {
			// A fresh map is needed on each pass; reusing one map would make every list entry the
			// same object showing the last values.
			evaluateItem = new HashMap<String, String>();
			evaluateItem.put("userName", "1380000000" + i);
			evaluateItem.put("evaluateInfo", "\t\t头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。" + i);
			evaluateList.add(evaluateItem);
		}
		initViews();
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The intent must carry extras, because getExtras() is dereferenced directly.
		doctorName = this.getIntent().getExtras().getString("doctorName");
		// Shows a placeholder while the avatar loads and an error drawable if loading fails, and
		// caches the image in memory and on disk.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder = optionsBuilder.showImageOnLoading(R.drawable.banner_loading);
		optionsBuilder = optionsBuilder.showImageOnFail(R.drawable.banner_error);
		optionsBuilder = optionsBuilder.cacheInMemory();
		optionsBuilder = optionsBuilder.cacheOnDisk(true);
		DisplayImageOptions options = optionsBuilder.build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		titleText = (TextView) findViewById(R.id.doctor_title_topbar);
		titleText.setText(doctorName);
		nameText = (TextView) findViewById(R.id.doctor_name);
		nameText.setText(doctorName);
		avatarImage = (ImageView) findViewById(R.id.imageView1);
		scrollView = (ScrollView) findViewById(R.id.doctor_scrollView);
		summaryText = (TextView) findViewById(R.id.textView4);
		expandedSummaryText = (TextView) findViewById(R.id.textView41);
		detailText = (TextView) findViewById(R.id.textView6);
		expandedDetailText = (TextView) findViewById(R.id.textView61);
		listView = (MyListView) findViewById(R.id.listView1);
		// A transparent selector removes the visible highlight when a row is pressed.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setAdapter(new DoctorInfoAdapter(this, evaluateList));
		
		// Resets the page to its top after the list and texts are set up.
		scrollView.smoothScrollTo(0, 0);
		summaryText.setText("\t\t 头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。");
		expandedSummaryText.setText("\t\t 头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。");
		detailText.setText("\t\t 头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。");
		expandedDetailText.setText("\t\t 头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。头部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救部创伤、各种临床危急病症急救。");
		// Counts characters, including the leading tab and space, and is compared with 45 in
		// onClick.
		summaryLength = summaryText.getText().length();
		detailLength = detailText.getText().length();

		summaryText.setOnClickListener(this);
		expandedSummaryText.setOnClickListener(this);
		detailText.setOnClickListener(this);
		expandedDetailText.setOnClickListener(this);
		
		imageLoader.displayImage("http://www.xinhuanet.com/photo/titlepic/127366509_title0h.jpg", avatarImage, options);
	}

	@Override
	public int getTitleResId() {
		return 0;
	}

	/**
	 * 点击在收起与展开的文字之间切换
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView4:
				// Expands only when the collapsed view is showing and the text is over 45
				// characters, so a 40-character summary stays collapsed when tapped.
				if (summaryLength > 45 && summaryText.getVisibility() == View.VISIBLE) {
					summaryText.setVisibility(View.GONE);
					expandedSummaryText.setVisibility(View.VISIBLE);
				}
			break;
		case R.id.textView61:
				// Collapsing has no length check; any tap on the visible expanded view switches
				// back.
				if (expandedDetailText.getVisibility() == View.VISIBLE) {
					expandedDetailText.setVisibility(View.GONE);
					detailText.setVisibility(View.VISIBLE);
				}
			break;
		case R.id.textView41:
				if (expandedSummaryText.getVisibility() == View.VISIBLE) {
					expandedSummaryText.setVisibility(View.GONE);
					summaryText.setVisibility(View.VISIBLE);
				}
			break;
		case R.id.textView6:
				if (detailLength > 45 && detailText.getVisibility() == View.VISIBLE) {
					detailText.setVisibility(View.GONE);
					expandedDetailText.setVisibility(View.VISIBLE);
				}
			break;
		}
	}
	
	/**
	 * Turns each map in the list into one row, reading the "userName" and "evaluateInfo" keys.
	 */
	class DoctorInfoAdapter extends BaseAdapter {
		private Context context;
		private List<HashMap<String, String>> items;
		
		public DoctorInfoAdapter (Context context, List<HashMap<String, String>> items) {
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
			// The row id is simply its position in the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder=null;
			// A null convertView means no recycled row exists, so the layout is inflated once and
			// its child views are cached in a ViewHolder kept as the tag; recycled rows take the
			// else branch and skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.user_evaluate_to_doctor, parent, false);
				holder.rating = (RatingBar)convertView.findViewById(R.id.evaluate_icon_grade);
				holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
				holder.infoText = (TextView) convertView.findViewById(R.id.evaluate_info);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every row gets the same 1.5 rating, since the maps hold no rating value.
			holder.rating.setRating(1.5f);
			// Each map must hold both keys, because a missing key yields null and calling toString
			// on it throws.
			holder.nameText.setText(items.get(position).get("userName").toString());
			holder.infoText.setText(items.get(position).get("evaluateInfo").toString());			
			return convertView;
		}
		
		private class ViewHolder{
			TextView infoText;
			TextView nameText;
			RatingBar rating;
		}
	}

}
