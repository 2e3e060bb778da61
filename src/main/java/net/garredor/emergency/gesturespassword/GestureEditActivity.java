/*
 * Shows the gesture grid in setup mode, with isVerify false and an empty password, and routes each
 * finished drawing to GestureEditCallback. That callback reads and writes tipText and firstCode
 * here, and finishes the activity on success. The cancel text simply finishes the activity.
 */
package net.garredor.emergency.gesturespassword;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.garredor.emergency.R;
import net.garredor.emergency.gesturespassword.widget.GestureContentView;

/**
 * 设置手势密码: 画两次相同的图案, 保存为 userInfo 的 gesturesPassword
 */
public class GestureEditActivity extends Activity implements View.OnClickListener {
	TextView tipText;
	GestureContentView gestureView;
	/**
	 * Null until a valid first drawing is made, and reset to null when the second drawing differs.
	 */
	String firstCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		tipText = (TextView) findViewById(R.id.text_tip);
		findViewById(R.id.text_cancel).setOnClickListener(this);
		gestureView = new GestureContentView(this, false, "", new GestureEditCallback(this));
		// Adds the grid and its line layer to this container as squares as wide as the screen.
		gestureView.setParentView((FrameLayout) findViewById(R.id.gesture_container));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
