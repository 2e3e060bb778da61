/*
 * Loads the expert list from the server when the screen is created and shows it in a list view.
 * The request sends an empty parameter map, and the reply comes back through onPostExecute,
 * because this activity is the ResponseCallback. That method parses the reply into beans and sets
 * a new adapter. If parsing fails, it shows a failure toast and leaves the list without an
 * adapter.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.AboutExpertAdapter;
import net.garredor.emergency.bean.AboutExpertBean;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家团队页面
 */
public class AboutExpertActivity extends BaseActivity implements ResponseCallback {

	private ListView expertList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.about_expert_activity,
				baseContainer);
		expertList = (ListView) findViewById(R.id.lv_about_expert);
		// This activity is passed both as the context and as the callback, so the reply is handled
		// by onPostExecute below.
		new LoginPostTask(this, this, createParams(), "载入专家信息")
				.executeTask("http://api.emergency.example/api2/getexpertlist?");
	}

	private Map<String, String> createParams() {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	public void onPostExecute(String json) {
		// The empty list is replaced on success and is never used on failure, because the catch
		// block returns.
		List<AboutExpertBean> experts = new ArrayList<AboutExpertBean>();
		try {
			experts = parseExperts(json);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.response_failure),
					Toast.LENGTH_SHORT);
			return;
		}
		AboutExpertAdapter adapter = new AboutExpertAdapter(this, experts);
		expertList.setAdapter(adapter);
	}

	/**
	 * Expects a reply shaped like {"result":{"list":[...]}}. A missing key or a non-JSON reply
	 * throws JSONException. Each array element is turned back into a string and decoded by Gson
	 * into an AboutExpertBean, and the beans keep the server's order. An empty "list" gives an
	 * empty adapter, not an error.
	 */
	private List<AboutExpertBean> parseExperts(String json)
			throws JSONException {
		List<AboutExpertBean> experts = new ArrayList<AboutExpertBean>();
		Gson gson = new Gson();
		JSONObject jsonObj = new JSONObject(json);
		JSONObject result = jsonObj.getJSONObject("result");
		JSONArray list = result.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			String jsonStr = list.getString(i);
			AboutExpertBean expertBean = gson.fromJson(jsonStr,
					AboutExpertBean.class);
			experts.add(expertBean);
		}
		return experts;
	}

	@Override
	public int getTitleResId() {
		return R.string.about_expert;
	}

}
