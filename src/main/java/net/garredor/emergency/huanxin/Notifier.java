/*
 * Posts a status-bar notification for a new chat message and plays the default notification sound.
 * Each subclass decides in onNewMessage when to call sendNotification and playNotificationAlert.
 * appContext, model and provider must all be set before the first message arrives. Every shown
 * value comes from the provider, falling back to the app label, the ticker text, the app icon and
 * the launcher intent.
 */
package net.garredor.emergency.huanxin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import com.easemob.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the user of new chat messages with a status-bar notification that opens the screen the
 * provider names, and with the alert sound when the model allows it.
 */
public abstract class Notifier {

	private static final String CHANNEL_ID = "chat";

	/**
	 * There are two ids, so the brief foreground notification never replaces the background one.
	 */
	private static final int NOTIFY_ID = 341;

	private static final int FOREGROUND_NOTIFY_ID = 365;

	protected Context appContext;

	NotifierProvider provider;

	DefaultHXSDKModel model;

	/**
	 * Running totals across calls are passed to getGroupedTitle. For example, three messages from
	 * two users give (message, 3, 2).
	 */
	private int messageCount;

	private final Set<String> fromUsers = new HashSet<String>();

	public abstract void onNewMessage(EMMessage message);

	/** In the foreground the notification only shows its ticker: it is withdrawn at once. */
	protected synchronized void sendNotification(EMMessage message, boolean isForeground) {
		// While notifications are disabled, nothing is counted.
		if (!model.isEnabled()) {
			return;
		}
		messageCount++;
		fromUsers.add(message.getFrom());
		PackageManager packageManager = appContext.getPackageManager();
		String appName = packageManager.getApplicationLabel(appContext.getApplicationInfo()).toString();
		String ticker = provider.getDisplayContent(message);
		String title = provider.getNotifyTitle(message);
		String content = provider.getGroupedTitle(message, messageCount, fromUsers.size());
		int icon = provider.getSmallIcon(message);
		Intent intent = provider.getLaunchIntent(message);
		if (intent == null) {
			// Used when the provider gives no launch intent.
			intent = packageManager.getLaunchIntentForPackage(model.getAppPackageName());
		}
		// FLAG_UPDATE_CURRENT with the fixed request code means each notification's intent extras
		// replace those of the last one.
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(appContext)
				.setSmallIcon(icon != 0 ? icon : appContext.getApplicationInfo().icon)
				.setContentTitle(title != null ? title : appName)
				.setContentText(content != null ? content : ticker)
				.setTicker(ticker)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		// Channels are needed from API 26 on. Creating one again with the same id keeps the
		// existing channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		if (isForeground) {
			manager.notify(FOREGROUND_NOTIFY_ID, builder.build());
			manager.cancel(FOREGROUND_NOTIFY_ID);
		} else {
			manager.notify(NOTIFY_ID, builder.build());
		}
	}

	/**
	 * The sound depends only on isSoundEnabled, not on isEnabled.
	 */
	protected void playNotificationAlert(EMMessage message) {
		if (!model.isSoundEnabled()) {
			return;
		}
		Ringtone ringtone = RingtoneManager.getRingtone(appContext,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// This is null when no default notification sound can be loaded.
		if (ringtone != null) {
			ringtone.play();
		}
	}

	/** What a notification shows and opens; null or 0 leaves the notifier's own choice. */
	public interface NotifierProvider {

		String getNotifyTitle(EMMessage message);

		int getSmallIcon(EMMessage message);

		String getDisplayContent(EMMessage message);

		/**
		 * messageInSnap receives the running message count, and fromUsersNum the number of
		 * distinct senders.
		 */
		String getGroupedTitle(EMMessage message, int messageInSnap, int fromUsersNum);

		Intent getLaunchIntent(EMMessage message);
	}
}
