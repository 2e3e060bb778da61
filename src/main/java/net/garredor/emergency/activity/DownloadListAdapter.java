/*
 * Cursor-backed adapter that builds each download list row itself in getView from the columns of
 * the download status table, without using newView or bindView. For every row it reads the user
 * level from preferences and copies the cursor columns into a DownloadBean. It then fills the
 * shared summary and size text views, sets the progress text and value, enables the control that
 * matches the item's status and attaches DownloadItemClickListener2. That listener calls back into
 * this adapter's context, handler, userLevel and isMember fields and into showRedownloadDialog and
 * submitRecord.
 */
package net.garredor.emergency.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

class DownloadListAdapter extends CursorAdapter {
    /**
     * Refreshed from the userInfo ver preference on every getView call, so the click listener sees
     * the latest level.
     */
    int userLevel;
    /**
     * Kept apart from the superclass context; the listeners use it for toasts, navigation and
     * status updates.
     */
    Context context;
    /**
     * The same cursor that is passed to the superclass; getView moves it to each position
     * directly.
     */
    private Cursor cursor;
    /**
     * The summary and size views sit outside the rows and are shared by all of them, so each
     * getView overwrites them and the values of the last bound row remain.
     */
    private TextView summaryView;
    private TextView sizeView;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    boolean isMember;
    /**
     * Bound to the thread that creates the adapter; the click listener posts its delayed re-enable
     * runnable here.
     */
    Handler handler = new Handler();
    /**
     * Starts at 1 and rises on every getView, so only the first call loads a cover image.
     */
    private int bindCount;

    /**
     * isMember decides whether items whose isfree is not 2 get active controls.
     */
    public DownloadListAdapter(Context context, Cursor cursor, TextView tv_description, TextView tv_duration, boolean isMember) {
        super(context, cursor);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageOnFail(R.drawable.load_faild)
                .cacheInMemory().cacheOnDisk(true).build();
        this.isMember = isMember;
        this.context = context;
        this.cursor = cursor;
        this.summaryView = tv_description;
        this.sizeView = tv_duration;
        this.bindCount = 1;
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
        // Read on each call instead of once, so a level changed in preferences applies when rows
        // are redrawn; it defaults to 0 when unset.
        this.userLevel = PrefsUtil.getInt(this.context, "userInfo", "ver", 0);
        // Reuses the recycled row when one is given, otherwise inflates video2_item without a
        // parent.
        View itemView = convertView != null ? convertView : this.inflater.inflate(R.layout.video2_item, null);
        // Each getColumnIndex lookup needs the column in the query projection; a missing column
        // gives -1 and the getter fails.
        this.cursor.moveToPosition(position);
        int id = this.cursor.getInt(this.cursor.getColumnIndex("_id"));
        String name = this.cursor.getString(this.cursor.getColumnIndex("name"));
        String duration = this.cursor.getString(this.cursor.getColumnIndex("duration"));
        long size = this.cursor.getLong(this.cursor.getColumnIndex("size"));
        String summary = this.cursor.getString(this.cursor.getColumnIndex("summary"));
        String img = this.cursor.getString(this.cursor.getColumnIndex("img"));
        String path = this.cursor.getString(this.cursor.getColumnIndex("path"));
        int isFree = this.cursor.getInt(this.cursor.getColumnIndex("isfree"));
        int status = this.cursor.getInt(this.cursor.getColumnIndex("status"));
        String filepath = this.cursor.getString(this.cursor.getColumnIndex("filepath"));
        long currentSize = this.cursor.getLong(this.cursor.getColumnIndex("currentsize"));
        final DownloadBean bean = new DownloadBean();
        bean._id = id;
        bean.name = name;
        bean.duration = duration;
        bean.size = size;
        bean.summary = summary;
        bean.img = img;
        bean.path = path;
        bean.isfree = isFree;
        bean.status = status;
        bean.filepath = filepath;
        bean.currentsize = currentSize;
        this.summaryView.setText(Html.fromHtml(TextFormatUtils.stripHtmlTags(bean.summary)));
        // The size in bytes is shown as whole megabytes by integer division. For example,
        // 5,500,000 bytes / 1024 / 1024 = 5, which is shown as "5M | " followed by the duration.
        this.sizeView.setText(new StringBuilder(String.valueOf(bean.size / 1024 / 1024)).append("M").append(" | ").append(bean.duration).toString());
        ImageView videoImage = (ImageView) itemView.findViewById(R.id.iv_video_img);
        TextView videoState = (TextView) itemView.findViewById(R.id.tv_video_state);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        // The bar is hidden, but its progress is still set for the row's status.
        progressBar.setVisibility(8);
        videoState.setText(DownloadStatusHelper.getProgressText(currentSize, size, status));
        progressBar.setProgress(DownloadStatusHelper.getProgressPercent(currentSize, size, status));
        // Non-members get every control disabled unless the item's isfree is 2.
        if (!this.isMember && bean.isfree != 2) {
            DownloadStatusHelper.updateVideoViews(itemView, false, false, false, false, false, false, false);
        } else {
            // Enable the control that matches the current download status
            switch (bean.status) {
                case 0:
                    DownloadStatusHelper.updateVideoViews(itemView, true, false, false, false, false, false, false);
                    break;
                case 1:
                    DownloadStatusHelper.updateVideoViews(itemView, false, true, false, false, false, false, false);
                    break;
                case 2:
                    DownloadStatusHelper.updateVideoViews(itemView, false, false, false, false, true, false, false);
                    break;
                case 3:
                    DownloadStatusHelper.updateVideoViews(itemView, false, false, false, false, false, true, false);
                    break;
                case 4:
                    DownloadStatusHelper.updateVideoViews(itemView, false, false, true, false, false, false, false);
                    break;
                default:
                    break;
            }
        }
        // Only the first getView call loads a cover. Later rows, including rebinds of the same
        // position, keep whatever image the reused view already had.
        if (this.bindCount == 1) {
            this.imageLoader.displayImage(bean.img, videoImage, this.displayOptions);
        }
        this.bindCount++;
        // Runs after the status switch, so for levels 5 and 1 every control ends up disabled when
        // isfree is not 2, even for members.
        if ((this.userLevel == 5 || this.userLevel == 1) && bean.isfree != 2) {
            DownloadStatusHelper.updateVideoViews(itemView, false, false, false, false, false, false, false);
        }
        // A new listener per bind carries this row's bean, so a reused view acts on the current
        // item.
        itemView.setOnClickListener(new DownloadItemClickListener2(this, bean));
        return itemView;
    }

    /**
     * Asks whether to download a missing file again: confirm restarts the download, and cancel
     * sets the stored status to 0.
     */
    void showRedownloadDialog(DownloadBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setTitle("操作提示");
        builder.setMessage("文件丢失，是否重新下载?");
        builder.setPositiveButton("确认", new RedownloadClickListener(this, bean));
        builder.setNegativeButton("取消", new DeleteFileClickListener(this, bean));
        builder.show();
    }

    /**
     * Posts the given type and id fields as a video record; VideoRecordCallback ignores the
     * response.
     */
    public void submitRecord(HashMap<String, String> hashMap) {
        new LoginPostTask(this.mContext, new VideoRecordCallback(this), hashMap, "").executeTask("http://api.example/api2/videorecord");
    }
}
