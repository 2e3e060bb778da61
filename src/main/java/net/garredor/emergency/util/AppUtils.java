/*
 * Static helpers the rest of the app calls for environment checks and display text: whether a
 * network connection is active and available, whether external storage is mounted, a one-line
 * preview of a chat message, and the class name of the activity at the top of the running task.
 * Each method reads from the given Context or system state on every call and keeps no state of its
 * own. getMessageText resolves its labels through getStringRes, so it needs a Context with
 * resources.
 */
package net.garredor.emergency.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

import net.garredor.emergency.R;

public class AppUtils {

	/**
	 * 判断是否有网络连接
	 * 
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context yields false rather than an exception, and so does having no active
		// network, when getActiveNetworkInfo returns null.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 判断sd卡插入状态
	 */
	public static boolean isSdcardMounted() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED, so states such as removed or
		// read-only mounted give false.
		return Environment.getExternalStorageState().equals("mounted");
	}
	
    /**
     * Builds a preview string by message type. Received location messages return at once with the
     * sender id filled into the location_recv format, while sent ones get only the location_prefix
     * label. Text messages show their own body, prefixed with the voice_call label when the
     * is_voice_call attribute is true. Unknown types log to stderr and return an empty string.
     */
    public static String getMessageText(EMMessage message, Context context){
        String digest = "";
        switch (message.getType()) {
        case LOCATION: // 位置消息
            if (message.direct == EMMessage.Direct.RECEIVE) {
            	digest = String.format(getStringRes(context, R.string.location_recv), message.getFrom());
                return digest;
            } else {
            	digest = getStringRes(context, R.string.location_prefix);
            }
            break;
        case IMAGE: // 图片消息
            digest = getStringRes(context, R.string.picture);
            break;
        case VOICE:// 语音消息
            digest = getStringRes(context, R.string.voice);
            break;
        case FILE: // 普通文件消息
            digest = getStringRes(context, R.string.file);
            break;
        case TXT: // 文本消息
            // The attribute defaults to false, so a text message without it is shown as plain
            // text.
            if (!message.getBooleanAttribute(
                    "is_voice_call", false)) {
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = txtBody.getMessage();
            } else {
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = getStringRes(context, R.string.voice_call)
                        + txtBody.getMessage();
            }
            break;
        case VIDEO: // 视频消息
            digest = getStringRes(context, R.string.video);
            break;
        default:
            System.err.println("error, unknow type");
            return "";
        }
        return digest;
    }
    static String getStringRes(Context context, int resId) {
    	return context.getResources().getString(resId);
    }
    
    public static String getTopActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 1：获取的任务数
		List<RunningTaskInfo> infos = am.getRunningTasks(1);
		if (infos != null) {
			// 获取栈顶的一个activity的信息
			RunningTaskInfo info = infos.get(0);
			ComponentName topActivity = info.topActivity;
			// 获取到对应的类名，
			String className = topActivity.getClassName();
			return className;
		} else {
			return "";
		}
	}
}
