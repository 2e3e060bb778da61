/*
 * Shows a list of experts loaded by a POST request, with two drop-down filters (speciality and
 * department) whose choices come from string lists in the launching intent. initViews reads those
 * lists and binds ExpertAdapter to the empty expertData list. It then calls loadExperts with empty
 * filters; the response is handed to ExpertListCallback wrapping an ExpertLoadListener. onClick
 * builds a fresh PopupWindow backed by DropDownAdapter for whichever selector was tapped and keeps
 * at most one of the two open. Back handling closes an open popup before leaving the screen.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garredor.emergency.R;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.NetworkPostTask;

public class ExpertActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout skillLayout, officeLayout;
	/**
	 * The TextViews inside the two selector layouts that show the current choice.
	 */
	TextView skillView, officeView;// 下拉选项控件
	private TextView hintView;
	/**
	 * Names and ids are parallel lists from the intent extras, so index i in specialtyNames goes
	 * with index i in specialtyIds.
	 */
	ArrayList<String> specialtyNames = null, officeNames = null, specialtyIds, officeIds;
	/**
	 * Each popup is rebuilt on every open, and a null value means that drop-down has not been
	 * opened yet.
	 */
	PopupWindow skillPopup = null, officePopup = null;
	private View popupView = null;
	/**
	 * The same list object is handed to ExpertAdapter, so whatever is added here is what the
	 * adapter's getView reads.
	 */
	List<Map<String, Object>> expertData = null;
	ExpertAdapter adapter;
	private ArrayList<Map<String, String>> officeItems;
	private ArrayList<Map<String, String>> expertItems;
	private ListView expertList;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_expert,
				baseContainer);
		initViews();
	}

	private void initViews() {
		// Kept as a field so the popup inflation in onClick and the network task in loadExperts
		// can reach the activity.
		context = this;
		skillLayout = (LinearLayout) findViewById(R.id.layout_selectSkill);
		skillLayout.setOnClickListener(this);
		officeLayout = (LinearLayout) findViewById(R.id.layout_selectOffice);
		officeLayout.setOnClickListener(this);

		// 隐藏下拉选择控件
		skillLayout.setVisibility(View.GONE);
		// Both selectors start hidden, so the popups in onClick open only once these layouts are
		// made visible again.
		officeLayout.setVisibility(View.GONE);

		hintView = (TextView) findViewById(R.id.tv_hint);

		// Every match of the literal pattern below gets a red span; this sentence contains it
		// once, so one span is set. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
		// uncoloured.
		Spanned html = Html.fromHtml( "下列专家可在24小时内与您通话，请选择：");
		SpannableString spannableString = new SpannableString(html);  
		String content = html.toString();
		Pattern pattern = Pattern.compile("24小时");
		Matcher matcher = pattern.matcher(content);
		while(matcher.find()) {  
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(Color.RED),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
        hintView.setText(spannableString);
        
		skillView = (TextView) findViewById(R.id.tv_skill);
		officeView = (TextView) findViewById(R.id.tv_office);

		expertList = (ListView) findViewById(R.id.lv_expert);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_list_divider);
		BitmapDrawable mapDrawable = new BitmapDrawable(getResources(), bitmap);
		expertList.setDivider(mapDrawable);

		// Precondition: the extras must hold the expertList and officeList lists, because the
		// size() loops below throw if either one is null.
		Bundle bundle = this.getIntent().getExtras();
		specialtyNames = bundle.getStringArrayList("expertList");// 专长名称数据
		officeNames = bundle.getStringArrayList("officeList");// 科室名称数据
		
		// 专长和科室对应的ID
		specialtyIds = bundle.getStringArrayList("expertListS");
		officeIds = bundle.getStringArrayList("officeListS");
		
		// Starts empty, so the list shows no rows until the load started below fills it.
		expertData = new ArrayList<Map<String, Object>>();
		adapter = new ExpertAdapter(this, expertData);
		expertList.setAdapter(adapter);

		// 加载专家数据
		loadExperts(context, "", "", new ExpertLoadListener(this));

		// 初始化弹出窗口的列表数据
		expertItems = new ArrayList<Map<String, String>>();
		// Wraps each name in a one-entry map under the key "item", in the same order as
		// specialtyNames.
		for (int i = 0; i < specialtyNames.size(); i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("item", specialtyNames.get(i));
			expertItems.add(item);
		}

		officeItems = new ArrayList<Map<String, String>>();
		for (int i = 0; i < officeNames.size(); i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("item", officeNames.get(i));
			officeItems.add(item);
		}
	}

	/**
	 * 加载专家信息
	 */
	public void loadExperts(Context context, String specialization,
			String department, DataCallback l) {
		// The request always sends both keys; on the first load from initViews both values are
		// empty strings.
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("specialityParam", specialization);
		requestParams.put("departmentId", department);
		// The caller's DataCallback is wrapped in ExpertListCallback, which is what the task
		// reports back to.
		NetworkPostTask task = new NetworkPostTask(this.context,
				new ExpertListCallback(this, l), requestParams, "...");
		String expertListUrl = "http://service.example/animationApp/expert!getExpertInfo";
		task.start(expertListUrl);
	}

	class ExpertAdapter extends BaseAdapter {
		/**
		 * Explicit reference to the enclosing activity for code that works with the adapter.
		 */
		final ExpertActivity activity = ExpertActivity.this;
		ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;
		Context context;
		List<Map<String, Object>> items;

		public ExpertAdapter(Context context, List<Map<String, Object>> items) {
			imageLoader = ImageLoader.getInstance();
			this.context = context;
			this.items = items;
			// resetViewBeforeLoading clears a recycled row's ImageView, so the previous expert's
			// photo is not shown while the new one loads; images are cached in memory and on disk.
			displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.news_loading)
				.resetViewBeforeLoading()
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory()
				.cacheOnDisk(true)
				.build();
		}

		class ExpertViewHolder {
			private TextView nameView;// 医师姓名
			private TextView titleView;// 医师职称
			private TextView goodView;// 擅长
			private TextView priceView;// 价格
			private TextView officeView;// 科室
			private Button robButton;// 抢按钮
			private Button robEmptyButton;// 空按钮
			private ImageView headImage;// 头像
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
			// Row ids are the row positions, so an id is only stable until the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ExpertViewHolder holder;
			// View-holder pattern: the row is inflated and its children found once, then reused
			// through the tag when the ListView recycles the row.
			if (convertView == null) {
				holder = new ExpertViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.expert_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.officeView = (TextView) convertView
						.findViewById(R.id.tv_office);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.goodView = (TextView) convertView
						.findViewById(R.id.tv_good);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.robButton = (Button) convertView.findViewById(R.id.bt_rob);
				holder.robEmptyButton = (Button) convertView
						.findViewById(R.id.bt_rob_empty);
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.img_headPic);
				convertView.setTag(holder);
			} else {
				holder = (ExpertViewHolder) convertView.getTag();
			}

			// Each row map must contain userName, tv_medicaDegree, headPic, userId, servicePrice,
			// tv_specialityParam and speciality; a missing key throws on toString().
			final String expertName = items.get(position).get("userName").toString();
			final String title = items.get(position).get("tv_medicaDegree")
					.toString(); // 获取职称给后面的跳转使用
			final String headPicUrl = items.get(position).get("headPic")
					.toString();
			final String userId = items.get(position).get("userId").toString();
			final String price = items.get(position).get("servicePrice")
					.toString();
			holder.nameView.setText(expertName);
			holder.officeView.setText(items.get(position).get("tv_specialityParam").toString());
			holder.titleView.setText(title);
			holder.goodView.setText("擅长：" + items.get(position).get("speciality").toString());
			// For example, a servicePrice of "50" is shown as "50元".
			holder.priceView.setText(price + "元");
			// isRob must hold a Boolean, since a null value fails on unboxing. Both branches set
			// both buttons so a recycled row never keeps the previous row's visibility.
			if ((Boolean)items.get(position).get("isRob"))
			{
				holder.robEmptyButton.setVisibility(View.GONE);
				holder.robButton.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.robButton.setVisibility(View.GONE);
				holder.robEmptyButton.setVisibility(View.VISIBLE);
			}
			imageLoader.displayImage(headPicUrl,
					holder.headImage, displayOptions);

			// 设置抢按钮监听器
			holder.robButton
					.setOnClickListener(new ExpertClickListener(ExpertAdapter.this,
							expertName, headPicUrl, userId, title, price));
			return convertView;
		}

	}

	/**
	 * Renders a plain string list for the popup menus, one drop_down_item row per string.
	 */
	class DropDownAdapter extends BaseAdapter {
		private Context context;
		private List<String> items;

		class DropDownViewHolder {
			private TextView itemView;
		}

		public DropDownAdapter(Context context, List<String> items) {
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
			DropDownViewHolder holder;
			if (convertView == null) {
				holder = new DropDownViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.drop_down_item, null);
				holder.itemView = (TextView) convertView
						.findViewById(R.id.tv_item);
				convertView.setTag(holder);
			} else {
				holder = (DropDownViewHolder) convertView.getTag();
			}
			holder.itemView.setText(items.get(position));
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are cleared only when all five are non-null; if any one is null, none of them
		// is cleared.
		if (specialtyNames != null && officeNames != null && specialtyIds != null
				&& officeIds != null && expertData != null) {
			specialtyNames.clear();
			officeNames.clear();
			specialtyIds.clear();
			officeIds.clear();
			expertData.clear();
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.expert_title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_selectSkill:// 专长
			// Tapping a selector while its own popup is open works as a toggle and only closes it.
			if (skillPopup != null && skillPopup.isShowing()) {
				skillPopup.dismiss();
				break;
			} else {
				// Closing the other popup first keeps at most one drop-down on screen.
				if (officePopup != null && officePopup.isShowing()) {
					officePopup.dismiss();
				}
				// The view, adapter and window are rebuilt each time, so any change to
				// specialtyNames shows up on the next open.
				popupView = LayoutInflater.from(context)
						.inflate(R.layout.popupwindow_menu, null);
				// 指定下拉列表的显示数据
				ListView listView = (ListView) popupView
						.findViewById(R.id.listView_popupwindow);
				listView.setAdapter(new DropDownAdapter(context, specialtyNames));
				// 指定列表项的点击事件
				listView.setOnItemClickListener(new DepartmentItemClickListener(
						this));
				// The popup is as wide as the selector layout and as tall as its content.
				skillPopup = new PopupWindow(popupView, skillLayout.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// 设置透明背景
				ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
				skillPopup.setBackgroundDrawable(colorDrawable);
				skillPopup.setAnimationStyle(R.style.PopupAnimation);
				skillPopup.update();
				skillPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				skillPopup.setTouchable(true);
				skillPopup.setOutsideTouchable(true);
				skillPopup.setFocusable(true);
				
				// bottom minus height equals the layout's top, so offset is half the top; for top
				// 40 and height 60, bottom is 100 and the popup drops (100-60)/2 = 20 pixels below
				// the layout.
				int measuredHeight = skillLayout.getBottom();
				int offset = (measuredHeight-skillLayout.getHeight())/2;
				skillPopup.showAsDropDown(skillLayout, 0,offset);

				// 设置外触摸事件对象
				skillPopup.setTouchInterceptor(new DepartmentDismissTouchListener(
						this));
			}
			break;

		// Mirrors the speciality case, using officeNames, TitleItemClickListener and
		// TitleDismissTouchListener.
		case R.id.layout_selectOffice:// 科室
			if (officePopup != null && officePopup.isShowing()) {
				officePopup.dismiss();
				break;
			} else {
				if (skillPopup != null && skillPopup.isShowing()) {
					skillPopup.dismiss();
				}
				popupView = LayoutInflater.from(context)
						.inflate(R.layout.popupwindow_menu, null);
				// 指定下拉列表的显示数据
				ListView listView = (ListView) popupView
						.findViewById(R.id.listView_popupwindow);
				listView.setAdapter(new DropDownAdapter(context, officeNames));
				// 指定列表项的点击事件
				listView.setOnItemClickListener(new TitleItemClickListener(this));
				officePopup = new PopupWindow(popupView, officeLayout.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// 设置透明背景
				ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
				officePopup.setBackgroundDrawable(colorDrawable);
				officePopup.setAnimationStyle(R.style.PopupAnimation);
				officePopup.update();
				officePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				officePopup.setTouchable(true);
				officePopup.setOutsideTouchable(true);
				officePopup.setFocusable(true);
				
				int measuredHeight = officeLayout.getBottom();
				int offset = (measuredHeight-officeLayout.getHeight())/2;

				officePopup.showAsDropDown(officeLayout, 0,offset);

				// 设置外触摸事件对象
				officePopup.setTouchInterceptor(new TitleDismissTouchListener(this));
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 点击后退按钮时，关闭弹出窗口
		if (skillPopup != null && skillPopup.isShowing()) {
			skillPopup.dismiss();
		} else if (officePopup != null && officePopup.isShowing()) {
			officePopup.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void goBack(View view) {
		// 点击返回按钮时，关闭弹出窗口
		if (skillPopup != null && skillPopup.isShowing()) {
			skillPopup.dismiss();
		} else if (officePopup != null && officePopup.isShowing()) {
			officePopup.dismiss();
		} else {
			super.goBack(view);
		}
	}
}
