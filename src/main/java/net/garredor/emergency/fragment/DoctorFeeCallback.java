/*
 * Parses a doctor-fee reply, saves whether a payment password is set, and opens
 * EmergencyDoctorActivity with the fee and balance. A null or empty reply opens nothing.
 */
package net.garredor.emergency.fragment;

import android.os.Bundle;

import java.util.Map;

import net.garredor.emergency.activity.EmergencyDoctorActivity;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;

class DoctorFeeCallback implements ResponseCallback {
	
	final EmergencyTongFragment owner;
	
	DoctorFeeCallback(final EmergencyTongFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPostExecute(String responseString) {
		
		Bundle bundle = new Bundle();
		if (null != responseString && !"".equals(responseString)) {
			Map<String, String> result = ListParser.parseFeeInfo(responseString);
			// Any value other than "0" counts as set; a missing key yields null, and toString then
			// throws.
			boolean isSetPassword = "0".equals(result.get("isSetPassword").toString()) ? false : true;
			PrefsUtil.putBoolean(owner.mainActivity, "userInfo", "isSetPassword", isSetPassword);
			// An absent fee or amount is passed on as null, which Bundle accepts.
			bundle.putString("fee", result.get("fee"));
			bundle.putString("amount", result.get("amount"));
			ActivityNavigator.startActivity(owner.mainActivity,
					EmergencyDoctorActivity.class, bundle, false);
			
		}
	}

}
