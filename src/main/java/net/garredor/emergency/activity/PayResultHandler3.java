/*
 * Reads the Alipay result string from msg.obj and extracts its resultStatus into activity.remark.
 * For message 1 with status "9000", it posts the signed result for server verification, with
 * activity.updateOrderCallback handling the reply.
 */
package net.garredor.emergency.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.widget.ToastUtil;

class PayResultHandler3 extends Handler {
	final EmergencyDoctorActivity activity;
	private String payResult;

	PayResultHandler3(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void handleMessage(Message msg) {
		try {
			payResult = (String) msg.obj;
			DebugLog.logInfoWithPrefix("signToCheck", payResult);
			String tag = "resultStatus=";
			// remark briefly holds the tag with its opening brace only so its length can be
			// measured. For "resultStatus={9000};memo=...", start is 0 + 14 = 14 and end is 18,
			// giving "9000".
			activity.remark = "resultStatus={";
			int start = payResult.indexOf(tag) + activity.remark.length();
			String endTag = "};memo=";
			int end = payResult.indexOf(endTag);
			activity.remark = payResult.substring(start, end);
			if (msg.what == 1 && activity.remark.equals("9000")) {
				activity.dismissProgress();
				new LoginPostTask(
						activity.context,
						activity.updateOrderCallback,
						activity.buildSignedParams(payResult), "验证中")
						.executeTask("https://api.provider.example/api2/checksign?");
			} else {
				activity.dismissProgress();
				ToastUtil.show(activity.context, "支付失败:" + activity.remark, Toast.LENGTH_SHORT);
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			// Any exception, such as a missing tag, still closes the progress display.
			activity.dismissProgress();
			e.printStackTrace();
		}
	}
}
