/*
 * Loads a list of recommended apps from a server when created and shows it in a list view. The
 * activity is its own ResponseCallback, so the task's answer arrives in onPostExecute. That method
 * parses it with parseAppList and binds the result through AppListAdapter. If parsing fails, a
 * failure toast is shown and the list stays unbound.
 */
package net.garredor.emergency.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.AppListAdapter;
import net.garredor.emergency.bean.AppRecommendationBean;
import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRecommendationActivity extends BaseActivity implements ResponseCallback{
	private ListView listView;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.app_recommendation_activity, baseContainer);
		listView = (ListView)findViewById(R.id.lv_app_recommendation);
		// Passing this as the callback routes the server answer to onPostExecute below.
		LoginPostTask task = new LoginPostTask(this, this, buildRequestParams(), "获取推荐应用");
		task.executeTask("http://api.service.example/api2/getclassicapplist?");
	}

	private Map<String, String> buildRequestParams() {
		// No parameters are sent with this request.
		Map<String, String> params = new HashMap<String,String>();
		return params;
	}

	@Override
	public void onPostExecute(String result) {
		List<AppRecommendationBean> appList = new ArrayList<AppRecommendationBean>();
		try {
			appList = parseAppList(result);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.response_failure), 0);
			// Returning here leaves the list without an adapter.
			return;
		}
		AppListAdapter adapter = new AppListAdapter(this, appList);
		listView.setAdapter(adapter);

	}

	@Override
	public int getTitleResId() {
		return R.string.app_recommendation;
	}
	
	public List<AppRecommendationBean> parseAppList(String json) throws JSONException{
		List<AppRecommendationBean> appList = new ArrayList<AppRecommendationBean>();
		// Expects an object whose "result" object holds a "list" array; a missing key or malformed
		// text throws JSONException to the caller.
		JSONObject jsonObject = new JSONObject(json);
		JSONObject result = jsonObject.getJSONObject("result");
		JSONArray listArray = result.getJSONArray("list");
		Gson gson = new Gson();
		for(int i = 0; i < listArray.length(); ++i){
			// Each element's JSON text is mapped by Gson onto the bean; an empty array yields an
			// empty list.
			AppRecommendationBean appBean = gson.fromJson(listArray.getString(i),AppRecommendationBean.class);
			appList.add(appBean);
		}
		DebugLog.log("BEANS", appList.toString());
		return appList;
	}
}
