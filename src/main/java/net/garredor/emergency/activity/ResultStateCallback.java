/*
 * Handles the prize-claim reply. It binds the delivery form's views to the activity first, outside
 * the try, so they are bound even if the reply fails to parse. It then rebuilds one radio button
 * per gift and stores the gift list, the current gift and the instruction. Only a winning reply
 * changes what is visible: an empty gift shows the form and submit button, while a set gift shows
 * the claimed order and the logistics button.
 */
package net.garredor.emergency.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import net.garredor.emergency.R;
import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The prize claim's state (getExpressInfo): the delivery form while a won prize is unclaimed, the
 * submitted order once it is claimed.
 */
class ResultStateCallback implements ResponseCallback {
	final JijiuEvaluatingResultActivity activity;

	ResultStateCallback(JijiuEvaluatingResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPostExecute(String result) {
		JijiuEvaluatingResultActivity a = activity;
		a.etName = (EditText) a.findViewById(R.id.et_name);
		a.etPhone = (EditText) a.findViewById(R.id.et_phone);
		a.etAddress = (EditText) a.findViewById(R.id.et_address);
		a.tvProvince = (TextView) a.findViewById(R.id.tv_province);
		a.tvCity = (TextView) a.findViewById(R.id.tv_city);
		a.tvCounty = (TextView) a.findViewById(R.id.tv_county);
		a.tvLabel1 = (TextView) a.findViewById(R.id.tv_label1);
		a.tvLabel2 = (TextView) a.findViewById(R.id.tv_label2);
		a.tvLabel3 = (TextView) a.findViewById(R.id.tv_label3);
		// The activity itself handles the province and city picker click.
		a.findViewById(R.id.selectProvinces_cities).setOnClickListener(a);
		try {
			JSONObject info = new JSONObject(result).getJSONObject("result");
			JSONArray gifts = info.getJSONArray("gifts");
			a.giftOptions = new String[gifts.length()];
			// Old buttons are removed so a repeated reply does not duplicate the options.
			a.prizeGroup.removeAllViews();
			for (int i = 0; i < gifts.length(); i++) {
				a.giftOptions[i] = gifts.getString(i);
				RadioButton option = new RadioButton(a);
				option.setText(a.giftOptions[i]);
				a.prizeGroup.addView(option);
			}
			// optString gives "" when "gift" is missing, so a missing gift counts as unclaimed
			// below.
			a.gift = info.optString("gift");
			a.tvInstruction.setText(info.optString("instruction"));
			// A reply that is not a win returns here, leaving both the form and the order hidden
			// as they were.
			if (!"1".equals(info.optString("isWin"))) {
				return;
			}
			if ("".equals(a.gift)) {
				a.layoutPrize.setVisibility(View.VISIBLE);
				a.btnSubmit.setVisibility(View.VISIBLE);
			} else {
				a.tvLabel1.setText("奖品：" + a.gift);
				a.tvLabel2.setText("收货人：" + info.optString("name") + " " + info.optString("phone"));
				// The address is joined without separators: province, city, county, then street
				// address.
				a.tvLabel3.setText("地址：" + info.optString("province") + info.optString("city")
						+ info.optString("county") + info.optString("address"));
				a.layoutIndent.setVisibility(View.VISIBLE);
				a.btnLogistics.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
