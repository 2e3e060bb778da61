/*
 * Binds news items, each a map of values, to news_center_list_item rows for a ListView. getView
 * reuses recycled rows through a view holder, alternates the row background by position, sets the
 * hot icon from the item type, and fills in the title, summary and comment count. It then hands
 * the image URL to the shared Universal Image Loader instance.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;

class NewsCenterAdapter extends BaseAdapter
{

    private Context context;
    private List<Map<String, Object>> items;

    /**
     * Shared loader singleton; the options built once in the constructor apply to every row.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    public NewsCenterAdapter(Context context, List<Map<String, Object>> items)
    {
        this.context = context;
        this.items = items;
        // Shows a loading placeholder while fetching and a failure drawable on error, and caches
        // images in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.load_faild).cacheInMemory().cacheOnDisk(true).build();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NewsViewHolder holder = null;

        if (convertView == null)
        {
            holder = new NewsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_center_list_item, null);
            holder.hotIcon = (ImageView) convertView.findViewById(R.id.hot_news);
            // Captured right after inflation, before any bind has changed it, so it holds the
            // layout's own visibility for type "2" to restore.
            holder.defaultHotVisibility = holder.hotIcon.getVisibility();
            holder.titleView = (TextView) convertView.findViewById(R.id.news_title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.news_text);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.news_num);
            holder.newsImage = (ImageView) convertView.findViewById(R.id.news_img);
            holder.collectIdView = (TextView) convertView.findViewById(R.id.collect_id);
            holder.collectFlagView = (TextView) convertView.findViewById(R.id.isCollect);

            convertView.setTag(holder);
        }
        else
        {
            holder = (NewsViewHolder) convertView.getTag();
        }

        // Even and odd positions get different backgrounds: position 4 gives 4 % 2 = 0 and
        // bg_person_center_menu, while position 5 gives bg_person_center_menu2. This is set on
        // every bind because recycled rows keep their previous background.
        if (position % 2 == 0)
        {
            convertView.findViewById(R.id.linearLayout_news_list_item).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_person_center_menu));
        }
        else
        {
            convertView.findViewById(R.id.linearLayout_news_list_item).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_person_center_menu2));
        }
        // Every item must carry type, title, introduction, num, img, zxid and isCollect; a missing
        // key gives null and toString throws NullPointerException.
        String hot = items.get(position).get("type").toString();
        // Type "1" hides the hot icon and "3" shows it. Type "2" restores the layout's default
        // visibility, and unknown types leave whatever visibility the recycled view had.
        if ("1".equals(hot))
        {
            Log.e("NewsCenterList_Fragment1", "热点");
            holder.hotIcon.setVisibility(View.GONE);
        }
        else if ("2".equals(hot))
        {
            Log.e("NewsCenterList_Fragment2", "热点");
            holder.hotIcon.setVisibility(holder.defaultHotVisibility);
        }
        else if ("3".equals(hot))
        {
            holder.hotIcon.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(items.get(position).get("title").toString());
        holder.summaryView.setText(items.get(position).get("introduction").toString());
        // The count is shown followed by a fixed suffix, so a num of 12 displays as "12评论".
        holder.commentCountView.setText(items.get(position).get("num").toString() + "评论");

        imageLoader.displayImage(items.get(position).get("img").toString(), holder.newsImage, displayOptions);
        // The item's zxid and isCollect values are copied into their TextViews on each bind.
        holder.collectIdView.setText(items.get(position).get("zxid").toString());
        holder.collectFlagView.setText(items.get(position).get("isCollect").toString());
        return convertView;
    }

    private class NewsViewHolder
    {
        ImageView hotIcon;
        int defaultHotVisibility;
        TextView titleView;
        TextView summaryView;
        TextView commentCountView;
        ImageView newsImage;
        TextView collectIdView;
        TextView collectFlagView;
       
    }

}
