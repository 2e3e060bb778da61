/*
 * Shows the account screen in one of two modes, picked from the saved login flag: a login form for
 * signed-out users, or an account summary with menu rows for signed-in users. Values come from the
 * "userInfo" preferences in initViews, and the password and account level are read again in
 * onResume. Register, login and avatar requests go through LoginPostTask, whose callback objects
 * receive this activity. The portrait flow runs from the camera result to a crop intent, then to
 * saving and uploading on a background thread. Log out clears the stored session keys before
 * returning to MainActivity.
 */
package net.garredor.emergency.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.AnimationUtil;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.DeviceInfoUtils;
import net.garredor.emergency.util.DirectoryUtils;
import net.garredor.emergency.util.LoadingDialog;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PasswordCrypt;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.view.HeadPicSettingDialog;
import net.garredor.emergency.view.ImageViewPlus;
import net.garredor.emergency.widget.ToastUtil;

public class AccountInfoActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Request code for the crop activity started by startCrop; its result carries the cropped
	 * bitmap in the "data" extra.
	 */
	private static final int Cropping_Picture_Request_Code = 3;
	/**
	 * A result with this code means a photo is expected at camera.png, in the same folder as
	 * picDir, and that file is handed to startCrop.
	 */
	private static final int Crop_Camera_Request_Code = 4;
	/**
	 * Account level read from "ver". A value of 5 shows the student update label, and 3 or 6 hides
	 * the buy-family button.
	 */
	private int userVersion;
    String account;
    String password;
    String cardNo, telNo;
    /**
     * Filled from "numall" and shown only in the summary line built in initViews.
     */
    private int totalCount;
    boolean isForeground;
	private LoadingDialog loadingDialog;
	private String headPicUrl;
	/**
	 * Filled from "num"; it is the number of episodes this account may watch.
	 */
	private int visibleCount;
	/**
	 * When true, applyForAccount only shows a toast and sends no new register request.
	 */
	boolean applied;
    String extraText;
    String detailText;
    private TextView studentEmployeeView;
    private TextView applyAccountView;
    private TextView accountView;
    private TextView numAllView;
    private TextView passwordView;
    private ImageViewPlus portraitView;
    private RelativeLayout headPicSettingLayout;
    private Button buyFamilyButton;
    private Button exitButton;
    private RelativeLayout boundPhoneLayout;
	private LinearLayout noLoginLayout;
	private ScrollView scrollView;
	private boolean isLoggedIn = false;
	private RelativeLayout downloadLayout,  collectLayout,commentsLayout,consultLayout,aboutLayout,settingLayout,balanceLayout;
	/**
	 * JPEG bytes of the latest cropped portrait, produced by bitmapToBytes.
	 */
	private byte[] portraitBytes;
	
	private Dialog headPicDialog;
	
	/**
	 * Name of the file in picDir that each crop result overwrites; an existing file is deleted
	 * first.
	 */
	String picName = "picname.png";
	String picDir = DirectoryUtils.getRootPath()
			+ File.separator + "Android" + File.separator + "data";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Shows a placeholder while loading and a fallback image on failure, and caches in memory and
	 * on disk so the portrait is not fetched again each time the screen opens.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.news_loading)
			.showImageOnFail(R.drawable.default_image)
			.cacheInMemory()
			.cacheOnDisk(true)
			.build();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates into the container supplied by BaseActivity, so the findViewById calls in
		// initViews work only after this line.
		LayoutInflater.from(this).inflate(R.layout.activity_account_info,baseContainer);
		initViews();
	}

	/**
	 * Binds every view once, then shows the logged-in or logged-out layout. The download, collect,
	 * comments, consult, about and setting rows get listeners in both modes. The head picture,
	 * balance and bound-phone rows get listeners only when logged in.
	 */
	private void initViews() {

		// 判断登录状态,如果登录,显示登录信息布局,否则,显示未登录布局
		isLoggedIn = PrefsUtil.getBoolean(AccountInfoActivity.this,
				"userInfo", "isLogin", false);
		userVersion = PrefsUtil.getInt(this, "userInfo", "ver", 0);
		int emergencyState = PrefsUtil.getInt(this, "userInfo", "isShowEmergencyState", 0);
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		accountEdit = (EditText) findViewById(R.id.et_account);
		passwordEdit = (EditText) findViewById(R.id.et_pwd);
		portraitView = (ImageViewPlus) findViewById(R.id.account_info_portrait);
		boundPhoneLayout = (RelativeLayout) findViewById(R.id.btn_boundphone);
		headPicSettingLayout = (RelativeLayout) findViewById(R.id.headpic_setting);
		buyFamilyButton = (Button) findViewById(R.id.bt_buy_family);
		exitButton = (Button) findViewById(R.id.bt_exit);
		studentEmployeeView = (TextView) findViewById(R.id.tv_show_student_employee);
		
		noLoginLayout = (LinearLayout) findViewById(R.id.no_Login_info);
		accountView = (TextView) findViewById(R.id.tv_account);
		numAllView = (TextView) findViewById(R.id.tv_NumAll);
		passwordView = (TextView) findViewById(R.id.tv_password);
		applyAccountView = (TextView) findViewById(R.id.apply_account);
		applyAccountView.setOnClickListener(this);
		
		
		downloadLayout = (RelativeLayout) findViewById(R.id.my_download);
		downloadLayout.setOnClickListener(this);
		collectLayout = (RelativeLayout) findViewById(R.id.my_collect);
		collectLayout.setOnClickListener(this);
		commentsLayout = (RelativeLayout) findViewById(R.id.my_comments);
		commentsLayout.setOnClickListener(this);
		consultLayout = (RelativeLayout) findViewById(R.id.my_consult);
		consultLayout.setOnClickListener(this);
		// The consult row shows only when isShowEmergencyState is exactly 1; the default 0, or any
		// other value, hides it.
		if(1 == emergencyState){
			consultLayout.setVisibility(View.VISIBLE);
		}else{
			consultLayout.setVisibility(View.GONE);
		}
		aboutLayout = (RelativeLayout) findViewById(R.id.my_about);
		aboutLayout.setOnClickListener(this);
		settingLayout = (RelativeLayout) findViewById(R.id.my_setting);
		settingLayout.setOnClickListener(this);
		balanceLayout = (RelativeLayout) findViewById(R.id.my_account_balance);
		
		
		TextView loginDevice = (TextView) findViewById(R.id.tv_login_device_id);
		// The device id label is filled in both modes.
		loginDevice.setText("Id:" + DeviceInfoUtils.getDeviceId());
		// 根据登录状态加载布局
		if (!isLoggedIn) {
			// Logged out: only the login form stays visible, and the summary, balance, buy, exit
			// and setting views are hidden.
			scrollView.setVisibility(View.GONE);
			balanceLayout.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
			
			buyFamilyButton.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
			settingLayout.setVisibility(View.GONE);
		} else {//已经登录显示信息
			noLoginLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			if(1 == emergencyState){
				balanceLayout.setVisibility(View.VISIBLE);
			}else{
				balanceLayout.setVisibility(View.GONE);
			}
			exitButton.setVisibility(View.VISIBLE);

				//显示学员更新
				if(userVersion == 5){
					studentEmployeeView.setVisibility(View.VISIBLE);
				}else{
					studentEmployeeView.setVisibility(View.GONE);
				}
			if(userVersion == 3 || userVersion == 6) {
				buyFamilyButton.setVisibility(View.GONE);
			}else {
				buyFamilyButton.setVisibility(View.VISIBLE);
			} 
			// 设置头像、余额和绑定手机号的点击事件
			headPicSettingLayout.setOnClickListener(this);
			balanceLayout.setOnClickListener(this);
			boundPhoneLayout.setOnClickListener(this);
			// An exception stops the remaining reads, so later fields keep their earlier values
			// (null or 0 on first creation).
			try {
				account = PrefsUtil.getAccount();
				password = PrefsUtil.getDecryptedString(this, "userInfo",
						"password" , null);
				visibleCount = PrefsUtil.getInt(this, "userInfo",
						"num", 0);
                totalCount = PrefsUtil.getInt(this, "userInfo",
                        "numall", 0);
				headPicUrl = PrefsUtil.getString(this, "userInfo", "headPic",
						"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageLoader.displayImage(headPicUrl, portraitView,
					options);

			accountView.setText("账号：" + account);
			if (null != password && !password.equals("")) {
				passwordView.setText("密码：" + password);
			} else {
				passwordView.setText("密码：");
			}
			// With numall 20 and num 5, the text reads "动漫急救共20集,当前账户可观看5集".
			numAllView.setText("动漫急救" + "共" + totalCount + "集," + "当前账户可观看" + visibleCount + "集");
		}
	}

	/**
	 * Nulling the field makes a second call a no-op.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * The network check is given true, so it shows its own notice when offline. The register
	 * request posts an empty map, and AccountCardCallback handles the reply.
	 */
	public void applyForAccount() {
		if (applied) {
			ToastUtil.show(this,
					"您已经申请成功，请点击登录", Toast.LENGTH_LONG);
		} else {
            if (!NetworkUtil.checkNetwork(this, true)) {
                return;
            }
            /* 网络地址 */
            String url = "http://api.service.example/api2/register";
            Map<String,String> params = new HashMap<String,String>();
            new LoginPostTask(AccountInfoActivity.this, new AccountCardCallback(this), params,"账号申请中...").executeTask(url);
            params.clear();
        }
	}

	/* 进入续费界面 */
	public void update(View v) {
		Intent i = new Intent(this, PaymentConfirmActivity.class);
		i.putExtra("NUMBER", "1");
		i.putExtra("ISSTUDENT", true);
		// 添加统计
		MobclickAgent.onEvent(this, "update_click");
		startActivity(i);
		finish();
	}

	/**
	 * Needs a network. It logs out of chat and resets the session keys in "userInfo", with reLoad
	 * set to true so the next screen reloads data. It runs AccountCleanupTask on a new thread,
	 * then opens MainActivity with CLEAR_TOP to drop activities above it.
	 */
	public void log_out(View v) {
		if (!NetworkUtil.checkNetwork(this, true)) {
			ToastUtil.show(this, "请检查您的网络连接",
					0);
		} else {
			EMChatManager.getInstance().logout();

			PrefsUtil.putBoolean(this, "userInfo", "isLogin", false);
			PrefsUtil.putInt(this, "userInfo", "ver", 0);
			PrefsUtil.putString(this, "userInfo", "account", null);
			PrefsUtil.putEncryptedString(this, "userInfo", "password", null);
			PrefsUtil.putString(this, "userInfo", "pushInfo", null);
			PrefsUtil.putString(this, "userInfo", "tel", null);
			PrefsUtil.putBoolean(this, "userInfo", "isSetPassword", false);
			PrefsUtil.putBoolean(this, "userInfo", "reLoad", true);
			PrefsUtil.putInt(this, "userInfo", "into09AppCount", 0);
			PrefsUtil.putInt(this, "userInfo", "isShowEmergencyState", 0);
			new Thread(new AccountCleanupTask(this))
					.start();

			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			MobclickAgent.onEvent(this, "logout");

			finish();
		}
	}

	EditText accountEdit;
	EditText passwordEdit;

	/**
	 * An empty account or password field plays the error animation. Only 8- or 11-character
	 * accounts are sent: "12345678" passes, while "1234567" gets the "account does not exist"
	 * toast.
	 */
	public void btn_login(View v) {
		account = accountEdit.getEditableText().toString();
		password = passwordEdit.getEditableText().toString();
		String savedAccount = PrefsUtil.getAccount();
		if (TextUtils.isEmpty(account)) {
			accountEdit.startAnimation(AnimationUtil.errorAnimation());
		} else if (TextUtils.isEmpty(password)) {
			passwordEdit.startAnimation(AnimationUtil.errorAnimation());
		} else if (account.length() == 8 || account.length() == 11) {
			// Switching to a different account, or having none saved, sets reLoad so data is
			// fetched again for the new user.
			if (!TextUtils.equals(account, savedAccount)
					|| TextUtils.isEmpty(savedAccount)) {
				PrefsUtil.putBoolean(this, "userInfo", "reLoad", true);
			}
			/* 网络地址 */
			String url = "http://api.service.example/api2/login?isTest=1&";
			Map<String, String> params = buildLoginParams(account, password);
			new LoginPostTask(AccountInfoActivity.this, new LoginResponseCallback(this), params,
					"登录中...").executeTask(url);
		} else {
			ToastUtil.show(this, "账号不存在", 0);
		}
	}

	/**
	 * The password is hashed twice by PasswordCrypt, so the typed text itself is not put in the
	 * map. The push client id and a fixed user type are sent with it.
	 */
	final Map<String, String> buildLoginParams(String account, String password) {
		Map<String, String> params = new HashMap<String, String>();
		PasswordCrypt encryptor = new PasswordCrypt();
		String newPassword2 = encryptor.hash(encryptor.hash(password));
		params.put("username", account);
		params.put("password", newPassword2);
		params.put("cid", AppApplication.getPushClientId());
		params.put("usertype", "user");
		return params;
	}

	/**
	 * Runs on each return to the screen, so password changes made in settings appear here.
	 * passwordView is bound in initViews in both modes, so it is non-null.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			password = PrefsUtil.getDecryptedString(this, "userInfo",
					"password", null);
			userVersion = PrefsUtil.getInt(this, "userInfo", "ver", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != password && !password.equals("")) {
			passwordView.setText("密码：" + password);
		} else {
			passwordView.setText("密码：");
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	/**
	 * Any non-OK result, such as a cancelled crop, returns at once without logging the event or
	 * calling super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode != RESULT_OK) {
			return;
		}

		MobclickAgent.onEvent(this, "portrait_setting");

		switch (requestCode) {

		// Crop result. Offline, nothing is saved, and the dialog opened from the head picture row
		// is dismissed either way. Online, the bitmap is shown, written as PNG to picDir/picName,
		// and uploaded by AvatarUploadTask on a new thread.
		case Cropping_Picture_Request_Code:
			if (NetworkUtil.checkNetwork(AccountInfoActivity.this, true)) {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// A null bitmap only closes the dialog; break leaves the switch before the later
				// dismiss can run.
				if (bitmap == null) {
					headPicDialog.dismiss();
					break;
				}
				BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
				portraitBytes =  bitmapToBytes(bitmap);

				try {
						portraitView.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Bitmap bitmapSite = BitmapFactory.decodeByteArray(portraitBytes, 0,
						portraitBytes.length);

				// 把图片保存到指定文件夹
				FileOutputStream fos = null;
				// The old file is deleted first so the new write replaces it rather than adding to
				// it.
				File FileDir = new File(picDir, picName);
				if (FileDir.exists()) {
					FileDir.delete();
				}
				try {
					fos = new FileOutputStream(FileDir);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 上传相机头像
				new Thread(new AvatarUploadTask(AccountInfoActivity.this)).start();
			}
			headPicDialog.dismiss();
			
			
			break;

		case Crop_Camera_Request_Code:
			// Same folder as picDir; startCrop returns its output under
			// Cropping_Picture_Request_Code, which the case above handles.
			String fatherPath = DirectoryUtils.getRootPath() + File.separator+"Android" + File.separator+"data";
			String path = "camera.png";// 到哪去找返回的图片
			Uri uri = Uri.fromFile(new File(fatherPath, path));
			startCrop(uri);
			break;

		default:
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The collect, comments and consult rows need both a network and a login, with a "please log
	 * in" toast otherwise. Download, setting and about open directly.
	 */
	@Override
	public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.apply_account:
				// 申请账号
				applyForAccount();
				break;
			case R.id.headpic_setting:
				headPicDialog = new HeadPicSettingDialog(this,
						R.style.dialogHeadPicSetting);
				headPicDialog.show();
				break;
			case R.id.btn_boundphone:

				 ActivityNavigator.startActivity(this, BoundPhoneActivity.class, false);

				break;
			case R.id.my_account_balance:
				
				 ActivityNavigator.startActivity(this, AccountBalanceActivity.class, false);
				
				break;
			case R.id.my_download:
				MobclickAgent.onEvent(this, "mydownload_click");
				ActivityNavigator.startActivity(this, DownloadActivity.class, false);

				break;
			case R.id.my_collect:
				if (NetworkUtil.checkNetwork(this, true)) {
					if (!isLoggedIn) {//没有登录
						ToastUtil.show(this, "请登录", 0);
					} else {//登录了
						ActivityNavigator.startActivity(this, MyCollectActivity.class, false);
					}
				}
				break;
			case R.id.my_comments:
				if (NetworkUtil.checkNetwork(this, true)) {
					if (!isLoggedIn) {
						ToastUtil.show(this, "请登录", 0);
					} else {
						ActivityNavigator.startActivity(this, MyCommentsActivity.class, false);
					}
				}
				break;
			case R.id.my_consult:
				if (NetworkUtil.checkNetwork(this, true)) {
					if (!isLoggedIn) {
						ToastUtil.show(this, "请登录", 0);
					} else {
						ActivityNavigator.startActivity(this, MyConsultActivity.class, false);
					}
				}
				break;
			case R.id.my_setting:
				ActivityNavigator.startActivity(this, AccountInfoSettingActivity.class, false);
				break;
			case R.id.my_about:
				ActivityNavigator.startActivity(this, AboutActivity.class, false);

				break;

			default:
				break;
		}
	}

	// Bitmap 转 Byte
	public byte[] bitmapToBytes(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	/**
	 * Asks the system crop activity for a 1:1, 150x150 image, returned inline through return-data
	 * rather than as a file.
	 */
	private void startCrop(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, Cropping_Picture_Request_Code);
	}

	/**
	 * Shows the cropped photo, or the default avatar when there is none, then encodes it as JPEG
	 * at quality 100 and prints the byte array's reference.
	 */
	private void saveCroppedPortrait(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo == null) {

				portraitView
						.setImageResource(R.drawable.doctoravatar_02);

			} else {

				portraitView.setImageBitmap(photo);

			}
			ByteArrayOutputStream baos = null;

			try {
				baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] mImgByte = baos.toByteArray();
				System.out.println(mImgByte.toString());
			} catch (Exception ex) {
				ex.getStackTrace();
			} finally {
				try {
					if (baos != null) {
						baos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Logs into chat with the phone number as both user name and password. ImLoginCallback
	 * receives the result while the non-cancelable loading dialog stays up.
	 */
	public void loginChat(String phoneNum, String areaCode) {
		 isForeground = true;
		 showLoading(getString(R.string.Is_landing));
		EMChatManager.getInstance().login(phoneNum, phoneNum,
				new ImLoginCallback(this, phoneNum));
	}
	
	/**
	 * Show loading
	 */
	final void showLoading(String text){
	    if(loadingDialog == null){
	        loadingDialog = LoadingDialog.create(this);
	    }
	    if(loadingDialog != null){
	        loadingDialog.setMessage(text);
	        loadingDialog.show();
	        loadingDialog.setCancelable(false);
	    }
	}

	/**
	 * Hide loading
	 */
	final void dismissProgress(){
	    if(loadingDialog != null){
	        loadingDialog.dismiss();
	        loadingDialog = null;
	    }
	}
	
	/**
	 * CLEAR_TOP drops any activities above an existing MainActivity; unlike log_out, this screen
	 * is not finished.
	 */
	public void goMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Posts to the avatar endpoint with empty parameters and an empty message before
	 * super.onDestroy; HeadPicCallback receives the reply.
	 */
	@Override
	protected void onDestroy() {
		String url = "http://api.service.example/api2/touxiang";
		Map<String, String> params = new HashMap<String, String>();
		new LoginPostTask(AccountInfoActivity.this, new HeadPicCallback(this), params,
				"").executeTask(url);
		
		
		super.onDestroy();
	}

	@Override
	public int getTitleResId() {
		return R.string.account_info;
	}
	
	/**
	 * Counts rows through the provider's count(_id) projection. It returns 0 when the cursor is
	 * null or empty, and closes the cursor once read.
	 */
	public int countDownloads() {
        int count = 0;
        Cursor cursor = getContentResolver().query(
                DownStatusProvider.getContentUri(this), new String[]{" count(_id) "}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            } else {
                count = 0;
            }
            cursor.close();
        } 
        return count;
    }
}
