/*
 * Appends one page of comments to CommentActivity's list after a load request. It first reports a
 * non-success status, then parses the rows with the parser matching commentType, tells
 * loadListener when the page is empty, and finally adds the rows to activity.items and refreshes
 * the adapter.
 */
package net.garredor.emergency.activity;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.JsonParser;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;

class CommentLoadCallback implements ResponseCallback {
	final CommentActivity activity;
	private final int pageType;
	private final String commentType;
	private final DataCallback loadListener;
	CommentLoadCallback(CommentActivity activity, int pageType, String commentType, DataCallback loadListener) {
		this.activity = activity;
		
		this.pageType = pageType;
		this.commentType = commentType;
		this.loadListener = loadListener;
	}

	@Override
	public void onPostExecute(String result) {
		// pageType 1 shows the server's message on failure; any other pageType treats failure as
		// the end of the list and shows the all-loaded toast.
		if (pageType == 1) {
			try {
				ResponseStatusBean bean = new ResponseStatusBean();
				bean = JsonParser.parseResponseStatus(result);
				if (!bean.getSuccess().equals("1")) {
					ToastUtil.show(activity, bean.getMessage(),
							Toast.LENGTH_SHORT);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			try {
				ResponseStatusBean bean = new ResponseStatusBean();
				boolean sucess = JsonParser.parseResponseStatus(result).getSuccess().equals("1");
				if (!sucess) {
					ToastUtil.show(activity, "已加载全部！", Toast.LENGTH_SHORT);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		ArrayList<HashMap<String, Object>> list = null;
		// Only "videoComment" and "expertInfoComment" select a parser; any other type leaves list
		// null.
		if ("videoComment".equals(commentType)) {// 视频评论
			Log.e("VidoCommentActivity", result);
			list = ListParser.parseVideoComments(result);
		} else if("expertInfoComment".equals(commentType)){
			Log.e("VidoCommentActivity", result);
			list = ListParser.parseExpertComments(result);
		}

		// An empty page calls onDataLoaded(false) so the list stops loading on scroll; the empty
		// list is still appended and the adapter is still notified.
		if (list.size() == 0 || list == null) {
			//即没有更多数据了
			//滚动事件就不能执行了
			loadListener.onDataLoaded(false);
		}
		
		activity.items.addAll(list);
		activity.adapter.notifyDataSetChanged();
	}
}
