/*
 * Adapts a list of comment maps to rows of my_comments_list_item, reusing inflated rows through a
 * view holder stored as the row tag. Each row shows the comment's time, text and source title, an
 * avatar loaded by the shared image loader, and a collect value. Tapping a row opens news details
 * or video details, depending on the item's type field. The adapter keeps the caller's list
 * reference, so changes the caller makes show up after notifyDataSetChanged.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.PrefsUtil;

class CommentsAdapter extends BaseAdapter
{
    private List<Map<String, Object>> items;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    public CommentsAdapter(Context context, List<Map<String, Object>> items)
    {
        this.context = context;
        this.items = items;
        // Sets a placeholder while loading and a fallback image on failure, with caching in memory
        // and on disk; the options are built once and reused for every row.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.news_loading).showImageOnFail(R.drawable.default_image)
                .cacheInMemory().cacheOnDisk(true).build();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommentViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are looked up once; recycled rows bring their holder back through getTag.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_comments_list_item, null);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.img_head_portrait);
            holder.isCollect = (TextView) convertView
                    .findViewById(R.id.iscollect);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.click);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // The avatar URL comes from the userInfo preferences under headPic, with a built-in
        // default when that key is unset; every row shows this same picture.
        String headPic = PrefsUtil.getString(context,
                "userInfo", "headPic",
                "http://www.xinhuanet.com/photo/titlepic/127430653_title0h.jpg");
        // Each map must hold dateTime, text, title and isCollect; a missing key makes toString
        // throw NullPointerException.
        holder.time.setText(items.get(position).get("dateTime").toString());
        holder.text.setText(items.get(position).get("text").toString());
        holder.title.setText("原文："
                + items.get(position).get("title").toString());
        imageLoader.displayImage(headPic, holder.avatar,
                displayOptions);
        holder.isCollect.setText(items.get(position).get("isCollect").toString());
        // A new listener is attached on every bind, so a recycled row always carries its current
        // position.
        holder.container.setOnClickListener(new CommentClickListener(position));
        return convertView;
    }

    /**
     * Remembers the row position at bind time and reads that item again when clicked.
     */
    class CommentClickListener implements View.OnClickListener
    {
        public int position;

        public CommentClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View v)
        {
            Bundle bundle = new Bundle();
            // Type "0" opens NewsDetailsActivity with zxid as the id plus isCollect, title and
            // num, marked with flag MyCommentsActivity. Type "1" opens VideoDetails with zxid as
            // videoId. Any other type does nothing.
            String type = items.get(position).get("type").toString();
            if ("0".equals(type)) {
                bundle.putString("flag", "MyCommentsActivity");
                bundle.putString("id", items.get(position).get("zxid").toString());
                bundle.putString("isCollect", items.get(position).get("isCollect").toString());
                bundle.putString("title", items.get(position).get("title").toString());
                bundle.putString("num", items.get(position).get("num").toString());
                ActivityNavigator.startActivity(context, NewsDetailsActivity.class, bundle, false);
            } else if ("1".equals(type)) {
                bundle.putString("videoId", items.get(position).get("zxid").toString());
                ActivityNavigator.startActivity(context, VideoDetails.class, bundle, false);
            }
        }

    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    private class CommentViewHolder
    {
        TextView title;
        TextView text;
        TextView time;
        TextView isCollect;
        RelativeLayout container;
        private ImageView avatar;
    }
}
