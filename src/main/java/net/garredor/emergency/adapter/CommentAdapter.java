/*
 * Binds a list of comment maps to rows of the video_comment_item layout, one row per map. getView
 * reuses a recycled row through a holder kept in the view's tag, fills name, time and comment text
 * from the map keys "name", "time" and "comText", and passes the "headPic" URL to the shared image
 * loader. The loader shows a loading drawable first, a fallback drawable on failure, and caches
 * images in memory and on disk.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.garredor.emergency.R;

public class CommentAdapter extends BaseAdapter {

    Context context;
    /**
     * Read directly on every getCount, getItem and getView, so changes to this list appear after
     * the adapter is notified.
     */
    ArrayList<HashMap<String, Object>> items;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    public CommentAdapter(Context context,
            ArrayList<HashMap<String, Object>> items) {
        super();

        // 图片加载的显示配置
        this.context = context;
        this.items = items;
        // Built once in the constructor and reused for every row's avatar request.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.news_loading).showImageOnFail(R.drawable.default_image)
                .cacheInMemory().cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;

        // Only a freshly inflated row pays for inflation and the four lookups; a recycled row
        // brings its holder back through getTag.
        if (convertView == null) {
            holder = new CommentHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.video_comment_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_time);
            holder.commentView = (TextView) convertView
                    .findViewById(R.id.tv_comment);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.img_headPic);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        // 显示评论的所有信息,包括头像和文本信息
        holder.nameView.setText(items.get(position).get("name").toString());
        holder.timeView.setText(items.get(position).get("time").toString());
        holder.commentView
                .setText(items.get(position).get("comText").toString());
        String headUrl = items.get(position).get("headPic").toString();

        // 加载头像
        imageLoader.displayImage(headUrl, holder.headImage, displayOptions);

        return convertView;
    }

    private class CommentHolder {
        // 评论的Item holder
        private TextView nameView;
        private TextView timeView;
        private TextView commentView;
        private ImageView headImage;
    }
}
