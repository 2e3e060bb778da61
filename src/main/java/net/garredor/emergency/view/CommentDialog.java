/*
 * Shows a comment box headed by the comment count and posts its trimmed text, as a video or news
 * comment by isVideo, through LoginPostTask; on a reply it shows a toast and closes.
 */
package net.garredor.emergency.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.config.ApiConstants;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

/**
 * 写评论对话框：视频评论提交到addvideo，资讯评论提交到addinfo
 */
public class CommentDialog extends Dialog implements View.OnClickListener, ResponseCallback {

	private final Context context;
	private final String id;
	private final boolean isVideo;
	/**
	 * Only shown in the header; it is not updated after sending.
	 */
	private final int num;
	private EditText commentEdit;

	public CommentDialog(Context context, int theme, String id, boolean isVideo, int num) {
		super(context, theme);
		this.context = context;
		this.id = id;
		this.isVideo = isVideo;
		this.num = num;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_comment);
		((TextView) findViewById(R.id.tv_comment_num)).setText(num + "条评论");
		commentEdit = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.bt_comment_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = commentEdit.getText().toString().trim();
		// Blank or all-space input shows a toast and keeps the dialog open without posting.
		if (TextUtils.isEmpty(text)) {
			ToastUtil.show(context, "请输入评论内容", Toast.LENGTH_SHORT);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// The id goes as jid for a video and as zxid for news.
		params.put(isVideo ? "jid" : "zxid", id);
		try {
			// Sent percent-encoded as GBK; if that encoding throws, the text key is left out.
			params.put("text", URLEncoder.encode(text, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new LoginPostTask(context, this, params, "正在发送...").execute(isVideo ? ApiConstants.ADD_VIDEO_URL : ApiConstants.ADD_INFO_URL);
	}

	@Override
	public void onPostExecute(String response) {
		ToastUtil.show(context, "发送成功，等待审核", Toast.LENGTH_SHORT);
		dismiss();
	}
}
