/*
 * Opens a confirmation dialog activity when MyConsultFragment's refund view is tapped, asking
 * whether to call customer service; the answer goes back to the host activity under
 * MyConsultActivity.REQUEST_CALL.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.garredor.emergency.activity.MAlertDialog;
import net.garredor.emergency.activity.MyConsultActivity;

class CallServiceClickListener implements View.OnClickListener {

	final MyConsultFragment.ConsultAdapter adapter;
	CallServiceClickListener(MyConsultFragment.ConsultAdapter consultAdapter){
		adapter = consultAdapter;
	}
	
	@Override
	public void onClick(View arg0) {
		//启动拨打客服电话对话框
		Intent confirmDialog = new Intent(adapter.context, MAlertDialog.class).putExtra("cancel", true)
				.putExtra("title", "是否拨打客服电话?");
		((FragmentActivity) adapter.context).startActivityForResult(confirmDialog, MyConsultActivity.REQUEST_CALL);
	}
}
