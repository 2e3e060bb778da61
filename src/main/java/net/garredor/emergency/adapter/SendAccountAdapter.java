/*
 * Lists UserBean accounts, showing card number and password in the list_item_send_account layout
 * with a send button per row. An account whose isused is "0" gets a button whose SmsButtonListener
 * calls back into shareBySms, which builds an invitation text carrying the account and password
 * and opens the SMS composer with it. Any other account gets a label marking it as given and the
 * button is made unclickable.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.UserBean;

public class SendAccountAdapter extends BaseAdapter {

	Context context;
	private List<UserBean> users;

	public SendAccountAdapter(Context context, List<UserBean> users) {
		super();
		this.context = context;
		this.users = users;
	}

	public int getCount() {
		// A null list counts as zero rows, so the list view never calls getView.
		return this.users != null ? this.users.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserBean user = users.get(position);
		SendAccountHolder holder = null;
		if (convertView == null) {
			holder = new SendAccountHolder();
			// Inflating against the parent without attaching gives the row the parent's layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_send_account, parent, false);
			holder.accountText = (TextView) convertView.findViewById(R.id.tv_account_list_item_send_account);
			holder.passwordText = (TextView) convertView.findViewById(R.id.tv_pwd_list_item_send_account);
			holder.sendButton = (Button) convertView.findViewById(R.id.btn_list_item_send_account);
			convertView.setTag(holder);
		} else {
			holder = (SendAccountHolder) convertView.getTag();
		}
		holder.accountText.setText(user.getCardno());
		holder.passwordText.setText(user.getPassword());
		// Any isused value other than "0" is treated as already given; the value must not be null.
		if (user.getIsused().equals("0")) {
			holder.sendButton.setText("发送到手机");
			// A new listener is built on each bind, replacing the one a recycled row was carrying.
			holder.sendButton.setOnClickListener(new SmsButtonListener(this, user));
		} else {
			holder.sendButton.setText("已赠送");
			holder.sendButton.setClickable(false);
		}

		return convertView;
	}

	private class SendAccountHolder {
		TextView accountText;
		TextView passwordText;
		Button sendButton;
	}

	/**
	 * Protected so SmsButtonListener, in the same package, can call it after its telephony check.
	 */
	protected void shareBySms(UserBean user) {
		String content = "我最近用了《动漫急救》这个应用，通过看动漫就能学习急救自救知识，真的很不错，也送你一套。账号:" + user.getCardno() + "，密码:" + user.getPassword() + "，下载地址:http://app.example/";
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", content);
		// The SMS directory MIME type together with the sms_body extra makes ACTION_VIEW open the
		// messaging composer prefilled with the text.
		it.setType("vnd.android-dir/mms-sms");
		context.startActivity(it);
	}
}
