/*
 * Collects a feedback message and a contact (email or phone number) and posts them to the feedback
 * endpoint, with the activity acting as its own response callback. sendFeedback reads both fields,
 * checks them in order and only then builds the GBK-encoded parameters. Whenever onPostExecute is
 * called, it clears both fields and shows a success toast, whatever the content string holds.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.AnimationUtil;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements ResponseCallback {
	private EditText contentEdit, emailEdit;
	private String feedbackEmail, feedbackContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.feedback_activity, baseContainer);
		contentEdit = (EditText) findViewById(R.id.et_feedback_content);
		emailEdit = (EditText) findViewById(R.id.et_feedback_email);
	}

	@Override
	public int getTitleResId() {
		return R.string.feedback;
	}

	/**
	 * 创建反馈参数
	 */
	private Map<String, String> buildFeedbackParams() {
		Map<String, String> params = new HashMap<String, String>();
		try {
			// Only the message is GBK URL-encoded, and the contact is sent raw; if the encoding is
			// unsupported, the exception skips both puts and an empty map is sent.
			params.put("content", URLEncoder.encode(feedbackContent, "GBK"));
			params.put("email", feedbackEmail);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 发送反馈信息
	 */
	public void sendFeedback(View v) {
		feedbackContent = contentEdit.getEditableText().toString();
		feedbackEmail = emailEdit.getEditableText().toString();
		// Checks run in order: empty content shakes the content field, an empty contact shakes the
		// contact field, and a contact that is neither an email address nor a valid phone number
		// is cleared, reported in a toast and shaken.
		if (TextUtils.isEmpty(feedbackContent)) {
			Animation animation = AnimationUtil.errorAnimation();
			contentEdit.startAnimation(animation);
		} else if (TextUtils.isEmpty(feedbackEmail)) {
			Animation animation = AnimationUtil.errorAnimation();
			emailEdit.startAnimation(animation);
		} else if (!PhoneValidator.isEmail(feedbackEmail)
				&& !PhoneValidator.isValidPhone(feedbackEmail)) {
			ToastUtil.show(this, "您填写的联系方式不正确~哟", Toast.LENGTH_SHORT);
			emailEdit.setText("");
			Animation animation = AnimationUtil.errorAnimation();
			emailEdit.startAnimation(animation);
		} else {
			new LoginPostTask(this, this, buildFeedbackParams(), "提交反馈")
					.executeTask("http://api.example/api2/sendfeedback?");
		}
	}

	@Override
	public void onPostExecute(String content) {
		emailEdit.setText("");
		contentEdit.setText("");
		ToastUtil.show(this, "发送成功!", Toast.LENGTH_SHORT);
	}

}
