/*
 * Shows rows of a news cursor using news_center_list_item. It extends CursorAdapter but overrides
 * getView, so each row is built and bound there by moving the stored cursor to that position and
 * reading title, text, _id and img; bindView and newView take no part. Rows are recycled through a
 * view holder, backgrounds alternate between two drawables, and images load through the shared
 * image loader.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.garredor.emergency.R;

class NewsListAdapter extends CursorAdapter
{
    private Context context;
    /**
     * getView reads rows through this reference rather than through the base class's cursor.
     */
    private Cursor cursor;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    public NewsListAdapter(Context context, Cursor cursor)
    {
        super(context, cursor);
        this.context = context;
        this.cursor = cursor;
        // Sets a placeholder while loading and a failure image, with memory and disk caching; the
        // options are built once for all rows.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.news_loading).showImageOnFail(R.drawable.load_faild)
                .cacheInMemory().cacheOnDisk(true).build();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Returns the position as the id instead of the cursor's _id column.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NewsViewHolder holder = null;
        // A null convertView means no recycled row, so one is inflated and its views are found
        // once; otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.news_center_list_item, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.news_title);
            holder.text = (TextView) convertView
                    .findViewById(R.id.news_text);
            holder.num = (TextView) convertView
                    .findViewById(R.id.news_num);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.news_img);
            holder.hotIcon = (ImageView) convertView
                    .findViewById(R.id.hot_news);
            holder.newsIcon = (ImageView) convertView
                    .findViewById(R.id.news_icon);
            holder.collectId = (TextView) convertView
                    .findViewById(R.id.collect_id);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();

        }
        // The hot, count and news icons are hidden on every bind, so a recycled row never keeps
        // them visible.
        holder.hotIcon.setVisibility(View.GONE);
        holder.num.setVisibility(View.GONE);
        holder.newsIcon.setVisibility(View.GONE);
        // Even positions get bg_person_center_menu and odd positions get bg_person_center_menu2,
        // so rows 0, 2 and 4 share one background and rows 1 and 3 share the other. The background
        // is set on every bind because a recycled row may come from the other parity.
        if (position % 2 == 0) {
            convertView
                    .findViewById(
                            R.id.linearLayout_news_list_item)
                    .setBackgroundDrawable(
                            context.getResources().getDrawable(
                                    R.drawable.bg_person_center_menu));
        } else {
            convertView
                    .findViewById(
                            R.id.linearLayout_news_list_item)
                    .setBackgroundDrawable(
                            context.getResources()
                                    .getDrawable(
                                            R.drawable.bg_person_center_menu2));
        }
        // The cursor is moved to the row index before reading. Columns are looked up by name each
        // time, and getColumnIndex returns -1 for a missing column.
        cursor.moveToPosition(position);
        String title = cursor.getString(cursor
                .getColumnIndex("title"));
        String text = cursor.getString(cursor
                .getColumnIndex("text"));
        String id = cursor.getString(cursor
                .getColumnIndex("_id"));
        String img = cursor.getString(cursor
                .getColumnIndex("img"));
        holder.title.setText(title);
        holder.text.setText(text);
        holder.collectId.setText(id);
        imageLoader.displayImage(img, holder.image,
                displayOptions);
        return convertView;
    }

    /**
     * Caches a row's child views to avoid repeated lookups on recycled rows.
     */
    private class NewsViewHolder
    {
        TextView title;
        TextView text;
        TextView num;
        ImageView image;
        ImageView hotIcon;
        ImageView newsIcon;
        TextView collectId;
    }
}
