/*
 * Confirms and pays for an order with Alipay or WeChat. onCreate registers with EventBus, sets up
 * the WeChat API, reads the number, student and flag extras and requests the price. initPayViews
 * needs price, unitPrice and discountAmount to be filled; it creates the order id and order
 * content and lists the two pay types. Paying starts with confirmPayment posting the order info.
 * payWithWeixin and payWithAlipay then request a server signature, recordOrder posts the bill, and
 * WeChat results arrive through onEventMainThread as a ValueHolder. The callbacks and the handler
 * are fields built once with this activity, so the same instances serve every request.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.PaymentTypeAdapter;
import net.garredor.emergency.config.ApiConstants;
import net.garredor.emergency.model.ValueHolder;
import net.garredor.emergency.helper.NetworkChecker;
import net.garredor.emergency.pay.OrderUtils;
import net.garredor.emergency.util.ListViewUtil;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;
import net.garredor.emergency.wxapi.WXPayEntryActivity;
import net.garredor.emergency.wxapi.WxPayChecker;

/**
 * 确认支付
 * 
 */
public class PaymentConfirmActivity extends BaseActivity {
	private ProgressDialog progressDialog;// 进度条
	private String payFlag;
	LinearLayout layoutFirst, layoutSecond;
	IWXAPI wxApi;
	String price;
	String unitPrice, discountAmount;
	String totalPriceText;
	String number;
	boolean isStudent = false;
	// 支付方式的图片
	private Integer[] payIcons = new Integer[] { R.drawable.ic_alipay,R.drawable.ic_pay_weixin};
	private int[] payHints = new int[] { R.string.alipay_quick_pay_hint, R.string.weixin_quick_pay_hint };
	/**
	 * Starts at 0, which matches item 0 being checked in initPayViews.
	 */
	int selectedPayType;// 支付类型
	Activity activity = PaymentConfirmActivity.this;
	String orderId;
	String orderContent,paymentNote;
	public ResponseCallback orderInfoCallback=new PaymentStepCallback(this);
	public ResponseCallback signVerifyCallback = new AlipaySignCallback2(this);
	public ResponseCallback recordCallback = new PaymentResultCallback2(this);
	public ResponseCallback upgradeCallback=new PaymentSuccessCallback2(this);
	public Handler handler=new PaymentResultHandler2(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.payment_confirm_activity, baseContainer);
		// Lets onEventMainThread receive ValueHolder events; onDestroy undoes the registration.
		EventBus.getDefault().register(this);
		// 获取IWXAPI实例
		wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		// 将该app注册到微信
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
		// Passes the launching intent to the WeChat API, with a new WXPayEntryActivity instance as
		// handler.
		wxApi.handleIntent(getIntent(), new WXPayEntryActivity());
		Intent intent = getIntent();
		number = intent.getStringExtra("NUMBER");
		isStudent = intent.getBooleanExtra("ISSTUDENT", false);
		payFlag = intent.getStringExtra("FLAG");
		layoutFirst = (LinearLayout) findViewById(R.id.layout1);
		layoutSecond = (LinearLayout) findViewById(R.id.layout2);
		// 请求价格
		Map<String, String> params=new HashMap<String, String>();
		// The price request sends no parameters; PriceFetchCallback receives the response.
		new NetworkPostTask(activity,new PriceFetchCallback(this), params, "请求中...").start("http://api.example/api2/getprice?");
	}

	/**
	 * Must run after price, unitPrice and discountAmount are set, since it shows them and puts
	 * price into the order content; each call also creates a new orderId, which all later requests
	 * use.
	 */
	final void initPayViews() {
		// 结算价格TextView
		TextView tvUnitPrice = (TextView) findViewById(R.id.tv_unit_price_payment_confirm);
		// 优惠金额价格TextView
		TextView tvDiscountMoney = (TextView) findViewById(R.id.tv_discount_payment_confirm);
		// 应付金额价格TextView
		TextView tvPrice = (TextView) findViewById(R.id.tv_price_payment_confirm);
		// 支付说明
		TextView payExplain = (TextView) findViewById(R.id.payExplain);
		// 优惠类型
		TextView discountType = (TextView) findViewById(R.id.discountType);
		// 支付方式的ListView
		ListView lvPayType;
		// 初始化订单ID
		orderId = OrderUtils.createOrderId();
		// 设置价格
		tvDiscountMoney.setText("￥" + discountAmount);
     	// Amounts are shown as the strings received, with a ￥ prefix; a null value shows as ￥null.
     	tvPrice.setText("￥" + price);
		tvUnitPrice.setText("￥" + unitPrice);
		String userId=PrefsUtil.getAccount();
		// 如果是学员升级则是“升级”
		if (isStudent) {
			payExplain.setText("升级");
			discountType.setText("专享优惠:");
			// The order content is chosen in this order: student upgrade, then the donate flag,
			// then a plain order, which is built without the user id.
			orderContent = OrderUtils.buildStudentOrderContent(userId, number, price, orderId);
		} else {
			if ("donate".equals(payFlag)){
				orderContent=OrderUtils.buildDonateOrderContent(userId, number, price, orderId);
			}
			else {
				orderContent=OrderUtils.buildOrderContent( number, price, orderId);
			}
		}
		// 显示可选支付方式
		ArrayList<HashMap<String, Object>> payTypes = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < payIcons.length; i++) {
			HashMap<String, Object> payItem = new HashMap<String, Object>();
			payItem.put("title", payHints[i]);
			payItem.put("icon", payIcons[i]);
			payTypes.add(payItem);
		}
		lvPayType = (ListView) findViewById(R.id.lv_payment_confirm);
		PaymentTypeAdapter payTypeAdapter = new PaymentTypeAdapter(this, payTypes);
		lvPayType.setAdapter(payTypeAdapter);
		ListViewUtil.setListViewHeight(lvPayType);
		lvPayType.setItemsCanFocus(true);
 		lvPayType.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Alipay at position 0 is checked in advance, consistent with the default selectedPayType.
		lvPayType.setItemChecked(0, true);
		lvPayType.setOnItemClickListener(new SelectedIndexListener(this));
	}

	private Map<String, String> buildOrderParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderId);
		params.put("number", number);
		params.put("price", price);
		// For example selectedPayType 1 sends type "12"; any value other than 0 or 1 leaves type
		// out.
		switch (selectedPayType) {
		case 0:
			// 选择支付宝
			params.put("type", "11");
			break;

		case 1:
			// 微信
			params.put("type", "12");
			break;

		default:
			break;
		}
		return params;
	}

	private Map<String, String> buildVerifyParams() {
		Map<String, String> params = new HashMap<String, String>();
		try {
			// If GBK is unsupported, the exception is printed and the map is returned without
			// content.
			params.put("content", URLEncoder.encode(orderContent, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	final Map<String, String> buildSignedParams(String sign) {
		Map<String, String> params = new HashMap<String, String>();
		// Here content is sent unencoded, and only the sign is GBK-encoded.
		params.put("content", orderContent);
		try {
			params.put("sign", URLEncoder.encode(sign, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	private Map<String, String> buildOrderIdParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderId);
		return params;
	}

	private Map<String, String> emptyParams() {
		return new HashMap<String, String>();
	}

	/** 确认支付按钮 */
	public void confirmPayment(View v){
		new LoginPostTask(activity, orderInfoCallback, buildOrderParams(), "提交账单信息").executeTask("http://api.example/api2/orderinfo?");
	}
	
	/** 微信支付 */
	final void payWithWeixin(){
			if (WxPayChecker.isWXAppAvailable(this, wxApi)) {
				// Payment needs an available WeChat app and a supported API level of at least this
				// value; otherwise a failure toast is shown.
				boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
				if (isPaySupported) {
					String userId = PrefsUtil.getAccount();
					Map<String, String> params = new HashMap<String, String>();
					params.put("body", "《动漫急救》" + userId + "用户升级");
					params.put("appId", "WX_APP_ID_PLACEHOLDER");
					params.put("orderNumber", orderId);
					// totalFee is the fetched price string, unchanged.
					params.put("totalFee", price);
					params.put("notifyURL", "http://api.example/api2/wxPayBack");// 微信服务器回调URL
					new LoginPostTask(activity, new WeChatPayCallback(this), params, "正在请求...").executeTask("http://app.example/animationApp/wx!wxPaySign");
				}else{
					ToastUtil.show(activity, "失败，重新支付", Toast.LENGTH_SHORT);
				}
			}
	}
	
	/** 支付宝支付*/
	final void payWithAlipay(){
		if (new NetworkChecker(this).isAvailable()) {
				// Fails with a toast unless both Alipay identifiers are non-empty, then asks the
				// server to sign the GBK-encoded order content.
				if (!isAlipayConfigured()) {
					ToastUtil.show(activity, "支付失败!", Toast.LENGTH_SHORT);
				} else {
					// 从服务器获取支付宝的签名验证
					new LoginPostTask(this, signVerifyCallback, buildVerifyParams(), "验证中").executeTask("http://api.example/api2/sign?");
				}
		}
	}
	
	void dismissProgress() {
		if (progressDialog != null) {
			// Setting the field to null after dismissing makes repeated calls do nothing.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 检查支付宝信息是否完整，不完整则支付失败
	private boolean isAlipayConfigured() {
		String partner = "ALIPAY_PARTNER_ID_PLACEHOLDER";
		String seller = "ALIPAY_PARTNER_ID_PLACEHOLDER";
		boolean partnerNotNull = partner != null && partner.length() > 0;
		boolean sellerNotNull = seller != null && seller.length() > 0;
		return partnerNotNull && sellerNotNull;
	}

	final void recordOrder() {
		// 记录订单
		ResponseCallback recordCallback = isStudent ? new NoOpCallback(this) : upgradeCallback;
			new LoginPostTask(activity, recordCallback, buildOrderIdParams(), "记录订单").executeTask(ApiConstants.RECORD_BILL_URL);

		// 如果是学员证支付
		if (isStudent) {
			new LoginPostTask(activity, upgradeCallback, emptyParams(), "升级").executeTask("http://api.example/api2/upgradecardno?");

		}
	}

	/****************************** 微信支付 start **************************/
	public void onEventMainThread(ValueHolder valueHolder) {
		// Value 0 sends a server query of the WeChat pay status for orderId, whose reply goes to
		// PaymentSuccessCallback; 1 shows a failure toast; other values are ignored.
		switch (valueHolder.getValue()) {
		case 0:
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderNumber",orderId);
			params.put("appId","WX_APP_ID_PLACEHOLDER");
			new NetworkPostTask(activity,new PaymentSuccessCallback(this), params	, "正在处理...").start("http://app.example/animationApp/wx!wxPayQuery");
			break;

		case 1:
			Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;

		}
	}
	/********************************** 微信支付 end ***************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate, so the destroyed activity receives no more events.
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void goBack(View v){
		// Logs the order_return event before the base class handles going back.
		MobclickAgent.onEvent(this, "order_return");
		super.goBack(v);
	}

	@Override
	public int getTitleResId() {
		return R.string.payment_order;
	}
	
	
}
