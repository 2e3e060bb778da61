/*
 * Shows account settings: the bound phone number, masked and in red, plus entries for pay
 * password, login password, gesture password, phone binding and address. tel is read again from
 * "userInfo" in each onResume, so a number bound on another screen shows on return. Every password
 * entry checks tel and shows a bind-phone toast while it is empty. The pay and login password
 * entries open the same screen, told apart by the "source" value.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.garredor.emergency.R;
import net.garredor.emergency.gesturespassword.GestureEditActivity;
import net.garredor.emergency.gesturespassword.GestureVerifyActivity;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.widget.ToastUtil;

public class AccountInfoSettingActivity extends BaseActivity {

	private Context activityContext;
	private TextView telView;

	private String tel = "";

	/**
	 * Values for the "source" bundle key read by AccountInfo_setting_password; SOURCE_ADDRESS is
	 * not sent from this class.
	 */
	public static final int SOURCE_PAY_PASSWORD = 1;
	public static final int SOURCE_ADDRESS = 2;
	public static final int SOURCE_LOGIN_PASSWORD = 3;

	private RelativeLayout payPassLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_accountinfosetting, baseContainer);
		activityContext = this;
		initViews();
	}
	@Override
	public void onResume() {
		super.onResume();
		tel = PrefsUtil.getString(activityContext, "userInfo",
				"tel", "");
		// The label keeps its layout text until a non-empty number is stored.
		if (!"".equals(tel) && tel != null) {
			String	newTel = PhoneValidator.maskPhoneNumber(tel);
			telView.setTextColor(getResources().getColor(R.color.red));
			telView.setText(newTel);
		}
	}
	private void initViews() {
		telView = (TextView) findViewById(R.id.tv_showTel);
		int emergencyState = PrefsUtil.getInt(this, "userInfo", "isShowEmergencyState", 0);
		payPassLayout = (RelativeLayout) findViewById(R.id.setting_pay_pass);
		//为1时显示设置支付密码
		if(1 == emergencyState){
			payPassLayout.setVisibility(View.VISIBLE);
		}else{
			payPassLayout.setVisibility(View.GONE);
		}
		
	}

	/* 设置支付密码点击事件 */

	public void clickSettingPayPassword(View v) {
		// tel starts as "" and is filled in onResume, so this check sees the latest stored number.
		if ("".equals(tel)) {
			ToastUtil.show(activityContext, "请绑定手机号",
					0);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("source", SOURCE_PAY_PASSWORD);
			bundle.putString("tel", tel);
			bundle.putInt("typ", 1);
			ActivityNavigator.startActivity(activityContext, AccountInfo_setting_password.class,
					bundle, false);
		}
	}
	
	public void clickSettingLoginPassword(View v){
		if ("".equals(tel)) {
			ToastUtil.show(activityContext, "请绑定手机号",
					0);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("source", SOURCE_LOGIN_PASSWORD);
			bundle.putString("tel", tel);
			bundle.putInt("typ", 1);
			ActivityNavigator.startActivity(activityContext, AccountInfo_setting_password.class,
					bundle, false);
		}
	}
	
	/**
	 * With a stored gesture pattern, the verify screen receives it for comparison; with none, the
	 * edit screen opens to create one.
	 */
	public void clickSettingPrivacyPassword(View v) {
		String oldPassword = PrefsUtil.getString(activityContext, "userInfo",
				"gesturesPassword", "");
		if ("".equals(tel)) {
			ToastUtil.show( activityContext,
					"请绑定手机号", 0);
		} else if(!"".equals(oldPassword)){//有手势密码
			Bundle bundle = new Bundle();
			bundle.putString("password", oldPassword);
			ActivityNavigator.startActivity(activityContext,
					GestureVerifyActivity.class, bundle,
					false);
		} else {//没有手势密码
			Intent intent = new Intent(activityContext,
					GestureEditActivity.class);
			startActivity(intent);
		}
	}

	public void click_boundPhone(View v) {
		ActivityNavigator.startActivity(activityContext, BoundPhoneActivity.class,
				false);
	}

	/**
	 * Opens the shared settings screen with typ 2 and no source or tel, so it needs no bound
	 * phone.
	 */
	public void click_address(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("typ", 2);
		ActivityNavigator.startActivity(activityContext, AccountInfo_setting_password.class,
				bundle, false);
	}
	@Override
	public int getTitleResId() {
		return R.string.account_info;
	}
	
}
