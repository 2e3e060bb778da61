/*
 * Lists a game result per season. initList parses the "score" extra with ListParser into a
 * three-level list of strings, hands it to ScoreAdapter and adds a header row. Each outer entry is
 * one season; its rows feed a ResultListAdapter in that season's nested MyListView, and its first
 * row supplies the season number and qualification flag.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.ResultListAdapter;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.view.MyListView;

public class JijiuEvaluatingResultAllActivity extends BaseActivity {

	private ListView scoreList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(
				R.layout.activity_jijiu_evaluating_result_all, baseContainer);
		initList();
	}

	class ScoreAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Holds one element per season; each element holds that season's rows, and each row is a
		 * list of string columns.
		 */
		private ArrayList<ArrayList<ArrayList<String>>> data;

		public ScoreAdapter(Context context,
				ArrayList<ArrayList<ArrayList<String>>> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the season data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ArrayList<ArrayList<String>> list = data.get(position);
			// Rows are recycled: a new view is inflated only when convertView is null, and its
			// children are cached in a ViewHolder tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_game_result_all, parent, false);
				holder.img = (ImageView) convertView
						.findViewById(R.id.img_racetimes);
				holder.tvRaceTimes = (TextView) convertView
						.findViewById(R.id.tv_racetimes);
				holder.tvWinStatus = (TextView) convertView
						.findViewById(R.id.tv_isWid);
				holder.listScores = (MyListView) convertView
						.findViewById(R.id.listview_score);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list.size() != 0) {
				// Column 4 of the first row is the season number and column 5 is the flag. If
				// those columns are "3" and "1", the item reads 第3季 with the qualified text and
				// the mmexport1 image.
				String raceTimes2 = list.get(0).get(4);
				String isWin = list.get(0).get(5);
				// Any value other than exactly "1", including null, shows the not-qualified text
				// and image.
				if ("1".equals(isWin)) {
					holder.tvWinStatus.setText("获得抽奖资格");
					holder.img.setBackgroundResource(R.drawable.mmexport1);
				} else {
					holder.tvWinStatus.setText("未获得抽奖资格");
					holder.img.setBackgroundResource(R.drawable.mmexport);
				}
				holder.tvRaceTimes.setText("第" + raceTimes2 + "季");

				// A new inner adapter is built on each bind, so a recycled row shows the current
				// season's rows.
				ResultListAdapter listAdapter = new ResultListAdapter(context,
						list);
				holder.listScores.setAdapter(listAdapter);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView tvRaceTimes, tvWinStatus;
			MyListView listScores;
		}

	}

	private void initList() {
		scoreList = (ListView) findViewById(R.id.listview_score);
		ArrayList<ArrayList<ArrayList<String>>> allList = ListParser
				.parse(getIntent().getExtras().getString("score"));
		ScoreAdapter adapter = new ScoreAdapter(this, allList);
		scoreList.setAdapter(adapter);
		View header = getLayoutInflater().inflate(
				R.layout.item_game_result_all_head, null);
		scoreList.addHeaderView(header);
	}

	@Override
	public int getTitleResId() {
		return R.string.jijiu_game_result;
	}

}
