/*
 * Lets the user pick how many shares to buy, from 1 to 100, fetches the current sale and list
 * price from the server, and forwards the totals to PaymentConfirmActivity. Both prices start as
 * the same string resource and are replaced when onPostExecute parses the server's answer.
 * goToPayment then derives the total and the discount from them and the picker value.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import android.widget.NumberPicker;
import net.garredor.emergency.R;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseToShareActivity extends BaseActivity implements ResponseCallback {
	private NumberPicker numberPicker;
	private TextView originalPriceView, unitPriceView;
	TextView totalPriceView;
	/**
	 * Kept as decimal strings and parsed with Double.parseDouble when a total is needed.
	 */
	public String salePrice, originalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.purchase_to_share_activity, baseContainer);

		salePrice = getString(R.string.share_unit_price);
		originalPrice = getString(R.string.share_unit_price);
		numberPicker = (NumberPicker) findViewById(R.id.np_purchase_to_share);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		originalPriceView = (TextView) findViewById(R.id.tv_original_price);
		unitPriceView = (TextView) findViewById(R.id.tv_unit_price);
		originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		originalPriceView.setTextSize(12);

		initNumberPicker();

		// 查询最新的价格
		if (!NetworkUtil.checkNetwork(this, true)) {
			// With no network the screen closes without asking for prices.
			finish();
		} else {
			// The request sends the picker's current value, 1 at this point, as "number"; the
			// reply arrives in onPostExecute.
			new LoginPostTask(this, this, buildParams(), "查询当前价格")
					.executeTask("http://api.service.example/api2/getprice?");
		}
	}

	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("number", numberPicker.getValue() + "");
		return params;
	}

	private void initNumberPicker() {
		numberPicker.setValue(1);// 设置当前值
		numberPicker.setMaxValue(100);// 设置最大值
		numberPicker.setMinValue(1);// 设置最小值
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		numberPicker.setOnValueChangedListener(numberChangeListener);
	}

	NumberPicker.OnValueChangeListener numberChangeListener = new PriceChangeListener(this);

	public void confirmPurchase(View v) {
		goToPayment();
	}

	private void goToPayment() {
		// Worked example: sale price 8.5, list price 10 and count 3 give a total of 25.5 and a
		// discount of (int)(30 - 25.5) = 4; the cast drops the fraction.
		double totalPrice = Double.parseDouble(salePrice) * numberPicker.getValue();
		int discount = (int) (Double.parseDouble(originalPrice) * numberPicker.getValue() - totalPrice);
		Intent intent = new Intent(this, PaymentConfirmActivity.class);
		intent.putExtra("TOTAL_PRICE", totalPrice + "");
		intent.putExtra("DISCOUNT", discount + "");
		intent.putExtra("NUMBER", numberPicker.getValue() + "");
		intent.putExtra("PRICE", originalPrice);
		intent.putExtra("FLAG", "donate");
		// The Intent is built first but started only when the list price is non-empty and the
		// total is positive; otherwise a toast asks the user to retry.
		if (TextUtils.isEmpty(originalPrice) || totalPrice <= 0) {
			ToastUtil.show(getApplicationContext(), "价格有误，请重试", Toast.LENGTH_SHORT);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void onPostExecute(String result) {
		try {
			parsePrices(result);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(getApplicationContext(), getString(R.string.response_failure), Toast.LENGTH_SHORT);
			return;
		}
		originalPriceView.setText("原价：￥" + originalPrice);
		unitPriceView.setText("￥" + salePrice);
		// The total label shows the price of one unit.
		totalPriceView.setText("￥" + salePrice);
	}

	private void parsePrices(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		// Expects an object under "result" with string fields "saleprice" and "price";
		// getJSONObject and getString throw JSONException if either is missing.
		JSONObject object = jsonObject.getJSONObject("result");
		salePrice = object.getString("saleprice");
		originalPrice = object.getString("price");
	}

	@Override
	public int getTitleResId() {
		return R.string.send_share;
	}

}
