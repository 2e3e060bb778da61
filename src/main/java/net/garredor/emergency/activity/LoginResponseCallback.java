/*
 * Finishes an account login for AccountInfoActivity. The reply's result object is read field by
 * field; the values then go to the userInfo preferences, the race and question counters go to a
 * group named by the stored account, and the card number with the encrypted password is written to
 * the user-info file. It then logs an analytics event and starts UpdateCidTask on its own thread.
 * When emergencyState is 1 it sends the registration request handled by LoginCheckCallback;
 * otherwise it opens the main screen.
 */
package net.garredor.emergency.activity;

import com.umeng.analytics.MobclickAgent;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.UserInfo;
import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.util.DialogPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.TripleDesUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements ResponseCallback {
  final AccountInfoActivity activity;

  LoginResponseCallback(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String loginResult) {
    String authorization = null;
    int uservip = 0;
    int ver = 0;
    int isshowtest = 0;
    int num = 0;
    int numall = 0;
    int isShowSurvey = 0;
    int raceNo = 0;
    int emergencyState = 0;
    int raceTimes = 0;
    int raceTime = 0;
    int raceLastNo = 0;
    String headPicStr = "";
    int answerQuestionsNo = 0;
    try {
      JSONObject jsonObject = new JSONObject(loginResult);
      JSONObject resultObject = jsonObject.getJSONObject("result");
      // Account and password are saved before any field is read, so they stay stored even when a
      // later key is missing and the method returns early.
      PrefsUtil.putString(this.activity, "userInfo", "account",
          this.activity.account);
      PrefsUtil.putEncryptedString(this.activity, "userInfo", "password",
          this.activity.password);
      authorization = resultObject.getString("authorization");
      ver = resultObject.getInt("ver");
      uservip = resultObject.getInt("isvip");
      numall = resultObject.getInt("numall");
      num = resultObject.getInt("num");
      isShowSurvey = resultObject.getInt("zhigong");
      isshowtest = resultObject.getInt("isshowtest");
      this.activity.cardNo = resultObject.getString("cardno");
      emergencyState = resultObject.getInt("emergencyState");
      this.activity.telNo = resultObject.getString("tel");
      headPicStr = resultObject.getString("touxiangImg");
      raceNo = resultObject.getInt("raceNo");
      raceTimes = resultObject.getInt("raceTimes");
      raceTime = resultObject.getInt("raceTime");
      raceLastNo = resultObject.getInt("raceLastNo");
      answerQuestionsNo = resultObject.getInt("questionsNo");
    } catch (JSONException e) {
      e.printStackTrace();
      return;
    }
    String encryptPwd = TripleDesUtil.encrypt(this.activity.password);
    // cardno must be a decimal that fits an int, e.g. "10086" gives 10086; otherwise parseInt
    // throws and nothing below runs.
    int accountNumber = Integer.parseInt(this.activity.cardNo);
    UserInfo user = new UserInfo(accountNumber, encryptPwd);
    try {
      // The file holds a 4-byte big-endian int followed by a length-prefixed modified UTF-8
      // string, so a reader must call readInt then readUTF in that order. A write failure is only
      // printed, and login goes on.
      FileOutputStream fos =
          new FileOutputStream(AppConfig.USER_INFO_DIR);
      DataOutputStream dos = new DataOutputStream(fos);
      dos.writeInt(user.getAccount());
      dos.writeUTF(user.getPassword());
      dos.flush();
      dos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // These counters go to the group returned by PrefsUtil.getAccount, not to userInfo, so each
    // account keeps its own values.
    PrefsUtil.putInt(this.activity,
        PrefsUtil.getAccount(), "raceTime", raceTime);
    PrefsUtil.putInt(this.activity,
        PrefsUtil.getAccount(), "raceTimes", raceTimes);
    PrefsUtil.putInt(this.activity,
        PrefsUtil.getAccount(), "raceLastNo", raceLastNo);
    PrefsUtil.putInt(this.activity,
        PrefsUtil.getAccount(), "raceNo", raceNo);
    PrefsUtil.putInt(this.activity, PrefsUtil.getAccount(),
        "questionsNo", answerQuestionsNo);
    PrefsUtil.putInt(this.activity, "userInfo", "vip", uservip);
    PrefsUtil.putInt(this.activity, "userInfo", "ver", ver);
    PrefsUtil.putInt(this.activity, "userInfo", "numall", numall);
    PrefsUtil.putInt(this.activity, "userInfo", "num", num);
    PrefsUtil.putInt(this.activity, "userInfo", "isshowtest", isshowtest);
    // Overwrites the account saved at the start with the server's card number.
    PrefsUtil.putString(this.activity, "userInfo", "account", this.activity.cardNo);
    PrefsUtil.putEncryptedString(this.activity, "userInfo", "password",
        this.activity.password);
    PrefsUtil.putBoolean(this.activity, "userInfo", "isLogin", true);
    PrefsUtil.putString(this.activity, "userInfo", "authorization", authorization);
    PrefsUtil.putInt(this.activity, "userInfo", "isShowSurvey", isShowSurvey);
    PrefsUtil.putInt(this.activity, "userInfo", "isShowEmergencyState", emergencyState);
    PrefsUtil.putString(this.activity, "userInfo", "tel", this.activity.telNo);
    PrefsUtil.putString(this.activity, "userInfo", "headPic", headPicStr);

    MobclickAgent.onEvent(this.activity, "main_login");

    // The cid update runs in parallel, and its outcome is never awaited.
    Thread thread = new Thread(new UpdateCidTask(this));
    thread.start();
    // Only a state of 1 sends the registration request; LoginCheckCallback then chooses between
    // chat login and the main screen.
    if (1 == emergencyState) {
      if (this.activity.cardNo != null || !"".equals(this.activity.cardNo)) {
        Map<String, String> loginParams =
            this.activity.buildLoginParams(this.activity.cardNo,
                this.activity.password);
        new DialogPostTask(this.activity,
            new LoginCheckCallback(this),
            loginParams, this.activity.getString(R.string.Is_landing))
                .execute(new String[]{"http://im.service.example/animationApp/im!IMRegist"});
      }
    } else {
      this.activity.goMain();
    }
  }
}
