/*
 * Shows the disclaimer page: four HTML string resources are rendered into text views inside the
 * base layout, titled by R.string.mianze.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;

import net.garredor.emergency.R;

/**
 * 免责声明页
 */
public class StatementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content goes into baseContainer from BaseActivity, which also uses getTitleResId for
		// the title.
		LayoutInflater.from(this).inflate(R.layout.statement_activity, baseContainer);
		((TextView) findViewById(R.id.statement1)).setText(Html.fromHtml(getString(R.string.statement_part1)));
		((TextView) findViewById(R.id.statement2)).setText(Html.fromHtml(getString(R.string.statement_part2)));
		((TextView) findViewById(R.id.statement3)).setText(Html.fromHtml(getString(R.string.statement_part3)));
		((TextView) findViewById(R.id.statement4)).setText(Html.fromHtml(getString(R.string.statement_part4)));
	}

    @Override
    public int getTitleResId() {
        return R.string.mianze;
    }
}
