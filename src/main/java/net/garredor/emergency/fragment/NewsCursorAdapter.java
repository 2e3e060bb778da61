/*
 * Shows news rows from a database cursor, using the same row layout as NewsCenterAdapter. Instead
 * of the CursorAdapter newView and bindView path, it overrides getView, moves the cursor to the
 * row position and reads each column by name. A row's read column decides both the hot icon and
 * the title colour, and the image URL goes to the shared image loader.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.garredor.emergency.R;

class NewsCursorAdapter extends CursorAdapter
{

    private Context context;
    /**
     * Kept alongside the cursor given to super; getView reads only this field.
     */
    private Cursor cursor;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    public NewsCursorAdapter(Context context, Cursor cursor)
    {
        super(context, cursor);
        this.context = context;
        this.cursor = cursor;
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888, so decoded
        // thumbnails take less memory.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.news_loading).showImageOnFail(R.drawable.load_faild).cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).
                cacheOnDisk(true).build();
    }
    /**
     * Neither this nor newView is reached through getView, because getView is overridden below and
     * inflates and binds rows itself.
     */
    @Override
    public void bindView(View view, Context ctx, Cursor data)
    {

    }


    @Override
    public View newView(Context ctx, Cursor data, ViewGroup parent)
    {
        return null;
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NewsCursorViewHolder holder = null;

        if (convertView == null)
        {
            holder = new NewsCursorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_center_list_item, null);
            holder.hotIcon = (ImageView) convertView.findViewById(R.id.hot_news);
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
            holder = (NewsCursorViewHolder) convertView.getTag();
        }

        // Positions the cursor before reading; every column read below (title, text, num, img,
        // _id, isCollect, type, read) must exist, because getColumnIndex yields -1 for an unknown
        // name.
        cursor.moveToPosition(position);
        String titlestr = cursor.getString(cursor.getColumnIndex("title"));
        String textstr = cursor.getString(cursor.getColumnIndex("text"));
        String numstr = cursor.getString(cursor.getColumnIndex("num"));
        String imgstr = cursor.getString(cursor.getColumnIndex("img"));
        String idstr = cursor.getString(cursor.getColumnIndex("_id"));
        String isCollectstr = cursor.getString(cursor.getColumnIndex("isCollect"));
        String hot = cursor.getString(cursor.getColumnIndex("type"));
        
        String read = cursor.getString(cursor.getColumnIndex("read"));
        // Read rows never show the hot icon: type "3" with read "1" takes the first branch and
        // hides it. For unread rows, type "2" leaves the recycled row's visibility as is, and type
        // "3" shows the icon.
        boolean readFlag = "1".equals(read);
        if ("1".equals(hot) || readFlag)
        {
            holder.hotIcon.setVisibility(View.GONE);
        }
        else if ("2".equals(hot) && !readFlag)
        {
        }
        else if ("3".equals(hot) && !readFlag)
        {
            holder.hotIcon.setVisibility(View.VISIBLE);
        }
        // Read titles use news_text_color and unread ones video_title_color; the colour is set on
        // each bind because rows are reused.
        if(readFlag)
        {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.news_text_color));
        }
        else
        {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.video_title_color));
        }
        holder.titleView.setText(titlestr);
        holder.summaryView.setText(textstr);
        holder.commentCountView.setText(numstr + "评论");

        imageLoader.displayImage(imgstr, holder.newsImage, displayOptions);
        holder.collectIdView.setText(idstr);
        holder.collectFlagView.setText(isCollectstr);
        return convertView;
    }

    private class NewsCursorViewHolder
    {
        ImageView hotIcon;
        TextView titleView;
        TextView summaryView;
        TextView commentCountView;
        ImageView newsImage;
        TextView collectIdView;
        TextView collectFlagView;
       
    }
}
