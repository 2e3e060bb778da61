/*
 * Recharge screen that links to a recharge-card page and starts an Alipay order request. The
 * Alipay button only checks that the amount field is non-empty (shaking it otherwise), then posts
 * the order id, number, price and, when logged in, the card number. The order id and the content
 * to sign are built once in initViews from the number and price fields, which start as empty
 * strings. The other helpers build the parameter maps for signing, for the signed content and for
 * order lookup. Each request answers through a callback field holding this activity.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.helper.NetworkChecker;
import net.garredor.emergency.pay.OrderUtils;
import net.garredor.emergency.util.AnimationUtil;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.DeviceInfoUtils;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

public class AccountRecharge extends BaseActivity implements View.OnClickListener{

	private Button alipayButton;
	private Button rechargeCardButton;
	private EditText moneyEdit;
	ProgressDialog progressDialog;
    private String payUrl;
    private String price = "";
    String number = "";
    String platformOrderNumber;
    String orderId;
    String orderIdSecond;
    boolean isSigning = false;
    String signContent;
    public Handler handler = new PayResultHandler2(this);
    public ResponseCallback signCallback = new RechargeRefreshCallback(this);
    public ResponseCallback signRequestCallback = new RechargeSignCallback(this);
    public ResponseCallback payCallback = new RechargePayResultCallback(this);
    public ResponseCallback orderCallback = new RechargeSuccessCallback(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       	LayoutInflater.from(this).inflate(R.layout.activity_account_recharge, baseContainer);
        initViews();
	}

    private void initViews(){
		moneyEdit = (EditText) findViewById(R.id.et_recharge_money);
    	rechargeCardButton = (Button) findViewById(R.id.bt_recharge_card);
    	rechargeCardButton.setOnClickListener(this);
    	alipayButton = (Button) findViewById(R.id.bt_alipay);
    	alipayButton.setOnClickListener(this);
    	
    	// The id and sign content are fixed when the views are set up, so every request from this
    	// screen reuses them.
    	orderId = OrderUtils.createOrderId();
    	signContent = OrderUtils.buildOrderContent(number, price, orderId);
    }
	
	final Map<String, String> buildBaseParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "2");
		// The SDK level becomes a decimal string, e.g. 19 gives "19".
		params.put("platformversion", new StringBuilder().append(Build.VERSION.SDK_INT).toString());
		params.put("model", "");
		params.put("version", DeviceInfoUtils.getAppVersionName());
		return params;
	}

	final void requestSign() {
		NetworkChecker checker = new NetworkChecker(this);
		// With no network nothing is sent and no message is shown here.
		if (checker.isAvailable()) {
			if (!isSignReady()) {
				ToastUtil.show(this, "",
						0);
			} else {
				LoginPostTask task = new LoginPostTask(this,signRequestCallback, buildContentParams(), "");
				task.executeTask("http://api.service.example/api2/sign?");
			}
		}
	}
	private Map<String, String> buildContentParams() {
		Map<String, String> params = new HashMap<String, String>();
		// If encoding throws, the map comes back without "content".
		try {
			params.put("content", URLEncoder.encode(signContent, ""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}
	final void dismissProgress() {
		// Setting the field to null makes a second call do nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
   final Map<String, String> buildSignedParams(String signature) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike buildContentParams, the content goes out unencoded here, and only the signature
		// is URL-encoded.
		params.put("content", signContent);
		try {
			params.put("sign", URLEncoder.encode(signature, ""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}
   
   final Map<String, String> buildOrderParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderId);
		return params;
	}


   private Map<String, String> buildPayParams() {
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("orderid", orderId);
	    params.put("number", number);
	    params.put("price", price);
		boolean isLogin = PrefsUtil.getBoolean(this, "userInfo", "isLogin", false);
	    // The card number is added only when the login flag is stored as true; otherwise the key
	    // is absent, not empty.
	    if (isLogin) {
		    String cardNumber = PrefsUtil.getString(this, "userInfo", "account", "");
		    params.put("cardno", cardNumber);
		}
		return params;
	}
	private boolean isSignReady() {
		return "" != null && "".length() > 0
				&& "" != null && "".length() > 0;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_recharge_card:
			ActivityNavigator.startActivity(this, RechargeableCardActivity.class, true);
			break;

		case R.id.bt_alipay:
			// Only emptiness is checked; the typed amount is not put into the request, whose price
			// and number come from the fields.
			if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
				moneyEdit.startAnimation(AnimationUtil.errorAnimation());
				break;
			}
			LoginPostTask task = new LoginPostTask(this,signCallback, buildPayParams(), "");
			task.executeTask("http://api.service.example/api2/orderinfo?");
			break;

		default:
			break;
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.account_recharge;
	}
}
