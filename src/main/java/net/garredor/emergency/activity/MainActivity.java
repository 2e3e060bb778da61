package net.garredor.emergency.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.garredor.emergency.R;
import net.garredor.emergency.fragment.EmergencyTongFragment;
import net.garredor.emergency.fragment.MainFragment;
import net.garredor.emergency.fragment.MoreFragment;
import net.garredor.emergency.fragment.VideoListFragment;
import net.garredor.emergency.huanxin.ChatMessageManager;
import net.garredor.emergency.huanxin.ChatSessionManager;
import net.garredor.emergency.news_db.NewsDbUtil;
import net.garredor.emergency.news_db.PushDbOpenHelper;
import net.garredor.emergency.news_db.PushDbUtil;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.DirectoryUtils;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ProgressDialogPostTask;
import net.garredor.emergency.widget.ToastUtil;
import net.garredor.emergency.widget.WidgetInitializer;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class MainActivity extends android.support.v4.app.FragmentActivity implements EMEventListener, EmergencyTongFragment.TabSwitchListener {
	private MoreFragment fourthFragment;
	private MainFragment thirdFragment;

	public static final int REQUEST_RENEW_CONSULT = 2;
	public static final int REQUEST_ACCOUNT_BALANCE = 3;
	public static final int REQUEST_BIND_PHONE = 4;
	Context context = this;
	private boolean isLoggedIn = false;
	private int showSurvey = 0;
	private int showTest = 0;
	/** fragment管理器 */
	private android.support.v4.app.FragmentManager fragmentManager;

	/** 全部页面的集合 */
	private Fragment[] tabFragments;

	/** 导航tab按钮 */
	private Button[] tabButtons;

	/** 保存的是当前点击的导航按钮 */
	private int selectedTab;

	/** 当前显示的页面下标 */
	private int currentTab;

	private VideoListFragment secondFragment;

	private EmergencyTongFragment homeFragment;

	private android.support.v4.app.FragmentTransaction fragmentTransaction;
	public boolean conflictDialogShown = false;
	private boolean removedDialogShown = false;
	public static ImageView unreadMsgNumberView;
	private Drawable quickCallBackground;
	private Drawable quickCallIcon;
	public static String broadcastAction = "com.gc.broadcast.receiver";
	Cursor cursor;
	AlertDialog.Builder conflictDialogBuilder;
	AlertDialog.Builder removedDialogBuilder;
	private boolean conflictHandled;
	private boolean accountRemovedHandled;
	private Handler handler = new SearchResultHandler(this);
	UnreadBadgeListener unreadBadgeListener;
	protected static final String LOG_TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are made anew in showInitialFragment, so no fragment is restored from a saved state.
		super.onCreate(null);

		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("account_removed", false)) {
			AppApplication.getInstance().logout((EMCallBack) null);
			finish();
			startActivity(new Intent(this, SplashActivity.class));
			return;
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(this, SplashActivity.class));
			return;
		}
		MobclickAgent.updateOnlineConfig(this);

		EMChatManager.getInstance().addConnectionListener(
				new ConnectionStateListener());
		EMChat.getInstance().setAppInited();
		PushDbOpenHelper.getContentUri(this);

		PushManager.getInstance().initialize(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(R.drawable.ic_launcher);
        NewsDbUtil.deleteNewsByFirstPage(this,"1");
        PushDbUtil.deletePushByFirstPage(this,"");

		setFlag();
		setContentView(R.layout.activity_shiyan);

		isLoggedIn = PrefsUtil.getBoolean(this, "userInfo", "isLogin", false);
		showSurvey = PrefsUtil.getInt(context, "userInfo", "isShowSurvey", 0);
		showTest = PrefsUtil.getInt(context, "userInfo", "isshowtest", 0);
		int evaluatingCode = PrefsUtil.getInt(context, PrefsUtil.getAccount(), "evaluatingCode", 0);
		// 登录后只显示其中一种提示
		if (isLoggedIn) {
			if (0 == evaluatingCode && 1 == showTest) {
				showEvaluationDialog();
			} else {
				// 根据设置显示调查问卷
				showSurveyIfNeeded(showSurvey);
				int emergencyState = PrefsUtil.getInt(this, "userInfo", "isShowEmergencyState", 0);
				if (1 == emergencyState) {
					// 提示绑定手机号及急救备用金
					showAccountPrompts();
				}
			}
		}

		UmengUpdateAgent.update(context);// 友盟更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		initViews();

		showInitialFragment();

		PrefsUtil.putInt(context, "userInfo", "pushCount", 0);

		WidgetInitializer.init(getApplicationContext());

		if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
			showConflictDialog();
		} else if (getIntent()
				.getBooleanExtra("account_removed", false)
				&& !accountRemovedHandled) {
			showAccountRemovedDialog();
		}
	}

	/**
	 * 初始化4个视图
	 */
	private void initViews() {
		secondFragment = new VideoListFragment();
		homeFragment = new EmergencyTongFragment();
		thirdFragment = new MainFragment();
		fourthFragment = new MoreFragment();
		quickCallBackground = getResources().getDrawable(
				R.drawable.tab_quick_call_bg);
		quickCallBackground.setBounds(0, 0,
				quickCallBackground.getMinimumWidth(),
				quickCallBackground.getMinimumHeight());
		quickCallIcon = getResources().getDrawable(R.drawable.quick_call_white);
		quickCallIcon.setBounds(0, 0, quickCallBackground.getMinimumWidth(),
				quickCallBackground.getMinimumHeight());

		// 获取到tab导航栏
		tabButtons = new Button[4];
		tabButtons[0] = (Button) findViewById(R.id.btn_setting1);
		tabButtons[1] = (Button) findViewById(R.id.btn_setting2);
		tabButtons[2] = (Button) findViewById(R.id.btn_setting4);
		tabButtons[3] = (Button) findViewById(R.id.btn_setting5);
		tabButtons[0].setSelected(true);
		unreadMsgNumberView = (ImageView) findViewById(R.id.unread_msg_number);
		new Thread( new UnreadBadgeRunnable(this)).start();
	}

	/**
	 * 添加初始的fragment
	 */
	private void showInitialFragment() {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		tabFragments = new Fragment[] { homeFragment, secondFragment, thirdFragment, fourthFragment };

		fragmentTransaction.add(R.id.layout_frame, homeFragment)
				.add(R.id.layout_frame, secondFragment).hide(secondFragment)
				.show(homeFragment).commit();
	}

	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_setting1:
			selectedTab = 0;
			break;
		case R.id.btn_setting2:
			selectedTab = 1;
			break;
		case R.id.btn_setting4:
			selectedTab = 2;
			break;
		case R.id.btn_setting5:
			selectedTab = 3;
			break;
		}

		if (currentTab != selectedTab) {
			android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// 隐藏当前的fragment
			ft.hide(tabFragments[currentTab]);
			// 添加选中的fragment
			if (!tabFragments[selectedTab].isAdded()) {
				ft.add(R.id.layout_frame, tabFragments[selectedTab]);
			}
			ft.show(tabFragments[selectedTab]).commit();
		}
		tabButtons[currentTab].setSelected(false);
		// 把当前tab设为选中状态
		tabButtons[selectedTab].setSelected(true);
		currentTab = selectedTab;
	}

	/**
	 * 重写返回键的功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("");
			dialog.setMessage("确定要退出吗?");

			dialog.setPositiveButton("",
					new ExitClickListener(this)).setNegativeButton("",
					null).show();
			return true;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 首次进行提示做评估
	 */
	public void showEvaluationDialog() {
		AlertDialog surveyDialog = new AlertDialog.Builder(this).create();
		surveyDialog.setCancelable(false);
		surveyDialog.setMessage("初次进入，评估一下自己的急救能力吧(评估仅此一次，谨慎放弃)");
		surveyDialog.setButton(AlertDialog.BUTTON_POSITIVE, "",
				new EvaluationClickListener(surveyDialog));
		surveyDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "",
				new EvaluatingClickListener(this));
		if(NetworkUtil.checkNetwork(context, true)){
			surveyDialog.show();
		}
	}

	/**
	 * 设置网络的连接时间长度
	 * 
	 * @return DefaultHttpClient
	 */
	public static HttpClient createHttpClient() {
		// 设置连接超时和 Socket 超时
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}

	public void setFlag() {
		SharedPreferences sharedPreferencesFlag = this
				.getSharedPreferences("flag", Context.MODE_PRIVATE);
		sharedPreferencesFlag.edit().putBoolean("flag", true).commit();
	}

	@Override
	public void switchTab(int position) {
		switch (position) {
		case 1:
			if (currentTab != 1) {
				android.support.v4.app.FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
				// 隐藏当前的fragment
				ft1.hide(tabFragments[currentTab]);
				// 添加选中的fragment
				if (!tabFragments[1].isAdded()) {
					ft1.add(R.id.layout_frame, tabFragments[1]);
				}
				ft1.show(tabFragments[1]).commit();
			}
			tabButtons[currentTab].setSelected(false);
			tabButtons[1].setSelected(true);
			currentTab = 1;
			break;
		case 2:
			if (currentTab != 2) {
				android.support.v4.app.FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
				// 隐藏当前的fragment
				ft2.hide(tabFragments[currentTab]);
				// 添加选中的fragment
				if (!tabFragments[2].isAdded()) {
					ft2.add(R.id.layout_frame, tabFragments[2]);
				}
				ft2.show(tabFragments[2]).commit();
			}
			tabButtons[currentTab].setSelected(false);
			tabButtons[2].setSelected(true);
			currentTab = 2;
			break;
		case 3: {
			// 重新创建后三个页面
			thirdFragment = new MainFragment();
			fourthFragment = new MoreFragment();
			android.support.v4.app.FragmentTransaction ftemp = getSupportFragmentManager()
					.beginTransaction();
			secondFragment = new VideoListFragment();
			ftemp.remove(tabFragments[1]);
			tabFragments = removeFragment(tabFragments, 1);
			tabFragments = insertFragment(tabFragments, 2, secondFragment);

			ftemp.add(R.id.layout_frame, tabFragments[1]).hide(tabFragments[1]).commit();
			if (tabFragments[2].isAdded()) {
				ftemp.remove(tabFragments[2]);
				thirdFragment = new MainFragment();
				tabFragments = removeFragment(tabFragments, 2);
				tabFragments = insertFragment(tabFragments, 3, thirdFragment);
			}
			if (tabFragments[3].isAdded()) {
				ftemp.remove(tabFragments[3]);
				fourthFragment = new MoreFragment();
				tabFragments = removeFragment(tabFragments, 3);
				tabFragments = insertFragment(tabFragments, 4, fourthFragment);
			}

			currentTab = 0;
			break;
		}
		}
	}

	public Fragment[] insertFragment(Fragment[] fragments, int postion,
			Fragment fragment) {
		int length = fragments.length;
		Fragment[] fragmentList = new Fragment[length + 1];
		for (int i = 0; i < postion - 1; i++) {
			fragmentList[i] = fragments[i];
		}
		for (int i = length; i >= postion; i--) {
			fragmentList[i] = fragments[i - 1];
		}
		fragmentList[postion - 1] = fragment;
		return fragmentList;
	}

	public Fragment[] removeFragment(Fragment[] fragments, int position) {
		Fragment[] fragmentlist = new Fragment[fragments.length - 1];
		int n = 0;
		for (int i = 0; i < 4; i++) {
			if (i != position) {
				fragmentlist[n] = fragments[i];
				n++;
			}

		}
		return fragmentlist;
	}

	/**
	 * 判断是否显示态度调查，若需要显示则显示调查问卷
	 */
	private void showSurveyIfNeeded(int isShowSurvey) {
		if (1 == isShowSurvey) {
			// 判断标记文件夹是否存在
			String flagdDirectory = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))
					.append("/Android/data/flag").toString();
			if (DirectoryUtils.exists(flagdDirectory)) {
				HashMap<String, String> postParameters = new HashMap<String, String>();

				new LoginPostTask(context, new SurveyCallback(this), postParameters,
						"")
						.executeTask("http://emergency-api.example/api2/getZhiGongDiaoCha");
			} else {
				// 当文件不存在时，建立该文件夹
				DirectoryUtils.createDirectory(flagdDirectory);
			}
		}
	}

	/**
	 * 提示绑定手机号及预存急救备用金
	 */
	private void showAccountPrompts() {
		int count = PrefsUtil.getInt(context, "userInfo", "", 0);
		if (count == 0 && "".equals(PrefsUtil.getString(context, "userInfo", "", ""))) {
			startActivityForResult(new Intent(context, MAlertDialog.class)
					.putExtra("cancel", true).putExtra("title",
							"账号太长记不住？绑定手机号吧，下次可以用手机号登录！")
					.putExtra("btnMsgOk", "").putExtra("btnMsgCancel", ""),
					REQUEST_BIND_PHONE);
		}
		
		if (2 > count) {
			PrefsUtil.putInt(context, "userInfo", "", ++count);
		} else if (2 == count) {
			startActivityForResult(new Intent(context, MAlertDialog.class).putExtra("cancel", true)
					.putExtra("title", "急救备用金，您准备好了吗！")
					.putExtra("msg", "账户余额中留存50元钱，紧急时刻方能一键求助")
					.putExtra("btnMsgOk", "")
					.putExtra("btnMsgCancel", ""),
					REQUEST_ACCOUNT_BALANCE);

			PrefsUtil.putInt(context, "userInfo", "", ++count);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// 获取语音识别的返回结果
				ArrayList<String> stringArrayList = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (stringArrayList.size() > 0) {
					Message msg = new Message();
					msg.obj = stringArrayList.get(0);
					handler.sendMessage(msg);
				}
			} else if (REQUEST_RENEW_CONSULT == requestCode) {
				if (!ChatSessionManager.getInstance().isLoggedIn() && !PrefsUtil.getAccount().equals(
						AppApplication.getInstance().getChatUsername())) {
					ToastUtil.show(context, "", Toast.LENGTH_SHORT);
				} else {
					HashMap<String, String> postParameters = new HashMap<String, String>();
					new LoginPostTask(context, homeFragment.consultCallback,
							postParameters, "").executeTask(
									"");
				}
			} else if (REQUEST_ACCOUNT_BALANCE == requestCode) {
				ActivityNavigator.startActivity(context, AccountBalanceActivity.class,
						false);
			} else if (REQUEST_BIND_PHONE == requestCode) {
				ActivityNavigator.startActivity(context, BoundPhoneActivity.class, false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);
		((ChatSessionManager) ChatSessionManager.getInstance()).pushActivity(this);
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventDeliveryAck,
						EMNotifierEvent.Event.EventReadAck });
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		((ChatSessionManager) ChatSessionManager.getInstance()).popActivity(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null)
			cursor.close();
		if (conflictDialogBuilder != null) {
			conflictDialogBuilder.create().dismiss();
			conflictDialogBuilder = null;
		}
		if (isLoggedIn) {
			PrefsUtil.putBoolean(this, "userInfo", "", false);
		}

		Log.e(LOG_TAG, "");
		Log.e(LOG_TAG, "");
	}

	/**
	 * 显示帐号在别处登录dialog
	 */
	final void showConflictDialog() {
		conflictHandled = true;
		AppApplication.getInstance().logout((EMCallBack) null);
		String st = getResources().getString(
				R.string.Logoff_notification);
		if (!this.isFinishing()) {
			try {
				if (conflictDialogBuilder == null) {
					conflictDialogBuilder = new AlertDialog.Builder(this);
				}
				conflictDialogBuilder.setTitle(st);
				conflictDialogBuilder.setMessage(R.string.connect_conflict);
				conflictDialogBuilder.setPositiveButton(R.string.ok,
						new CloseClickListener(this));
				conflictDialogBuilder.setCancelable(false);
				conflictDialogBuilder.create().show();
				conflictDialogShown = true;
			} catch (Exception e) {
				EMLog.e(LOG_TAG, "---------color conflictBuilder error"
						+ e.getMessage());
			}
		}
	}

	final void logoutIfLoggedIn() {
		if (PrefsUtil.getBoolean(context, "userInfo", "", false)) {
			EMChatManager.getInstance().logout(
					new ChatLoginCallback(this));
		}
	}

	/**
	 * 帐号被移除的dialog
	 */
	final void showAccountRemovedDialog() {
		accountRemovedHandled = true;
		AppApplication.getInstance().logout((EMCallBack) null);
		String removedTitle = getResources().getString(
				R.string.Remove_the_notification);
		if (!this.isFinishing()) {
			try {
				if (removedDialogBuilder == null)
					removedDialogBuilder = new AlertDialog.Builder(this);
				removedDialogBuilder.setTitle(removedTitle);
				removedDialogBuilder.setMessage(R.string.em_user_remove);
				removedDialogBuilder.setPositiveButton(R.string.ok,
						new ExitDialogClickListener(this));
				removedDialogBuilder.setCancelable(false);
				removedDialogBuilder.create().show();
				removedDialogShown = true;
			} catch (Exception e) {
				EMLog.e(LOG_TAG, "---------color userRemovedBuilder error"
						+ e.getMessage());
			}
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		try {
			unreadBadgeListener = homeFragment;
			refreshUnreadBadge();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:
			EMMessage message = (EMMessage) event.getData();
			ChatMessageManager.getInstance().getNotifier().onNewMessage(message);
			EMChatManager.getInstance().getConversation(message.getFrom());
			refreshUnreadBadge();
			Log.e(LOG_TAG, "");
			break;
		default:
			break;
		}
	}

	public void refreshUnreadBadge() {
		int unreadCount = getUnreadCount();
		Log.e("MainActivity1", "" + unreadCount);
		if (unreadCount > 0) {
			unreadBadgeListener.updateUnreadBadge(true, unreadCount);
			Log.e("MainActivity1", "" + unreadCount);
		} else {
			unreadBadgeListener.updateUnreadBadge(false, unreadCount);
		}
	}


	public int getUnreadCount() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}



	class EvaluationClickListener implements DialogInterface.OnClickListener {
		final MainActivity activity = MainActivity.this;
		private AlertDialog surveyDialog;

		public EvaluationClickListener(AlertDialog surveyDialog) {
			this.surveyDialog = surveyDialog;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			surveyDialog.dismiss();
			HashMap<String, String> postParameters = new HashMap<String, String>();
			ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this.context, "正在请求评估题目...", "",
					true);
			progressDialog.setCancelable(false);

			if (!NetworkUtil.checkNetwork(context, true)) {
				progressDialog.dismiss();
			}
			new ProgressDialogPostTask(context, new JsonResultHandler(this,progressDialog), postParameters,
					progressDialog).start("http://emergency-api.example/api2/askquestions");
			
			if (!NetworkUtil.checkNetwork(context, true)) {
				progressDialog.dismiss();
			}
		}
	}
	
	class ConnectionStateListener implements EMConnectionListener {
		final MainActivity activity = MainActivity.this;

		private ConnectionStateListener() {
		}

		@Override
		public void onConnected() {
			runOnUiThread(new IdleTask(this));
		}

		@Override
		public void onDisconnected(final int error) {
			final String st1 = getResources().getString(
					R.string.Less_than_chat_server_connection);
			final String st2 = getResources().getString(R.string.the_current_network);
			runOnUiThread(new ErrorCodeHandler(this,error));
		}

	}
}
