/*
 * Static helpers that keep per-video download state in DownStatusProvider and drive downloads from
 * it. Rows are matched by _id or by remote path, and the status column carries queue state: 3
 * marks an active download, 2 is written on pause and picked up oldest-first by startNextWaiting,
 * and 1 or 0 come from the waiting and reset helpers. startDownload gates on network and storage,
 * skips a path already at 3, then starts DownloadService on Wi-Fi or after a confirmation dialog.
 * Other helpers insert or refresh row metadata, compare local files with expected sizes, and
 * toggle a video item's overlay views.
 */
package net.garredor.emergency.download;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.garredor.emergency.R;
import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.util.AppUtils;
import net.garredor.emergency.util.DeviceInfoUtils;
import net.garredor.emergency.util.DirectoryUtils;
import net.garredor.emergency.util.HttpUtils;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.widget.ToastUtil;

/**
 * 下载状态辅助类
 *
 */
public class DownloadStatusHelper {

	public static final int DEFAULT_FLAG = 1;

	/**
	 * 检查该视频是否需要进行下载操作.
	 * 
	 * @param context
	 * @param bean
	 * @return <code>true</code>表示需要下载操作, <code>false</code>否则.
	 */
	public static boolean needsDownload(Context context, DownloadBean bean) {
		boolean needDownloadFile = false;
		// The expected byte size comes from the row matching bean.path, not from bean.size; with
		// no such row getSize returns 0.
		long videolength = getSize(context, bean.path); // 在服务器上的size,单位：B
		// The saved local file path is read from the row with this bean's _id; an absent row
		// leaves filepath empty, which forces a download.
		Cursor c = context.getContentResolver().query(DownStatusProvider.getContentUri(context), new String[] { "filepath" }, "_id=?", new String[] { bean._id + "" }, null);
		String filepath = "";
		if (c.moveToFirst()) {
			filepath = c.getString(c.getColumnIndex("filepath"));
		}
		c.close();
		if (TextUtils.isEmpty(filepath)) {
			needDownloadFile = true;
		} else {
			File f = new File(filepath);
			if (!f.exists()) {
				needDownloadFile = true;
			} else {
				// A partial file is deleted so the download restarts from zero, e.g. a stored size
				// of 10,000,000 with a 4,000,000-byte file deletes it and returns true; with a
				// stored size of 0, any non-empty file is also deleted.
				if (f.length() != videolength) {// 之前下载未完成，删除重新下载
					f.delete();
					needDownloadFile = true;
				} else {
					needDownloadFile = false;
				}
			}
		}
		return needDownloadFile;
	}
	/**
	 * 开始下载
	 * 
	 * @param context
	 * @param bean
	 */
	public static synchronized void startDownload(final Context context, final DownloadBean bean) {
		// Every gate in canDownload runs first, and each failed reason is toasted before the queue
		// is touched.
		if (!canDownload(context, bean)) {
			return;
		}
		// 每次都去查数据看是否已下在正在下载
	    int status = getStatusByPath(context, bean.path);
		// On Wi-Fi, status 3 is written right after the service starts, under the same class lock,
		// so a repeated tap or another startNextWaiting call returns here instead of starting the
		// service twice.
		if (status == 3) {
			return;
		}
		// 进入下载队列
		if (!NetworkUtil.isWifiConnected(context)) {
			// 2g/3g
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Off Wi-Fi, nothing is started or written yet: DownloadConfirmListener does both only
			// when the positive button is pressed, and cancel leaves the row untouched. The
			// context must be able to host a dialog.
			builder.setTitle("操作提示");
			builder.setMessage("当前为2G/3G网络"+"，是否下载?");
			builder.setPositiveButton("确认", new DownloadConfirmListener(context, bean));
			builder.setNegativeButton("取消", null);
			builder.show();
		} else {
			Intent service = new Intent(context, DownloadService.class);
			service.putExtra("bean", bean);
			context.startService(service);
			// Setting the row to 3 makes it count in countDownloading and blocks re-entry at the
			// status check above.
			updateStatus(context, bean, 3);
		}
	}
	/**
	 * 获取服务器的文件大小
	 * 
	 * @param context
	 * @param path
	 */
	public static long getSize(Context context, String path) {
		// Reads the size column, in bytes, from the first row whose path matches, or returns 0
		// when none does.
		Cursor c = context.getContentResolver().query(DownStatusProvider.getContentUri(context), new String[] { "size" }, "path=?", new String[] { path }, null);
		long value = 0;
		if (c.moveToFirst()) {
			value = c.getLong(0);
		}
		c.close();
		return value;
	}
	/**
	 * 更新播放视频相关界面
	 * 
	 * @param view
	 * @param doStates
	 *            默认播放按钮的显示狀态
	 * @param doStopVisibility
	 *            停止按钮的显示状态
	 * @param doDownVisibility
	 *            下载按钮的显示状态
	 * @param coverVisibility
	 *            封面图片的显示狀态
	 * @param loadingVisibility
	 *            loading的显示
	 * @param progressVisibility
	 *            进度百分比的显示
	 * @param noDownVisibility
	 *            不可下载标识的显示
	 */
	public static void updateVideoViews(View view, boolean doStates, boolean doStopVisibility,
			boolean doDownVisibility, boolean coverVisibility, boolean loadingVisibility,
			boolean progressVisibility, boolean noDownVisibility) {
		// The names do not match the ids: doStates drives iv_video_download and doDownVisibility
		// drives iv_video_play.
		final View play = view.findViewById(R.id.iv_video_download);
		final View stop = view.findViewById(R.id.iv_video_pause);
		final View down = view.findViewById(R.id.iv_video_play);
		final View cover = view.findViewById(R.id.iv_video_shadow);
		final View loading = view.findViewById(R.id.iv_video_waiting);
		final View noDown = view.findViewById(R.id.no_dow);
		final TextView progress = (TextView) view.findViewById(R.id.tv_video_state);
		// Each flag maps to VISIBLE or INVISIBLE, never GONE, so hidden views keep their layout
		// space.
		if (doStates) {
			play.setVisibility(View.VISIBLE);
		} else {
			play.setVisibility(View.INVISIBLE);
		}
		if (doStopVisibility) {
			stop.setVisibility(View.VISIBLE);
		} else {
			stop.setVisibility(View.INVISIBLE);
		}
		if (doDownVisibility) {
			down.setVisibility(View.VISIBLE);
		} else {
			down.setVisibility(View.INVISIBLE);
		}
		if (coverVisibility) {
			cover.setVisibility(View.VISIBLE);
		} else {
			cover.setVisibility(View.INVISIBLE);
		}
		if (loadingVisibility) {
			loading.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.INVISIBLE);
		}
		if (progressVisibility) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.INVISIBLE);
		}
		if (noDownVisibility) {
			noDown.setVisibility(View.VISIBLE);
		} else {
			noDown.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 获取 path视频的下载状态
	 * 
	 * @param context
	 * @param path
	 * @return -1没有下载，0：没下载，根据文件大小更新，1：等待中 2：准备下载 4：下载完成，同时删除队列相关信息 3:正在下载
	 */
	public static int getStatusByPath(Context context, String path) {
		// Sorting by lastmodifytime descending makes the most recently touched row win when
		// several share a path; -1 means no row matched.
		Cursor c = context.getContentResolver().query(DownStatusProvider.getContentUri(context), new String[] { "status" }, "path=?", new String[] { path }, "lastmodifytime desc");
		int value = -1;
		if (c.moveToFirst()) {
			value = c.getInt(0);
		}
		c.close();
		return value;
	}
	/**
	 * 获取封装后的进度信息
	 * 
	 * @param current
	 * @param total
	 * @param status
	 * @return
	 */
	public static String getProgressText(long current, long total, int status) {
		// Resetting current to 0 turns an inconsistent pair such as 120 of 100 into 0% instead of
		// a value over 100%.
		if (current > total) {// 当current>total，置为0，防止错误
			current = 0;
		}
		String progress = "已下载:" + PhoneValidator.getPercent(current, total) + "%";
		// If the percent text contains NaN, the whole string, prefix included, is replaced by
		// 0.0%.
		if (progress.contains("NaN"))
			progress = "0.0%";
		return progress;
	}
	/**
	 * 获取封装后的进度百分比
	 * 
	 * @param current
	 * @param total
	 * @param status
	 * @return
	 */
	public static int getProgressPercent(long current, long total, int status) {
		// Same clamp as getProgressText; the int cast truncates whatever getPercent returns.
		if (current > total) {// 当current>total，置为0，防止错误
			current = 0;
		}
		return (int) PhoneValidator.getPercent(current, total);
	}
	/**
	 * 更新状态为等待中
	 * 
	 * @param context
	 * @param id
	 */
	public static void setStatusWaiting(Context context, int id) {
		// Writes status 1 for this _id, and the timestamp refresh also changes the ordering that
		// getStatusByPath and startNextWaiting rely on.
		ContentValues cv = new ContentValues();
		cv.put("status", 1);
		cv.put("lastmodifytime", System.currentTimeMillis());
		context.getContentResolver().update(DownStatusProvider.getContentUri(context), cv, "_id=?", new String[] { id + "" });
	}
	/**
	 * 正在下载的视频数量
	 * 
	 * @param context
	 * @return
	 */
	public static int countDownloading(Context context) {
		// Counts rows at status 3 by walking the cursor; the value is passed as the string "3" in
		// the selection arguments.
		Cursor c = context.getContentResolver().query(DownStatusProvider.getContentUri(context), null, "status=?", new String[] { "3" }, null);
		int count = 0;
		while (c.moveToNext()) {
			count++;
		}
		c.close();
		return count;
	}
	/**
	 * 停止下载
	 * 
	 * @param context
	 * @param path
	 */
	public static boolean pauseByPath(Context context, String path) {
		ContentValues cv = new ContentValues();
		// Pausing writes status 2, the value startNextWaiting selects, and refreshes
		// lastmodifytime so a just-paused item sorts last there. The method returns true when at
		// least one row with this path changed.
		cv.put("status", 2);
		cv.put("lastmodifytime", System.currentTimeMillis());
		return context.getContentResolver().update(DownStatusProvider.getContentUri(context), cv, "path=?", new String[] { path }) > 0;
	}
	/**
	 * 重置下载状态(等待/暂停)
	 * 
	 * @param context
	 * @param path
	 */
	public static boolean resetStatusByPath(Context context, String path) {
		Cursor c = context.getContentResolver().query(DownStatusProvider.getContentUri(context), new String[] { "currentsize" }, "path=?", new String[] { path }, null);
		long value = 0;
		if (c.moveToFirst()) {
			value = c.getLong(0);
		}
		c.close();
		// A row with some downloaded bytes gets 1 and one with none gets 0, e.g. currentsize
		// 512000 gives 1; lastmodifytime is not touched here.
		int status = value > 0 ? 1 : 0;
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		return context.getContentResolver().update(DownStatusProvider.getContentUri(context), cv, "path=?", new String[] { path }) > 0;
	}
	/**
	 * 开始下一个等待任务
	 * 
	 * @param context
	 */
	public synchronized static void startNextWaiting(Context context) {
		// Takes the status-2 row with the oldest lastmodifytime and rebuilds a DownloadBean from
		// its columns, so startDownload gets the same fields a caller-built bean would carry.
		Cursor cursor = context.getContentResolver().query(DownStatusProvider.getContentUri(context), null, "status= ?", new String[] { "2" }, "lastmodifytime asc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String duration = cursor.getString(cursor.getColumnIndex("duration"));
				long size = cursor.getLong(cursor.getColumnIndex("size"));
				String summary = cursor.getString(cursor.getColumnIndex("summary"));
				String img = cursor.getString(cursor.getColumnIndex("img"));
				String path = cursor.getString(cursor.getColumnIndex("path"));
				int isfree = cursor.getInt(cursor.getColumnIndex("isfree"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
				long currentsize = cursor.getLong(cursor.getColumnIndex("currentsize"));
				DownloadBean bean = new DownloadBean();
				bean._id = _id;
				bean.name = name;
				bean.duration = duration;
				bean.size = size;
				bean.summary = summary;
				bean.img = img;
				bean.path = path;
				bean.isfree = isfree;
				bean.status = status;
				bean.filepath = filepath;
				bean.currentsize = currentsize;
				// startDownload is synchronized on the same class lock, so this call re-enters it.
				// Only this first row is tried per call, and it may still start nothing if a gate
				// fails or a dialog is shown.
				startDownload(context, bean);
			}
			cursor.close();
		}
	}
	/**
	 * 判断是否可以下载
	 * 
	 * @param context
	 * @param bean
	 * @return
	 */
	public static boolean canDownload(final Context context, DownloadBean bean) {
		// All three checks run even after one fails, so several toasts can appear together.
		boolean flag = true;
		if (!NetworkUtil.isNetworkConnected(context)) {
			flag = false;
			ToastUtil.show(context, "无网络连接，无法下载", Toast.LENGTH_SHORT);
		}
		if (!AppUtils.isSdcardMounted()) {
			flag = false;
			ToastUtil.show(context, "SD卡丢失，无法下载", Toast.LENGTH_SHORT);
		}
		// Free space is reported in KB, so it is multiplied by 1024 to compare with bean.size in
		// bytes; e.g. 2048 KB free is 2,097,152 bytes, which rejects a 3,000,000-byte video.
		if (DeviceInfoUtils.getSdCardFreeKb() * 1024 < bean.size) {
			flag = false;
			ToastUtil.show(context, "SD卡空间不足，无法下载", Toast.LENGTH_SHORT);
		}
		return flag;
	}
	/**
	 * 更新下载状态
	 * 
	 * @param context
	 * @param bean
	 * @param status
	 */
	public static void updateStatus(Context context, DownloadBean bean, int status) {
		ContentValues cv = new ContentValues();
		// Only the row whose _id matches the bean is updated, and it gets a fresh lastmodifytime.
		cv.put("status", status);
		cv.put("lastmodifytime", System.currentTimeMillis());
		context.getContentResolver().update(DownStatusProvider.getContentUri(context), cv, "_id = ?", new String[] { bean._id + "" });
	}
	/**
	 * 判断文件是否下载完成
	 * 
	 * @param context
	 * @param bean
	 * @return true:下载完毕，false：没下载完
	 */
	public static boolean isDownloaded(Context context, DownloadBean bean) {
		// Completion is judged against bean.size and the computed target path, not against the
		// filepath stored in the row.
		String filepath = getFilePath(context, bean);
		File file = new File(filepath);
		if ((file.exists() == true) && file.length() == bean.size) {// 文件已经存在
			return true;
		}
		return false;
	}
	/**
	 * 获取资源视频的文件路径
	 * 
	 * @param context
	 * @param bean
	 * @return
	 */
	public static String getFilePath(Context context, DownloadBean bean) {
		File videodir = getDownloadDirectory(context);
		// The result depends only on the download directory and a name derived from bean.path, not
		// on _id.
		File file = new File(videodir, HttpUtils.extractFileName(bean.path));
		return file.getAbsolutePath();
	}
	/**
	 * 判断此id的文件是否存在
	 * 
	 * @param context
	 * @param _id
	 * @return
	 */
	public static boolean existsById(Context context, int _id) {
		boolean isExists = false;
		if (_id <= 0 || context == null) {
			return isExists;
		}
		Cursor c = context.getContentResolver().query(DownStatusProvider.getContentUri(context), null, "_id=?", new String[] { _id + "" }, null);
		if (c != null) {
			isExists = c.moveToFirst();
			c.close();
		}
		return isExists;
	}
	/**
	 * 插入视频资源数据
	 * 
	 * @param context
	 * @param bean
	 */
	public static void insertDownload(Context context, DownloadBean bean) {
		// Checking the disk first lets a video already present at full size be inserted as
		// finished, instead of with the bean's own progress fields.
		boolean isDown = isDownloaded(context, bean);
		ContentValues values = new ContentValues();
		values.put("_id", bean._id);
		values.put("name", bean.name);
		values.put("duration", bean.duration);
		values.put("size", bean.size);
		values.put("summary", bean.summary);
		values.put("img", bean.img);
		values.put("path", bean.path);
		values.put("isfree", bean.isfree);
		values.put("lastmodifytime", bean.lastmodifytime);
		values.put("jijiuorder", bean.jijiuorder);
		// 已经下载完毕,额外的字段置为下载完毕的状态
		if (!isDown) {
			values.put("status", bean.status);
			values.put("downloaded_flag", 0);
			values.put("filepath", bean.filepath);
			values.put("currentsize", bean.currentsize);
		} else {
			// A complete file gets STATUS_FINISHED, downloaded_flag 1, the computed path, and
			// currentsize equal to size; e.g. a 10,000,000-byte video records currentsize
			// 10,000,000.
			values.put("status", DownStatusProvider.STATUS_FINISHED);
			values.put("downloaded_flag", 1);
			values.put("filepath", getFilePath(context, bean));
			values.put("currentsize", bean.size);
		}
		context.getContentResolver().insert(DownStatusProvider.contentUri, values);
	}
	/**
	 * 重置数据库中此id视频下载信心
	 * 
	 * @param context
	 * @param id
	 */
	public static void resetDownload(Context context, int id) {
		ContentValues values = new ContentValues();
		// Clearing the path and progress makes needsDownload see an empty filepath and makes
		// resetStatusByPath choose status 0; the file on disk is not removed here.
		values.put("filepath", "");
		values.put("currentsize", 0);
		values.put("status", DownStatusProvider.STATUS_IDLE);
		values.put("downloaded_flag", 0);
		context.getContentResolver().update(DownStatusProvider.getContentUri(context), values, "_id =?", new String[] { id + "" });
	}
	/**
	 * 更新资源视频数据
	 * 
	 * @param context
	 * @param bean
	 */
	public static void updateDownloadInfo(Context context, DownloadBean bean) {
		// Only descriptive columns are written; status, filepath, currentsize, downloaded_flag and
		// lastmodifytime keep their stored values.
		ContentValues values = new ContentValues();
		values.put("_id", bean._id);
		values.put("name", bean.name);
		values.put("duration", bean.duration);
		values.put("size", bean.size);
		values.put("summary", bean.summary);
		values.put("img", bean.img);
		values.put("path", bean.path);
		values.put("isfree", bean.isfree);
		values.put("jijiuorder", bean.jijiuorder);
		context.getContentResolver().update(DownStatusProvider.getContentUri(context), values, "_id = ?", new String[] { bean._id + "" });
	}
	/**
	 * Gets a file of the given file name, checks media state first. If
	 * media state is not MEDIA_MOUNTED and the external storage is removable
	 * then the file is placed in the application cache directory.
	 * 
	 * @param context
	 *            Application context.
	 * @param fileName
	 *            Name of the file.
	 * @return File in the cache directory or in the download directory.
	 */
	public static File getStorageFile(Context context, String fileName) {
		String cache;

		// The cache directory is used only when external storage is both unmounted and removable;
		// unmounted non-removable storage still resolves to the download directory.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isRemovableStorage()) {// 容错处理
			cache = context.getCacheDir().getPath();
		} else {
			cache = getDownloadDirectory(context).getPath();
		}
		return new File(cache + File.separator + fileName);
	}

	@TargetApi(9)
	public static boolean isRemovableStorage() {
		// Below API 9 the removable check is unavailable, so storage is treated as removable.
		if (isGingerbread()) {
			return Environment.isExternalStorageRemovable();// 是否可被移除
		}
		return true;
	}
	public static boolean isGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
	/**
	 * Returns the root directory for the application for saving downloads or
	 * temporary files.
	 * 
	 * @param context
	 *            Application context.
	 * @return File representing application download directory.
	 */
	@TargetApi(8)
	public static File getDownloadDirectory(final Context context) {
		File externalDir = null;

		// Both branches resolve the same AppConfig.VIDEO_DIR, so the SDK level does not change
		// the result.
		if (isFroyoOrLater()) {

			externalDir = DirectoryUtils.getDirectory(AppConfig.VIDEO_DIR);

		} else {
			externalDir = DirectoryUtils.getDirectory(AppConfig.VIDEO_DIR);
		}

		return externalDir;
	}
	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
}
