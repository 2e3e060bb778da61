/*
 * Implements the two-step gesture setup. Each finished drawing is cleared at once, and codes
 * shorter than four points are rejected. The first valid code is kept in the activity's firstCode.
 * A matching second code is saved to the "userInfo" preferences under "gesturesPassword" and the
 * activity finishes. A mismatch starts the process over. The success and failure hooks do nothing
 * in setup mode.
 */
package net.garredor.emergency.gesturespassword;

import android.text.Html;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import net.garredor.emergency.R;
import net.garredor.emergency.gesturespassword.widget.GestureDrawline;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.widget.ToastUtil;

class GestureEditCallback implements GestureDrawline.OnGestureListener {
	final GestureEditActivity owner;

	GestureEditCallback(GestureEditActivity activity) {
		owner = activity;
	}

	@Override
	public void onGestureCodeComplete(String code) {
		// A zero delay posts the reset to run next, so the grid accepts a new drawing right after
		// this handler.
		owner.gestureView.clearDrawlineState(0L);
		// Each point adds one digit, so the length is the point count. For example, "123" is three
		// points and is rejected.
		if (code.length() < 4) {
			showError("最少连接4个点, 请重新输入");
		} else if (owner.firstCode == null) {
			owner.firstCode = code;
			owner.tipText.setText("请再次绘制解锁图案");
		} else if (code.equals(owner.firstCode)) {
			PrefsUtil.putString(owner, "userInfo", "gesturesPassword", code);
			ToastUtil.show(owner, "设置成功", Toast.LENGTH_SHORT);
			owner.finish();
		} else {
			owner.firstCode = null;
			showError("与上一次绘制不一致, 请重新绘制");
		}
	}

	private void showError(String message) {
		// The font tag colours the message red.
		owner.tipText.setText(Html.fromHtml("<font color='#c70c1e'>" + message + "</font>"));
		owner.tipText.startAnimation(AnimationUtils.loadAnimation(owner, R.anim.shake));
	}

	@Override
	public void onGestureSuccess() {
	}

	@Override
	public void onGestureFailure() {
	}
}
