/*
 * Shows rows from a cursor with title, _id and read columns in the subject_list_item layout. The
 * overridden getView builds each row itself: it reuses a recycled row through a holder in the tag,
 * moves the kept cursor to the row position and reads the columns by name. A row whose read column
 * is "1" gets the news text color, any other value the video title color.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.garredor.emergency.R;

public class PushListAdapter extends android.support.v4.widget.CursorAdapter {
    private Context context;
    /**
     * Kept so getView can position this cursor directly for each row.
     */
    private Cursor cursor;

    public PushListAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        this.cursor = c;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the row position, not the _id column value.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubjectHolder holder = null;
        if (convertView == null) {
            holder = new SubjectHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.subject_list_item, null);
            holder.idText = (TextView) convertView.findViewById(R.id.item_id);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (SubjectHolder) convertView.getTag();
        }

        // One cursor serves every row, so it must be moved to this position before any column is
        // read.
        cursor.moveToPosition(position);
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String isread = cursor.getString(cursor.getColumnIndex("read"));
        // 设置标题是否和已读列表匹配
        if ("1".equals(isread)) {
            holder.titleText.setTextColor(context.getResources()
                    .getColor(R.color.news_text_color));
        } else {
            holder.titleText.setTextColor(context.getResources()
                    .getColor(R.color.video_title_color));
        }
        holder.titleText.setText(title);
        holder.idText.setText(id);

        return convertView;
    }

    private class SubjectHolder {

        TextView titleText;
        TextView idText;
    }

}
