/*
 * Fetches a JSON document over HTTP and, when its "success" field is the string "1", collects one
 * string from each element of result.list. A null response, another flag value or malformed JSON
 * returns whatever was collected so far. The returned list is never null.
 */
package net.garredor.emergency.d;

import java.util.ArrayList;
import java.util.List;

import net.garredor.emergency.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPagerLoader {
	public static List<String> fetchMainPagerList(){
		List<String> list = new ArrayList<String>();
		String result = HttpUtils.httpGetText("http://video-service.example/api/getmainpager?");
		if(result != null){
			try {
				JSONObject json = new JSONObject(result);
				String flag = json.getString("success");
				if ("1".equals(flag)) {
					JSONObject jsonObject = json.getJSONObject("result");
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						list.add(obj.getString(""));
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		return list;
	}
}
