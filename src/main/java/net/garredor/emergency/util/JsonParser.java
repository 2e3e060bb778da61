/*
 * Turns server JSON into beans with Gson: either a whole status object, or the elements of a
 * top-level "list" array.
 */
package net.garredor.emergency.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.garredor.emergency.bean.AboutExpertBean;
import net.garredor.emergency.bean.ResponseStatusBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	public static List<AboutExpertBean> parseExpertList(String string)  throws JSONException{
		List<AboutExpertBean> beans = new ArrayList<AboutExpertBean>();
		JSONObject result = new JSONObject(string);
		// If "list" is missing or is not an array, the result is an empty list, not an exception.
		// Text that is not valid JSON still throws JSONException from the constructor above.
		JSONArray jsonArray = result.optJSONArray("list");
		if (jsonArray == null) {
			return beans;
		}
		AboutExpertBean bean;
		Gson gson = new Gson();
		for(int i=0;i<jsonArray.length();i++){
			// optString gives each element's JSON text, which Gson parses into its own bean.
			bean = gson.fromJson(jsonArray.optString(i), AboutExpertBean.class);
			beans.add(bean);
		}

		return beans;

	}

	public static ResponseStatusBean parseResponseStatus(String string) throws JSONException{
		ResponseStatusBean responseStatus = null;
		Gson gson = new Gson();
		try {
			responseStatus = gson.fromJson(string, ResponseStatusBean.class);	
		} catch (JsonSyntaxException e) {
			// malformed JSON yields null
		}
		return responseStatus;
	}
}
