/*
 * Turns a list of consult messages into chat rows; each message is a map read by the keys type,
 * from, msg, imgUrl and headpic. getItemViewType and createItemView make the same split: text or
 * picture, and sent or received by comparing from with the current user id. This keeps a recycled
 * row on the layout its holder fields were found in. getView fills a ChatActivity2.ChatViewHolder
 * once per new row, then binds the text or picture, loads the avatar and wires a tap that opens
 * the full picture.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.SmileUtils;

public class ConsultNoteAdapter extends BaseAdapter {
	private ArrayList<Map<String, Object>> messages;
	Context context;
	private DisplayImageOptions pictureOptions;
	private DisplayImageOptions avatarOptions;
	/**
	 * Shared singleton; it must have been initialised with a configuration before displayImage is
	 * called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Compared with each message's from value to choose between sent and received layouts and
	 * between avatar sources.
	 */
	private String currentUserId;
	private LayoutInflater inflater;

	public ConsultNoteAdapter(Context context, String currentUserId, ArrayList<Map<String, Object>> messages) {
		this.context = context;
		this.currentUserId = currentUserId;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		// For pictures, RGB_565 uses two bytes per pixel instead of four, and results are cached
		// both in memory and on disk.
		this.pictureOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.news_loading)
				.showImageOnFail(R.drawable.load_faild).cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.build();
		// Avatars reset the view before loading, so a recycled row does not show the previous
		// sender's picture while the new one loads.
		this.avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.news_loading).resetViewBeforeLoading().showImageOnFail(R.drawable.default_image).cacheInMemory().cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return messages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		// Four types, 0 to 3, cover the values getItemViewType returns for sent and received text
		// and picture rows.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, so such a row is not recycled.
		if (messages == null)
			return -1;
		// Example: type "img" from another user gives 3. Any type other than txt or img falls to
		// BaseAdapter's default of 0, the sent-text type.
		if (messages.get(position).get("type").equals("txt")) {
			if (messages.get(position).get("from").equals(currentUserId)) {
				return 0;
			} else {
				return 1;
			}
		} else if (messages.get(position).get("type").equals("img")) {
			if (messages.get(position).get("from").equals(currentUserId)) {
				return 2;
			} else {
				return 3;
			}
		}
		return super.getItemViewType(position);
	}

	/**
	 * Any type that is not img gets a text layout. Inflating with a null parent means the root's
	 * layout_ attributes are not applied.
	 */
	private View createItemView(Map<String, Object> message, int position) {
		if (message.get("type").equals("img")) {
			if (message.get("from").equals(currentUserId)) {
				return inflater.inflate(R.layout.sent_picture_consult_item, null);
			} else {
				return inflater.inflate(R.layout.received_picture_consult_item, null);
			}
		} else {
			if (message.get("from").equals(currentUserId)) {
				return inflater.inflate(R.layout.row_sent_message, null);
			} else {
				return inflater.inflate(R.layout.row_received_message, null);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map<String, Object> message = (Map<String, Object>) getItem(position);
		ChatActivity2.ChatViewHolder holder = null;
		// A new row is inflated and its views are looked up once. When the list passes back a
		// recycled view, the holder stored in its tag is reused.
		if (convertView == null) {
			holder = new ChatActivity2.ChatViewHolder();
			convertView = createItemView(message, position);
			if (message.get("type").equals("img")) {
				try {
					holder.imageView = (ImageView) convertView.findViewById(R.id.iv_Picture);
					holder.headView = (ImageView) convertView.findViewById(R.id.iv_UserHead);
				} catch (Exception e) {
				}
			} else if ("txt".equals(message.get("type"))) {
				((TextView) convertView.findViewById(R.id.timestamp)).setVisibility(View.GONE);
				try {
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					// Rows sent by the current user start with the sending spinner hidden.
					if (message.get("from").equals(currentUserId)) {
						holder.progressBar.setVisibility(View.GONE);
					}
					holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.headView = (ImageView) convertView.findViewById(R.id.iv_userhead);
					holder.textView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					holder.userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
				} catch (Exception e) {
				}
			}

			convertView.setTag(holder);
		} else {
			holder = (ChatActivity2.ChatViewHolder) convertView.getTag();
		}

		if ("txt".equals(message.get("type"))) {
			bindTextMessage(message, holder, position);
		} else if ("img".equals(message.get("type"))) {
			bindImageMessage(message, holder, position);
		}

		loadAvatar(message, holder.headView);

		// The click listener is replaced on each bind, so a recycled row opens the url of its
		// current picture.
		if (message.get("type").equals("img")) {
			final String url = message.get("imgUrl").toString();
			holder.imageView.setOnClickListener(new ShowPictureClickListener(this, url));
		}

		return convertView;
	}

	/**
	 * Own messages prefer the headPic saved in the userInfo preferences and fall back to the
	 * message's headpic when that is empty or null. For other senders, headpic is appended to a
	 * fixed server path.
	 */
	private void loadAvatar(Map<String, Object> message, ImageView imageView) {
		String from = message.get("from").toString();
		if (currentUserId.equals(from)) {
			String myHeadPic = PrefsUtil.getString(context, "userInfo", "headPic", "");
			if ("".equals(myHeadPic) || myHeadPic == null) {
				imageLoader.displayImage(message.get("headpic").toString(), imageView, avatarOptions);
			} else {
				imageLoader.displayImage(myHeadPic, imageView, avatarOptions);
			}
		} else {
			imageLoader.displayImage("http://files.example/upload/doctor/" + message.get("headpic").toString(), imageView,
					avatarOptions);
		}
	}

	/** 文字消息 **/
	private void bindTextMessage(Map<String, Object> message, ChatActivity2.ChatViewHolder holder, final int position) {
		// Example: msg "hi" goes through SmileUtils.getSmiledText and is set as a SPANNABLE buffer
		// so its spans are kept.
		String body = message.get("msg").toString();

		Spannable span = SmileUtils.getSmiledText(context, body);

		holder.textView.setText(span, TextView.BufferType.SPANNABLE);
	}

	/** 图片消息 **/
	private void bindImageMessage(Map<String, Object> message, ChatActivity2.ChatViewHolder holder, int position) {
		String uri = message.get("imgUrl").toString();
		imageLoader.displayImage(uri, holder.imageView, pictureOptions);
	}
}
