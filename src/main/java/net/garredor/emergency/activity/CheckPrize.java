/*
 * Looks up prize information for a card or account number. The field is prefilled with the stored
 * account from PrefsUtil. checkPrize takes a View, as a click handler does. It hides the keyboard
 * and rejects empty input with a toast. Otherwise it resets the result area and posts the card to
 * the prize endpoint through SimplePostTask, and PrizeResultCallback handles the reply.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.SimplePostTask;
import net.garredor.emergency.widget.ToastUtil;

public class CheckPrize extends BaseActivity {

	private EditText cardInput;
	ImageView prizeImage;
	LinearLayout prizeInfoLayout;
	TextView prizeText;
	TextView prizeInfo;	
	boolean pending = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_prize_check, baseContainer);
		cardInput = (EditText) findViewById(R.id.tv_check_account);
		prizeImage = (ImageView) findViewById(R.id.image_prize_pro);
		prizeInfoLayout = (LinearLayout) findViewById(R.id.ll_prize_aft);
		prizeText = (TextView) findViewById(R.id.prize_aft_text);
		prizeInfo = (TextView) findViewById(R.id.prize_aft_info);
		cardInput.setText(PrefsUtil.getAccount());
	}

	public void checkPrize(View v) {
		pending = true;
		hideKeyboard();
		String cardCode = cardInput.getText().toString();
		if (TextUtils.isEmpty(cardCode)) {
			ToastUtil.show(CheckPrize.this, "输入内容不能为空", 0); 
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("card", cardInput.getText().toString());
			// If an earlier result is showing, the placeholder image returns. INVISIBLE keeps the
			// layout's space, so the screen does not shift while the new request runs.
			if(prizeInfoLayout.getVisibility() == View.VISIBLE) {
				prizeImage.setVisibility(View.VISIBLE);
				prizeInfoLayout.setVisibility(View.INVISIBLE);
			}
			// The result area has already been reset at this point, even if the network check
			// fails and nothing is sent.
			if(NetworkUtil.checkNetwork(this, true)) {
				SimplePostTask asyncTask = new SimplePostTask(this,
						new PrizeResultCallback(this), params, "");
				asyncTask.executeTask("http://app-b.example/api2/prizeinfo");
			}
			return;
		}
	}
	@Override
	public int getTitleResId() {
		return R.string.jijiu_prize;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The hide request is made only when the input method reports itself active, and it uses
		// the card field's window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(cardInput.getWindowToken(), 2);
		}
	}
	
}
