/*
 * Sets up process-wide services when the app starts: a crash handler, the image loader, speech and
 * the chat SDK. It also holds static session values, such as the user id and push client id, that
 * other classes read and write directly. Chat contacts and credentials live in the static
 * chatHelper, and the instance methods only delegate to it. The chat SDK's own init runs only in
 * the process named after the package.
 */
package net.garredor.emergency.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;
import java.util.Map;

import net.garredor.emergency.huanxin.ChatSessionManager;
import net.garredor.emergency.huanxin.domain.User;

public class AppApplication extends Application {

	public static String cacheImgPath = "ExcellentPregnancy/CacheImg";
	
	public static String userId = "";
	
	public static ChatSessionManager chatHelper = new ChatSessionManager();
	
	public static String getSessionUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		AppApplication.userId = userId;
	}

	public static Context appContext;
	
	private static AppApplication instance;
	
	public static com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	
	public final String userKey = "username";
	
	public static String pendingUserId = "";
	
	/**
	 * Set by PushReceiver when the push SDK reports its client id; null until then.
	 */
	public static String pushClientId;
	
	public static String getPushClientId() {
		return pushClientId;
	}

	public static void setPushClientId(String pushClientId) {
		AppApplication.pushClientId = pushClientId;
	}
	

	@Override
	public void onCreate() {
		
		super.onCreate();
		// The handler is installed only on the thread running onCreate; other threads keep their
		// own handlers.
		Thread.currentThread().setUncaughtExceptionHandler(new CrashHandler(this));
		instance = this;
		appContext = this;
		
		initImageLoader(getApplicationContext());
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		
		EMChat.getInstance().setAutoLogin(false);
		// chatHelper.init runs in every process, before the process-name check below.
		boolean chatInitialized = chatHelper.init(this);
		Log.e("Application", "环信初始化"+chatInitialized);
		
        // Only a process whose name equals the package name, ignoring case, initialises EMChat; a
        // null name skips it.
        String processAppId = getProcessNameForPid(android.os.Process.myPid());
        if(processAppId!=null && processAppId.equalsIgnoreCase("net.garredor.emergency")){
	        
	        EMChat.getInstance().init(appContext);
        }
	}
	/**
	 * Finds the running process with this pid and returns its name only if that name resolves as
	 * an installed package. getApplicationInfo throws for names such as pkg:service, the exception
	 * is swallowed and the loop moves on, so such a process yields null.
	 */
	private String getProcessNameForPid(int pid) {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
		PackageManager packageManager = getPackageManager();
		String processLabel = null;
		for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
		    try {
		        if (processInfo.pid != pid) {
		            continue;
		        }
		        packageManager.getApplicationLabel(packageManager.getApplicationInfo(processInfo.processName, PackageManager.GET_META_DATA));

		        processLabel = processInfo.processName;
		        return processLabel;
		    } catch (Exception e) {
		        // no package for this process name: keep looking
		    }
		}
		return processLabel;
	}
	
	public static AppApplication getInstance() {
		return instance;
	}
	
	/**
	 * Configures universal-image-loader with thread priority 3, one cached size per image in
	 * memory, MD5-named disk cache files and LIFO order, so the newest requests load first, then
	 * keeps the singleton in imageLoader.
	 */
	public static void initImageLoader(Context context) {
		
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * The number of videos that lead the search results; -1000 marks the state before any search
	 * reply has been read.
	 */
	public int searchVideoCount = -1000;

	public int getSearchVideoCount() {
		return searchVideoCount;
	}

	public void setSearchVideoCount(int searchVideoCount) {
		this.searchVideoCount = searchVideoCount;
	}
	
	public Map<String, User> getContacts() {
		return chatHelper.getContactList();
	}

	public void setContacts(Map<String, User> contactList) {
		chatHelper.setContactList(contactList);
	}

	public String getChatUsername() {
		return chatHelper.getUsername();
	}

	public String getChatPassword() {
		return chatHelper.getPassword();
	}

	public void setChatUsername(String chatusername) {
		chatHelper.setUsername(chatusername);
	}

	public void setChatPassword(String chatpassword) {
		chatHelper.setPassword(chatpassword);
	}
	
	/**
	 * 退出环信登录
	 */
	public void logout(EMCallBack callback) {
		chatHelper.logout(callback);
	}
	
}
