/*
 * Binds the rows of a downloads cursor by overriding getView directly, so the empty bindView and
 * newView take no part in building rows. For each position it moves the shared cursor and copies
 * the row's columns into a DownloadBean. It then fills the text and image views and asks
 * DownloadStatusHelper to set the controls for the row's status. Clicks go to separate listener
 * classes. These read this adapter's package-level fields (context, cursor, handler, vip,
 * userVersion) and call its showRedownloadDialog and postVideoRecord helpers.
 */
package net.garredor.emergency.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import net.garredor.emergency.R;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.TextFormatUtils;

public class CursorHolder extends android.support.v4.widget.CursorAdapter {
	/**
	 * Read again from preferences at the start of every getView. DownloadClickListener reads it at
	 * click time, so it holds the value from the latest bind.
	 */
	int userVersion;
	private LayoutInflater inflater;
	Cursor cursor;
	private ImageLoader imageLoader = ImageLoader
			.getInstance();
	private DisplayImageOptions options;
	boolean vip;
	Context context;
	/**
	 * Created on the thread that builds the adapter and bound to that thread's looper.
	 * DownloadClickListener uses it to make a tapped row clickable again after a delay.
	 */
	Handler handler = new Handler();

	public CursorHolder(Context c, Cursor cursor, boolean is_vip) {
		super(c, cursor);
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shows a placeholder while loading and a fallback image on failure, caches in memory and
		// on disk, and decodes as RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
				.showImageOnFail(R.drawable.load_faild)
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.build();

		this.vip = is_vip;

		this.cursor = cursor;
		this.context = c;
	}

	public void setVip(boolean isVip) {
		this.vip = isVip;
		// Forces visible rows to rebind so they pick up the control layout for the new flag.
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A missing preference gives 0, which matches neither 1 nor 5, the values checked below
		// and in DownloadClickListener.
		userVersion = PrefsUtil.getInt(context, "userInfo", "ver", 0);
		View view;

		if (convertView == null) {
			// Inflated with no parent, so the layout's root layout parameters are not applied.
			view = inflater.inflate(R.layout.downloaded_item, null);
		} else {
			view = convertView;
		}
		// The cursor is shared by every row and by VideoClickListener2, so it must be moved to
		// this position before any column is read.
		cursor.moveToPosition(position);
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		String name = cursor.getString(cursor
				.getColumnIndex("name"));
		String duration = cursor.getString(cursor
				.getColumnIndex("duration"));
		long size = cursor.getLong(cursor.getColumnIndex("size"));
		String summary = cursor.getString(cursor
				.getColumnIndex("summary"));
		String img = cursor.getString(cursor.getColumnIndex("img"));
		String path = cursor.getString(cursor
				.getColumnIndex("path"));
		int isfree = cursor.getInt(cursor.getColumnIndex("isfree"));
		int status = cursor.getInt(cursor
				.getColumnIndex("status"));
		String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
		long currentsize = cursor.getLong(cursor.getColumnIndex("currentsize"));
		// A new bean per bind gives the row's click listener a copy of the values that later
		// cursor moves cannot change.
		DownloadBean bean = new DownloadBean();
		bean._id = id;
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
		LinearLayout clickLayout = (LinearLayout) view
				.findViewById(R.id.click_videoDetails);
		View imgView = view
				.findViewById(R.id.iv_downloaed_item_img);
		TextView nameView = (TextView) view
				.findViewById(R.id.tv_downloaed_item_name);
		TextView stateView = (TextView) view.findViewById(R.id.tv_video_state);
		TextView durationView = (TextView) view
				.findViewById(R.id.tv_downloaed_item_duration);
		TextView summaryView = (TextView) view
				.findViewById(R.id.tv_downloaed_item_summary);
		ImageView videoImgView = (ImageView) imgView
				.findViewById(R.id.iv_video_img);

		nameView.setText(bean.name);
		// Integer division truncates. A size of 5,767,168 bytes (5.5 MiB) shows as "5M", and
		// anything under 1 MiB shows as "0M".
		long sizeM = bean.size / 1024 / 1024;
		durationView.setText(sizeM + "M" + " | " + bean.duration);
		summaryView.setText(Html.fromHtml(TextFormatUtils
				.stripHtmlTags(bean.summary)));

		// update status
		stateView.setText(DownloadStatusHelper
				.getProgressText(currentsize, size, status));

		// Rows with the vip flag or an isfree of 2 get a different flag pattern for each status 0
		// to 4. All other rows get the single pattern used in the else branch.
		if (vip || bean.isfree == 2) {
			switch (bean.status) {
			case 0:
				DownloadStatusHelper.updateVideoViews(view, true, false, false,
						true, false, false, false);
				break;
			case 1:
				DownloadStatusHelper.updateVideoViews(view, false, true, false,
						false, false, false, false);
				break;
			case 2:
				DownloadStatusHelper.updateVideoViews(view, false, false, false,
						false, true, false, false);
				break;
			case 3:
				DownloadStatusHelper.updateVideoViews(view, false, false, false,
						false, false, true, false);
				break;
			case 4:
				DownloadStatusHelper.updateVideoViews(view, false, false, true,
						false, false, false, false);
			default:
				break;
			}

		} else {
			// to be opened
			DownloadStatusHelper.updateVideoViews(view, false, false, false,
					true, false, false, true);
		}

		// The image is loaded with the options built in the constructor, so the placeholder shows
		// until the bitmap arrives.
		imageLoader.displayImage(bean.img, videoImgView, options);
		// Runs after the block above and overrides it. For user versions 1 and 5, any row whose
		// isfree is not 2 gets the else-branch pattern, even when vip is true.
		if (((userVersion == 5) || (userVersion == 1)) && bean.isfree != 2) {
			DownloadStatusHelper.updateVideoViews(view, false, false, false,
					true, false, false, true);
		}

		// Tapping the details area opens that position's video. A tap elsewhere on the row runs
		// the action for the row's status in DownloadClickListener.
		clickLayout.setOnClickListener(new VideoClickListener2(this, position));
		view.setOnClickListener(new DownloadClickListener(this, bean));
		return view;
	}

	/**
	 * The positive button restarts the download through RedownloadClickListener. The negative one
	 * sets the bean's status to 0 through StartDownloadListener. mContext is the context kept by
	 * the CursorAdapter superclass.
	 */
	void showRedownloadDialog(DownloadBean bean) {
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(
				CursorHolder.this.mContext);
		downloadDialog.setTitle("操作提示");
		downloadDialog.setMessage("文件丢失，是否重新下载?");
		downloadDialog.setPositiveButton("确认",
				new RedownloadClickListener(this, bean));
		downloadDialog.setNegativeButton("取消",
				new StartDownloadListener(this, bean));
		downloadDialog.show();
	}

	/**
	 * Sends bodyMap through LoginPostTask with a callback that ignores the reply, so callers get
	 * no result or error back.
	 */
	public void postVideoRecord(HashMap<String, String> bodyMap) {

		LoginPostTask loginTask = new LoginPostTask(
				this.mContext,
				new NoOpPostExecuteCallback(
						this), bodyMap, "");
		loginTask.executeTask("http://app.example/api2/videorecord");

	}

}
