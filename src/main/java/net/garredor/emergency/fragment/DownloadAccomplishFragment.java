/*
 * Lists finished downloads, which are rows with status 4 from DownStatusProvider, and lets the
 * user clear them all. initList queries a cursor and hands it to an adapter whose getView reads
 * each row into a DownloadBean and binds the row view; onDestroy closes the cursor. resetDownloads
 * sets status-4 rows back to status 0 with empty file data, then passes the rows to
 * DeleteFilesRunnable on a new thread. onCreate must run before the view is built, because context
 * and inflater are set there.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.news_db.MyDbOpenHelperNews;
import net.garredor.emergency.util.NetworkUtil;

public class DownloadAccomplishFragment extends Fragment implements View.OnClickListener {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	private View rootView;
	private ListView listView;
	private DownloadAccomplishAdapter adapter;
	private Context context;
	private LayoutInflater inflater;
	private Button clearAllButton;
	
	/**
	 * Null until initList runs; onClick reads it to decide which dialog to show, and onDestroy
	 * closes it.
	 */
	Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Shows a loading image while fetching and a failure image on error, caching images both
		// in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageOnFail(R.drawable.load_faild).cacheInMemory()
				.cacheOnDisk(true).build();
		context = getActivity();
		// getView uses this inflater, not the one handed to onCreateView.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_download_accomplish, container, false);
		clearAllButton = (Button) rootView.findViewById(R.id.btn_clearAll);
		clearAllButton.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.listView);
		// The default divider is removed here, and initList then sets a bitmap divider in its
		// place.
		listView.setDivider(null);
		initList();
		return rootView;
	}

	private void initList() {
		// The selection argument "4" keeps only finished rows, newest lastmodifytime first; the
		// query runs on the calling thread.
		cursor = context.getContentResolver().query(DownStatusProvider.getContentUri(context),
				null, "status in (?)", new String[]{"4"}, "lastmodifytime desc");
		adapter = new DownloadAccomplishAdapter(context, cursor, clearAllButton);
		Bitmap divider = BitmapFactory.decodeResource(getResources(), R.drawable.main_list_divider);
		BitmapDrawable bd = new BitmapDrawable(getResources(), divider);
		listView.setDivider(bd);
		listView.setAdapter(adapter);
	}

	/**
	 * Does nothing when there is no network; otherwise it moves every status-4 row back to status
	 * 0 but keeps filepath and currentsize.
	 */
	public void resetDownloadStatus(View v) {

		if (!NetworkUtil.checkNetwork(context, true)) {
			return;
		}

		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		context.getContentResolver().update(DownStatusProvider.getContentUri(context),
				cv, "status in (?)", new String[]{"4"});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_clearAll:

			// A cursor with at least one row asks for confirmation, while an empty cursor
			// (moveToFirst returns false) or a null one shows a notice instead.
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("确定删除所有已下载动漫？");
					builder.setPositiveButton("确定", new PreviousRecordListener(this))
							.setNegativeButton("取消", null).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("没有已下载的视频列表");
					builder.setPositiveButton("确定", new NoOpDialogListener(this)).show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("没有已下载的视频列表");
				builder.setPositiveButton("确定", new NoOpDialogListener2(this)).show();
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Unlike resetDownloadStatus, this also blanks filepath and zeroes currentsize and
	 * downloaded_flag for every finished row.
	 */
	void resetDownloads(final Cursor cursor) {
		
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		cv.put("filepath", "");
		cv.put("currentsize", 0);
		cv.put("downloaded_flag", 0);
		context.getContentResolver().update(DownStatusProvider.getContentUri(context),
				cv, "status in (?)", new String[]{"4"});
		
		final MyDbOpenHelperNews dbOpenHelperNews = new MyDbOpenHelperNews();
		@SuppressWarnings("unchecked")
		final ArrayList<Map<String, Object>> dbData = (ArrayList<Map<String, Object>>) dbOpenHelperNews.cursorToList(cursor);

		// The background thread gets the list built from the cursor, not the cursor itself.
		new Thread(new DeleteFilesRunnable(this, dbData)).start();
	}

	// cursor查询结果Adapter
	class DownloadAccomplishAdapter extends CursorAdapter {
		/**
		 * Lets anything that holds the adapter, such as the row listeners, reach the enclosing
		 * fragment.
		 */
		final DownloadAccomplishFragment fragment = DownloadAccomplishFragment.this;

		/**
		 * getView reads this field directly instead of the base class's cursor.
		 */
		private Cursor cursor;
		Context context;

		public DownloadAccomplishAdapter(Context context, Cursor c, View clearAll) {
			super(context, c);
			this.cursor = c;
			this.context = context;
		}

		/**
		 * getView is overridden, so CursorAdapter's own newView/bindView path is not used for
		 * rows.
		 */
		@Override
		public void bindView(View view, Context context, final Cursor cursor) {
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return null;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled row view is reused, and a new one is inflated only when none is supplied.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.download_acconmplish_list_item, null);
			}
			// Columns are looked up by name each time; a missing column gives index -1.
			cursor.moveToPosition(position);
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			// The "name" column is held in urlpic and shown as the row title.
			String urlpic = cursor.getString(cursor.getColumnIndex("name"));
			long size = cursor.getLong(cursor.getColumnIndex("size"));
			String duration = cursor.getString(cursor.getColumnIndex("duration"));
			String img = cursor.getString(cursor.getColumnIndex("img"));
			String path = cursor.getString(cursor.getColumnIndex("path"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
			long currentsize = cursor.getLong(cursor.getColumnIndex("currentsize"));
			
			DownloadBean bean = new DownloadBean();
			bean._id = id;
			bean.name = urlpic;
			bean.size = size;
			bean.duration = duration;
			bean.img = img;
			bean.path = path;
			bean.status = status;
			bean.filepath = filepath;
			bean.currentsize = currentsize;

			ImageView mImageView = (ImageView) convertView.findViewById(R.id.iv_video_img);
			TextView tvVideoName = (TextView) convertView.findViewById(R.id.download_accomplish_name);
			TextView tvVideoState = (TextView) convertView.findViewById(R.id.tv_video_state);
			tvVideoName.setText(bean.name);
			TextView tvVideoTimeLength = (TextView) convertView.findViewById(R.id.download_accomplish_duration);
			tvVideoTimeLength.setText(bean.duration);

			ImageButton removeButton = (ImageButton) convertView.findViewById(R.id.btn_remove);
			imageLoader.displayImage(bean.img, mImageView, imageOptions);
			// The state text is built from the current size, the total size and the status
			// together.
			tvVideoState.setText(DownloadStatusHelper.getProgressText(currentsize, size, status));
			
			// Statuses 1, 3 and 4 each set a different single view flag; other statuses leave the
			// recycled view's state as it was. Since the query selects status 4 only, case 4 is
			// the one normally reached.
			switch (bean.status) {

			case 1:
				DownloadStatusHelper.updateVideoViews(convertView, false, true, false, false, false, false, false);
				break;

			case 3:
				DownloadStatusHelper.updateVideoViews(convertView, false, false, false, false, false, true, false);
				break;

			case 4:
				DownloadStatusHelper.updateVideoViews(convertView, false, false, true, false, false, false, false);
				break;

			default:

				break;

			}
			
			/* 单击传递设置 */
			convertView.setOnClickListener(new PlayClickListener(this, bean));
			// Each bind creates a fresh bean, so the listeners act on this row's values even after
			// the view is recycled.
			removeButton.setOnClickListener(new DeleteConfirmListener(this, bean));
			return convertView;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter's cursor and the field are the same object set in initList, so both null
		// checks guard one close.
		if(null != adapter && null != adapter.getCursor()){
			adapter.getCursor().close();
		}
		if(null != cursor){
			cursor.close();
		}
	}
	
}
