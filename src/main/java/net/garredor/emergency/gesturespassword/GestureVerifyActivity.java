/*
 * Verifies a drawn gesture against a password passed in the launching intent. onCreate reads the
 * extra and then builds the views, which creates a GestureContentView with that password and a
 * GestureVerifyCallback. Click listeners are wired last. The callback reports results back through
 * the package-visible tipText and gestureView fields, and the cancel view closes the screen.
 */
package net.garredor.emergency.gesturespassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.garredor.emergency.R;
import net.garredor.emergency.gesturespassword.widget.GestureContentView;

public class GestureVerifyActivity extends Activity implements View.OnClickListener {
    public static final String INTENT_CODE_KEY = "PARAM_INTENT_CODE";

    private RelativeLayout topLayout;
    private TextView titleText;
    private TextView cancelText;
    private ImageView logoImage;
    private TextView hintText;
    private FrameLayout gestureContainer;
    private TextView forgetGestureText;
    private TextView otherAccountText;
    /**
     * Package-private so GestureVerifyCallback can show the error tip and clear the gesture
     * drawing.
     */
    TextView tipText;
    private String phoneNumber;
    private long lastTimestamp = 0;
    GestureContentView gestureView;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);
        // Must run before bindViews, because the password is passed to the GestureContentView
        // constructor there; in the reverse order the view would receive null.
        readPasswordExtra();
        bindViews();
        bindListeners();
    }

    private void readPasswordExtra() {
        Intent intent = getIntent();
        // Null when the intent carries no "password" extra.
        password = intent.getStringExtra("password");
    }

    private void bindViews() {
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        titleText = (TextView) findViewById(R.id.text_title);
        cancelText = (TextView) findViewById(R.id.text_cancel);
        tipText = (TextView) findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        forgetGestureText = (TextView) findViewById(R.id.text_forget_gesture);
        otherAccountText = (TextView) findViewById(R.id.text_other_account);
        gestureView = new GestureContentView(this,true, password, new GestureVerifyCallback(this));
        // Attaches the gesture view inside gesture_container.
        gestureView.setParentView(gestureContainer);
    }

    private void bindListeners() {
        cancelText.setOnClickListener(this);
        forgetGestureText.setOnClickListener(this);
        otherAccountText.setOnClickListener(this);
    }

    /**
     * Keeps characters 0–2 and 7–10 and masks the middle four, so "13800001111" becomes
     * "138****1111". Any input longer than 11 characters loses everything after index 10, and
     * empty, null or shorter input gives "".
     */
    private String maskPhone(String phone) {
        if(!TextUtils.isEmpty(phone) && phone.length() >= 11){
            String prefix = (String) phone.subSequence(0, 3);
            String suffix = (String) phone.subSequence(7, 11);
            return prefix + "****" + suffix;
        }else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id; only text_cancel has a case, which finishes the activity.
        switch (id){
            case R.id.text_cancel:
                finish();
                break;
        }
    }
}
