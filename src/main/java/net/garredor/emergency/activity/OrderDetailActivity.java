/*
 * Shows the account credentials issued for a purchase order and then logs in with them. onCreate
 * posts the order id from the ORDER_ID extra to the account endpoint, with this activity as the
 * callback. onPostExecute fills the two text views, stores the credentials and the login flag, and
 * chains a second request to the login endpoint, whose reply LoginResponseCallback2 handles.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.bean.UserBean;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.JsonParser;
import net.garredor.emergency.util.PasswordCrypt;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.DeviceInfoUtils;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements ResponseCallback {

    private TextView accountText;
    private TextView passwordText;
    private String orderId;
    /**
     * Handler for the chained login request; it writes the returned profile and counters into
     * preferences.
     */
    ResponseCallback loginCallback=new LoginResponseCallback2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.purchase_to_login_success_activity, baseContainer);
        Intent intent = getIntent();
        // orderId must be set before buildOrderParams runs on the next line; a missing extra
        // yields a null order value.
        orderId = intent.getStringExtra("ORDER_ID");
        LoginPostTask orderTask = new LoginPostTask(this, this, buildOrderParams(), "获取账号");
        orderTask.executeTask("http://api.example/api2/getaccount?");
        // onPostExecute writes into these views, which are looked up only after the order request
        // has been started.
        accountText = (TextView) findViewById(R.id.tv_account_purchase_to_login_success);
        passwordText = (TextView) findViewById(R.id.tv_pwd_purchase_to_login_success);
    }

    @Override
    public int getTitleResId() {
        return R.string.buy_success;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private Map<String, String> buildOrderParams() {
        Map<String, String> params = new HashMap<>();
        params.put("order", orderId);
        return params;
    }

    public void login(View view) {
        ActivityNavigator.startActivity(this, MainActivity.class, true);
    }

    /**
     * The password is hashed twice with PasswordCrypt, so the server receives hash(hash(password))
     * along with the username and this device's id.
     */
    private Map<String, String> buildLoginParams(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("deviceid", DeviceInfoUtils.getDeviceId());
        PasswordCrypt crypt=new PasswordCrypt();
        params.put("password", crypt.hash(crypt.hash(password)));
        return params;
    }

    @Override
    public void onPostExecute(String result) {
        Gson gson=new Gson();
        UserBean userBean=null;
        try {
            ResponseStatusBean responseStatusBean= JsonParser.parseResponseStatus(result);
            // Only a success value of "1" builds a UserBean; any other status leaves it null, and
            // the code falls through to the failure toast below.
            if(responseStatusBean.getSuccess().equals("1")){
                JSONObject jsonObject = new JSONObject(result);
                JSONObject objectResult=jsonObject.getJSONObject("result");
                userBean=gson.fromJson(objectResult.toString(), UserBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(OrderDetailActivity.this,getString(R.string.request_failure),0);
            return;
        }
        if(userBean==null){
            ToastUtil.show(OrderDetailActivity.this,getString(R.string.request_failure),0);
            return;
        }
        accountText.setText(userBean.getCardno());
        passwordText.setText(userBean.getPassword());
        // The account is stored as plain text and the password through the encrypted variant, both
        // before the login reply arrives.
        PrefsUtil.putString(OrderDetailActivity.this, "userInfo", "account",userBean.getCardno());
        PrefsUtil.putEncryptedString(OrderDetailActivity.this,"userInfo","password",userBean.getPassword());
        PrefsUtil.putBoolean(OrderDetailActivity.this,"userInfo","isLogin",true);
        // The issued card number doubles as the username for the login request.
        LoginPostTask loginTask=new LoginPostTask(this,loginCallback,buildLoginParams(userBean.getCardno(),userBean.getPassword()),"登陆中");
        loginTask.executeTask("http://api.example/api2/login?isTest=1&");
    }
}
