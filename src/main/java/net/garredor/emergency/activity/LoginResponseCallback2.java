/*
 * Handles the login reply that follows an order lookup: it reads twelve fields from the response's
 * result object and, only when all of them parse, stores them in preferences and shows a success
 * toast. Every field is parsed before anything is written, so a missing or mistyped field leaves
 * preferences untouched and shows the response-failure toast instead.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.R;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback2 implements ResponseCallback{
    final OrderDetailActivity activity;
    LoginResponseCallback2(OrderDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPostExecute(String result) {
        // These are declared outside the try so the writes below can use them once parsing has
        // succeeded.
        String authorization;
        int ver;
        int numall;
        int num;
        int vip;
        int isShowSurvey;
        int isshowtest;
        int raceNo;
        int raceTimes;
        int raceTime;
        int raceLastNo;
        int questionsNo;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject objectResult=jsonObject.getJSONObject("result");
            authorization=objectResult.getString("authorization");
            ver=objectResult.getInt("ver");
            numall=objectResult.getInt("numall");
            num=objectResult.getInt("num");
            vip=objectResult.getInt("isvip");
            // The server key zhigong is kept under the local name isShowSurvey.
            isShowSurvey=objectResult.getInt("zhigong");
            isshowtest=objectResult.getInt("isshowtest");
            raceNo=objectResult.getInt("raceNo");
            raceTimes=objectResult.getInt("raceTimes");
            raceTime=objectResult.getInt("raceTime");
            raceLastNo=objectResult.getInt("raceLastNo");
            questionsNo=objectResult.getInt("questionsNo");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(activity, activity.getString(R.string.response_failure), 0);
            return;
        }
        // The five race and question counters go to a preferences store named after the current
        // account, so each account keeps its own values; the rest go to the shared userInfo store.
        PrefsUtil.putInt(activity, PrefsUtil.getAccount(), "raceTime", raceTime);
        PrefsUtil.putInt(activity, PrefsUtil.getAccount(), "raceTimes", raceTimes);
        PrefsUtil.putInt(activity, PrefsUtil.getAccount(), "raceLastNo", raceLastNo);
        PrefsUtil.putInt(activity, PrefsUtil.getAccount(), "raceNo", raceNo);
        PrefsUtil.putInt(activity, PrefsUtil.getAccount(), "questionsNo", questionsNo);
        PrefsUtil.putInt(activity,"userInfo","vip",vip);
        PrefsUtil.putInt(activity,"userInfo","ver",ver);
        PrefsUtil.putInt(activity,"userInfo","numall",numall);
        PrefsUtil.putInt(activity,"userInfo","num",num);
        PrefsUtil.putInt(activity,"userInfo","isshowtest",isshowtest);
        // OrderDetailActivity also sets isLogin to true before it sends this request, so the flag
        // is already set even if this reply fails to parse.
        PrefsUtil.putBoolean(activity, "userInfo", "isLogin", true);
        PrefsUtil.putString(activity,"userInfo","authorization",authorization);
        PrefsUtil.putInt(activity,"userInfo","isShowSurvey",isShowSurvey);
        ToastUtil.show(activity,"登陆成功!",0);
    }
}
