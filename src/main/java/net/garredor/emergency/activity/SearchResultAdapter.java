/*
 * Binds search results to a list with two row layouts. Positions below videoCount use the video
 * row, with a thumbnail and buttons that open VideoDetails; later positions use the expert row,
 * with alternating backgrounds and the keyword highlighted in the title. Each row's holder is
 * stored as the view's tag, so recycled views skip the findViewById lookups. The adapter reads
 * from the list passed in without copying it, so callers add to that list and call
 * notifyDataSetChanged.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garredor.emergency.R;
import net.garredor.emergency.util.AppApplication;

class SearchResultAdapter extends BaseAdapter {

	/**
	 * This must match the number of distinct values getItemViewType returns, here 0 and 1, or
	 * ListView may hand back a recycled view of the wrong layout.
	 */
	private final int viewTypeCount = 2;
	/**
	 * Left package-visible so the video click listeners can start activities from it.
	 */
	Context context;
	private List<Map<String, Object>> items;
	private int videoCount;
	private String keyword;
	private DisplayImageOptions displayOptions;
	ImageLoader imageLoader=ImageLoader.getInstance();
	private final int typeVideo=0;
	private final int typeExpert=1;

	public SearchResultAdapter(Context context, List<Map<String, Object>>items, String keyword) {
		this.context = context;
		this.items = items;
		this.keyword = keyword;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.news_loading)
				.resetViewBeforeLoading()
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory()
				.cacheOnDisk(true)
				.build();
		// The split point is read only once, here; SearchLoadListener builds a new adapter for
		// each load that reports more data, and that adapter re-reads it.
		videoCount = AppApplication.getInstance().getSearchVideoCount();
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
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
	// video results come first, the remaining entries are expert results
	@Override
	public int getItemViewType(int position) {
		if(position<videoCount) {
			return typeVideo;
		}
		return typeExpert;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType=getItemViewType(position);
		ExpertViewHolder expertViewHolder = null;
		VideoViewHolder videoHolder=null;
		// Because of the view-type overrides, a non-null convertView has the same type as this
		// position, so the cast of its tag below matches.
		if (convertView == null) {
			switch (viewType) {
				case typeVideo:
					videoHolder=new VideoViewHolder();
					// Inflating with a null parent means the layout params of the layout's root
					// are not applied.
					convertView = LayoutInflater.from(context).inflate(R.layout.search_activity_list_video,null);
					videoHolder.itemLayout=(LinearLayout) convertView.findViewById(R.id.click_item);
					videoHolder.searchIdView=(TextView) convertView.findViewById(R.id.searchId);
					videoHolder.searchNameView=(TextView) convertView.findViewById(R.id.searchName);
					videoHolder.durationView=(TextView) convertView.findViewById(R.id.duration);
					videoHolder.searchTextView=(TextView) convertView.findViewById(R.id.search_text);
					videoHolder.commentNumView=(TextView) convertView.findViewById(R.id.commentNum);
					videoHolder.thumbnailView=(ImageView) convertView.findViewById(R.id.searchImg);
					videoHolder.watchButton=(Button) convertView.findViewById(R.id.bt_video);
					convertView.setTag(videoHolder);
					break;
				case typeExpert:
					expertViewHolder = new ExpertViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.search_list_item,null);
					expertViewHolder.searchIdView = (TextView) convertView.findViewById(R.id.searchId);
					expertViewHolder.searchNameView = (TextView) convertView
							.findViewById(R.id.searchName);
					expertViewHolder.searchTextView = (TextView) convertView
							.findViewById(R.id.searchText);
					expertViewHolder.expertView = (TextView) convertView
							.findViewById(R.id.searchExpert);
					expertViewHolder.expertTextView = (TextView) convertView
							.findViewById(R.id.searchExpertText);
					convertView.setTag(expertViewHolder);
					break;
				default:
					break;

			}
		}else{
			switch (viewType) {
				case typeVideo:
					videoHolder = (VideoViewHolder) convertView.getTag();
					break;
				case typeExpert:
					expertViewHolder = (ExpertViewHolder) convertView.getTag();
					break;
				default:
					break;

			}
		}
		switch(viewType){
			case typeVideo:
				String imgUrl = items.get(position).get("img").toString();
				// Per displayOptions, the image loader shows the loading placeholder, falls back
				// to default_image on failure, and caches in memory and on disk.
				imageLoader.displayImage(imgUrl, videoHolder.thumbnailView,displayOptions);
				String videoId=items.get(position).get("id").toString();
				videoHolder.searchIdView.setText(videoId);
				String videoName=items.get(position).get("name").toString();
				videoHolder.searchNameView.setText(videoName);
				videoHolder.durationView.setText(items.get(position).get("duration").toString());
				videoHolder.commentNumView.setText(items.get(position).get("num").toString());
				videoHolder.searchTextView.setText(items.get(position).get("text").toString());
				// New listeners are set on each bind, so a recycled row never keeps the previous
				// item's video id; both listeners open VideoDetails with that id.
				videoHolder.watchButton.setOnClickListener(new VideoIdClickListener(this,videoId));
				videoHolder.itemLayout.setOnClickListener(new VideoItemClickListener(this,videoId));
				break;
			case typeExpert:
				int size=items.size();
				LinearLayout linearLayout=(LinearLayout)convertView.findViewById(R.id.linearLayout_search_list_item);
				// Parity uses the absolute list position, regardless of how many video rows come
				// before; for example, positions 4 and 5 get bg_person_center_menu and
				// bg_person_center_menu2.
				if (position % 2 == 0) {
					linearLayout.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.bg_person_center_menu));
				} else {
					linearLayout.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.bg_person_center_menu2));
				}
				Spanned searchName = Html.fromHtml(items.get(position)
						.get("searchName").toString());
				// Matching runs on the text with HTML stripped, so a title like <b>burn</b> care
				// becomes burn care, and the keyword burn is coloured from 0 to 4.
				SpannableString styledText = new SpannableString(searchName);
				// highlight every occurrence of the search keyword in red
				Pattern pattern=Pattern.compile(Pattern.quote(keyword));
				Matcher matcher=pattern.matcher(styledText);
				while (matcher.find()) {
					int start = matcher.start();
					int end = matcher.end();
					styledText.setSpan(new ForegroundColorSpan(Color.RED),
							start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				expertViewHolder.searchIdView.setText(items.get(position)
						.get("searchId").toString());
				expertViewHolder.searchNameView.setText(styledText);
				expertViewHolder.searchTextView.setText(items.get(position)
						.get("searchText").toString());
				expertViewHolder.expertView.setText(items.get(position)
						.get("searchzhuanjia").toString());
				expertViewHolder.expertTextView.setText(items.get(position)
						.get("searchzhuanjiaText").toString());
				break;
		}
		return convertView;
	}

	/**
	 * Holder types cache each row's child views; the video holder also keeps the row layout and
	 * the watch button for click handling.
	 */
	private class ExpertViewHolder{
		TextView searchIdView;
		TextView searchNameView;
		TextView searchTextView;
		TextView expertView;
		TextView expertTextView;

	}
	private class VideoViewHolder{
		LinearLayout itemLayout;
		TextView searchIdView;
		TextView searchNameView;
		TextView durationView;
		TextView searchTextView;
		TextView commentNumView;
		ImageView thumbnailView;
		Button watchButton;
	}

}
