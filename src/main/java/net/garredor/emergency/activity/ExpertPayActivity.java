/*
 * Runs the screen where a user pays an expert consultation fee from the account balance, Alipay or
 * WeChat, then shows the order number and accepts a follow-up message. initViews reads the balance
 * and fee from the launching Intent, pre-fills the phone number from preferences and picks a
 * default payment type, and onResume refreshes the balance and fee text through updatePayState.
 * The buy button checks the phone number and the notice checkbox, then pay() either charges the
 * balance, directly or after a password dialog, or first creates an order on the server. The
 * response callbacks are built with a reference to this activity, and state shared across the
 * steps (orderNumber, orderId, signContent) lives in fields. WeChat results arrive as EventBus
 * events, so the registration in onCreate is matched by the unregistration in onDestroy.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.helper.NetworkChecker;
import net.garredor.emergency.model.ValueHolder;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.passworddialog.PasswordDialog;
import net.garredor.emergency.widget.ToastUtil;
import net.garredor.emergency.wxapi.WxPayChecker;
import net.garredor.emergency.wxapi.WXPayEntryActivity;

public class ExpertPayActivity extends BaseActivity implements View.OnClickListener {
	Context context;// 上下文
	/**
	 * Set to true in initViews only when the balance covers the fee; pay() branches on it, and
	 * onPaySuccess deducts the fee locally only while it is true.
	 */
	private boolean usePromptly;// 是否使用即时通
	private RelativeLayout promptlyButton, alipayButton, weixinButton;// 即时通、支付宝、微信
	private ImageView promptlyImage, alipayImage, weixinImage;// 即时通状态图片//支付宝状态图片//微信状态图片
	private TextView needCostText, balanceText, hintText, orderNumberText;// 金额//余额//提交成功提示//订单号
	private TextView noticeText;// 隐私声明
	private CheckBox noticeCheck;// 勾选是否同意以上事项
	private boolean balanceSufficient;// 余额是否足够
	/**
	 * Balance parsed from the "amount" extra; after a balance payment it is lowered locally rather
	 * than reloaded.
	 */
	private int amount;// 余额
	int fee;// 咨询费
	String userId, feedbackContent = "";// 用户ID//反馈内容
	private String expertName;// 专家姓名
	private EditText phoneEdit, feedbackEdit;// 手机//反馈内容
	private Button buyButton, submitButton, cancelButton;// 购买按钮//提交按钮//取消按钮
	private ProgressDialog progressDialog;
	private LinearLayout callLayout, succeedLayout;// 界面//咨询界面//提交成功界面
	String phoneNumber;// 电话号码
	int payType = 1;// 支付方式 1为即时通，2为支付宝，3为微信
	private final int payTypeBalance = 1;// 使用即时通
	private final int payTypeAlipay = 2;// 使用支付宝
	String orderId, payContent;// 订单ID//支付内容
	/**
	 * Empty until set outside this class; it is sent with the feedback update, the WeChat sign
	 * request and the WeChat result query.
	 */
	String orderNumber = "";// 订单号
	String signContent, signTime;
	String payMethod;
	String payStatus;
	private PasswordDialog passwordDialog;// 使用余额
	IWXAPI wxApi;// IWXAPI 是第三方app和微信通信的openapi接口
	/**
	 * Reused for every feedback submission, so a second submit overwrites the same two keys; it is
	 * cleared in onDestroy.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * These callbacks are created when the activity object is constructed, before onCreate runs,
	 * and each holds this activity.
	 */
	ResponseCallback submitCallback = new OrderCreatedCallback(this);
	public ResponseCallback orderCallback = new OrderCreateCallback(this);
	public ResponseCallback signCallback = new AlipaySignCallback(this);
	public ResponseCallback payCallback = new PaymentResultCallback(this);
	public Handler handler = new PayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_expert_pay, baseContainer);
		// Lets onEventMainThread receive ValueHolder events that carry the WeChat payment result.
		EventBus.getDefault().register(this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		// Hands the launching Intent to the WeChat SDK, with a new WXPayEntryActivity instance as
		// the event handler.
		wxApi.handleIntent(getIntent(), new WXPayEntryActivity());
		// Must follow the inflate call, because initViews looks up views inside baseContainer.
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		context = this;
		// The extras must be present and hold "amount" and "fee" as integer strings; a missing
		// bundle or a non-numeric value makes the parse below throw and the screen fail to start.
		Bundle bundle = this.getIntent().getExtras();
		String amount = bundle.getString("amount");// 余额
		String fee = bundle.getString("fee");// 需要费用
		userId = bundle.getString("userId");// 用户ID
		expertName = bundle.getString("name");// 专家名称

		// 装换成int型
		this.amount = Integer.parseInt(amount);
		this.fee = Integer.parseInt(fee);
		// 若余额不少于费用
		if (this.amount >= this.fee) {
			balanceSufficient = true;
			usePromptly = true;
		} else {
			balanceSufficient = false;
		}
		// 提示咨询界面
		callLayout = (LinearLayout) findViewById(R.id.layout_call);
		// 订单成功提交界面
		succeedLayout = (LinearLayout) findViewById(R.id.layout_succeed);
		callLayout.setVisibility(View.VISIBLE);
		succeedLayout.setVisibility(View.GONE);

		phoneEdit = (EditText) findViewById(R.id.et_phoneNum);
		String PhonePayTphone = PrefsUtil.getString(this, "userInfo", "buyInputTel",
				"");
		String registTphone = PrefsUtil.getString(this, "userInfo", "tel", "");
		// Order of preference: the number last entered for a purchase (buyInputTel), then the
		// registered number, otherwise an empty field.
		if (PhonePayTphone != null && !"".equals(PhonePayTphone)) {// 先判断进来的存不存在，不存在的话则显示注册的号码
			phoneEdit.setText(PhonePayTphone);// 存在
		} else if (registTphone != null && !"".equals(registTphone)) {
			phoneEdit.setText(registTphone);
		} else {
			phoneEdit.setText("");
		}

		promptlyButton = (RelativeLayout) findViewById(R.id.call_btn_promptly);
		alipayButton = (RelativeLayout) findViewById(R.id.call_btn_alipay);
		weixinButton = (RelativeLayout) findViewById(R.id.call_btn_weixin);
		promptlyButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);

		needCostText = (TextView) findViewById(R.id.tv_needCost);
		balanceText = (TextView) findViewById(R.id.tv_balance);

		promptlyImage = (ImageView) findViewById(R.id.call_imageview_promptly);
		promptlyImage.setSelected(true);
		alipayImage = (ImageView) findViewById(R.id.call_imageview_alipay);
		weixinImage = (ImageView) findViewById(R.id.call_imageview_weixin);

		if (balanceSufficient) {
			payType = payTypeBalance;// 即时通
			promptlyImage.setSelected(true);
			alipayImage.setSelected(false);
			weixinImage.setSelected(false);
		} else {
			payType = payTypeAlipay;// 支付宝
			promptlyImage.setSelected(false);
			alipayImage.setSelected(true);
			weixinImage.setSelected(false);
		}

		buyButton = (Button) findViewById(R.id.bt_buy);
		buyButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.bt_submit);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		feedbackEdit = (EditText) findViewById(R.id.et_feedback_content);
		orderNumberText = (TextView) findViewById(R.id.tv_orderNumber);
		hintText = (TextView) findViewById(R.id.tv_hint);
		noticeCheck = (CheckBox) findViewById(R.id.cb_notice);
		noticeText = (TextView) findViewById(R.id.tv_notice);
		noticeText.setOnClickListener(this);
		noticeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
	}

	/**
	 * 更新付款状态
	 * 
	 * @param amount
	 *            余额
	 * @param fee
	 *            需要费用
	 */
	private void updatePayState(int amount, int fee) {
		// When the balance covers the fee, the balance is forced as the payment type even if
		// Alipay or WeChat was picked, and since onResume calls this, returning to the screen
		// resets the choice. When it does not, a choice of 2 or 3 is kept; if payType is still 1,
		// neither case matches, so payType and the images stay as they were.
		if (amount >= fee) {
			payType = payTypeBalance;
			balanceSufficient = true;
			promptlyImage.setSelected(true);
			alipayImage.setSelected(false);
			weixinImage.setSelected(false);
		} else {
			balanceSufficient = false;
			switch (payType) {
			case payTypeAlipay:
				payType = payTypeAlipay;
				promptlyImage.setSelected(false);
				alipayImage.setSelected(true);
				weixinImage.setSelected(false);
				break;
			case 3:
				payType = 3;
				promptlyImage.setSelected(false);
				alipayImage.setSelected(false);
				weixinImage.setSelected(true);
				break;
			}

		}
		balanceText.setText("您的余额为" + amount + "元");
		String temp = "￥" + fee + "元/次";
		needCostText.setText(temp);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 更新付款状态
		updatePayState(amount, fee);
	}

	@Override
	public int getTitleResId() {
		return R.string.expert_title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 使用即时通
		case R.id.call_btn_promptly:
			// Selecting the balance is refused with a toast when it does not cover the fee, which
			// keeps the previous choice.
			if (balanceSufficient) {
				promptlyImage.setSelected(true);
				alipayImage.setSelected(false);
				weixinImage.setSelected(false);
				usePromptly = true;
				payType = payTypeBalance;
			} else {
				ToastUtil.show(context, "账户余额不足！", Toast.LENGTH_SHORT);
			}
			break;
		// 使用支付宝
		case R.id.call_btn_alipay:
			alipayImage.setSelected(true);
			promptlyImage.setSelected(false);
			weixinImage.setSelected(false);
			usePromptly = false;
			payType = payTypeAlipay;
			break;
		// 微信
		case R.id.call_btn_weixin:
			weixinImage.setSelected(true);
			alipayImage.setSelected(false);
			promptlyImage.setSelected(false);
			usePromptly = false;
			payType = 3;
			break;
		// 提示页面
		case R.id.tv_notice:
			Bundle bundle = new Bundle();
			bundle.putString("url", "file:///android_asset/privacypolicy.html");
			ActivityNavigator.startActivity(context, LongYuanQiKanActivity.class, bundle, false);
			break;
		// 购买摁钮
		case R.id.bt_buy:
			alipayImage.setEnabled(false);
			promptlyImage.setEnabled(false);
			// 记录手机号码
			phoneNumber = phoneEdit.getText().toString();
			// An invalid number stops the flow before the notice checkbox is even looked at.
			if (!PhoneValidator.isValidPhone(phoneNumber)) {
				ToastUtil.show(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
				break;
			}
			// 如果同意
			if (noticeCheck.isChecked()) {
				// 进行付账
				pay();
			} else {
				ToastUtil.show(this, "请勾选须知!", Toast.LENGTH_SHORT);
			}
			break;
		// 提交按钮
		case R.id.bt_submit:
			// 提交订单
			feedbackContent = feedbackEdit.getText().toString();
			// Empty feedback sends nothing; otherwise the current orderNumber and the text go to
			// the order update endpoint.
			if (!"".equals(feedbackContent) && feedbackContent != null) {
				params.put("orderNumber", orderNumber);
				params.put("content", feedbackContent);
				new LoginPostTask(context, submitCallback, params, "提交中...")
						.executeTask("http://service.example/animationApp/order!updateOrder");
			}
			break;
		// 取消按钮
		case R.id.bt_cancel:
			this.finish();
			break;
		}
	}

	/**
	 * A new dialog is built on every call and replaces the previous reference.
	 */
	private void showPasswordDialog(PasswordDialog.PasswordCallback callback) {
		passwordDialog = new PasswordDialog(this, R.style.mystyles, R.layout.customdialog);
		passwordDialog.setCallback(callback);
		passwordDialog.show();
	}

	/**
	 * 进行支付
	 */
	private void pay() {
		// 如果使用即时通
		if (usePromptly) {
			// The stored flag defaults to true, so the password dialog is skipped only when it was
			// explicitly saved as false; in that case the payment is sent with an empty
			// payPassword.
			if (!PrefsUtil.getBoolean(context, "userInfo", "isSetPassword", true)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("fee", fee + "");
				params.put("changeType", "C005_0001");
				params.put("consumeType", "C006_0002");
				params.put("orderType", "C003_0001");
				params.put("payPassword", "");
				params.put("tel", phoneNumber);
				params.put("userId", userId);
				this.payWithParams(params);
			} else {
				showPasswordDialog(new PayPasswordInputCallback(this));
			}
		} else {
			// Card and WeChat payments first create an order, and orderCallback handles the
			// response.
			new LoginPostTask(context, orderCallback, this.buildOrderParams(),
					"提交账单信息")
					.executeTask("http://service.example/animationApp/consultation!insertOrder?appType=C027_0001");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 repeats the pay decision. Unlike pay(), an unset password here only shows
		// a toast asking the user to set one, and a set password opens the dialog with the confirm
		// callback.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				if (usePromptly) {
					if (!PrefsUtil.getBoolean(context, "userInfo", "isSetPassword", true)) {
						ToastUtil.show(context, "请设置支付密码", Toast.LENGTH_SHORT);
					} else {
						showPasswordDialog(new PayPasswordConfirmCallback(this));
					}
				} else {
					new LoginPostTask(
							context,
							orderCallback,
							buildOrderParams(),
							"提交账单信息")
							.executeTask("http://service.example/animationApp/consultation!insertOrder?appType=C027_0001");
				}
			}
		}
	}

	/**
	 * 创建订单参数
	 */
	private Map<String, String> buildOrderParams() {
		Map<String, String> params = new HashMap<String, String>();
		// consumeType is added only for payType 2 or 3, so a balance order carries no consumeType.
		params.put("orderPrice", fee + "");
		params.put("orderType", "C003_0001");
		params.put("userId", userId);
		params.put("tel", phoneNumber);
		switch (payType) {
		case payTypeAlipay:
			params.put("consumeType", "C005_0002");
			break;
		case 3:
			params.put("consumeType", "C005_0003");
			break;
		}

		return params;
	}

	/**
	 * 微信支付
	 */
	final void payByWeixin() {
		// Nothing happens, and no message is shown, when the WeChat app check fails; the installed
		// app's supported API level is then compared with a fixed minimum before the server is
		// asked to sign the order.
		if (WxPayChecker.isWXAppAvailable(this, wxApi)) {
			// 微信版本是否支持支付
			boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
			if (isPaySupported) {
				String username = PrefsUtil.getAccount();
				Map<String, String> params = new HashMap<String, String>();
				// The signing request carries the fee and current orderNumber, plus the server
				// address to notify; the response goes to a new WechatPayCallback.
				params.put("body", "《动漫急救》" + username + "用户购买特需专家");
				params.put("appId", "YOUR_WX_APP_ID");
				params.put("orderNumber", orderNumber);
				params.put("totalFee", fee + "");
				params.put("notifyURL", "http://service.example/animationApp/wx!wxPayBack");
				new LoginPostTask(context, new WechatPayCallback(this), params, "正在请求...").executeTask(
						"http://service.example/animationApp/wx!wxPaySign");
			} else {
				ToastUtil.show(context, "失败，重新支付", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 支付宝支付
	 */
	final void payByAlipay() {
		// Without network access the method returns silently.
		NetworkChecker networkChecker = new NetworkChecker(this);
		if (networkChecker.isAvailable()) {
			if (hasAlipayAccount()) {
				new LoginPostTask(this, signCallback, buildSignParams(), "验证中")
						.executeTask("http://api.example/api2/sign?");
			} else {
				ToastUtil.show(context, "支付失败!", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 是否已配置支付宝商户
	 */
	private boolean hasAlipayAccount() {
		return !TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")
				&& !TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")
				&& !TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")
				&& !TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID");
	}

	/**
	 * 参数签名
	 */
	private Map<String, String> buildSignParams() {
		// signContent must already be set, because URLEncoder.encode throws on null. If the GBK
		// encoding is unavailable, the map comes back without "content".
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("content", URLEncoder.encode(signContent, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 构建支付签名参数
	 */
	final Map<String, String> buildSignedParams(String signed) {
		// Counterpart of buildSignParams: here the content is passed as is and only the signature
		// is GBK URL-encoded.
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", signContent);
		try {
			params.put("sign", URLEncoder.encode(signed, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Clearing the field after dismissing makes any later call a no-op until a new dialog is
	 * assigned.
	 */
	void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 创建订单更新参数
	 */
	private Map<String, String> buildQueryParams() {
		// Uses orderId instead of orderNumber; as in buildOrderParams, consumeType is set only for
		// payType 2 or 3.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);

		switch (payType) {
		case payTypeAlipay:
			params.put("consumeType", "C005_0002");
			break;
		case 3:
			params.put("consumeType", "C005_0003");
			break;
		}
		return params;
	}

	/**
	 * 使用余额支付
	 */
	public void payWithParams(Map<String, String> params) {
		// Unlike the other requests, this uses NetworkPostTask.start rather than
		// LoginPostTask.executeTask.
		new NetworkPostTask(context, new PayOrderCallback(this), params, "支付中...")
				.start("http://service.example/animationApp/pay!Pay");
	}

	/**
	 * 支付成功提交回调函数
	 */
	public void onPaySuccess(String orderNumber) {
		// 得到余额
		if (usePromptly) {
			// For example, a balance of 50 and a fee of 30 leaves 20; updatePayState then finds 20
			// < 30 and marks the balance as insufficient.
			amount -= fee;
			updatePayState(amount, fee);
		}
		orderNumberText.setText("购买成功！订单号：" + orderNumber);
		hintText.setText(expertName
				+ getResources().getString(R.string.expertPaySucceedHint));
		// Hides the payment form and shows the success panel with the order number and the
		// feedback box.
		callLayout.setVisibility(View.GONE);
		succeedLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新订单 更新订单状态和查询回调函数
	 */
	final void queryOrder() {
		new LoginPostTask(context, new OrderRefreshCallback(this), this.buildQueryParams(), "正在处理...")
				.executeTask("http://service.example/animationApp/consultation!updateOrder");
	}

	/**
	 * 微信支付结果回调函数
	 */
	public void onEventMainThread(ValueHolder valueHolder) {
		// A value of 0 asks the server to confirm the WeChat payment for orderNumber, 1 shows a
		// failure toast, and any other value is ignored.
		switch (valueHolder.getValue()) {
		case 0:// 支付成功
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderNumber", orderNumber);
			params.put("appId", "YOUR_WX_APP_ID");
			new LoginPostTask(context, new RechargeCallback(this), params, "正在处理...")
					.executeTask("http://service.example/animationApp/wx!wxPayQuery");
			break;
		case 1:// 支付失败
			Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops EventBus from delivering events to a destroyed activity.
		params.clear();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
