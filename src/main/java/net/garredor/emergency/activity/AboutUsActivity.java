/*
 * Shows the HTML intro text from string resources in a text view with clickable links.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.TextView;

import net.garredor.emergency.R;

/**
 * 关于我们activity
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.about_us_activity,
                baseContainer);
        TextView aboutUsView = (TextView) findViewById(R.id.tv_aboutUs);
        aboutUsView.setText(Html.fromHtml(getString(R.string.company_intro_part1)));
        // Without LinkMovementMethod, the links from Html.fromHtml would be drawn but would not
        // respond to taps.
        aboutUsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getTitleResId() {
        return R.string.about_us;
    }


}
