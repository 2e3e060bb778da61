/*
 * Shows one of two screens chosen by an integer mode extra: mode 1 sets a numeric password after
 * SMS code verification, and mode 2 views and edits a contact address. On the password path, the
 * get-code button starts a 60-second countdown and posts the phone number. A six-character code is
 * then posted for verification. The new password, typed twice, is checked against the length the
 * source extra demands and posted. On the address path, the address is requested as soon as the
 * view is built, the fields stay read-only until an edit button is pressed, and confirm posts the
 * URL-encoded fields. All password and code requests share the requestParams field, which is
 * replaced with a new map before each request; bt_click_settingPW clears it without a null check,
 * so it expects an earlier code request or verification to have created it.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.UserInfo;
import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.city.CityPickerDialog;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.TripleDesUtil;
import net.garredor.emergency.widget.ToastUtil;

public class AccountInfo_setting_password extends BaseActivity implements View.OnClickListener{
	private EditText newPasswordEdit;
	private EditText againPasswordEdit;
	private TextView telText;
	private TextView codeEmptyText;
	private Button getCodeButton;
	private EditText securityCodeEdit;
	private TextView hintText;
	LinearLayout splashLayout;
	LinearLayout passwordLayout;
	/**
	 * Which flow opened the screen: 3 selects eight-digit passwords and the change callback, 1 and
	 * 2 six-digit ones, and any other value makes the set-password button do nothing.
	 */
	private int source;
	private String phoneNumber;
	private SendCodeTimer countDownTimer;
	/**
	 * Shared by the code request, code verification and password submission; each of them builds a
	 * fresh map here.
	 */
	private Map<String, String> requestParams;
    private int mode;
    
    boolean isAddressEditing;
    int infoId;
    String userName,contactTel,province,city,area,address;
    EditText nameEdit;
    EditText contactPhoneEdit;
    EditText addressEdit;
    TextView provinceText;
    TextView cityText;
    TextView areaText;
    
    LinearLayout addressViewLayout;
    private LinearLayout provinceCityLayout;
    LinearLayout existAddressLayout;
    private Button emptyAddressButton;
    Button alterAddressButton;
    Button confirmButton;
    RelativeLayout emptyAddressLayout; 
    String newPassword;
    Context activityContext;
    
    /**
     * The callbacks are built with this activity and so can reach its views and fields once a
     * request answers.
     */
    public ResponseCallback addressCallback = new PasswordInfoCallback(this);
    
	public ResponseCallback codeCallback = new EmptyResponseCallback(this);
	public ResponseCallback codeVerifyCallback = new PasswordVerifyCallback(this);
	public ResponseCallback sixDigitPasswordCallback = new PasswordSetCallback(this);
	public ResponseCallback eightDigitPasswordCallback = new PasswordChangeCallback(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		Bundle bundle = getIntent().getExtras();
		mode = bundle.getInt("");
		// A mode other than 1 or 2 inflates no layout and initialises no views, so the screen
		// stays empty.
		if (1 == mode) {
			 LayoutInflater.from(this).inflate(R.layout.activity_accountinfo_settingpassword, baseContainer);
			initPasswordView();
		}
		else if(2 == mode){
			LayoutInflater.from(this).inflate(R.layout.setting_address, baseContainer);
			initAddressView();
		}

	}

	public void initAddressView(){
		//下载地址信息
		Map<String, String> map = new HashMap<String,String>();
		// The address request starts before the views are looked up, so the fields exist before
		// any answer arrives on the main thread.
		LoginPostTask task = new LoginPostTask(activityContext,addressCallback, map, "");
		task.executeTask("");
		
		addressViewLayout =  (LinearLayout)findViewById(R.id.li_settingAddressView);
		addressViewLayout.setVisibility(View.VISIBLE);
		emptyAddressLayout = (RelativeLayout) findViewById(R.id.rlayout_empty);
		existAddressLayout = (LinearLayout) findViewById(R.id.existAddress);
		emptyAddressButton = (Button) findViewById(R.id.bt_emptyAddress);
		emptyAddressButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.et_name);
		contactPhoneEdit = (EditText) findViewById(R.id.et_phone_number);
		addressEdit = (EditText) findViewById(R.id.et_address);
		provinceCityLayout = (LinearLayout) findViewById(R.id.click_Provinces_cities);
		provinceCityLayout.setOnClickListener(this);
		provinceText = (TextView) findViewById(R.id.tv_ProvincePicker);
		cityText = (TextView) findViewById(R.id.tv_CityPicker);
		areaText = (TextView) findViewById(R.id.tv_AreaPicker);
		alterAddressButton = (Button) findViewById(R.id.bt_alterAddress);
		alterAddressButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(this);
		
			// The form starts in the empty-address state and read-only; only the shown click
			// handlers switch it to the editable existing-address form.
			emptyAddressLayout.setVisibility(View.VISIBLE);
			existAddressLayout.setVisibility(View.GONE);
		setAddressEditable(false);		
    }
	
    public void initPasswordView(){
		Bundle bundle = getIntent().getExtras();
		source = bundle.getInt("source");
		phoneNumber = bundle.getString("");
		
		splashLayout = (LinearLayout) findViewById(R.id.stting_pass_splash);
		passwordLayout = (LinearLayout) findViewById(R.id.ly_setting_password);
		newPasswordEdit = (EditText) findViewById(R.id.ed_newPassword);
		againPasswordEdit = (EditText) findViewById(R.id.ed_againPassword);
		telText = (TextView) findViewById(R.id.tv_tel);
		// The number is masked for display only; the unmasked phoneNumber is what later requests
		// send.
		if (!TextUtils.isEmpty(phoneNumber)) {
			String phoneNumberEncrypt = PhoneValidator.maskPhoneNumber(phoneNumber);
			telText.setText(phoneNumberEncrypt);
		}
		codeEmptyText = (TextView) findViewById(R.id.tv_CodeEmpty);
		securityCodeEdit = (EditText) findViewById(R.id.et_securityCode);
		getCodeButton = (Button) findViewById(R.id.bt_getSecurityCode);
		hintText = (TextView) findViewById(R.id.tv_hint);
		// Source 3 gets the eight-digit login-password hint; every other source gets the six-digit
		// hint, which matches the length checks in bt_click_settingPW.
		switch (source) {
			case 3:
				hintText.setText("提示：登录密码为八位数字组成");
				break;

			default:
				hintText.setText("提示：密码为六位数字组成");
				break;
		}
		// Counts down 60 seconds in 1-second ticks, so the get-code button stays locked for about
		// a minute after each press.
		countDownTimer = new SendCodeTimer(60000, 1000);
    }
    
    
    public void setAddressEditable(boolean isEdit){
    	// Editing also moves focus to the name field and toggles the soft keyboard; read-only mode
    	// greys the text instead.
    	if(isEdit){
    		nameEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    		nameEdit.setTextColor(getResources().getColor(R.color.black));
    		contactPhoneEdit.setTextColor(getResources().getColor(R.color.black));
    		addressEdit.setTextColor(getResources().getColor(R.color.black));
    		areaText.setTextColor(getResources().getColor(R.color.black));
    		cityText.setTextColor(getResources().getColor(R.color.black));
    		provinceText.setTextColor(getResources().getColor(R.color.black));
    	}
    	else{
    		nameEdit.setTextColor(getResources().getColor(R.color.silver_gray));
    		contactPhoneEdit.setTextColor(getResources().getColor(R.color.silver_gray));
    		addressEdit.setTextColor(getResources().getColor(R.color.silver_gray));
    		areaText.setTextColor(getResources().getColor(R.color.silver_gray));
    		cityText.setTextColor(getResources().getColor(R.color.silver_gray));
    		provinceText.setTextColor(getResources().getColor(R.color.silver_gray));
    	}
    	nameEdit.setEnabled(isEdit);
    	contactPhoneEdit.setEnabled(isEdit);
    	// Disabling this layout is what blocks the province/city/area picker, since the three text
    	// views are not disabled themselves.
    	provinceCityLayout.setEnabled(isEdit);
    	addressEdit.setEnabled(isEdit);
    	
    }
    public void bt_nextStep(View v){
    	String verificationCode = securityCodeEdit.getText().toString();
    	// An empty code only reveals the empty-code hint and sends nothing.
    	if (TextUtils.isEmpty(verificationCode)) {
    		codeEmptyText.setVisibility(View.VISIBLE);
		}
    	else {
    		int length = verificationCode.length();
    		// Only a code of exactly six characters is sent, for example "123456"; "12345" or
    		// "1234567" shows the wrong-code toast and sends nothing.
    		switch (length) {
			case 6:
				if (null != requestParams) {
					requestParams.clear();
				}
				requestParams = new HashMap<String, String>();
				requestParams.put("", phoneNumber);
				requestParams.put("code", verificationCode);
				LoginPostTask loginPostTask = new LoginPostTask(this,
						codeVerifyCallback, requestParams, "");
				loginPostTask.executeTask("");
				break;

			default:
				ToastUtil.show(this, "验证码输入有误", 0);
				break;
			}
    	}
	}
    
    public void bt_click_getCode(View v){
    	if (NetworkUtil.checkNetwork(activityContext,true)) {
			// The countdown starts before the request is sent, so the button locks even if the
			// request later fails; with no network, neither happens.
			countDownTimer.start();
			if (null != requestParams) {
				requestParams.clear();
			}
			requestParams = new HashMap<String, String>();
			requestParams.put("", phoneNumber);
			LoginPostTask loginPostTask = new LoginPostTask(this, codeCallback, requestParams, "");
			loginPostTask.executeTask("http://auth.service.example/authentiCode/code.servlet");
		}
    }
    
    public void bt_click_settingPW(View v){
    	newPassword = newPasswordEdit.getText().toString();
    	String againPassword = againPasswordEdit.getText().toString();
        // If either field is empty the method returns silently with no toast.
        if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(againPassword)) {

        	switch (source) {
    		case 1:

    			// Checks run in the order numeric, then equal, then length, so a mismatch is
    			// reported before a wrong length.
    			if (PhoneValidator.isNumeric(newPassword)) {

    				if (newPassword.equals(againPassword)) {
    					// The break here leaves the switch at once, skipping the request; e.g.
    					// "12345" typed twice fails here.
    					if (6 != newPassword.length()) {
    						ToastUtil.show(activityContext,"", 0);
    						break;
						}
    					requestParams.clear();
    					requestParams = new HashMap<String, String>();
    					requestParams.put("password", newPassword);
    					LoginPostTask loginPostTask = new LoginPostTask(this,
    							sixDigitPasswordCallback, requestParams, "正在设置密码");
    					loginPostTask.executeTask("");
    				} else {
    					ToastUtil.show(activityContext,"两次输入的密码不一样",
    							0);
    				}
    			} else {
    				ToastUtil.show(activityContext, "请输入六位为数字组成的密码",
    						0);
    			}
    			break;

    		// Same checks and callback as source 1; the two cases differ only in the mismatch
    		// message.
    		case 2:

    			
    			if (PhoneValidator.isNumeric(newPassword)) {

    				if (newPassword.equals(againPassword)) {
    					if (6 != newPassword.length()) {
    						ToastUtil.show(activityContext,
    								"", 0);
    						break;
						}
    					requestParams.clear();
    					requestParams = new HashMap<String, String>();
    					requestParams.put("password", newPassword);
    					LoginPostTask loginPostTask = new LoginPostTask(this,
    							sixDigitPasswordCallback, requestParams, "正在设置密码");
    					loginPostTask.executeTask("");
    				} else {
    					ToastUtil.show(activityContext,
    							"两次输入的密码不一致", 0);
    				}
    			} else {
    				ToastUtil.show(activityContext, "请输入六位为数字组成的密码",
    						0);
    			}
    			break;

    		case 3:
    			if (PhoneValidator.isNumeric(newPassword)) {

    				if (newPassword.equals(againPassword)) {
    					// Source 3 needs exactly eight digits, e.g. "12345678"; seven matching
    					// digits fail here and send nothing.
    					if (8 != newPassword.length()) {
    						ToastUtil.show(activityContext,
    								"", 0);
    						break;
						}
    					requestParams.clear();
    					requestParams = new HashMap<String, String>();
    					requestParams.put("password", newPassword);
    					LoginPostTask loginPostTask = new LoginPostTask(this,
    							eightDigitPasswordCallback, requestParams, "正在设置密码");
    					loginPostTask.executeTask("");
    				} else {
    					ToastUtil.show(activityContext,
    							"两次输入的密码不一致", 0);
    				}
    			} else {
    				ToastUtil.show(activityContext, "请输入八位为数字组成的密码",
    						0);
    			}
    			break;

    		default:
    			break;
    		}
		}
    	
    }
    
    /**
     * 点击事件
     */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_emptyAddress:
			// With isAddressEditing true the empty placeholder switches to the editable form;
			// otherwise the button closes the screen.
			if(isAddressEditing){
				setAddressEditable(true);
				emptyAddressLayout.setVisibility(View.GONE);
				existAddressLayout.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
				alterAddressButton.setVisibility(View.GONE);    			
        	}
			else
				this.finish();
			break;
		case R.id.click_Provinces_cities:
           // The dialog is handed the three picker text views.
           CityPickerDialog cityPickerDialog = new CityPickerDialog(this,R.style.city_dialog,provinceText,cityText,areaText);
			cityPickerDialog.show();
			break;
		case R.id.bt_alterAddress:
			setAddressEditable(true);
			// Confirm and alter swap visibility, so only one of them shows at a time.
			confirmButton.setVisibility(View.VISIBLE);
			alterAddressButton.setVisibility(View.GONE);
			break;
		case R.id.bt_confirm:
			String usrNameString = nameEdit.getText().toString();
			String contactTelString = contactPhoneEdit.getText().toString();
			String provinceCityString = provinceText.getText().toString();
			String cityString = cityText.getText().toString();
			String areaString = areaText.getText().toString();
			String addressString = addressEdit.getText().toString();
			
			String requestUrl;
			Map<String, String> params = new HashMap<String, String>();
			// A nonzero infoId is sent as inforId; with 0 no record id is sent.
			if(0 != infoId){
				params.put("inforId", infoId+"");
				requestUrl = "";			
			}
			else 
				requestUrl = "";
	
			// Name, phone, province and address must be non-empty; city and area may be blank and
			// are still sent.
			if(!"".equals(usrNameString) && !"".equals(contactTelString)
				&& !"".equals(provinceCityString) && !"".equals(addressString)){
				// Each value is URL-encoded before posting; if encoding throws, the error is
				// printed and no request is sent.
				try {
					params.put("userName", URLEncoder.encode(usrNameString, ""));
					params.put("contactTel", URLEncoder.encode(contactTelString, ""));
					params.put("province", URLEncoder.encode(provinceCityString, ""));
					params.put("city", URLEncoder.encode(cityString, ""));
					params.put("area", URLEncoder.encode(areaString, ""));
					params.put("address", URLEncoder.encode(addressString, ""));
					LoginPostTask task = new LoginPostTask(activityContext, new SubmitResultCallback2(this), params, "");
					task.executeTask(requestUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				// A missing required field shows a toast instead of posting.
				ToastUtil.show(activityContext, "", 0);
			}

		}
		
	}
	/**
	 * 保存密码
	 */
	public void savePassword(String password){
		// The plain password goes to preferences through the encrypted-string helper, while the
		// file gets a TripleDesUtil-encrypted copy.
		PrefsUtil.putEncryptedString(this, "userInfo", "password", password);
		String account = PrefsUtil.getAccount();
		String encryptPassword = TripleDesUtil.encrypt(password);
		// Integer.parseInt runs before the try, so an account that is not a number, or is beyond
		// int range, throws out of this method.
		UserInfo userInfo = new UserInfo(Integer.parseInt(account),encryptPassword);
		DataOutputStream output;
		try {
			output = new DataOutputStream(new FileOutputStream(AppConfig.USER_INFO_DIR));
			// The file holds an int account followed by a modified-UTF-8 string; any reader must
			// use readInt then readUTF in that order.
			output.writeInt(userInfo.getAccount());
			output.writeUTF(userInfo.getPassword());
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (null != countDownTimer) {
			// Stopping the timer keeps ticks from updating the button after the activity is
			// destroyed.
			countDownTimer.cancel();
		}
    	if (null != requestParams) {
			requestParams.clear();
		}
    }

    @Override
    public int getTitleResId() {
        return R.string.account_info;
    }
    
    /**
     * 重新获取验证码
     */
    class SendCodeTimer extends CountDownTimer {

		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setBackgroundColor(Color.parseColor(""));
			getCodeButton.setClickable(false);
			// Integer division drops the milliseconds, e.g. 45999 ms left shows "(45)".
			getCodeButton.setText("(" + millisUntilFinished / 1000
					+ ") 秒后可重新发送");
		}

		@Override
		public void onFinish() {
			// When the minute ends the button becomes clickable again for another code request.
			getCodeButton.setText("");
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundColor(Color.parseColor(""));
		}
	}

}
