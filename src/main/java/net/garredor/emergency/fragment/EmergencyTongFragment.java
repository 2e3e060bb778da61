/*
 * Builds and drives the app's home screen. It fills a top banner, two news slots and a video list,
 * using network requests when NetworkUtil.checkNetwork passes and local tasks otherwise. onResume
 * refreshes the unread chat badge and the newest unread push title, then reloads top info and
 * images. Clicks open search, account, news, push or consultation screens, or switch tabs through
 * the host activity, which must implement TabSwitchListener. loadSavedLogin posts a login with
 * credentials gathered from three stores; onPostExecute writes the server's fields and the
 * credentials back into preferences and an external file, then shows the home tab and refreshes
 * the same content.
 */
package net.garredor.emergency.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.AccountInfoActivity;
import net.garredor.emergency.activity.Demo;
import net.garredor.emergency.activity.JijiuEvaluatingResultActivity;
import net.garredor.emergency.activity.MainActivity;
import net.garredor.emergency.activity.UnreadBadgeListener;
import net.garredor.emergency.activity.NewsDetailsActivity;
import net.garredor.emergency.activity.SearchActivity;
import net.garredor.emergency.adapter.CursorHolder;
import net.garredor.emergency.bean.UserInfo;
import net.garredor.emergency.d.VideoListLoader;
import net.garredor.emergency.news_db.PushDbBean;
import net.garredor.emergency.news_db.PushDbOpenHelper;
import net.garredor.emergency.news_db.PushDbUtil;
import net.garredor.emergency.util.AccountStore;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.AnimationUtil;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PasswordCrypt;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.TripleDesUtil;
import net.garredor.emergency.view.MyListView;
import net.garredor.emergency.voice.VoiceSearchHelper;
import net.garredor.emergency.widget.ScrollTextView;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every wired widget. It receives unread counts as an
 * UnreadBadgeListener and gets the login response through ResponseCallback.onPostExecute. The
 * helper callbacks and tasks are separate classes that are handed this fragment.
 */
public class EmergencyTongFragment extends Fragment implements View.OnClickListener,UnreadBadgeListener,ResponseCallback {
	/**
	 * Set in onAttach. It is used by the tab-switching clicks and by switchHomeTab, so those paths
	 * need the fragment to be attached.
	 */
	private TabSwitchListener tabListener;
	EditText searchEdit;
	private ImageView searchButton;
	/**
	 * Shared ImageLoader singleton. Both news slot images are loaded through it with
	 * displayOptions.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public Button consultsButton;
	private Button expertsButton, doctorsButton;
	MyListView listView;
	private ImageView topImage;
	private TextView moreButton;
	private TextView moreNewsButton;
	private LinearLayout newsLayout1;
	private LinearLayout newsLayout2;
	private TextView newsTitle1;
	private TextView newsText1;
	private TextView newsNum1;
	private ImageView newsImage1;
	private ImageView videoIcon1;
	private TextView newsTitle2;
	private TextView newsText2;
	private TextView newsNum2;
	private ImageView newsImage2;
	private ImageView videoIcon2;
	private TextView totalNumText;
	private ImageButton voiceSearchButton;
	private LinearLayout extendedLayout;
	private ImageView accountButton;
	/**
	 * Registered on the activity in initViews and unregistered in onDestroy, so each view creation
	 * is paired with one destroy.
	 */
	private PushReceiver pushReceiver;
	private View rootView;
	private boolean pendingFlag;
	boolean hasNews;
	/**
	 * Shown with the count in onResume when the chat manager reports unread messages, and hidden
	 * again when the consult button is clicked.
	 */
	public TextView unreadBadge;
	/**
	 * The id and collect-flag TextViews for each slot hold per-item data. showNewsCursor writes
	 * the row's _id and isCollect into them, and onClick reads them back to build the
	 * NewsDetailsActivity bundle.
	 */
	private TextView newsId1;
	private TextView collectFlag1;
	private TextView newsId2;
	private TextView collectFlag2;
	/**
	 * Read once from the "userInfo" preferences in initViews. It is not updated when onPostExecute
	 * later stores isLogin.
	 */
	boolean loggedIn;
	/**
	 * Found inside the empty2 view in bindEmptyView. They stay null when the layout has no empty2
	 * view.
	 */
	View emptyView, reloadLayout, loadingLayout;
    ScrollView scrollView;
    private View reloadButton;
    /**
     * Result of the unread-push query in onResume, closed in onDestroy.
     */
    private Cursor pushCursor;
    ImageView bannerImage;
    private ScrollTextView pushTextView;
    private View occupyView;
    /**
     * Assigned in onCreateView and used as the Context for preferences, requests, receivers and
     * navigation. It is null until the view is created.
     */
    MainActivity mainActivity = null;
    /**
     * Built in initViews: loading and failure placeholders plus memory and disk caching, shared by
     * both news images.
     */
    DisplayImageOptions displayOptions;
    VideoListLoader dataLoader;
    Cursor newsCursor;
    public ResponseCallback expertCallback;
    public ResponseCallback genericCallback;
    public ResponseCallback consultCallback;
    public String extraValue1="";
    public String extraValue2="";
    public String extraValue3="";
    public String extraValue4="";
    public String extraValue5="";
    public String extraValue6="";
    /**
     * loadVideos starts a LoadVideoListTask only while this is false.
     */
    boolean dataLoaded = false;
    
    /**
     * _id of the newest unread push row, set in onResume. A push-text click marks this row read
     * and opens it; it stays "" until a push row is found.
     */
    public String pushId="";
    /**
     * Receives what=0 messages carrying the unread count from updateUnreadBadge.
     */
    Handler uiHandler=new UnreadHandler(this);
    /**
     * onDestroy closes this holder's cursor when both the holder and its cursor are set.
     */
    CursorHolder cursorHolder=null;
    
    Cursor videoCursor;
    ArrayList<String> specialtyNames,officeNames,specialtyIds,officeIds;
    
    /**
     * Each callback is created once here and holds this fragment, so later requests reuse the same
     * callback instances.
     */
    public EmergencyTongFragment(){
    	this.expertCallback=new DepartmentListCallback2(this);
    	this.genericCallback=new DepartmentListCallback(this);
    	this.consultCallback=new ConsultStatusCallback(this);
    }
   
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

	/**
	 * The order matters. mainActivity must be set before initViews, because initViews registers
	 * the receiver and reads preferences through it. rootView must exist before either binder
	 * looks up views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Throws ClassCastException if the host activity is not a MainActivity.
		mainActivity=(MainActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_emergency_tong, container, false);
		bindEmptyView();
		initViews();
		return rootView;
	}

    @Override
    public void onResume() {
    	super.onResume();
        int unreadMsgCountTotal = 0;
		// A count of 0 hides the badge; a count of 3 shows the text "3".
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		if (unreadMsgCountTotal != 0) {
			unreadBadge.setVisibility(View.VISIBLE);
			unreadBadge.setText(new StringBuilder().append(unreadMsgCountTotal).toString());
			Log.e("EmergencyTong_Fragment", "未读消息"+unreadMsgCountTotal);
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
		// Replaces the colour set in initViews each time the fragment resumes.
		pushTextView.setTextColor(getResources().getColor(R.color.darkorange));
		pushTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Selects push rows whose read column is "0", newest _id first. Only the first row is
		// shown, so with rows 7 and 5 unread, row 7's title is displayed and pushId becomes "7".
		pushCursor = mainActivity.getContentResolver().query(
				PushDbOpenHelper
						.getContentUri(mainActivity), null,
				"read in (?)", new String[] { "0" }, "_id desc");
		if (pushCursor != null&& pushCursor.getCount() != 0) {
			pushCursor.moveToPosition(0);
			pushId=pushCursor.getString(pushCursor.getColumnIndex("_id"));
			// The displayed text comes from the title column even though the local is named
			// pushDate.
			String pushDate = pushCursor.getString(pushCursor
					.getColumnIndex("title"));
			pushTextView.setVisibility(View.VISIBLE);
			pushTextView.setText(pushDate);
			// occupyView takes the opposite visibility of pushTextView, so one of the two always
			// fills the slot.
			occupyView.setVisibility(View.GONE);
		} else {
			pushTextView.setVisibility(View.GONE);
			occupyView.setVisibility(View.VISIBLE);
		}
		// These run on every resume. On first display they follow the same calls already made at
		// the end of initViews.
		loadTopInfo(mainActivity);
		MobclickAgent.onResume(mainActivity);
		loadTopImages(mainActivity);
		Log.e("EmergencyTong_Fragment","onResume方法执行！！");
    }
	/**
	 * Casts the host to TabSwitchListener and rethrows ClassCastException naming the activity if
	 * the host does not implement it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			tabListener=(TabSwitchListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mainActivity);
	}
	/**
	 * Closes the cursors this fragment still holds and unregisters pushReceiver. This relies on
	 * initViews having registered it on mainActivity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(pushCursor!=null){
			pushCursor.close();
		}
		if(newsCursor!=null){
			newsCursor.close();
		}
		if(cursorHolder!=null && cursorHolder.getCursor()!=null){
			cursorHolder.getCursor().close();
		}
		mainActivity.unregisterReceiver(pushReceiver);
	}

	private void bindEmptyView() {
        emptyView = rootView.findViewById(R.id.empty2);
        // Inside this check, reloadLayout is assumed to contain btn_reload. A missing one would
        // throw on setOnClickListener.
        if (emptyView != null) {
            reloadLayout = emptyView.findViewById(R.id.reload_layout);
            loadingLayout = emptyView.findViewById(R.id.loading_layout);
            reloadButton=reloadLayout.findViewById(R.id.btn_reload);
            reloadButton.setOnClickListener(new ShowNextClickListener(this));
        }
    }

	/**
	 * Needs rootView and mainActivity to be set. It is called only from onCreateView after both
	 * are assigned.
	 */
	public void initViews(){
	dataLoader= new VideoListLoader();
	pushReceiver=new PushReceiver();
	IntentFilter filter=new IntentFilter();
	filter.addAction(MainActivity.broadcastAction);
	// The receiver only listens for MainActivity.broadcastAction.
	mainActivity.registerReceiver(pushReceiver, filter);
    displayOptions=new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.loading)
    	.showImageOnFail(R.drawable.load_faild)
        .cacheInMemory()
    	.cacheOnDisk(true)
    	.build();
    loggedIn=PrefsUtil.getBoolean(mainActivity, "userInfo", "isLogin", false);
    // A stored value of 1 shows the extended-function row. The default 0, and any other value,
    // hides it. onPostExecute writes this key from the server's emergencyState.
    int showEmergencyState=PrefsUtil.getInt(mainActivity, "userInfo", "isShowEmergencyState", 0);
    // This local shadows the extendedLayout field, so the field itself is not assigned here.
    LinearLayout extendedLayout=(LinearLayout) rootView.findViewById(R.id.isShowExtendedFunction);
    if(1==showEmergencyState){
		extendedLayout.setVisibility(View.VISIBLE);
	}else{
		extendedLayout.setVisibility(View.GONE);
	}
	expertsButton = (Button) rootView.findViewById(R.id.bt_experts);
	expertsButton.setOnClickListener(this);
	consultsButton = (Button) rootView.findViewById(R.id.bt_consults);
	consultsButton.setOnClickListener(this);
	doctorsButton = (Button) rootView.findViewById(R.id.bt_doctors);
	doctorsButton.setOnClickListener(this);
	unreadBadge=(TextView) rootView.findViewById(R.id.unread_msg_number);
	pushTextView = (ScrollTextView) rootView.findViewById(R.id.textV_push);
	pushTextView.setOnClickListener(this);
	pushTextView.setTextColor(getResources().getColor(R.color.home_mydowload_d));
	pushTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	occupyView = rootView.findViewById(R.id.v_occupy);
    scrollView=(ScrollView) rootView.findViewById(R.id.myScrollview);
	searchEdit = (EditText) rootView.findViewById(R.id.query);
	searchButton =(ImageView)rootView.findViewById(R.id.bt_search);
	searchButton.setOnClickListener(this);
	voiceSearchButton=(ImageButton) rootView.findViewById(R.id.bt_search_voice);
	voiceSearchButton.setOnClickListener(this);
	searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
	listView = (MyListView) rootView.findViewById(R.id.mListView);
	// Decodes the divider drawable into a BitmapDrawable so MyListView can use it as its row
	// divider.
	Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.main_list_divider);
	BitmapDrawable bd=new BitmapDrawable(getResources(), bmp);
	listView.setDivider(bd);
	accountButton = (ImageView) rootView.findViewById(R.id.main_bt_account);
	accountButton.setOnClickListener(this);
	bannerImage=(ImageView) rootView.findViewById(R.id.banner_imageV);
    newsLayout1=(LinearLayout) rootView.findViewById(R.id.bt_news1);
    newsId1=(TextView) rootView.findViewById(R.id.newsNum1_id);
    collectFlag1=(TextView) rootView.findViewById(R.id.isCollect1);
    newsLayout2=(LinearLayout) rootView.findViewById(R.id.bt_news2);
    newsId2=(TextView) rootView.findViewById(R.id.newsNum2_id);
    collectFlag2=(TextView) rootView.findViewById(R.id.isCollect2);
	newsTitle1=(TextView) rootView.findViewById(R.id.newsTitle1);
	newsText1=(TextView) rootView.findViewById(R.id.newsText1);
	newsNum1=(TextView) rootView.findViewById(R.id.newsNum1);
	newsImage1=(ImageView) rootView.findViewById(R.id.newsImage1);
	videoIcon1=(ImageView) rootView.findViewById(R.id.iv_video_free1);
	newsTitle2=(TextView) rootView.findViewById(R.id.newsTitle2);
	newsText2=(TextView) rootView.findViewById(R.id.newsText2);
	newsNum2=(TextView) rootView.findViewById(R.id.newsNum2);
	newsImage2=(ImageView) rootView.findViewById(R.id.newsImage2);
	videoIcon2=(ImageView) rootView.findViewById(R.id.iv_video_free2);
	totalNumText=(TextView) rootView.findViewById(R.id.text_numAll);
	newsLayout1.setOnClickListener(this);
	newsLayout2.setOnClickListener(this);
	topImage=(ImageView) rootView.findViewById(R.id.image);
	moreButton=(TextView) rootView.findViewById(R.id.bt_more);
	moreButton.setOnClickListener(this);
	moreNewsButton=(TextView) rootView.findViewById(R.id.bt_news_more);
	moreNewsButton.setOnClickListener(this);
	// First content load. onResume repeats the top image and top info loads, but not the video
	// list.
	loadTopImages(mainActivity);
	loadTopInfo(mainActivity);
	loadVideos(mainActivity);
	}
	/**
	 * Dispatches on the clicked view's id. Each branch matches one of the listeners set in
	 * initViews or bindEmptyView's own listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_search_voice:
			// Constructing the helper is the whole action. It gets the activity and the search
			// field.
			new VoiceSearchHelper(mainActivity, searchEdit);
			break;
		case R.id.bt_search: {
			String temp=searchEdit.getText().toString();
			// Non-empty text logs a search_click event and opens SearchActivity with it under
			// "searchInfo". Empty text plays the error animation on the field and shows a toast
			// instead.
			if(!TextUtils.isEmpty(temp)){
				MobclickAgent.onEvent(mainActivity, "search_click");
				Bundle bundle=new Bundle();
				bundle.putString("searchInfo", temp);
				ActivityNavigator.startActivity(mainActivity,SearchActivity.class, bundle, false);
			}else{
				searchEdit.startAnimation(AnimationUtil.errorAnimation());
				ToastUtil.show(mainActivity, "请输入搜索内容", 0);
			}
			break;
		}
		case R.id.main_bt_account:
			MobclickAgent.onEvent(mainActivity, "userinfo_click");
			ActivityNavigator.startActivity(mainActivity,AccountInfoActivity.class, false);
			break;
		// Clears the four cached push preferences, marks the pushId row read ("1") in the push
		// database, then opens Demo with type MainPush, the id and the shown title. The view is
		// hidden when no unread push exists, so pushId is normally set here.
		case R.id.textV_push: {
			PrefsUtil.putString(mainActivity, "userInfo", "pushDate", "");
			PrefsUtil.putString(mainActivity, "userInfo", "pushInfo", "");
			PrefsUtil.putString(mainActivity, "userInfo", "pushId", "");
			PrefsUtil.putInt(mainActivity, "userInfo", "pushCount", 0);
			PushDbBean bean=new PushDbBean(pushId, "1");
			PushDbUtil.updateReadState(mainActivity, bean);
			Bundle bundle=new Bundle();
			bundle.putString("type", "MainPush");
			bundle.putString("id", pushId);
			bundle.putString("title", pushTextView.getText().toString());
			ActivityNavigator.startActivity(mainActivity, Demo.class, bundle, false);
			break;
		}
		case R.id.bt_news_more:
			// The tab index is interpreted by the host activity: 2 here, 1 for bt_more, 3 in
			// switchHomeTab.
			tabListener.switchTab(2);
			break;
		case R.id.bt_more:
			tabListener.switchTab(1);
			break;
		case R.id.bt_news1:
			// Passes the slot's stored id, collect flag, title and count. Before showNewsCursor
			// fills the slot, these are whatever text the layout provides.
			Bundle bundle1=new Bundle();
			bundle1.putString("id", newsId1.getText().toString());
			bundle1.putString("isCollect", collectFlag1.getText().toString());
			bundle1.putString("title", newsTitle1.getText().toString());
			bundle1.putString("num", newsNum1.getText().toString());
			ActivityNavigator.startActivity(mainActivity,NewsDetailsActivity.class, bundle1 , false);
			break;
		case R.id.bt_news2:
			Bundle bundle2=new Bundle();
			bundle2.putString("id", newsId2.getText().toString());
			bundle2.putString("isCollect", collectFlag2.getText().toString());
			bundle2.putString("title", newsTitle2.getText().toString());
			bundle2.putString("num", newsNum2.getText().toString());
			ActivityNavigator.startActivity(mainActivity,NewsDetailsActivity.class, bundle2 , false);
			break;
		case R.id.bt_consults:
            // The badge is cleared before the login checks, so it disappears even when the
            // consultation is refused.
            unreadBadge.setVisibility(View.GONE);
            unreadBadge.setText("");
			if(PrefsUtil.getBoolean(mainActivity, "userInfo", "isLogin", false)){
				boolean chatLoggedIn=PrefsUtil.getBoolean(mainActivity, "userInfo", "isLoginHX", false);
				Log.e("EmergencyTong_Fragment", new StringBuilder().append(chatLoggedIn).toString());
				 // Requires the chat login flag and that the stored account equals the chat
				 // username. Only then is the consultation request posted with consultCallback and
				 // empty parameters.
				 if(chatLoggedIn&&PrefsUtil.getAccount().equals(AppApplication.getInstance().getChatUsername())){
					 HashMap<String, String> params = new HashMap<String, String>();
					 new LoginPostTask(mainActivity, consultCallback, params, "加载中...").executeTask("http://clinic.example/animationApp/consultation!Consultation");
				 }else{
					 ToastUtil.show(mainActivity, "抱歉，请重新登录账号", 0);
				 }
			}else{
				ToastUtil.show(mainActivity, "请登录后使用此功能", 0);
			}
			break;
		case R.id.bt_experts:
			// Experts and doctors both require only the isLogin preference, unlike consultations.
			if(PrefsUtil.getBoolean(mainActivity, "userInfo", "isLogin", false)){
				requestExperts();
			}else{
				ToastUtil.show(mainActivity, "请登录后使用此功能", 0);
			}
			break;
		case R.id.bt_doctors:
			if(PrefsUtil.getBoolean(mainActivity, "userInfo", "isLogin", false)){
				requestPayInit();
			}else{
				ToastUtil.show(mainActivity, "请登录后使用此功能", 0);
			}
			break;
		}
	}
	
	
	/**
	 * Posts an empty-parameter request with a fresh DoctorFeeCallback for each click.
	 */
	public void requestPayInit(){
		HashMap<String, String> params = new HashMap<String, String>();
		new LoginPostTask(mainActivity, new DoctorFeeCallback(this), params, "加载中...").executeTask("http://clinic.example/animationApp/pay!InitPay");
	}
	
	/**
	 * Reuses the expertCallback created in the constructor.
	 */
	private void requestExperts() {
		HashMap<String, String> params = new HashMap<String, String>();
		new LoginPostTask(mainActivity, expertCallback, params, "加载中...").executeTask("http://clinic.example/animationApp/expert!getSpa");
	}
	
	/**
	 * When the network check fails, ImageLoadTask is run. Otherwise the top-image request goes to
	 * ImageLoadCallback with an empty progress message. The check uses mainActivity, while the
	 * request uses the given context.
	 */
	private void loadTopImages(Context context) {
	    if(!NetworkUtil.checkNetwork(mainActivity, true)){
	    	new ImageLoadTask(this).execute();
	    }else{
	    	HashMap<String, String> params = new HashMap<String, String>();
			new LoginPostTask(context, new ImageLoadCallback(this), params, "").executeTask("http://api.example/api2/topimg");
	    }
	}
    
	/**
	 * Fills at most two slots from the cursor's first two rows and stops early when moveToPosition
	 * fails. With one row, only slot 1 changes and slot 2 keeps its previous content. A read value
	 * of "1" gets news_text_color, any other gets video_title_color, and the video icon is hidden
	 * in both cases.
	 */
	void showNewsCursor(Cursor cursor) {
		if (cursor != null) {
			for (int i = 0; i < 2 && cursor.moveToPosition(i); i++) {
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String text = cursor.getString(cursor.getColumnIndex("text"));
				String num = cursor.getString(cursor.getColumnIndex("num"));
				String img = cursor.getString(cursor.getColumnIndex("img"));
				String id=cursor.getString(cursor.getColumnIndex("_id"));
				String isCollect=cursor.getString(cursor.getColumnIndex("isCollect"));
				String isRead=cursor.getString(cursor.getColumnIndex("read"));
				if (i == 0) {
					if(isRead.equals("1")){
						newsTitle1.setTextColor(getResources().getColor(R.color.news_text_color));
						videoIcon1.setVisibility(View.GONE);
                    }else{
                    	newsTitle1.setTextColor(getResources().getColor(R.color.video_title_color));
                    	videoIcon1.setVisibility(View.GONE);
                    }
					newsTitle1.setText(title);
					newsText1.setText(text);
					newsNum1.setText(num);
					imageLoader.displayImage(img, newsImage1, displayOptions);
					newsId1.setText(id);
					collectFlag1.setText(isCollect);
				} else {
					if(isRead.equals("1")){
						newsTitle2.setTextColor(getResources().getColor(R.color.news_text_color));
						videoIcon2.setVisibility(View.GONE);
                    }else{
                    	newsTitle2.setTextColor(getResources().getColor(R.color.video_title_color));
                    	videoIcon2.setVisibility(View.GONE);
                    }
					newsTitle2.setText(title);
					newsText2.setText(text);
					newsNum2.setText(num);
					imageLoader.displayImage(img, newsImage2, displayOptions);
					newsId2.setText(id);
					collectFlag2.setText(isCollect);
				}
			}
			// The cursor is closed here, so callers must not use it after passing it in.
			cursor.close();
		}
	}
	
	/**
	 * Same split as loadTopImages. When the network check fails, QueryNewsTask runs; otherwise the
	 * top-info request is handled by VideoQueryCallback, which gets both this fragment and the
	 * context.
	 */
	private void loadTopInfo(Context context) {
		if(!NetworkUtil.checkNetwork(context, true)){
		    new QueryNewsTask(this,context).execute("");
	    }else{
	    	HashMap<String, String> params = new HashMap<String, String>();
			new LoginPostTask(context, new VideoQueryCallback(this,context), params, "").executeTask("http://api.example/api2/topinfo");
	    }
	}
	private void loadVideos(Context context) {
        if(!dataLoaded){
           new LoadVideoListTask(this).execute();
        }
	}
	/**
	 * Opens the evaluating-result screen only when the network check passes; otherwise nothing
	 * happens.
	 */
	final void openEvaluatingResult(){
		if(NetworkUtil.checkNetwork(mainActivity, true)){		
			ActivityNavigator.startActivity(mainActivity,JijiuEvaluatingResultActivity.class,false);	
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, then hands the dialog and the intent to
	 * ParticipantCountCallback along with the request. Nothing happens when the network check
	 * fails.
	 */
	protected void requestTestedContest(Intent intent) {
		if(NetworkUtil.checkNetwork(mainActivity, true)){
	    	ProgressDialog progressDialog = ProgressDialog.show(mainActivity, " ", "数据获取中...", true);
	    	progressDialog.setCancelable(false);
	    	HashMap<String, String> params = new HashMap<String, String>();
			new LoginPostTask(mainActivity, new ParticipantCountCallback(this,progressDialog,intent), params, "").executeTask("http://api.example/api2/testedcontest");
		}
	}
	
	
	/**
	 * Three credential pairs: saved* from preferences, file* from the external file, and decoded*
	 * from AccountStore. loadSavedLogin fills them, and onPostExecute chooses which pair to write
	 * back.
	 */
	String savedPassword="";
	String savedAccount="";
	String filePassword="";
	String fileAccount="";
	String decodedPassword="";
	String decodedAccount="";
	
	// Logs in with saved credentials, trying preferences, then the account store, then the external file.
	final void loadSavedLogin(){
		// The same external path is written in onPostExecute.
		String externalPath = Environment.getExternalStorageDirectory().getPath()+ "/Android/data/jxuserinfo";
		Map<String, String> internalMap=new HashMap<String, String>();
		try{
			// A failure anywhere here is caught and printed, leaving the decoded fields unchanged.
			// A missing account key becomes the string "null" through String.valueOf rather than
			// an empty string.
			Map<String,String> map=AccountStore.readUserInfo();
			String password=map.get("password");
			String account=map.get("account");
			decodedPassword=TripleDesUtil.decrypt(password);
			decodedAccount=String.valueOf(account);
		}catch(Exception e){
			e.printStackTrace();
		}
		// exist becomes true as soon as the file is found, even if reading it then fails.
		boolean exist=false;
		try {
			File file =new File(externalPath);
			if (file.exists()) {
				exist=true;
				// The file layout is an int account followed by a UTF string holding the
				// TripleDesUtil-encrypted password, matching what onPostExecute writes.
				DataInputStream disExt = new DataInputStream(new FileInputStream(externalPath));
				int tempAccount=disExt.readInt();
				String tempPassword=disExt.readUTF();
				fileAccount=String.valueOf(tempAccount);
				filePassword=TripleDesUtil.decrypt(tempPassword);
				disExt.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			// Decryption is attempted only when the raw preference is non-empty; a failure is
			// caught and leaves savedPassword as it was.
			if(!TextUtils.isEmpty(PrefsUtil.getString(mainActivity, "userInfo", "password", null))){
				savedPassword=PrefsUtil.getDecryptedString(mainActivity, "userInfo", "password", null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		savedAccount=PrefsUtil.getString(mainActivity, "userInfo", "account", null);
		
		// No usable pair from any store: writes the default values ver 0, numall 62 and num 2,
		// then shows the home tab and loads content without logging in.
		if((TextUtils.isEmpty(savedPassword)||TextUtils.isEmpty(savedAccount))&&!exist&&"".equals(decodedPassword)){
			PrefsUtil.putInt(mainActivity, "userInfo", "ver", 0);
			PrefsUtil.putInt(mainActivity, "userInfo","numall",62);
			PrefsUtil.putInt(mainActivity, "userInfo","num",2);
			Log.e("EmergencyTong_Fragment", "没有账号");
			switchHomeTab();
			loadTopImages(mainActivity);
			loadTopInfo(mainActivity);
			loadVideos(mainActivity);
		}else{
			// When the network check fails here, no login is attempted and the tab is not
			// switched.
			if (NetworkUtil.checkNetwork(mainActivity, true)) {
				// Priority is preferences, then AccountStore, then the file. One non-empty field
				// of a pair is enough to use that pair. The two fallback pairs also set reLoad to
				// true before posting.
				if(!TextUtils.isEmpty(savedPassword)||!TextUtils.isEmpty(savedAccount)){
					// Passing this as the callback routes the response to onPostExecute.
					new LoginPostTask(mainActivity, this,buildLoginParams(savedAccount, savedPassword), "").executeTask("http://api.example/api2/login?isTest=1&");
				}else{
					if(!TextUtils.isEmpty(decodedPassword)||!TextUtils.isEmpty(decodedAccount)){
						PrefsUtil.putBoolean(mainActivity.getApplicationContext(), "userInfo", "reLoad", true);
						new LoginPostTask(mainActivity, this,buildLoginParams(decodedAccount, decodedPassword), "").executeTask("http://api.example/api2/login?isTest=1&");
					}else{
						if((!TextUtils.isEmpty(filePassword)||!TextUtils.isEmpty(fileAccount))&&exist){
							PrefsUtil.putBoolean(mainActivity.getApplicationContext(), "userInfo", "reLoad", true);
							new LoginPostTask(mainActivity, this,buildLoginParams(fileAccount, filePassword), "").executeTask("http://api.example/api2/login?isTest=1&");
						}
					}
				}
			}
		}
	}
	/**
	 * The password is hashed twice with PasswordCrypt before sending; the username is sent
	 * unchanged.
	 */
	private Map<String, String> buildLoginParams(String username, String password) {
		Map<String, String> params = new HashMap<String, String>();
		PasswordCrypt p = new PasswordCrypt();
		String secretPassword = p.hash(p.hash(password));
		params.put("username", username);
		params.put("password", secretPassword);
		return params;
	}
	
	private void switchHomeTab() {
		tabListener.switchTab(3);
	}


	/**
	 * Every listed key must be present in the "result" object. A missing key or bad JSON throws
	 * JSONException, and the handler then shows the home tab and reloads content without saving
	 * anything. On success, one credential pair is written back, the server fields are stored, and
	 * the same refresh runs.
	 */
	@Override
	public void onPostExecute(String result) {
		int ver = 0, vip = 0, numAll = 0, num = 0,isShowTest=0,isShowSurvey=0,isShowEmergencyState=0;
		String authorization=null, headPic="", tel="";
		int raceNo=0;
		int raceTimes=0;
		int raceTime=0;
		int raceLastNo=0;
		int questionsNo=0;
		try {
			JSONObject obj = new JSONObject(result).getJSONObject("result");
			authorization=obj.getString("authorization");
			vip=obj.getInt("isvip");
			ver = obj.getInt("ver");
			numAll= obj.getInt("numall");
			num=obj.getInt("num");
			isShowSurvey=obj.getInt("zhigong");
			isShowTest=obj.getInt("isshowtest");
			isShowEmergencyState=obj.getInt("emergencyState");
			tel=obj.getString("tel");
    		headPic=obj.getString("touxiangImg");
    		raceNo=obj.getInt("raceNo");
    		raceTimes=obj.getInt("raceTimes");
    		raceTime=obj.getInt("raceTime");
    		raceLastNo=obj.getInt("raceLastNo");
    		questionsNo=obj.getInt("questionsNo");
    		// Write-back prefers the AccountStore pair when both of its fields are non-empty, then
    		// the preference pair, then the file pair. The password goes encrypted into
    		// preferences, and the pair is rewritten to the external file. Integer.parseInt
    		// requires the account to be numeric text.
    		if(!TextUtils.isEmpty(decodedPassword)&&!TextUtils.isEmpty(decodedAccount)){
    			PrefsUtil.putString(mainActivity, "userInfo", "account", decodedAccount);
                PrefsUtil.putEncryptedString(mainActivity, "userInfo", "password", decodedPassword);
    			String encodeStr=TripleDesUtil.encrypt(decodedPassword);
    			int account=Integer.parseInt(decodedAccount);
    			UserInfo bean=new UserInfo(account, encodeStr);
    			String externalPath = Environment.getExternalStorageDirectory().getPath()+ "/Android/data/jxuserinfo";
    			try {
    				DataOutputStream dosExt = new DataOutputStream(new FileOutputStream(externalPath));
    				dosExt.writeInt(bean.getAccount());
    				dosExt.writeUTF(bean.getPassword());
    				dosExt.flush();
    				dosExt.close();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}else{
    			if(!TextUtils.isEmpty(savedPassword)&&!TextUtils.isEmpty(savedAccount)){
    				   PrefsUtil.putString(mainActivity, "userInfo", "account", savedAccount);
    	               PrefsUtil.putEncryptedString(mainActivity, "userInfo", "password", savedPassword);
    				   String encodeStr=TripleDesUtil.encrypt(savedPassword);
    				   int account=Integer.parseInt(savedAccount);
    				   UserInfo bean=new UserInfo(account, encodeStr);
    				   String externalPath = Environment.getExternalStorageDirectory().getPath()+ "/Android/data/jxuserinfo";
    				   try {
    					DataOutputStream dosExt = new DataOutputStream(new FileOutputStream(externalPath));
    					dosExt.writeInt(bean.getAccount());
    					dosExt.writeUTF(bean.getPassword());
    					dosExt.flush();
    					dosExt.close();
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    			}else{
    				// Last branch: the file pair is copied into preferences as-is, even when it is
    				// empty, and the external file is not rewritten.
    				PrefsUtil.putString(mainActivity, "userInfo", "account", fileAccount);
                    PrefsUtil.putEncryptedString(mainActivity, "userInfo", "password", filePassword);
    			}	
    		}
 		} catch (JSONException e1) {
 			e1.printStackTrace();
 			switchHomeTab();
 			loadTopImages(mainActivity);
 			loadTopInfo(mainActivity);
 			loadVideos(mainActivity);
 			return;
 		}
		// Race values are stored in a preference file named by the current account, so each
		// account keeps its own; the remaining fields go to "userInfo".
		PrefsUtil.putInt(mainActivity, PrefsUtil.getAccount(), "raceTime",raceTime);
		PrefsUtil.putInt(mainActivity, PrefsUtil.getAccount(), "raceTimes",raceTimes);
		PrefsUtil.putInt(mainActivity, PrefsUtil.getAccount(), "raceLastNo",raceLastNo);
		PrefsUtil.putInt(mainActivity, PrefsUtil.getAccount(), "raceNo",raceNo);
		PrefsUtil.putInt(mainActivity, PrefsUtil.getAccount(), "questionsNo",questionsNo);
		
		PrefsUtil.putInt(mainActivity, "userInfo", "vip", vip);
		PrefsUtil.putInt(mainActivity, "userInfo", "ver", ver);
		PrefsUtil.putInt(mainActivity, "userInfo", "numall", numAll);
		PrefsUtil.putInt(mainActivity, "userInfo", "num", num);
		PrefsUtil.putInt(mainActivity, "userInfo", "isshowtest", isShowTest);
		// isLogin is set true only on this success path. The experts, doctors and consults buttons
		// check it.
		PrefsUtil.putBoolean(mainActivity, "userInfo", "isLogin", true);
        PrefsUtil.putString(mainActivity, "userInfo", "authorization", authorization);
        PrefsUtil.putInt(mainActivity, "userInfo", "isShowSurvey", isShowSurvey);
        PrefsUtil.putInt(mainActivity, "userInfo", "isShowEmergencyState", isShowEmergencyState);
        PrefsUtil.putString(mainActivity, "userInfo", "headPic", headPic);
        PrefsUtil.putString(mainActivity, "userInfo", "tel", tel);
		// The same refresh sequence as the no-account and parse-error paths.
		switchHomeTab();
		loadTopImages(mainActivity);
		loadTopInfo(mainActivity);
		loadVideos(mainActivity);	
	}
	
	/**
	 * When hasUnread is true, the count is sent to uiHandler as a what=0 message instead of
	 * touching the view here. A false flag leaves the badge unchanged.
	 */
	@Override
	public void updateUnreadBadge(boolean hasUnread,int count) {
		if(hasUnread){
			Message message=new Message();
			message.obj=count;
			message.what=0;
			uiHandler.sendMessage(message);
		}
	}
	/**
	 * Implemented by the host activity, as enforced in onAttach. The argument is a tab index whose
	 * meaning the host defines.
	 */
	public interface TabSwitchListener{
		public void switchTab(int arg);
	}
	/**
	 * Receives the MainActivity.broadcastAction broadcasts registered in initViews. The action is
	 * checked again before the "message" boolean extra is read, with a default of true.
	 */
	public class PushReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(MainActivity.broadcastAction)){
				intent.getBooleanExtra("message", true);
			}
		}	
	}
	
}
