/*
 * Makes a span of text clickable, so a tap opens MAlertDialog asking whether to call customer
 * service, with the answer delivered under activity.requestCode.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class ServiceCallSpan extends ClickableSpan {
	final EvaluateActivity activity;
	ServiceCallSpan(EvaluateActivity activity) {this.activity = activity;}
	
	@Override
	public void onClick(View widget) {
		activity.startActivityForResult(new Intent(
				activity.context, MAlertDialog.class).putExtra(
				"cancel", true).putExtra("title", "是否拨打客服电话?"),
				activity.requestCode);
	}
}
