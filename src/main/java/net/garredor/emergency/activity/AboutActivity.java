/*
 * Builds the settings and about screen inside the base container and sends each tapped row to its
 * action. The Wi-Fi download switch keeps its state in the "userInfo" / "isWifiDowload"
 * preference, which defaults to true. Two icons show that state, and only one of them is visible
 * at a time. The other rows open the feedback, expert, disclaimer and about-us screens. The update
 * row shows a progress dialog, starts an update check and registers an update listener that is
 * given this activity; dismissProgressDialog is the way to close that dialog.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import net.garredor.emergency.R;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.helper.DialogUtil;

/**
 * 关于Activity
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView wifiOpenIcon;
    private ImageView wifiCloseIcon;
    private RelativeLayout wifiSwitchLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout expertsLayout;
    private RelativeLayout disclaimerLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout aboutUsLayout;
    /**
     * Holds the dialog from the check-for-updates row; null means no dialog is tracked.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated into baseContainer before initViews, because every
        // findViewById call there looks up views from this layout.
        LayoutInflater.from(this).inflate(R.layout.activity_about, baseContainer);
        initViews();
    }

    private void initViews() {
        wifiOpenIcon = (ImageView) findViewById(R.id.iv_switch_open_wifidowload);
        wifiCloseIcon = (ImageView) findViewById(R.id.iv_switch_close_wifidowload);
        wifiSwitchLayout = (RelativeLayout) findViewById(R.id.rl_switch_wifidowload);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_Feedback);
        expertsLayout = (RelativeLayout) findViewById(R.id.rl_Experts);
        disclaimerLayout = (RelativeLayout) findViewById(R.id.rl_Disclaimer);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_CheckForUpdates);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.aboutUs);
        wifiSwitchLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        expertsLayout.setOnClickListener(this);
        disclaimerLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        // With no stored value this returns true, so a first launch shows the switch as on.
        boolean isWifiDowload = PrefsUtil.getBoolean(AboutActivity.this,
                "userInfo", "isWifiDowload", true);
        if (isWifiDowload) {
            wifiCloseIcon.setVisibility(View.GONE);
            wifiOpenIcon.setVisibility(View.VISIBLE);
        } else {
            wifiOpenIcon.setVisibility(View.GONE);
            wifiCloseIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.about;
    }

    /**
     * Dismisses the dialog and clears the field, so later calls do nothing and the next update
     * check stores a new dialog. It is package-visible, so other classes in this package can call
     * it.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.rl_switch_wifidowload:
                // The visible icon is treated as the current state instead of reading the
                // preference again. The switch flips the icons and stores the opposite value, so
                // the view and the preference have to stay in step.
                if (wifiOpenIcon.getVisibility() == View.VISIBLE) {
                    wifiOpenIcon.setVisibility(View.GONE);
                    wifiCloseIcon.setVisibility(View.VISIBLE);
                    PrefsUtil.putBoolean(AboutActivity.this,
                            "userInfo", "isWifiDowload",
                            false);
                } else {
                    wifiOpenIcon.setVisibility(View.VISIBLE);
                    wifiCloseIcon.setVisibility(View.GONE);
                    PrefsUtil.putBoolean(AboutActivity.this,
                            "userInfo", "isWifiDowload", true);
                }
                break;
            case R.id.rl_Feedback:
                ActivityNavigator.startActivity(this, FeedbackActivity.class, false);
                break;
            case R.id.rl_Experts:
                MobclickAgent.onEvent(this, "expertteam_click");
                ActivityNavigator.startActivity(this, AboutExpertActivity.class, false);
                break;
            case R.id.rl_Disclaimer:
                bundle = new Bundle();
                // The disclaimer is a bundled asset page, passed to the viewer screen through the
                // "url" and "title" extras.
                bundle.putString("url", "file:///android_asset/privacypolicy.html");
                bundle.putString("title", "免责声明");
                ActivityNavigator.startActivity(this, LongYuanQiKanActivity.class, bundle, false);
                break;
            case R.id.aboutUs:
                ActivityNavigator.startActivity(this, AboutUsActivity.class, false);
                break;
            case R.id.rl_CheckForUpdates:
                // The dialog is stored before the update call, so dismissProgressDialog can close
                // it once the listener reports back.
                progressDialog = DialogUtil.showProgressDialog(this, null, "检查更新...", false, true);
                MobclickAgent.onEvent(this, "check_for_updates");
                UmengUpdateAgent.forceUpdate(this);
                UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(AboutActivity.this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the analytics agent after the base class has handled it.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
