/*
 * Shows a video's details: download items, a knowledge summary, a preview of up to two comments,
 * and buttons for the knowledge review and the full comment list. onCreate finds every view, then
 * triggers DownloadQueryClickListener once directly and again whenever the empty view is tapped,
 * so a failed load can be retried. buildRequestParams must run before loadKnowledge, loadComments
 * or the review button, because all of them post the same params map keyed by "jid". Replies come
 * back through SummaryCallback, CommentsParseCallback and VideoPlayResultCallback, which fill the
 * fields held here.
 */
package net.garredor.emergency.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.config.ApiConstants;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.PrefsUtil;

/**
 * 视频详情：视频下载项、知识总结、两条评论和知识复习入口
 */
public class VideoDetails extends BaseActivity implements View.OnClickListener {

	/**
	 * Receives the parsed comment rows, one map per comment, after the comments request returns.
	 */
	interface CommentsCallback {
		void onCommentsLoaded(ArrayList<HashMap<String, Object>> list);
	}

	Cursor cursor;
	String videoId;
	boolean loggedIn;
	ScrollView scrollView;
	View emptyView;
	ListView listView;
	TextView descriptionText, durationText, knowledgeText, commentNum;
	View commentShowLayout, emptyCommentLayout, commentLayout2;
	TextView userName, commentTime, commentText, userName2, commentTime2, commentText2;
	ImageView headPic, headPic2;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	private Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_video_details, baseContainer);
		videoId = getIntent().getStringExtra("videoId");
		// Login state is read once here, so a login made while this screen is open is not seen
		// until the screen is created again.
		loggedIn = PrefsUtil.getBoolean(this, "userInfo", "isLogin", false);
		// These options are shared by the comment head images: a placeholder shows while loading
		// and an error image on failure, and images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
				.showImageOnFail(R.drawable.load_faild).cacheInMemory().cacheOnDisk(true).build();
		scrollView = (ScrollView) findViewById(R.id.sv_video_details);
		emptyView = findViewById(R.id.tv_video_empty);
		listView = (ListView) findViewById(R.id.lv_video_download);
		descriptionText = (TextView) findViewById(R.id.tv_description);
		durationText = (TextView) findViewById(R.id.tv_duration);
		knowledgeText = (TextView) findViewById(R.id.tv_knowledge);
		commentNum = (TextView) findViewById(R.id.tv_comment_num);
		commentShowLayout = findViewById(R.id.ll_comment_show);
		emptyCommentLayout = findViewById(R.id.ll_comment_empty);
		commentLayout2 = findViewById(R.id.ll_comment2);
		userName = (TextView) findViewById(R.id.tv_comment_name);
		commentTime = (TextView) findViewById(R.id.tv_comment_time);
		commentText = (TextView) findViewById(R.id.tv_comment_text);
		headPic = (ImageView) findViewById(R.id.iv_comment_head);
		userName2 = (TextView) findViewById(R.id.tv_comment_name2);
		commentTime2 = (TextView) findViewById(R.id.tv_comment_time2);
		commentText2 = (TextView) findViewById(R.id.tv_comment_text2);
		headPic2 = (ImageView) findViewById(R.id.iv_comment_head2);
		findViewById(R.id.bt_knowledge_review).setOnClickListener(this);
		findViewById(R.id.bt_comment_more).setOnClickListener(this);
		View.OnClickListener query = new DownloadQueryClickListener(this);
		emptyView.setOnClickListener(query);
		// Calling the listener directly runs the first query without a tap, passing the empty view
		// as the clicked view.
		query.onClick(emptyView);
	}

	void buildRequestParams() {
		params = new HashMap<String, String>();
		params.put("jid", videoId);
	}

	void loadKnowledge() {
		new NetworkPostTask(this, new SummaryCallback(this), params, "").start(ApiConstants.GET_SUMMARY_URL);
	}

	void loadComments() {
		// params is copied so the paging keys do not enter the map shared with the summary and
		// review requests. The request asks for page 1 with size 2, which matches the two comment
		// slots.
		Map<String, String> page = new HashMap<String, String>(params);
		page.put("pageindex", "1");
		page.put("pagesize", "2");
		new NetworkPostTask(this, new CommentsParseCallback(this, new CommentsLoadedListener(this)), page, "").start(ApiConstants.VIDEO_COMMENT_LIST_URL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_knowledge_review:
			// Reads the "name" column of the first row to pass to the review callback, so the
			// cursor must already hold a row.
			cursor.moveToFirst();
			String name = cursor.getString(cursor.getColumnIndex("name"));
			new NetworkPostTask(this, new VideoPlayResultCallback(this, name, this), params, "加载数据").start(ApiConstants.ASK_QUESTIONS_REVIEW_URL);
			break;
		case R.id.bt_comment_more:
			Bundle bundle = new Bundle();
			bundle.putString("activityType", "videoComment");
			bundle.putString("videoId", videoId);
			startActivity(new android.content.Intent(this, CommentActivity.class).putExtras(bundle));
			break;
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.video_details_title;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
	}
}
