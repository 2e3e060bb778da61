/*
 * Shows one news article in a WebView loaded from a URL built from the article id, and lets the
 * user comment on it and add it to or remove it from collections. The intent's "flag" extra tells
 * which screen opened this one. That flag decides where the collect button's starting selected
 * state comes from and how the comment count is found. On creation the article is recorded as read
 * on a background thread. Collection and comment requests go through LoginPostTask with callbacks
 * that receive the button, context and id. The back key walks the WebView history before leaving,
 * and returns to MainActivity when the screen was opened from a notification.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.helper.DialogUtil;
import net.garredor.emergency.news_db.MyDbOpenHelperNews;
import net.garredor.emergency.news_db.MyDbOpenHelperNewsRead;
import net.garredor.emergency.news_db.NewsBean;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.view.CommentDialog;
import net.garredor.emergency.widget.ToastUtil;

public class NewsDetailsActivity extends Activity implements View.OnClickListener{

	WebView webView;
	private ImageButton collectButton;	
	private Cursor cursor;
	private String sourceFlag,newsId;
	private Bundle extras;
	private boolean collected;
	RelativeLayout emptyLayout;
	private String newsUrl;
	/**
	 * These source flags are compared with the intent's "flag" extra to tell which screen opened
	 * this one.
	 */
	private String collectFlag="MyCollectActivity";
	private static String newsCenterFlag="NewsCenterListFragment";
	private String commentsFlag="MyCommentsActivity";
	private String commentNum,isCollectFlag;
	ProgressDialog progressDialog;
	/**
	 * Read once in initWebView, so a login made while this screen is open is not seen by onClick.
	 */
	private boolean loggedIn=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initWebView must run after setContentView, since it looks up views, and before
		// recordRead and initCollectButton, since it sets newsId and sourceFlag from the extras.
		setContentView(R.layout.activity_news_details);
		//初始化webview
		initWebView();
		//把新闻id及阅读标志存入数据库
		recordRead(this, newsId);
		//初始化收藏按钮
		initCollectButton();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		extras=getIntent().getExtras();
		sourceFlag=extras.getString("flag");
		newsId=extras.getString("id");

		// For example id "123" gives ...getZiXunById?zxid=123; the id is appended without
		// encoding.
		newsUrl="http://api.example/api2/getZiXunById?zxid="+newsId;

		emptyLayout=(RelativeLayout) findViewById(R.id.empty_newsDetails);
		webView=(WebView) findViewById(R.id.webview_newsDetails);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);//是否可以缩放，默认true
		webView.getSettings().setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		loggedIn=PrefsUtil.getBoolean(this, "userInfo", "isLogin", false);

		// With no network the empty layout replaces the WebView; update_news repeats this same
		// branch so the user can retry.
		if (NetworkUtil.checkNetwork(this,true)) {
			webView.loadUrl(newsUrl);
			// This dialog is dismissed in NewsWebViewClient.onPageFinished.
			progressDialog=DialogUtil.showProgressDialog(this, null, "加载中...", false, true);
			emptyLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.setWebViewClient(new NewsWebViewClient());
		}else {
			emptyLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}
	private void initCollectButton(){
		collectButton=(ImageButton) findViewById(R.id.detailsActivity_collect_but);
		collectButton.setOnClickListener(this);

		//判断收藏图标是否显示选中状态
		if (collectFlag.equals(sourceFlag)) {	
			// For the collect-list source, the button is selected when the id has any row in the
			// read table.
			collected=isNewsRead(NewsDetailsActivity.this, newsId);
			if (!collected) {
				collectButton.setSelected(false);
			}else {
				collectButton.setSelected(true);
			}
		}else if (newsCenterFlag.equals(sourceFlag)) {
			// For the news-center source, the selected state comes from the isCollect column of
			// the news table.
			if (!isNewsCollected(NewsDetailsActivity.this, newsId)) {
				collectButton.setSelected(false);
			}else {
				collectButton.setSelected(true);
			}
		}else if (commentsFlag.equals(sourceFlag)) {
			// For the comments source, the count and collected state come from the intent;
			// isCollect must be present, and only "1" selects the button.
			commentNum=extras.getString("num");
			isCollectFlag=extras.getString("isCollect");
			if (isCollectFlag.equals("1")) {
				collected=true;
				collectButton.setSelected(true);
			}else {
				collected=false;
				collectButton.setSelected(false);
			}
		}
	}

	public class NewsWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView and true is returned, so navigation stays
			// inside the activity.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the dialog opened when loading started; it runs for each finished page,
			// including followed links.
			progressDialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error swaps in the empty layout, from which update_news can reload.
			emptyLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Back first steps through the page history, and the activity closes only when there
			// is none.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}else {
				if ("Notification".equals(sourceFlag)) {
					Intent intent=new Intent(NewsDetailsActivity.this, MainActivity.class);
					// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of
					// stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				NewsDetailsActivity.this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void return_Home(View v){
		if ("Notification".equals(sourceFlag)) {
			Intent intent=new Intent(NewsDetailsActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		finish();
	}

	public void update_news(View v){
		if (NetworkUtil.checkNetwork(this,true)) {
			webView.loadUrl(newsUrl);
			progressDialog=DialogUtil.showProgressDialog(this, null, "加载中...", false, true);
			webView.setWebViewClient(new NewsWebViewClient());
			emptyLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}else {
			emptyLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}
	public void comment_reply_but(View v) {
		int numInt;
		if (commentsFlag.equals(sourceFlag)) {
			// A count that is not a decimal integer makes parseInt throw NumberFormatException.
			numInt=Integer.parseInt(commentNum);
		}else {
			// Otherwise the count is the num column of the read-table row for this id, or 0 when
			// no row matches.
			cursor=getContentResolver().query(MyDbOpenHelperNewsRead.getContentUri(NewsDetailsActivity.this), null, "_id in (?)",new String[] { newsId },"_id desc");
			cursor.moveToPosition(0);
			if (cursor!=null&&cursor.getCount()!=0) {
				String num=cursor.getString(cursor.getColumnIndex("num"));
				numInt=Integer.parseInt(num);
			}else {
				numInt=0;
			}
		}

		CommentDialog dialog = new CommentDialog(this,R.style.dialogHeadPicSetting,newsId+"",false,numInt);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//收藏按钮
		case R.id.detailsActivity_collect_but:
			if (NetworkUtil.checkNetwork(this,true)) {
				if (loggedIn) {
					// The button's selected state decides the action: selected removes the
					// collection, unselected adds it.
					if (collectButton.isSelected()) {
						cancelCollection(NewsDetailsActivity.this, newsId, collectButton,collected);
					}else {
						addCollection(NewsDetailsActivity.this, newsId, collectButton);
					}
				}else {
					ToastUtil.show(NewsDetailsActivity.this, "请先登录", Toast.LENGTH_SHORT);
				}
			}
			break;


		default:
			break;
		}
	}
	/**
	 * 提交评论
	 * @throws UnsupportedEncodingException 
	 * */
	private void submitComment(Context context,String newsId,String commentStr,TextView replyNum) throws UnsupportedEncodingException{
		Map<String, String> params = new HashMap<String, String>();
		String ss = new String(commentStr.getBytes("UTF-8"),"UTF-8");
		params.put("zxid", newsId);
		// The comment text is URL-encoded as GBK before posting.
		params.put("text", URLEncoder.encode(commentStr,"GBK"));
		ResponseCallback submitCallback= new CommentSubmitCallback(this, replyNum, context, newsId);
		new LoginPostTask(this,submitCallback, params, "正在发送...").execute("http://api.example/api2/addinfo");
	}

	//提交收藏请求
	private void addCollection(Context context,String newsId,ImageButton collectButton){
		Map<String, String> params = new HashMap<String, String>();
		params.put("zxid", newsId);
		MobclickAgent.onEvent(this, "collect_click");
		ResponseCallback collectAddCallback=new CollectAddCallback(this, collectButton,context,newsId);
		// The callback is given the button, context and id along with the response.
		new LoginPostTask(this,collectAddCallback,params,"收藏提交中...").execute("http://api.example/api2/addCollection");
	}
	//提交取消收藏请求
	private void cancelCollection(Context context,String newsId,ImageButton collectButton,final boolean collected){
		Map<String, String> params = new HashMap<String, String>();
		params.put("zxid", newsId);
		// collected is handed to CollectRemoveCallback together with the button.
		new LoginPostTask(this,new CollectRemoveCallback(this,collectButton, context, newsId, collected), params, "取消收藏...").execute("http://api.example/api2/addCollection");
	}
	/**
	 * 通过数据库查询某一文章是否已阅读
	 */
	private boolean isNewsRead(Context context,String newsId){
		cursor=this.getContentResolver().query(MyDbOpenHelperNewsRead.getContentUri(context), null, "_id in (?)",new String[] { newsId },"_id desc");
		// Any matching row counts as read, whatever its values.
		if (cursor.getCount()!=0) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * 查询某一文章是否已收藏
	 */
	private boolean isNewsCollected(Context context,String newsId){
		MyDbOpenHelperNews dbNews=new MyDbOpenHelperNews();
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		cursor = this.getContentResolver().query(MyDbOpenHelperNews.getContentUri(context), null, "_id in (?)",new String[] { newsId }, "_id desc");
		String isCollect="";
		// When several rows match, the last row's isCollect wins; with none, isCollect stays ""
		// and the method returns false.
		listItems=dbNews.cursorToList(cursor);
		for (int i = 0; i < listItems.size(); i++) {
			Map<String,Object> map=listItems.get(i);
			isCollect=map.get("isCollect").toString();
		}
		if (cursor!=null&&"1".equals(isCollect)) {
			return true;
		}else {

			return false;		
		}
	}
	/**
	 * 以子线程方式记录某一文章已阅读
	 */
	private void recordRead(Context context,String newsId){
		//把新闻id及阅读标志存入数据库
		NewsBean newsBean=new NewsBean(newsId, "1");
		// Saving runs on a plain background thread, so the database write stays off the UI thread.
		Thread td=new Thread(new SaveNewsTask(this,context, newsBean));
		td.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the cursor last stored in the field is closed here.
		if (cursor!=null) {
			cursor.close();
		}
	}

}
