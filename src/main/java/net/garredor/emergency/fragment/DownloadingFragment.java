/*
 * Lists downloads whose status is 1, 2 or 3, read from DownStatusProvider through a CursorAdapter,
 * and offers clear-all, pause-all and proceed-all buttons. onCreate must run before onCreateView,
 * because it sets the context, inflater and image options that view creation and the adapter use.
 * Each button press re-queries into tempCursor. It then updates rows directly, starts or queues
 * downloads through DownloadStatusHelper, or hands the cursor to a confirm dialog. Which of
 * pause-all and proceed-all is visible is toggled here, by the item click listener and by the
 * delete-confirm listener.
 */
package net.garredor.emergency.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.garredor.emergency.R;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.widget.ToastUtil;

/**
 * Also acts as the click listener for its three buttons, dispatching on view id in onClick.
 */
public class DownloadingFragment extends Fragment implements OnClickListener{

	/** The root view. */
	private View rootView;
	
	/** 清空所有 */
	private Button btnClearAll;

	/** 全部暂停 */
	Button btnPauseAll;

	/** 全部开始 */
	Button btnProceedAll;
	
	/** 下载视频ListView */
	private ListView listView;
	/** 下载信息 */
	private Cursor tempCursor;
	/**下载视频适配器*/
	private DownloadingAdapter adapter;
	/** 判断是否有正在下载的视频**/
	private Cursor completeVideoCursor;

	/** 网络图片加载器 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** Universal Image Loader 显示选项 */
	private DisplayImageOptions options;
	
	/**上下文*/
	Context context;
	/**
	 * System inflater taken from the context in onCreate; the adapter's getView uses it to build
	 * rows.
	 */
	private LayoutInflater inflater;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Rows show a loading placeholder while the image loads and a fallback image if it fails.
		// Images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading) // resource or drawable
		.showImageOnFail(R.drawable.load_faild) // resource or drawable
		.cacheInMemory()
		.cacheOnDisk(true).build();

		// The host Activity is kept as the context for every query, dialog and toast in this
		// class.
		context = getActivity();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// This uses the inflater parameter; the inflater field is kept for list rows.
		rootView = inflater.inflate(R.layout.frgament_download_ing, container,
				false);

		//清除所有
		btnClearAll = (Button) rootView.findViewById(R.id.btn_clear_all);
		btnClearAll.setOnClickListener(this);

		//全部暂停
		btnPauseAll = (Button) rootView.findViewById(R.id.btn_pause_all);
		btnPauseAll.setOnClickListener(this);

		//全部开始
		btnProceedAll = (Button) rootView.findViewById(R.id.btn_proceed_all);
		btnProceedAll.setOnClickListener(this);

		//下载视频ListView
		listView = (ListView) rootView.findViewById(R.id.listView);

		// 列表分隔线
		Bitmap dividerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_list_divider);
		// Wrapping the bitmap together with the resources gives the divider the screen's density.
		BitmapDrawable dividerDrawable = new BitmapDrawable(getResources(),
				dividerBitmap);
		listView.setDivider(dividerDrawable);

		//加载下载信息
		loadDownloads();
		return rootView;
	}

	/**
	 *加载下载信息
	 */
	private void loadDownloads() {
		// This cursor feeds the adapter. It also stays in tempCursor until a button press replaces
		// it, and closeTempCursor will not close it while the adapter still reads it.
		tempCursor = context.getContentResolver().query(
				DownStatusProvider.getContentUri(context),
				null,
				"status in (?,?,?)",
				new String[] { "3", "1", "2" },
				null);
		adapter = new DownloadingAdapter(context, tempCursor,
				btnProceedAll, btnPauseAll);

		// A second query, for status 3 only, used just to choose which of the two all-buttons to
		// show.
		completeVideoCursor=context.getContentResolver().query(
				DownStatusProvider.getContentUri(context),
				null,
				"status in (?)",
				new String[] { "3" },
				null);

		//判断是否有正在下载的视频  有则显示全部暂停  否则显示全部开始
		if (completeVideoCursor!=null) {
			// At least one status 3 row shows pause-all. No rows shows proceed-all.
			if(completeVideoCursor.moveToFirst()){
				btnProceedAll.setVisibility(View.GONE);
				btnPauseAll.setVisibility(View.VISIBLE);
				// Steps back before the first row, where a freshly queried cursor starts.
				completeVideoCursor.moveToPrevious();
			}else {
				btnProceedAll.setVisibility(View.VISIBLE);
				btnPauseAll.setVisibility(View.GONE);
			}
		}else {
			// A null cursor is treated like the case with downloads present, so pause-all is
			// shown.
			btnProceedAll.setVisibility(View.GONE);
			btnPauseAll.setVisibility(View.VISIBLE);
		}
		//为listView设置适配器
		listView.setAdapter(adapter);
	}

	/**
	 * 下载中列表适配器
	 */
	class DownloadingAdapter extends CursorAdapter {
		
		/**
		 * The fragment's own buttons are passed in so that row clicks can toggle them.
		 */
		Button btnProceedAll;
		Button btnPauseAll;

		public DownloadingAdapter(Context context, Cursor c,
				Button btnProceedAll, Button btnPauseAll) {
			super(context, c);
			this.btnProceedAll = btnProceedAll;
			this.btnPauseAll = btnPauseAll;
		}

		/** 适配器所属的Fragment */
		DownloadingFragment getFragment() {
			return DownloadingFragment.this;
		}

		/**
		 * Replaces CursorAdapter's getView entirely, so rows are built here straight from the
		 * cursor position rather than through newView and bindView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled convertView is reused; a row layout is inflated only when none is given.
			if (null == view) {
				view = inflater.inflate(R.layout.download_ing_list_item, null);
			}

			/********************** 获取视频信息 **********************/
			Cursor videoCursor = getCursor();
			// A new bean is filled on each draw, so a row's click listener sees the status as of
			// its last redraw.
			videoCursor.moveToPosition(position);
			final DownloadBean bean = new DownloadBean();
			bean._id = videoCursor.getInt(videoCursor
					.getColumnIndex("_id"));
			bean.name = videoCursor.getString(videoCursor
					.getColumnIndex("name"));
			bean.size = videoCursor.getLong(videoCursor
					.getColumnIndex("size"));
			bean.img = videoCursor.getString(videoCursor
					.getColumnIndex("img"));
			bean.path = videoCursor.getString(videoCursor
					.getColumnIndex("path"));
			bean.status = videoCursor.getInt(videoCursor
					.getColumnIndex("status"));
			bean.filepath = videoCursor.getString(videoCursor
					.getColumnIndex("filepath"));
			bean.currentsize = videoCursor.getLong(videoCursor
					.getColumnIndex("currentsize"));

			// 初始化或寻找View
			ImageView ivPhoto = (ImageView) view
					.findViewById(R.id.iv_video_img);
			TextView tvName = (TextView) view
					.findViewById(R.id.download_ing_name);
			TextView tvVideoState = (TextView) view
					.findViewById(R.id.tv_video_state);

			//名称
			tvName.setText(bean.name);
			//图片
			imageLoader.displayImage(bean.img, ivPhoto, options);

			//下载进度或状态
			tvVideoState.setText(DownloadStatusHelper.getProgressText(
					bean.currentsize, bean.size, bean.status));

			//根据不同状态显示不同效果
			switch (bean.status) {
			// Each status turns on a different single flag of updateVideoViews. A status with no
			// case leaves a recycled row's views as they were last set.
			case 1:
				DownloadStatusHelper.updateVideoViews(view, false, true, false,
						false, false, false, false);
				break;
			case 2:
				DownloadStatusHelper.updateVideoViews(view, false, false,
						false, false, true, false, false);
				break;
			case 3:
				DownloadStatusHelper.updateVideoViews(view, false, false,
						false, false, false, true, false); 
				break;
			case 4:
				DownloadStatusHelper.updateVideoViews(view, false, false, true,
						false, false, false, false);
				break;
			}

			//列表项点击事件
			view.setOnClickListener(new DownloadItemClickListener(this, bean));
			return view;
		}

		@Override
		public View newView(Context context, Cursor cursor,
				ViewGroup parent) {
			return null;
		}

		@Override
		public void bindView(View view, Context context,
				Cursor cursor) {

		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_all://清除所有 删除所有视频
			// Closes the previous tempCursor unless the adapter still reads it; the last cursor
			// assigned is closed in onDestroy().
			closeTempCursor();
			// Rows with status 3, 1 or 2, the same set the list shows.
			tempCursor = context.getContentResolver().query(
					DownStatusProvider.getContentUri(context),
					null,
					"status in (?,?,?)",
					new String[] { "3", "1", "2" },
							null);

			if (tempCursor != null) {

				// The cursor is stepped back before its first row and handed to the confirm
				// dialog. Its file paths are read only if the user confirms.
				if (tempCursor.moveToFirst()) {
					tempCursor.moveToPrevious();
					deleteAll(tempCursor);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("没有视频列表");
					builder.setPositiveButton("确定", new ClearAllEmptyListener(this))
					.show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("没有视频列表");
				builder.setPositiveButton("确定", new ClearAllNullListener(this))
				.show();
			}
			break;
		case R.id.btn_pause_all: //全部暂停
			closeTempCursor();
			// Rows with status 3 or 2, newest first. The query only tests whether any exist; the
			// update below matches by status again rather than by the cursor's rows.
			tempCursor = context.getContentResolver().query(
					DownStatusProvider.getContentUri(context),
					null,
					"status in (?,?)",
					new String[] { "3", "2" }, "lastmodifytime desc");

			if (tempCursor != null) {

				if (tempCursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					// Sets status 1 and stamps lastmodifytime with the current time. Proceed-all,
					// which sorts by lastmodifytime desc, then finds these rows first.
					values.put("status", 1);
					values.put("lastmodifytime",
							System.currentTimeMillis());
					context.getContentResolver().update(
							DownStatusProvider.getContentUri(context),
							values,
							"status in (?,?)",
							new String[] { "3", "2" });

					btnPauseAll.setVisibility(View.GONE);
					btnProceedAll.setVisibility(View.VISIBLE);
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("没有开始下载的视频");
					builder.setPositiveButton("确定",
							new PauseAllEmptyListener(this)).show();
				}

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("没有开始下载的视频");
				builder.setPositiveButton("确定",
						new PauseAllNullListener(this)).show();
			}

			break;

		case R.id.btn_proceed_all: //全部开始
			closeTempCursor();
			// Only status 1 rows are resumed, newest change first.
			tempCursor = context.getContentResolver().query(
					DownStatusProvider.getContentUri(context),
					null,
					"status in (?)",
					new String[] { "1" }, "lastmodifytime desc");

			if (tempCursor != null) {
				if (tempCursor.moveToFirst()) {
					// When checkNetwork reports no network, the press returns without starting
					// anything or switching the buttons.
					boolean flag=NetworkUtil.checkNetwork(context, true);
					if (!flag) {
						return;
					}
					// resumeDownloads advances with moveToNext before each read, so the cursor
					// must sit before its first row.
					tempCursor.moveToPrevious();
					resumeDownloads(tempCursor);
					btnProceedAll.setVisibility(View.GONE);
					btnPauseAll.setVisibility(View.VISIBLE);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("没有视频列表");
					builder.setPositiveButton("确定",
							new ProceedAllEmptyListener(this)).show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("没有视频列表");
				builder.setPositiveButton("确定",
						new ProceedAllNullListener(this)).show();
			}
			break;
		}
	}
	/** Closes tempCursor unless it is the cursor the adapter reads from. */
	private void closeTempCursor() {
		// The cursor is closed only when it is not the adapter's. Closing the adapter's cursor
		// would break the list that still reads from it.
		if (tempCursor != null && (adapter == null || tempCursor != adapter.getCursor())) {
			tempCursor.close();
		}
	}

	/**
	 * 继续下载
	 */
	private void resumeDownloads(Cursor cursor) {
		// The caller must position the cursor before its first row, or the first row would be
		// skipped.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				DownloadBean bean = new DownloadBean();
				bean._id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				bean.name = cursor.getString(cursor.getColumnIndex("name"));
				bean.duration = cursor.getString(cursor
						.getColumnIndex("duration"));
				bean.size = cursor.getLong(cursor.getColumnIndex("size"));
				bean.summary = cursor.getString(cursor
						.getColumnIndex("summary"));
				bean.img = cursor.getString(cursor.getColumnIndex("img"));
				bean.path = cursor.getString(cursor.getColumnIndex("path"));
				bean.isfree = cursor.getInt(cursor.getColumnIndex("isfree"));
				bean.status = cursor.getInt(cursor.getColumnIndex("status"));
				bean.filepath = cursor.getString(cursor
						.getColumnIndex("filepath"));
				bean.currentsize = cursor.getLong(cursor
						.getColumnIndex("currentsize"));

				// Statuses 0 and 1 are started or queued; any other status is skipped.
				switch (bean.status) {
				case 0:
				case 1:
					// countDownloading is called again for each row, using the same two-download
					// limit as a single row tap.
					if (DownloadStatusHelper.countDownloading(context) >= 2) {// 加入队列等待
						DownloadStatusHelper.pauseByPath(context, bean.path);
						ToastUtil.show(context, "加入等待队列", 0);
					} else {
						DownloadStatusHelper.startDownload(context, bean);
					}
					break;
				}
			}
		} else {
			// Shown only if a null cursor is passed in.
			ToastUtil.show(context, "数据还未完全加载，请稍后....", 0);
		}
	}
	
	/**
	 *删除所有
	 */
	private void deleteAll(final Cursor cursor) {
		// 确认对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定要删除全部正在下载吗？");
		// The negative button has no listener and only closes the dialog; the cursor is used only
		// on confirm.
		builder.setPositiveButton("确定", new DeleteAllConfirmListener(this, cursor))
		.setNegativeButton("取消", null).show();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Closes each cursor the fragment may still hold: the adapter's, the last button query's
		// and the status-3 check's.
		if (adapter != null) {
			if (adapter.getCursor() != null) {
				adapter.getCursor().close();
			}
		}
		if (tempCursor != null) {
			tempCursor.close();
		}
		if (completeVideoCursor!=null) {
			completeVideoCursor.close();
		}
	}
}
