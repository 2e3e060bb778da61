/*
 * Ignores the response content and always continues with dialDoctorAfterPay once the request
 * completes.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class EmergencyRefreshCallback implements ResponseCallback {
	final EmergencyDoctorActivity activity;
	EmergencyRefreshCallback(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		activity.dialDoctorAfterPay();
	}
}
