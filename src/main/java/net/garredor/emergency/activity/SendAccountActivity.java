/*
 * Lists the accounts a user can give away. onCreate reads the stored account. If it is empty, a
 * toast is shown and no request is sent; otherwise the userId is posted, and the activity, as its
 * own ResponseCallback, gets the reply in onPostExecute. That method parses result.list, decrypts
 * each entry's cardno and password with TripleDesUtil, and binds the rows to SendAccountAdapter. A
 * parse or decrypt failure shows a failure toast and sets no adapter.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.SendAccountAdapter;
import net.garredor.emergency.bean.UserBean;
import net.garredor.emergency.util.ListViewUtil;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.TripleDesUtil;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendAccountActivity extends BaseActivity implements ResponseCallback {
	
	private ListView accountList;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.send_account_activity, baseContainer);
		accountList=(ListView) findViewById(R.id.lv_send_account);
		// The default of "" means a missing preference is treated the same as no account.
		String userId=PrefsUtil.getString(this, "userInfo", "account", "");
		if(userId.equals("")){
			ToastUtil.show(this, "您尚未购买用于赠送的账号!",0);
		}else{
			String url="http://app-server.example/api2/getcccountlist?";
			 new LoginPostTask(this, this, buildParams(userId), "获取账号列表").executeTask(url);
		}
	}
	
	/**
	 * Builds a single-entry map keyed "userId".
	 */
	public Map<String, String> buildParams(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		return params;
	}

	@Override
	public void onPostExecute(String result) {
		// This empty list is replaced by the parse result; on failure the method returns before
		// any adapter is set.
		List<UserBean> data = new ArrayList<UserBean>();
		try {
			data = parseAccountList(result); 
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.response_failure), 0);
			return;
		}
		SendAccountAdapter giftAdapter=new SendAccountAdapter(this, data);
		accountList.setAdapter(giftAdapter);
        ListViewUtil.setListViewHeight(accountList);
 }

	private List<UserBean> parseAccountList(String result) throws Exception {
		List<UserBean> data = new ArrayList<UserBean>();
		UserBean bean ;
		Gson gson = new Gson();
		// Expects JSON shaped like {"result":{"list":[...]}}; a missing key throws JSONException,
		// which onPostExecute catches.
		JSONObject rootObji = new JSONObject(result);  
		JSONObject rightObj = rootObji.getJSONObject("result");  
		JSONArray areaJOAry = rightObj.getJSONArray("list");  
		for (int i = 0; i < areaJOAry.length(); i++) {  
			//循环遍历  
			String str=areaJOAry.getString(i);
			bean = gson.fromJson(str,UserBean.class);
			String cardno=bean.getCardno();
			String password=bean.getPassword();
			// The decrypted card number and password replace the encrypted ones in the bean, so
			// the adapter gets plain text.
			String userId= TripleDesUtil.decrypt(cardno);
			String pw = TripleDesUtil.decrypt(password);
			bean.setCardno(userId);
			bean.setPassword(pw);
			data.add(bean);
		}
		return data;
	}
	 
	@Override
	public int getTitleResId() {
		return R.string.send_acount;
	}
}
