/*
 * Shows the given layout as a dialog and hands the typed password to the callback when confirm is
 * tapped.
 */
package net.garredor.emergency.util.passworddialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.garredor.emergency.R;

/**
 * 支付密码输入框
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {

	public interface PasswordCallback {
		void onPasswordEntered(String password);
	}

	/**
	 * Must contain et_pay_password, bt_pay_confirm and bt_pay_cancel, which onCreate looks up.
	 */
	private final int layout;
	private PasswordCallback callback;
	private EditText passwordEdit;

	public PasswordDialog(Context context, int theme, int layout) {
		super(context, theme);
		this.layout = layout;
	}

	public void setCallback(PasswordCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		passwordEdit = (EditText) findViewById(R.id.et_pay_password);
		findViewById(R.id.bt_pay_confirm).setOnClickListener(this);
		findViewById(R.id.bt_pay_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Either button closes the dialog first; only confirm, with a callback set, passes on the
		// text, which may be empty.
		dismiss();
		if (v.getId() == R.id.bt_pay_confirm && callback != null) {
			callback.onPasswordEntered(passwordEdit.getText().toString());
		}
	}
}
