/*
 * Binds a phone number to the account with an SMS code. The get-code button checks that the number
 * is non-empty and valid and that the network is up. It then starts a 60-second countdown that
 * disables the button and posts the number to the code endpoint. The confirm button posts the
 * number and a six-character code to the binding endpoint, and CodeResultCallback handles the
 * reply. The number is read from the field again on confirm, so the field's current text is what
 * gets bound.
 */
package net.garredor.emergency.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.AnimationUtil;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private Button confirmButton;
	private EditText phoneInput;
	private Button getCodeButton;
	private TextView hintView;
	EditText codeInput;
	PhoneCodeTimer timer;
	String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout goes into the inherited baseContainer before initViews runs, because every
		// findViewById call there depends on these views existing.
		LayoutInflater.from(this).inflate(R.layout.activity_bound_phone, baseContainer);
		initViews();
	}

	private void initViews() {
		hintView = (TextView) findViewById(R.id.tv_SendHint);
		phoneInput = (EditText) findViewById(R.id.et_bound_phoneNumber);
		getCodeButton = (Button) findViewById(R.id.bt_getCoder);
		getCodeButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_bound_confirm);
		confirmButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.et_coder);
		// 60 second countdown before a new code may be requested
		timer = new PhoneCodeTimer(60 * 1000, 1000);
	}

	
	@Override
	public int getTitleResId() {
		return R.string.boundPhone_name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_getCoder:
			// The number is kept in the phone field, but the confirm branch reads the input again
			// rather than reusing this value.
			phone = phoneInput.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				phoneInput.startAnimation(AnimationUtil.errorAnimation());
				return;
			} else {
				boolean validPhone = PhoneValidator.isValidPhone(phone);
				if(validPhone) {
					if(NetworkUtil.checkNetwork(BoundPhoneActivity.this, true)) {
						// The countdown starts before the request is sent and does not depend on
						// the response. The button is locked for the full 60 seconds whenever the
						// network check passes.
						timer.start();
						Map<String, String> params = new HashMap<String, String>();
						params.put("tel", phone);
						// This activity is its own callback, and its onPostExecute does nothing,
						// so the reply to the code request is not acted on here. The last argument
						// is an empty string, unlike the binding request below.
						LoginPostTask asyncTask = new LoginPostTask(BoundPhoneActivity.this, this, params, "");
						asyncTask.executeTask("http://app-a.example/authentiCode/code.servlet");
					}
					return;
				} else {
					ToastUtil.show(BoundPhoneActivity.this, "请输入正确的手机号码", 0);
					return;
				}
			}
		case R.id.btn_bound_confirm:
			phone = phoneInput.getText().toString();
			String code = codeInput.getText().toString();
			// An empty code shows the inline hint view instead of a toast.
			if ("".equals(code) || codeInput==null) {
				hintView.setVisibility(View.VISIBLE);
				return;
			} else if(6 == code.length()) {
				hintView.setVisibility(View.GONE);
				Map<String, String> params = new HashMap<String, String>();
				params.put("tel", phone);
				params.put("code", code);
				LoginPostTask asyncTask = new LoginPostTask(this, new CodeResultCallback(this), params, "绑定中...");
				asyncTask.executeTask("http://app-a.example/animationApp/center!BindingTel?type=jijiu");
			} else {
				ToastUtil.show(BoundPhoneActivity.this, "验证码输入有误", 0);
			}
			return;
		}
	}


	@Override
	public void onPostExecute(String result) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null) {
			// Cancelling stops pending ticks from changing the button after the activity is gone.
			timer.cancel();
		}
	}
	
	/**
	 * While the countdown runs, onTick greys out and disables the get-code button. onFinish
	 * re-enables it and restores the green colour.
	 */
	class PhoneCodeTimer extends CountDownTimer {
		public PhoneCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setBackgroundColor(Color.parseColor("#B6B6D8"));
			getCodeButton.setClickable(false);
			// Integer division truncates the remaining time. For example, 59500 ms shows "(59)",
			// so the label counts down from 59 and never shows 60.
			getCodeButton.setText("("+millisUntilFinished / 1000 + ") 秒后可重新发送");
		}

		@Override
		public void onFinish() {
			getCodeButton.setText("重新获取验证码");
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundColor(Color.parseColor("#4EB84A"));
		}
	}

}
