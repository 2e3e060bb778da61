/*
 * An activity with no layout or behaviour beyond the default onCreate.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.os.Bundle;

public class EmptyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
