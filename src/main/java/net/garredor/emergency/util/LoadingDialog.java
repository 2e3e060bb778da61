/*
 * Shows a centered loading dialog with an animated image and a line of text. create builds the
 * dialog and keeps it in a static field. onWindowFocusChanged and setMessage read that field
 * instead of this, so they act on the most recently created dialog and need create to have run.
 */
package net.garredor.emergency.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import net.garredor.emergency.R;

/**
 * FileName: LoadingDialog.java
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog instance;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog create(Context context){
        instance = new LoadingDialog(context, R.style.SF_pressDialogCustom);
        instance.setContentView(R.layout.sf_view_custom_progress_dialog);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    /**
     * Starts the loading animation when the window focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The field is null until create runs. After that, the animation is started on every focus
        // change, whether focus is gained or lost.
        if (instance == null) {
            return;
        }
        ImageView imageView = (ImageView) instance
                .findViewById(R.id.sf_iv_progress_dialog_loadings);
        AnimationDrawable spinner = (AnimationDrawable) imageView
                .getBackground();
        spinner.start();
    }

    public LoadingDialog setMessage(String message){
        TextView textView = (TextView) instance
                .findViewById(R.id.sf_tv_progress_dialog_loading);
        // A null or empty message falls back to the default loading string, and the stored dialog
        // is returned for chaining.
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        } else {
            textView.setText(R.string.xlistview_header_hint_loading);
        }
        return instance;
    }
}
