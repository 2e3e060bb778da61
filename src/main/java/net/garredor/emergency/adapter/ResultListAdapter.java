/*
 * Shows a table of string rows in a list, with four cells per row. Row 0 is styled as a header: a
 * translucent grey background and 15sp text in its last three cells. Every other row uses 12sp
 * text on white. Background and text colours are set on every bind, so a recycled view takes on
 * the style of its new position.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.garredor.emergency.R;

public class ResultListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * rows must be non-null, since getCount reads its size directly. Each inner list needs at
	 * least four entries, or getView throws IndexOutOfBoundsException.
	 */
	private ArrayList<ArrayList<String>> rows;
	private LayoutInflater inflater;

	public ResultListAdapter(Context context, ArrayList<ArrayList<String>> rows) {
		this.context = context;
		this.rows = rows;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArrayList<String> row = rows.get(position);
		if (convertView == null) {
			// No holder is used, so all four cells are looked up again on every bind.
			convertView = inflater.inflate(R.layout.list_item, null);
		}
		
		// White is set for every row first, so a recycled header view loses its grey background.
		convertView.setBackgroundColor(Color.WHITE);
		TextView cell1 = (TextView) convertView.findViewById(R.id.text1);
		TextView cell2 = (TextView) convertView.findViewById(R.id.text2);
		TextView cell3 = (TextView) convertView.findViewById(R.id.text3);
		TextView cell4 = (TextView) convertView.findViewById(R.id.text4);
		
		cell1.setTextColor(context.getResources().getColor(R.color.news_text_color));
		cell2.setTextColor(context.getResources().getColor(R.color.news_text_color));
		cell3.setTextColor(context.getResources().getColor(R.color.news_text_color));
		cell4.setTextColor(context.getResources().getColor(R.color.news_text_color));
		cell1.setText(row.get(0));
		cell2.setText(row.get(1));
		cell3.setText(row.get(2));
		cell4.setText(row.get(3));
		if(position == 0) {
			// An alpha of 150 out of 255 makes the light grey about 59% opaque over what lies
			// behind the list.
			convertView.setBackgroundColor(Color.argb(150, 242, 242, 242));
			cell1.setTextColor(context.getResources().getColor(R.color.news_text_color));
			cell2.setTextColor(context.getResources().getColor(R.color.news_text_color));
			cell3.setTextColor(context.getResources().getColor(R.color.news_text_color));
			cell4.setTextColor(context.getResources().getColor(R.color.news_text_color));
			// Only cells 2 to 4 are enlarged for the header; cell 1 keeps the size it already had.
			cell2.setTextSize(15);
			cell3.setTextSize(15);
			cell4.setTextSize(15);
		} else {
			// All four cells are set to 12sp, which undoes any header sizes on a recycled view.
			cell1.setTextSize(12);
			cell2.setTextSize(12);
			cell3.setTextSize(12);
			cell4.setTextSize(12);
		}		
		return convertView;
	}
}
