/*
 * Receives the gesture view's verdict for GestureVerifyActivity. A match clears the drawing, shows
 * a toast, opens GestureEditActivity and closes the verify screen. A mismatch clears the drawing
 * with an argument of 1300 instead of 0 and shows a shaking red error tip.
 */
package net.garredor.emergency.gesturespassword;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import net.garredor.emergency.R;
import net.garredor.emergency.gesturespassword.widget.GestureDrawline;
import net.garredor.emergency.widget.ToastUtil;

 class GestureVerifyCallback implements GestureDrawline.OnGestureListener {
	final GestureVerifyActivity owner;

	GestureVerifyCallback(GestureVerifyActivity activity) {
		owner = activity;
	}

	@Override
	public void onGestureCodeComplete(String code) {
	}

	@Override
	public void onGestureSuccess() {
		 owner.gestureView.clearDrawlineState(0L);
		 ToastUtil.show(owner, "密码正确", Toast.LENGTH_SHORT);
		Intent intent = new Intent(owner, GestureEditActivity.class);
		owner.startActivity(intent);
		// Finishing after the start removes the verify screen, so going back from the edit screen
		// does not return here.
		owner.finish();
	}

	@Override
	public void onGestureFailure() {
		 owner.gestureView.clearDrawlineState(1300L);
		 // The tip is made visible before its text is set and the animation is started.
		 owner.tipText.setVisibility(View.VISIBLE);
		 owner.tipText.setText(Html.fromHtml("<font color='#c70c1e'>密码错误</font>"));
		// R.anim.shake is played on the tip text each time a gesture fails.
		Animation shakeAnimation = AnimationUtils.loadAnimation(
				owner, R.anim.shake);
		 owner.tipText.startAnimation(shakeAnimation);
	}
}
