/*
 * Lists download records from the content provider whose status is 1, 3 or 4, newest modification
 * first, and lets the user select rows and delete them. onCreate prepares the image options,
 * builds the layout and a bottom remove popup, then binds a cursor-backed adapter to the list. The
 * manage button's label doubles as the selection-mode flag: toggling it shows or hides row
 * checkboxes and slides the popup in or out. The remove button walks selectedItems, resets each
 * download record, deletes its file and reports the count in a toast.
 */
package net.garredor.emergency.activity;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.garredor.emergency.R;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.widget.ToastUtil;

public class ManagerActivity extends ListActivity implements OnClickListener {
	
	/**
	 * Same object as this; used for the provider query, inflater lookup, popup creation and
	 * toasts.
	 */
	private Context context = this;
	private View removeButton;

	/**
	 * Selected rows; getView looks up each row's checked state here by bean name, and
	 * removeSelected empties it after deleting.
	 */
	HashMap<String, DownloadBean> selectedItems = new HashMap<String, DownloadBean>();
	private DisplayImageOptions imageOptions;
	private View parentView;
	Button manageButton;
	private View returnButton;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private PopupWindow removePopup;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// One options object shared by every row: a loading placeholder, a failure image, and
		// caching in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.load_faild).cacheInMemory().cacheOnDisk(true)
				.build();
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		handler=new Handler();
		// initViews must run first: it sets the layout that holds the list, and loadCompletedList
		// then attaches the adapter to that list.
		initViews();
		loadCompletedList();
	}

	private void loadCompletedList() {
		// Three status codes pass as selection arguments, sorted by lastmodifytime descending; the
		// adapter owns this cursor, and onDestroy closes it through changeCursor(null).
		Cursor cursor = getContentResolver().query(DownStatusProvider.getContentUri(context),	
				null, "status in (?,?,?)", new String[] { "4", "3", "1" }, "lastmodifytime" + " desc");
		CompletedAdapter adapter = new CompletedAdapter(context, cursor);
		getListView().setAdapter(adapter);
	}

	private void initViews() {
		setContentView(R.layout.activity_manage);
		parentView = findViewById(R.id.manage_parent);
		manageButton = (Button) findViewById(R.id.bt_manage);
		returnButton = findViewById(R.id.btn_return);
		getListView().setDivider(null);
		removePopup = new PopupWindow(context);
		removePopup.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.remove_bg)));
		// The popup spans the full display width; its 100-pixel height matches the bottom padding
		// added to the list in onClick.
		removePopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		removePopup.setHeight(100);
		View popupView = View.inflate(context, R.layout.popup_remove, null);
		removeButton = popupView.findViewById(R.id.completed_remove);
		removePopup.setContentView(popupView);
		removePopup.setAnimationStyle(R.style.remove_bar);
		removeButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.bt_manage:
			// The label text is the only record of the mode: "操作" means selection mode is off.
			// getView compares against the same text, so both places must change together.
			if("操作".equals(manageButton.getText().toString())){
				manageButton.setText("取消");
				setCheckBoxesVisible(true);
				removePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				// Padding equal to the popup height lets the last rows scroll clear of the popup
				// instead of staying hidden under it.
				getListView().setPadding(0, 0, 0, 100);
			}else {
				manageButton.setText("操作");
				if(null != removePopup && removePopup.isShowing()) {
					removePopup.dismiss();
					getListView().setPadding(0, 0, 0, 0);
				}
				// This only reaches rows currently attached to the list; rows bound later take
				// their visibility from the label check in getView.
				setCheckBoxesVisible(false);
			}
			break;
		case R.id.completed_remove:
			removeSelected();
			break;
		default:
			break;
		}

	}

	/**
	 * Values are copied into a list before the loop. Each item's record is reset by _id, and its
	 * file is deleted if it exists. With two items selected, num ends at 2 and the toast reads
	 * "共删除了2个视频"; with none, the other message is shown.
	 */
	private void removeSelected() {
		int num = 0;
		if(null == selectedItems) {
			return;
		}
		ArrayList<DownloadBean> list = new ArrayList<DownloadBean>();
		for (String key : selectedItems.keySet()) {
			list.add(selectedItems.get(key));
		}
		for (DownloadBean item : list) {
			DownloadStatusHelper.resetDownload(ManagerActivity.this, item._id);
			File videoFile = new File(item.filepath);
			if (null != videoFile&& videoFile.exists()) {
				videoFile.delete();
			}
			num++;
		}		
		if(num > 0) {
			ToastUtil.show(context, "共删除了"+num+"个视频", Toast.LENGTH_SHORT);
		}else {
			ToastUtil.show(context, "没有选中任何视频", Toast.LENGTH_SHORT);
		}
		// Clearing after the loop means a later press starts with no selection.
		selectedItems.clear();
	}

	/**
	 * Overrides getView in full, so the stub newView and bindView are bypassed; the list never
	 * sees their null view.
	 */
	class CompletedAdapter extends CursorAdapter {
		final ManagerActivity activity = ManagerActivity.this;

		public CompletedAdapter(Context context, Cursor cursor) {
			super(context, cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return null;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			// Reuses a recycled row when there is one; otherwise it inflates completed_item with
			// no parent.
			if(convertView == null) {
				view = inflater.inflate(R.layout.completed_item, null);
			}
			Cursor cursor = getCursor();
			// Moves the shared cursor to the row and reads every column by name into a new
			// DownloadBean, created anew on each call.
			cursor.moveToPosition(position);
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));				
			long size = cursor.getLong(cursor.getColumnIndex("size"));
			String img = cursor.getString(cursor.getColumnIndex("img"));
			String path = cursor.getString(cursor.getColumnIndex("path"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
			long currentsize = cursor.getLong(cursor.getColumnIndex("currentsize"));
			final DownloadBean bean = new DownloadBean();
			bean._id = _id;
			bean.name=name;
			bean.size=size;
			bean.img=img;
			bean.path=path;
			bean.status=status;
			bean.filepath=filepath;
			bean.currentsize=currentsize;
			
			ImageView imageView = (ImageView)view.findViewById(R.id.iv_video_img);
			TextView tv_complete_name = (TextView) view.findViewById(R.id.tv_complete_name);
			TextView tv_video_state = (TextView) view.findViewById(R.id.tv_video_state);
			
			tv_complete_name.setText(bean.name);
			final CheckBox remove = (CheckBox) view.findViewById(R.id.cb_remove);
			imageLoader.displayImage(bean.img, imageView, imageOptions);
			tv_video_state.setText(DownloadStatusHelper.getProgressText(currentsize, size, status));
			// Status picks which one of the seven flags is true: 1 sets the second, 3 the sixth
			// and 4 the third. Any other status leaves the row's views as they were.
			switch (bean.status) {
				case 1:
					DownloadStatusHelper.updateVideoViews(view, false, true, false, false, false, false, false);
					break;
				case 3:
					DownloadStatusHelper.updateVideoViews(view, false, false, false, false, false, true, false);
					break;
				case 4:
					DownloadStatusHelper.updateVideoViews(view, false, false, true, false, false, false, false);
					break;
				default:
					break;
			}
			
			// Checkbox visibility follows the manage label, so rows created or recycled after a
			// toggle still match the current mode.
			if("操作".equals(manageButton.getText().toString())){
				remove.setVisibility(View.INVISIBLE);
			}else{
				remove.setVisibility(View.VISIBLE);
			}
			// The checked state is set both ways because a recycled row can carry the previous
			// row's check.
			if(selectedItems.containsKey(bean.name)) {
				remove.setChecked(true);
			}else {
				remove.setChecked(false);
			}
			// Each bind attaches a fresh listener that holds this row's bean and checkbox.
			view.setOnClickListener(new DownloadItemClickListener(this, bean, remove));
			return view;
		}

	}

	public void setCheckBoxesVisible(boolean visible){
		// getChildCount covers only the rows on screen, not every adapter position.
		for (int i=0;i< getListView().getChildCount();i++){
			View view = getListView().getChildAt(i);
			// Only LinearLayout children are searched; any other child view is skipped.
			if(view instanceof LinearLayout){
				CheckBox mManage = (CheckBox) view.findViewById(R.id.cb_remove);
				if(null != mManage) {
					if(visible) {
						mManage.setVisibility(View.VISIBLE);
					}else {
						mManage.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	@Override
	public void finish() {
		// Dismissing here keeps the popup window from staying attached once the activity goes
		// away.
		if(removePopup.isShowing()) {
			removePopup.dismiss();
			getListView().setPadding(0, 0, 0, 0);
		}
		super.finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng session hooks are paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// changeCursor(null) makes CursorAdapter close the cursor it held.
		if (getListView().getAdapter() instanceof CursorAdapter) {
			((CursorAdapter) getListView().getAdapter()).changeCursor(null);
		}
		super.onDestroy();
	}
}
