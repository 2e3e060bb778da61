/*
 * Shows one expert's details, starting with the name, degree, price and photo passed in the intent
 * extras. It then posts the userId through LoginPostTask, and the reply goes to
 * ExpertInfoCallback. loadJudgeList fetches the first two comments into the same requestParams
 * map, and the reply goes to ExpertPageCallback. The buy button posts an empty request to the pay
 * URL with PayPasswordStatusCallback. "More comments" opens CommentActivity for this expert.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.JudgeListAdapter;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.view.MyListView;

public class ExpertInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView nameView, titleView, priceView;
	private ImageView headImage;
	private MyListView evaluateList;// 评论列表item
	ScrollView scrollView;
	TextView hospitalView, introduceView, goodView, moreEvaluateView, emptyEvaluateView;
	private Button buyButton;
	String doctorName, userId, price;
	private String medicaDegree, picUrl;
	JudgeListAdapter judgeAdapter;
	Context context;
	/**
	 * Shared by both requests: initViews puts userId, and loadJudgeList adds paging keys to the
	 * same map, so the comment request also carries userId.
	 */
	private HashMap<String, String> requestParams;
	/**
	 * The same list object is given to JudgeListAdapter, so rows added here are the rows the
	 * adapter shows.
	 */
	List<HashMap<String, Object>> judgeItems;

	/**
	 * Created at field initialisation with this activity, before onCreate runs.
	 */
	ResponseCallback expertInfoCallback = new ExpertInfoCallback(this);
	ResponseCallback judgeCallback = new ExpertPageCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_expert_info,
				baseContainer);
		initViews();
	}

	private void initViews() {
		context = this;
		judgeItems = new ArrayList<HashMap<String, Object>>();

		Bundle bundle = this.getIntent().getExtras();
		// Precondition: the extras bundle must exist, or getExtras() returns null and these reads
		// throw.
		doctorName = bundle.getString("doctorName");
		picUrl = bundle.getString("pic");
		userId = bundle.getString("userId");
		medicaDegree = bundle.getString("medicaDegree");
		price = bundle.getString("price");

		requestParams = new HashMap<String, String>();
		requestParams.put("userId", userId);

		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()

				.showImageOnLoading(R.drawable.news_loading).resetViewBeforeLoading()
				.showImageOnFail(R.drawable.default_image).cacheInMemory()
				.cacheOnDisk(true)
				.build();

		buyButton = (Button) findViewById(R.id.bt_buy);
		buyButton.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.tv_name);
		titleView = (TextView) findViewById(R.id.tv_title);
		hospitalView = (TextView) findViewById(R.id.tv_hospital);
		priceView = (TextView) findViewById(R.id.tv_price);
		moreEvaluateView = (TextView) findViewById(R.id.bt_more_evaluate);
		moreEvaluateView.setOnClickListener(this);// 设置更多评论监听事件
		emptyEvaluateView = (TextView) findViewById(R.id.tv_empty_evaluate);

		// For example, a price of "50" shows as "50元/次"; a missing price shows as "null元/次".
		priceView.setText(price + "元/次");
		// The degree appears twice, after the name (separated by two spaces) and in its own title
		// view.
		nameView.setText(doctorName + "  " + medicaDegree);
		titleView.setText(medicaDegree);
		headImage = (ImageView) findViewById(R.id.imageView1);
		scrollView = (ScrollView) findViewById(R.id.doctor_scrollView);
		// Scrolled to the top and then hidden, so it is not shown until something makes it visible
		// again.
		scrollView.smoothScrollTo(0, 0);// 让滚动视图自动回到顶端
		scrollView.setVisibility(View.GONE);

		goodView = (TextView) findViewById(R.id.tv_good);
		introduceView = (TextView) findViewById(R.id.tv_introduce);
		evaluateList = (MyListView) findViewById(R.id.listView1);
		evaluateList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		judgeAdapter = new JudgeListAdapter(context, judgeItems);
		evaluateList.setAdapter(judgeAdapter);

		// 加载图片
		imageLoader.displayImage(picUrl, headImage, displayOptions);
		// The detail request is sent only after the views and the adapter are set up.
		LoginPostTask task = new LoginPostTask(context,
				expertInfoCallback, requestParams, "加载中...");
		String expertUrl = "http://service.example/animationApp/expert!getExpertOne";
		task.executeTask(expertUrl);	
	}

	// 加载评论列表
	final void loadJudgeList() {
		// Requests page 1 with page size 2, so at most two comments are asked for.
		requestParams.put("pageindex", "1");
		requestParams.put("pagesize", "2");
		NetworkPostTask judgeListTask = new NetworkPostTask(context, judgeCallback,
				requestParams, "");
		String judgeListUrl = "http://service.example/animationApp/judge!getJudgeList";
		judgeListTask.start(judgeListUrl);
	}

	@Override
	public int getTitleResId() {
		return R.string.expert_info_title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_buy:// 购买
			startPayment();
			break;
		case R.id.bt_more_evaluate:// 更多评论
			{
				// The target screen gets a fixed activityType plus this expert's userId.
				Bundle bundle = new Bundle();
				bundle.putString("activityType", "expertInfoComment");
				bundle.putString("userId", userId);
				ActivityNavigator.startActivity(this, CommentActivity.class,
						bundle, false);
			}
			break;
		}
	}
	
	/**
	 * 功能：开始支付
	 */
	public void startPayment() {
		// A new empty local map that shadows the requestParams field, so no userId is sent with
		// the pay request.
		HashMap<String, String> requestParams = new HashMap<String, String>();
		LoginPostTask task = new LoginPostTask(context,
				new PayPasswordStatusCallback(this), requestParams,"加载中...");
		String urlAddress = "http://service.example/animationApp/pay!InitPay";
		task.executeTask(urlAddress);
	}

}
