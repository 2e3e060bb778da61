/*
 * Handles push-SDK broadcasts. For a message payload, it acknowledges receipt, parses the JSON and
 * posts a notification whose tap target depends on the payload type. For a client id, it caches
 * the id and uploads it to the server. For type "1", showNotification also keeps the unread count
 * in preferences, the push table and the home widget in step.
 */
package net.garredor.emergency.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.Demo;
import net.garredor.emergency.activity.MainActivity;
import net.garredor.emergency.activity.NewsDetailsActivity;
import net.garredor.emergency.news_db.PushDbBean;
import net.garredor.emergency.news_db.PushDbOpenHelper;
import net.garredor.emergency.news_db.PushDbUtil;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.widget.WidgetInitializer;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Each received payload is appended here with a trailing newline, and this class never clears
	 * it, so it holds every payload seen since the process started.
	 */
	public static StringBuilder payloadLog = new StringBuilder();

	private NotificationManager notificationManager;
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.e("GetuiSdk", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {

		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// Feedback is sent before the payload is checked, so each message in this branch is
			// acknowledged even when its payload is null or unparsable.
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				payloadLog.append(data);
				payloadLog.append("\n");
				
				try {
					// The payload must hold a result object with type, title and an integer zxid;
					// a missing key throws JSONException, which is caught below, and then no
					// notification is shown.
					JSONObject json = new JSONObject(data);
					JSONObject  resultJson = json.getJSONObject("result");
					String type = resultJson.getString("type");
					String title = resultJson.getString("title");
					int zxid = resultJson.getInt("zxid");
					if (!"".equals(title)) {
						// The stored count is passed in so showNotification can write count + 1
						// for type "1"; other types read it but leave it unchanged.
						int pushCount = PrefsUtil.getInt(context, "userInfo", "pushCount", 0);
						showNotification(context, pushCount, zxid, type, title, true, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("PushReceiver", data);
			}
			break;

		case 10002:
			// The client id is cached in AppApplication before the upload, so it is available even
			// if the request fails.
			String cid = PushManager.getInstance().getClientid(context);
			Log.e("PushReceiver---CID", "cid==" + cid);
			AppApplication.setPushClientId(cid);
			
			Map<String,String> mapParam = new HashMap<String, String>();
			mapParam.put("cid", cid);
			
			LoginPostTask postPushCid = new LoginPostTask(context, new PushCidCallback(this), mapParam, null);
			postPushCid.executeTask("http://emergency-api.example/api2/updateCid");
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a legacy notification, adds sound, vibration and auto-cancel as asked, then rebuilds
	 * it through Notification.Builder with the app name as title and the push title as text, and
	 * finally chooses a tap target by type.
	 */
	public void showNotification(Context context, int pushCount, int id, String type, String title, boolean sound, boolean vibrate) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String appName = context.getResources().getString(R.string.app_name);

		Notification notification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
		if (sound) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}

		if (vibrate) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(appName).setContentText(title).build();

		// Types "1" and "3" open MainActivity, "2" opens NewsDetailsActivity with the id under
		// "id", and "4" opens Demo; any other type gets no tap target.
		if ("1".equals(type)) {
			PrefsUtil.putString(context, "userInfo", "pushInfo", title);
			PrefsUtil.putString(context, "userInfo", "pushId", id+ "");
			// The count always rises by one, for example from 3 to 4, even when the id is already
			// in the push table; the table insert and the unread badge below happen only for a new
			// id.
			PrefsUtil.putInt(context, "userInfo", "pushCount", pushCount + 1);
			if(!PushDbUtil.exists(context, PushDbOpenHelper.getContentUri(context), id)) {
				PushDbBean bean = new PushDbBean(id+"", title, "0","0");
				PushDbUtil.insertPush(context,bean);
				MainActivity.unreadMsgNumberView.setVisibility(View.VISIBLE);
			}
			WidgetInitializer.updateCount(context.getApplicationContext(), pushCount + 1);
			
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
		} else if ("2".equals(type)) {

			Bundle bundle = new Bundle();
			bundle.putString("flag", "Notification");
			bundle.putString("id", id + "");
			Intent newsInfoIntent = new Intent(context, NewsDetailsActivity.class);
			newsInfoIntent.putExtras(bundle);
			newsInfoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// Every branch uses request code 0 with FLAG_UPDATE_CURRENT, and extras do not count
			// when pending intents are matched, so a later push to the same activity overwrites
			// the extras of an existing pending intent for it.
			PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, newsInfoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = mainPendingIntent;

		} else if ("3".equals(type)) {

			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;

		} else if ("4".equals(type)) {

			Bundle bundle = new Bundle();
			bundle.putString("type", "Notification");
			bundle.putString("id", id + "");
			Intent demoIntent = new Intent(context, Demo.class);
			demoIntent.putExtras(bundle);
			demoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, demoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
		}

		// Because the notification id is fixed, each push replaces the previous notification
		// instead of stacking.
		notificationManager.notify(R.drawable.ic_launcher, notification);
	}
}
