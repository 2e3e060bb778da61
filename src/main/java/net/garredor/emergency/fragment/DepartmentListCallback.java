/*
 * Rebuilds the owning fragment's department name and ID lists from a JSON reply, then opens
 * ExpertActivity with them and the fragment's specialty lists. The name list starts with the
 * placeholder "选择科室", so it is one longer than the ID list; for example, two departments give
 * three names and two IDs.
 */
package net.garredor.emergency.fragment;

import android.os.Bundle;

import java.util.ArrayList;

import net.garredor.emergency.activity.ExpertActivity;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DepartmentListCallback implements ResponseCallback {
	
	final EmergencyTongFragment owner;
	
	DepartmentListCallback(final EmergencyTongFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPostExecute(String responseString) {
		
		try {

			// New lists replace the old ones on every reply, so entries never pile up across
			// calls.
			owner.officeNames = new ArrayList<String>();
			owner.officeIds = new ArrayList<String>();
			owner.officeNames.add("选择科室");
			
			JSONObject jsonObject = new JSONObject(responseString);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			
			// A JSONException mid-loop keeps the entries added so far; a missing "result" array
			// leaves only the placeholder name.
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.getJSONObject(i);
				
				String departmentId = temp.getString("departmentId");
				String departmentName = temp.getString("departmentName");
				owner.officeNames.add(departmentName);
				owner.officeIds.add(departmentId);
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		// This is reached even after a parse error, so ExpertActivity opens with whatever lists
		// were built.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("officeList", owner.officeNames);
		bundle.putStringArrayList("expertList", owner.specialtyNames);
		bundle.putStringArrayList("officeListS", owner.officeIds);
		// The specialty lists are passed exactly as the fragment already holds them; they are not
		// touched here.
		bundle.putStringArrayList("expertListS", owner.specialtyIds);
		
		ActivityNavigator.startActivity(owner.mainActivity, ExpertActivity.class, bundle, false);
	}

}
