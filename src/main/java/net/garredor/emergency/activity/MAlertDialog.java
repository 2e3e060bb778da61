/*
 * Shows a dialog-styled activity in one of two modes, chosen by the "type" intent extra. With
 * "phone" it shows a phone-binding form. That form requests a verification code, locks the request
 * button for a countdown, and posts the number and code to bind them. In any other mode it shows a
 * configurable alert with optional title, message, cancel button, image and edit box, and ok()
 * returns the position and edited text to the caller. The countdown timer is created only in phone
 * mode and is cancelled when the activity is destroyed.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.helper.FileHelper;
import net.garredor.emergency.util.AnimationUtil;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.widget.ToastUtil;

/**
 * Custom Dialog
 */
public class MAlertDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Index from the "position" extra, defaulting to -1 to mean none was given; ok() returns it
     * and copies it to ChatActivity only when it is not -1.
     */
    int position;
    /**
     * Read in onCreate and onTouchEvent; only the exact value "phone" selects the binding form.
     */
    private String type;
    private boolean editTextShown;
    private TextView titleView;
    private Button cancelButton;
    private Button confirmButton;
    private ImageView imageView;
    private EditText editText;
    private LinearLayout phoneLayout;
    private LinearLayout noPhoneLayout;
    private TextView phoneTitle;
    private EditText boundPhoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private Button boundConfirmButton;
    private Button noBoundConfirmButton;
    /**
     * Created only in phone mode and stays null otherwise, which is why onDestroy checks it.
     */
    CodeCountDownTimer countDownTimer;
    /**
     * Re-read from the input on each click of the code and bind buttons, so each request uses the
     * number currently typed.
     */
    String phoneNumber;
    private TextView sendHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into baseContainer, which comes from BaseActivity.
        LayoutInflater.from(this).inflate(R.layout.alert_dialog, baseContainer);
        type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        String msg = getIntent().getStringExtra("msg");

        position = getIntent().getIntExtra("position", -1);
        boolean titleIsCancel = getIntent().getBooleanExtra("titleIsCancel", false);
        boolean cancel = getIntent().getBooleanExtra("cancel", false);
        editTextShown = getIntent().getBooleanExtra("editTextShow", false);
        String forwardImage = getIntent().getStringExtra("forwardImage");
        String okBtnStr = getIntent().getStringExtra("btnMsgOk");
        String cancelStr = getIntent().getStringExtra("btnMsgCancel");
        String editStr = getIntent().getStringExtra("edit_text");

        phoneLayout = (LinearLayout) findViewById(R.id.layout_DisplayPhone);
        noPhoneLayout = (LinearLayout) findViewById(R.id.layout_NoDisplayPhone);
        // The two branches look up disjoint sets of widgets, so in each mode the other mode's
        // fields stay null.
        if ("phone".equals(type)) {
            noPhoneLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            phoneTitle = (TextView) findViewById(R.id.phone_title);
            boundPhoneInput = (EditText) findViewById(R.id.et_bound_phoneNumber);
            codeInput = (EditText) findViewById(R.id.et_coder);
            sendHint = (TextView) findViewById(R.id.tv_SendHint);
            getCodeButton = (Button) findViewById(R.id.bt_getCoder);
            getCodeButton.setOnClickListener(this);
            boundConfirmButton = (Button) findViewById(R.id.btn_bound_confirm);
            boundConfirmButton.setOnClickListener(this);
            noBoundConfirmButton = (Button) findViewById(R.id.btn_no_bound_confirm);
            noBoundConfirmButton.setOnClickListener(this);
            // Counts down 60 seconds in one-second ticks; it is only started when a valid number
            // is submitted.
            countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
            if (title != null) {
                phoneTitle.setText(title);
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
            noPhoneLayout.setVisibility(View.VISIBLE);
            titleView = (TextView) findViewById(R.id.title);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            confirmButton = (Button) findViewById(R.id.btn_confirms);
            imageView = (ImageView) findViewById(R.id.image);
            editText = (EditText) findViewById(R.id.edit);

            // show message
            if (msg != null) {
                ((TextView) findViewById(R.id.alert_message)).setText(msg);
            } else {
                ((TextView) findViewById(R.id.alert_message)).setVisibility(View.GONE);
            }
            // show title
            if (title != null) {
                titleView.setText(title);
            }
            // This flag hides the title even when a title string was supplied.
            if (titleIsCancel) {
                titleView.setVisibility(View.GONE);
            }

            // 确定按钮文字
            if (okBtnStr != null) {
                confirmButton.setText(okBtnStr);
            }
            // cancel button
            if (cancel) {
                cancelButton.setVisibility(View.VISIBLE);
                if (cancelStr != null) {
                    cancelButton.setText(cancelStr);
                }
            }
            // show image
            if (forwardImage != null) {
                // A missing file at the given path is created before the image view is shown, and
                // the message is hidden so the image takes its place.
                File file = new File(forwardImage);
                if (!file.exists()) {
                    FileHelper.createFile(forwardImage);
                }
                imageView.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.alert_message)).setVisibility(View.GONE);
            }
            // show edit text
            if (editTextShown) {
                // The text is preset here so that ok() returns it unchanged if the user doesn't
                // edit it.
                editText.setVisibility(View.VISIBLE);
                editText.setText(editStr);
            }
        }
    }

    public void ok(View v) {
        // Reads editText whether or not it was made visible; the result carries both "position"
        // and "edittext".
        setResult(RESULT_OK, new Intent().putExtra("position", position).putExtra("edittext",
                editText.getText().toString()));
        // Only a caller-supplied position is forwarded to ChatActivity.
        if (position != -1) {
            ChatActivity.resendPosition = position;
        }
        finish();
    }

    public void cancel(View view) {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ("phone".equals(type)) {
            return super.onTouchEvent(event);
        } else {
            finish();
            return true;
        }
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer prevents later ticks from updating the button of a finished activity.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getCoder:
                // An empty number shakes the input and shows a toast, and a number that fails
                // PhoneValidator only shows a toast. A valid one starts the countdown and posts it
                // as "tel".
                phoneNumber = boundPhoneInput.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    boundPhoneInput.startAnimation(AnimationUtil.errorAnimation());
                    ToastUtil.show(this, "请输入手机号码", Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneValidator.isValidPhone(phoneNumber)) {
                        ToastUtil.show(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                    } else {
                        // The countdown starts before the request is sent, so the button stays
                        // locked for the full minute whatever the request's outcome.
                        countDownTimer.start();
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("tel", phoneNumber);
                        LoginPostTask loginPostTask = new LoginPostTask(this, new EmptyDialogCallback(MAlertDialog.this), param, "");
                        loginPostTask.executeTask("http://server.example/authentiCode/code.servlet");
                    }
                }
                break;
            case R.id.btn_bound_confirm:
                // The number is read again here, so binding uses whatever is in the field now, not
                // necessarily the number the code was sent to.
                phoneNumber = boundPhoneInput.getText().toString();
                String codeNumber = codeInput.getText().toString();
                // An empty code only reveals the hint and sends nothing; a non-empty code hides
                // the hint again.
                if ("".equals(codeNumber) || codeNumber == null) {
                    sendHint.setVisibility(View.VISIBLE);
                } else {
                    sendHint.setVisibility(View.GONE);
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("tel", phoneNumber);
                    param.put("code", codeNumber);
                    // Sends both "tel" and "code", and BindPhoneCallback handles the reply.
                    LoginPostTask loginPostTask = new LoginPostTask(this, new BindPhoneCallback(this), param, "绑定中...");
                    loginPostTask.executeTask("http://server.example/animationApp/center!BindingTel?type=jijiu");
                }
                break;
            case R.id.btn_no_bound_confirm:
                // Closes the form without binding.
                finish();
                break;
        }
    }

    /**
     * Non-static inner class, so its callbacks can reach getCodeButton of the enclosing activity.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and shows whole seconds left by integer division, e.g.
            // 45300 ms shows 45.
            getCodeButton.setBackgroundColor(Color.parseColor("#B6B6D8"));
            getCodeButton.setClickable(false);
            getCodeButton.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the button's text, clickability and color so a new code can be requested.
            getCodeButton.setText("重新获取验证码");
            getCodeButton.setClickable(true);
            getCodeButton.setBackgroundColor(Color.parseColor("#4EB84A"));
        }
    }
}
