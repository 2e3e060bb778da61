/*
 * Shows the per-consultation price and the account balance from the intent, and charges for a
 * consultation when the balance covers the price. onResume rebuilds the red-highlighted prompt on
 * every return, so a changed balance shows after coming back. Paying posts the order directly when
 * the account has no payment password; otherwise it first opens PasswordDialog.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garredor.emergency.R;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.TextFormatUtils;
import net.garredor.emergency.util.passworddialog.PasswordDialog;
import net.garredor.emergency.widget.ToastUtil;

public class ConsultActivity extends BaseActivity {

	private static final int REQUEST_ACCOUNT_SETTING = 1;
	private static final int REQUEST_PASSWORD = 2;
	private PasswordDialog passwordDialog;
	private boolean hasPassword;
	/**
	 * Static, so the value is shared by every instance; bindViews overwrites it from the "amount"
	 * extra.
	 */
	public static String consultAmount = "0";
	String price = "";
	Map<String, String> params = new HashMap<String, String>();
	private TextView promptView;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_consult, baseContainer);
		bindViews();
	}

	private void bindViews() {
		context = this;
		Intent intent = getIntent();
		consultAmount = intent.getStringExtra("amount"); 
		price = intent.getStringExtra("ziXunPrice");
		promptView = (TextView) findViewById(R.id.tv_prompt);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The balance is shown with ".0" appended, and every match of that text in the prompt is
		// colored red. Example: amount "50" is shown and highlighted as "50.0".
		String amount = consultAmount + ".0";
		String text = getString(R.string.Prompt1) + price + "元/次，当前账户余额为" + amount + "元";
		Spanned sp = Html.fromHtml(text);
		SpannableString spannable_text = new SpannableString(sp);
		Pattern p = Pattern.compile(amount);
		Matcher m = p.matcher(spannable_text);
		while (m.find()) {
			int first = m.start();
			int end = m.end();
			spannable_text.setSpan(new ForegroundColorSpan(Color.RED), first, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		promptView.setText(spannable_text);
		// Read on each resume so that pay sees the current password setting.
		hasPassword = PrefsUtil.getBoolean(context, "userInfo", "isSetPassword", false);
	}

	public void click_recharge(View v) {
		ActivityNavigator.startActivity(this, AccountBalanceActivity.class, false);
	}

	private void showPasswordDialog(PasswordDialog.PasswordCallback callback) {
		passwordDialog = new PasswordDialog(this, R.style.mystyles, R.layout.customdialog);
		passwordDialog.setCallback(callback);
		passwordDialog.show();
	}

	public void click_consult(View v) {
		// Compares the integers TextFormatUtils.parseEmbeddedInt takes from balance and price.
		// Paying is refused when the balance is smaller and allowed when the two are equal.
		if (TextFormatUtils.parseEmbeddedInt(consultAmount) < TextFormatUtils.parseEmbeddedInt(price)) {
			ToastUtil.show(context, "余额不足，请充值", 0);
		} else {
			pay();
		}
	}

	private void pay() {
		if (hasPassword) {
			showPasswordDialog(new ConsultPayPasswordListener(this));
		} else {
			// Without a password the order is sent with an empty "pass" and the price as "money".
			// params is kept across calls and cleared in onDestroy.
			params.put("pass", "");
			params.put("money", price);
			new LoginPostTask(context, new ConsultOrderCallback(this), params, "正在支付中...").executeTask("http://service.example/animationApp/consultation!AddDialogue");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return acts: account setup opens AccountInfoSettingActivity, and a
		// password request reopens the dialog with ConsultPasswordListener.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ACCOUNT_SETTING:
				ActivityNavigator.startActivity(context, AccountInfoSettingActivity.class, false);
				break;
			case REQUEST_PASSWORD:
				showPasswordDialog(new ConsultPasswordListener(this));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.consulting;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (params != null) {
			params.clear();
		}
	}

}
