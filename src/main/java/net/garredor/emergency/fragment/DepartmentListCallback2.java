/*
 * Turns the specialty dictionary response into the owner fragment's parallel name and id lists,
 * then starts the department request whose reply goes to owner.genericCallback. The fragment owns
 * both lists, and this callback replaces them on each call.
 */
package net.garredor.emergency.fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.ResponseCallback;

 class DepartmentListCallback2 implements ResponseCallback {
	final EmergencyTongFragment owner;

	DepartmentListCallback2(EmergencyTongFragment emergencyTongFragment) {
		owner = emergencyTongFragment;
	}

	@Override
	public void onPostExecute(String response) {
		try {
			// Both lists are rebuilt on every response; index 0 of specialtyNames is a header entry,
			// so specialtyNames[i + 1] pairs with specialtyIds[i].
			owner.specialtyNames=new ArrayList<String>();
			owner.specialtyIds=new ArrayList<String>();
			owner.specialtyNames.add("医生专长");
			// If the body is not valid JSON or has no "result" array, the catch leaves
			// specialtyNames holding only the header and specialtyIds empty.
			JSONObject submit = new JSONObject(response);
			JSONArray result = submit.getJSONArray("result");
			for (int i = 0; i < result.length(); i++) {
				JSONObject item = result.getJSONObject(i);
				// Both keys are read before either add, so an item missing one key throws and
				// stops the loop without leaving the two lists out of step.
				String code = item.getString("code");
				String dictName = item.getString("dictName");
				owner.specialtyNames.add(dictName);
				owner.specialtyIds.add(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This request is sent after the try block, so it runs whether or not parsing succeeded.
		String url = "http://app.service.example/animationApp/expert!getDepart";
		Map<String, String> params = new HashMap<String, String>();
		new LoginPostTask(owner.mainActivity,owner.genericCallback,params,"加载中...").executeTask(url);
	}
}
