/*
 * Decides at startup whether to log in automatically and when to leave the splash screen. onCreate
 * collects up to three credential pairs: a session pair from AccountStore, a stored pair from a
 * binary file at USER_INFO_DIR, and a saved pair from the "userInfo" preferences. When any pair is
 * present and the network check passes, it posts a login request whose response arrives in
 * onPostExecute. dispatchNext then prepares the video directory, starts a preload thread and
 * builds startMessage for the handler. Depending on the path, startMessage is queued there, by
 * onPostExecute after the login result is stored, or by neither when emergencyState is 1 and IM
 * registration is started instead.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.UserInfo;
import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.util.AccountStore;
import net.garredor.emergency.util.DialogPostTask;
import net.garredor.emergency.util.DirectoryUtils;
import net.garredor.emergency.util.LoadingDialog;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PasswordCrypt;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.TripleDesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity implements ResponseCallback {
    /**
     * Assigned in dispatchNext before getLaunchState reads "nav" from it, so getLaunchState must
     * not run before that assignment.
     */
    private SharedPreferences configPrefs;
    private boolean loaded = false;
    /**
     * stateIdle (0) and stateReady (1) serve both as fileState values and as the what code of
     * startMessage.
     */
    private final int stateIdle = 0;
    private final int stateReady = 1;
    /**
     * Milliseconds before the handler gets startMessage; dispatchNext recomputes it and
     * onPostExecute reuses the result.
     */
    long splashDelay = 2000L;
    String username;
    String pwd;
    /**
     * Copied from the login response; a value of 1 makes onPostExecute start IM registration
     * instead of queuing startMessage.
     */
    int emergencyState = 0;
    Handler handler = new SplashNavigationHandler(this);
    Message startMessage;
    /**
     * Three credential pairs follow: stored* from the user info file, session* from AccountStore,
     * saved* from the "userInfo" preferences.
     */
    private String storedAccount;
    private String storedPassword;
    private String sessionAccount;
    private String sessionPassword;
    private String savedPassword;
    private String savedAccount;
    /**
     * Becomes stateReady whenever the user info file exists at launch, even if reading it then
     * fails.
     */
    private int fileState = stateIdle;
    private Map<String, String> credentials;
    private LoadingDialog loadingDialog;
    /**
     * cardNo and loginPassword are set by onPostExecute to the chosen pair and used for the IM
     * registration parameters.
     */
    String cardNo;
    String loginPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Starting with an empty map keeps credentials non-null if readUserInfo throws.
        SplashActivity.this.credentials = new HashMap();
        try {
            SplashActivity.this.credentials
                    = AccountStore.readUserInfo();
            String encryptedPassword = SplashActivity.this.credentials
                    .get("password");
            String encryptedAccount = SplashActivity.this.credentials
                    .get("account");
            SplashActivity.this.sessionPassword = TripleDesUtil
                    .decrypt(encryptedPassword);
            // String.valueOf turns a missing account into the text "null", so once this line runs,
            // sessionAccount is never empty.
            SplashActivity.this.sessionAccount = String
                    .valueOf(encryptedAccount);
        } catch (Exception e) {
            // A failure here leaves the session fields unset, and the later checks treat that as
            // no session.
            e.printStackTrace();
        }
        try {
            if (!new File(AppConfig.USER_INFO_DIR).exists()) {
                fileState = stateIdle;
            } else {
                fileState = stateReady;
                // The file holds an int account followed by a writeUTF string with the encrypted
                // password, the same layout onPostExecute writes.
                DataInputStream dis = new DataInputStream(new FileInputStream(
                        AppConfig.USER_INFO_DIR));
                int account = dis.readInt();
                String encryptedPassword = dis.readUTF();
                // Because the account is stored as an int, an account such as 00123 is read back
                // as 123.
                SplashActivity.this.storedAccount = String.valueOf(account);
                SplashActivity.this.storedPassword = TripleDesUtil
                        .decrypt(encryptedPassword);
                dis.close();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The raw value is checked first, so decryption runs only when a password was saved.
            if (!TextUtils.isEmpty(PrefsUtil.getString(SplashActivity.this,
                    "userInfo", "password", null))) {
                SplashActivity.this.savedPassword = PrefsUtil
                        .getDecryptedString(SplashActivity.this, "userInfo",
                                "password", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SplashActivity.this.savedAccount =  PrefsUtil.getString(SplashActivity.this,
                "userInfo", "account", null);
        // No usable pair from any source: reset ver and isShowEmergencyState to 0 and send no
        // login. Note that the session test here is for null, not for empty.
        if ((TextUtils.isEmpty(SplashActivity.this.savedPassword) || TextUtils
                .isEmpty(SplashActivity.this.savedAccount))
                && (fileState == stateIdle)
                && SplashActivity.this.sessionPassword == null) {
            PrefsUtil.putInt(SplashActivity.this, "userInfo", "ver", 0);
            PrefsUtil.putInt(SplashActivity.this, "userInfo", "isShowEmergencyState", 0);
        } else {
            // Without network no login is sent; dispatchNext then queues startMessage itself in
            // the launched-before branch.
            if (NetworkUtil.checkNetwork(SplashActivity.this, true)) {
                // Request priority: the saved pair wins, then the session pair, then the file
                // pair. Example: saved password empty and session password set gives a session
                // login.
                if (TextUtils.isEmpty(SplashActivity.this.savedPassword)
                        || TextUtils.isEmpty(SplashActivity.this.savedAccount)) {
                    if (TextUtils
                            .isEmpty(SplashActivity.this.sessionPassword)
                            && TextUtils
                                    .isEmpty(SplashActivity.this.sessionAccount)) {
                        // The file pair is used only when the file existed at launch and at least
                        // one of its fields was read.
                        if ((!TextUtils
                                .isEmpty(SplashActivity.this.storedPassword) || !TextUtils
                                .isEmpty(SplashActivity.this.storedAccount))
                                && (fileState == stateReady)) {
                            // reLoad is set on the session and file paths, but not when logging in
                            // with the saved pair.
                            PrefsUtil.putBoolean(
                                    getApplicationContext(), "userInfo",
                                    "reLoad", true);
                            String url = "http://api.service.example/api2/login?isTest=1&";
                            new LoginPostTask(SplashActivity.this,
                                    SplashActivity.this, buildLoginParams(
                                            SplashActivity.this.storedAccount,
                                            SplashActivity.this.storedPassword),
                                    "").executeTask(url);
                        }
                    } else {
                        PrefsUtil
                                .putBoolean(getApplicationContext(),
                                        "userInfo", "reLoad", true);
                        String url = "http://api.service.example/api2/login?isTest=1&";
                        new LoginPostTask(SplashActivity.this,
                                SplashActivity.this, buildLoginParams(
                                        SplashActivity.this.sessionAccount,
                                        SplashActivity.this.sessionPassword),
                                "").executeTask(url);
                    }
                } else {
                    String url = "http://api.service.example/api2/login?isTest=1&";
                    new LoginPostTask(SplashActivity.this,
                            SplashActivity.this, buildLoginParams(
                                    SplashActivity.this.savedAccount,
                                    SplashActivity.this.savedPassword), "")
                            .executeTask(url);
                }

            }
        }
        // Runs in every branch, immediately after any login request has been started.
        dispatchNext();
    }

    /**
     * startMessage and splashDelay are created here; onPostExecute later sends this same message.
     */
    private void dispatchNext() {
        SharedPreferences prefer = getSharedPreferences("flag",
                Activity.MODE_PRIVATE);

        // An absent or false "flag" preference empties the video directory, which is then
        // recreated; otherwise its contents are kept.
        if (!prefer.getBoolean("flag", false)) {
            DirectoryUtils.deleteFile(new File(AppConfig.VIDEO_DIR));
        }
        DirectoryUtils.createDirectory(AppConfig.VIDEO_DIR);
        configPrefs = getSharedPreferences("config", Context.MODE_PRIVATE);
        startMessage = new Message();
        // 进行分发(默认登陆后跳转)
        if (getLaunchState() == 1 || sessionPassword != null) {
            // 已登录模式

            startMessage.what = stateReady;
            // Only the thread start is timed, so the delay stays close to 2500 ms: a start taking
            // 3 ms gives 2497, and anything over 2500 gives 0.
            long start = System.currentTimeMillis();

            new Thread(new SplashPreloadRunnable(SplashActivity.this)).start();
            splashDelay = 2500;
            long end = System.currentTimeMillis();
            splashDelay = ((end - start) > splashDelay) ? 0
                    : (splashDelay - (end - start));

            // Same no-credentials test as in onCreate: no login was sent, so navigation is queued
            // directly. With credentials and network, onPostExecute queues it instead.
            if ((TextUtils.isEmpty(SplashActivity.this.savedPassword) || TextUtils
                    .isEmpty(SplashActivity.this.savedAccount))
                    && (fileState == stateIdle)
                    && SplashActivity.this.sessionPassword == null) {
                // 没有发起登录请求，直接跳转
                handler.sendMessageDelayed(startMessage, splashDelay);
            } else {
                if (!NetworkUtil.checkNetwork(SplashActivity.this, true)) {
                    // 无网络跳转

                    handler.sendMessageDelayed(startMessage, splashDelay);
                }
            }

        } else {
            // 未登陆过，第一次使用,或者用户登出手机
           
            startMessage.what = stateIdle;
            long start = System.currentTimeMillis();

            new Thread(new SplashPreloadRetryRunnable(SplashActivity.this))
                    .start();
            splashDelay = 2500;
            long end = System.currentTimeMillis();
            splashDelay = ((end - start) > splashDelay) ? 0
                    : (splashDelay - (end - start));

            handler.sendMessageDelayed(startMessage, splashDelay);

        }

    }

    /**
     * The password is hashed twice with PasswordCrypt, so the map never holds the plain text;
     * usertype is always "user". The same map format also feeds IM registration.
     */
    private Map<String, String> buildLoginParams(String username, String pwd) {
        Map<String, String> params = new HashMap();
        PasswordCrypt passwordCrypt = new PasswordCrypt();
        String hashedPassword = passwordCrypt.hash(passwordCrypt.hash(pwd));
        params.put("username", username);
        params.put("password", hashedPassword);
        params.put("usertype", "user");
        return params;
    }

    /**
     * 根据首次启动状态与用户登录状态返回首次启动状态
     * <p/>
     * 0为首次启动，1为普通启动
     */
    private int getLaunchState() {
        boolean everSkipped = this.configPrefs.getBoolean("nav", false);
        int result;
        if ((everSkipped)) {
            result = stateReady;
            // 已经跳过导航页或者用户登录过

        } else {
            // Without the "nav" flag, an existing user info file still counts as a normal launch.
            if (new File(AppConfig.USER_INFO_DIR).exists()) {
                result = stateReady;
            } else {
                result = stateIdle;
            }
            // 标志文件不存在,为首次启动
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Only the first 30 running services the system returns are checked, each by exact class-name
     * match; an empty list gives false.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Every key read below is required: a missing one throws JSONException, and the catch queues
     * startMessage without setting isLogin. Preference writes made before the failing key stay in
     * place.
     */
    @Override
    public void onPostExecute(String response) {
        // parse
        String token = null;
        int isVip = 0;
        int ver = 0;
        int numAll = 0;
        int num = 0;
        int isShowTest = 0;
        int isShowSurvey = 0;
        String tel = "";
        String touxiangImg = "";
        try {
            
            JSONObject responseObj = new JSONObject(response);
            JSONObject resultObj = responseObj.getJSONObject("result");
            token = resultObj.getString("authorization");
            cardNo = resultObj.getString("cardno");
            isVip = resultObj.getInt("isvip");
            ver = resultObj.getInt("ver");
            numAll = resultObj.getInt("numall");
            num = resultObj.getInt("num");
            // The value is discarded; the only effect is that contestNo must be present.
            resultObj.getInt("contestNo");
            isShowSurvey = resultObj.getInt("zhigong");
            isShowTest = resultObj.getInt("isshowtest");
            emergencyState = resultObj.getInt("emergencyState");
            tel = resultObj.getString("tel");
            touxiangImg= resultObj.getString("touxiangImg");
            // Persist priority differs from request priority: the session pair is checked first,
            // then the saved pair, then the file pair.
            if (!TextUtils.isEmpty(sessionPassword)
                    && !TextUtils.isEmpty(sessionAccount)) {
                cardNo = sessionAccount;
                loginPassword = sessionPassword;
                PrefsUtil.putString(this, "userInfo", "account",
                        sessionAccount);
                PrefsUtil.putEncryptedString(this, "userInfo", "password",
                        sessionPassword);
                String encText = TripleDesUtil.encrypt(sessionPassword);
                // sessionAccount must be numeric here: parseInt throws NumberFormatException,
                // which the JSONException catch does not handle.
                int accountNumber = Integer.parseInt(sessionAccount);
                UserInfo userInfo = new UserInfo(accountNumber, encText);
                try {

                    // Rewrites the user info file in the layout onCreate reads back.
                    DataOutputStream dos = new DataOutputStream(
                            new FileOutputStream(AppConfig.USER_INFO_DIR));
                    dos.writeInt(userInfo.getAccount());
                    dos.writeUTF(userInfo.getPassword());
                    dos.flush();
                    dos.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(savedPassword)
                    && !TextUtils.isEmpty(savedAccount)) {
                // 用户名密码不是空
                cardNo = savedAccount;
                loginPassword = savedPassword;
                // 存sharedpreference
                PrefsUtil.putString(this, "userInfo", "account", savedAccount);
                PrefsUtil.putEncryptedString(this, "userInfo", "password",
                        savedPassword);

                String encText = TripleDesUtil.encrypt(savedPassword);

                int accountNumber = Integer.parseInt(savedAccount);
                UserInfo userInfo = new UserInfo(accountNumber, encText);
                // This branch writes to a separate path under external storage, not to
                // USER_INFO_DIR.
                String PATH = Environment.getExternalStorageDirectory()
                        .getPath()
                        + "/Android/data/jxuserinfo";
                try {
                    // 将字节流存入文件，此文件以“jxuserinfo”命名
                    DataOutputStream dos = new DataOutputStream(
                            new FileOutputStream(PATH));
                    dos.writeInt(userInfo.getAccount());
                    dos.writeUTF(userInfo.getPassword());
                    dos.flush();
                    dos.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // sp不存在，文件存在

                cardNo = storedAccount;
                loginPassword = storedPassword;
                // The file pair is copied into preferences only; no file is rewritten.
                PrefsUtil.putString(this, "userInfo", "account", storedAccount);
                PrefsUtil.putEncryptedString(this, "userInfo", "password",
                        storedPassword);

            }
            int raceNo = resultObj.getInt("raceNo");
            int raceTimes = resultObj.getInt("raceTimes");
            int raceTime = resultObj.getInt("raceTime");
            int raceLastNo = resultObj.getInt("raceLastNo");
            int questionsNo = resultObj.getInt("questionsNo");
            // The race values go into the preferences group named by PrefsUtil.getAccount(), which
            // keeps them per account.
            PrefsUtil.putInt(this, PrefsUtil.getAccount(), "raceTime", raceTime);
            PrefsUtil.putInt(this, PrefsUtil.getAccount(), "raceTimes",
                    raceTimes);
            PrefsUtil.putInt(this, PrefsUtil.getAccount(), "raceLastNo",
                    raceLastNo);
            PrefsUtil.putInt(this, PrefsUtil.getAccount(), "raceNo", raceNo);
            PrefsUtil.putInt(this, PrefsUtil.getAccount(), "questionsNo",
                    questionsNo);

        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendMessageDelayed(startMessage, splashDelay);
            return;
        }
        // Reached only when every key parsed.
        PrefsUtil.putInt(this, "userInfo", "vip", isVip);
        PrefsUtil.putInt(this, "userInfo", "ver", ver);
        PrefsUtil.putInt(this, "userInfo", "numall", numAll);
        PrefsUtil.putInt(this, "userInfo", "num", num);
        PrefsUtil.putInt(this, "userInfo", "isshowtest", isShowTest);
        PrefsUtil.putBoolean(this, "userInfo", "isLogin", true);
        PrefsUtil.putString(this, "userInfo", "authorization", token);

        // 是否显示调查
        PrefsUtil.putInt(this, "userInfo", "isShowSurvey", isShowSurvey);
        PrefsUtil.putInt(this, "userInfo", "isShowEmergencyState", emergencyState);
        PrefsUtil.putString(this, "userInfo", "tel", tel);
        PrefsUtil.putString(this, "userInfo", "headPic", touxiangImg);

        // With emergencyState 1, navigation is left to SplashImRegisterCallback and startMessage
        // is not queued here.
        if (1 == emergencyState) {
            if (cardNo != null || !"".equals(cardNo)) {
                Log.e("SplashActivityIMRegist====2", "ssssssssssss");
                // 请求动画端注册接口
                String imRegURL = "http://im.service.example/animationApp/im!IMRegist";
                new DialogPostTask(this, new SplashImRegisterCallback(this),
                        buildLoginParams(cardNo, loginPassword), "").start(imRegURL);
            }
        } else {         
            // 进行分发，并跳转
            handler.sendMessageDelayed(startMessage, splashDelay);
        }
    }
    
    

    /**
     * 加载头像
     * @param context
     */
    public void loadAvatar(Context context) {
        
        String headPicUrl = "http://api.service.example/api2/touxiang";
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Sends empty parameters; SplashHeadPicSaveCallback receives the response together with
        // the given context.
        LoginPostTask loginPostTask = new LoginPostTask(context, new SplashHeadPicSaveCallback(this,context), paramsMap, "");
        loginPostTask.executeTask(headPicUrl);
        
    }
    
    /**
     * 环信登录
     * @param account
     * @param password
     */
    public void loginIm(String account,String password) {
        // The flag is set before login starts; the account is passed for both the user name and
        // the password, and the result goes to SplashHxLoginCallback.
        hxLoginStarted = true;
        EMChatManager.getInstance().login(account, account, new SplashHxLoginCallback(this,account));
        
    }
    
    boolean hxLoginStarted;
    List<String> pendingItems;
    
    /**
     * Creates the dialog on first use; it is made non-cancelable after being shown.
     */
    final void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next showLoading create a new dialog.
            loadingDialog = null;
        }
    }
}
