/*
 * Starts a direct phone call (ACTION_CALL) to R.string.emergencyDoctorTel, parsed as the call URI
 * as-is, using the consult adapter's context. ACTION_CALL needs the CALL_PHONE permission at run
 * time.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.garredor.emergency.R;

/**
 * 再次拨打急救博士电话
 */
class CallAgainClickListener implements View.OnClickListener {

	final MyConsultFragment.ConsultAdapter adapter;

	CallAgainClickListener(MyConsultFragment.ConsultAdapter consultAdapter) {
		adapter = consultAdapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(adapter.context.getString(R.string.emergencyDoctorTel)));
		adapter.context.startActivity(intent);
	}
}
