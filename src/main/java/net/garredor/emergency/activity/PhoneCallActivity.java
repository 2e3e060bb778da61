/*
 * Shows a calling screen with the number from the "form" extra and a waiting message, then sends a
 * POST with an empty parameter map to the call endpoint. LoginPostTask carries the request, and
 * CallRandomCallback ignores the reply. Nothing in this class changes the two texts after they are
 * set.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;

import net.garredor.emergency.R;
import net.garredor.emergency.util.LoginPostTask;

public class PhoneCallActivity extends Activity {
	private TextView numberView;
	private TextView durationView;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_phonecalltask);
		// context is set before startCall, which passes it to LoginPostTask.
		this.context = this;
		 startCall();

	}

	private void startCall() {

		// Without a "form" extra this is null, and the number view shows empty text.
		String calledNumber = getIntent().getStringExtra("form");
		this.numberView = (TextView) this
				.findViewById(R.id.layout_callin_number);
		this.durationView = (TextView) this
				.findViewById(R.id.layout_callin_duration);
		this.durationView.setText("正在呼叫，请稍等...");
		this.numberView.setText(calledNumber);
		HashMap<String, String> map = new HashMap<String, String>();
		// The empty string is the loading text passed to LoginPostTask.
		new LoginPostTask(context, new CallRandomCallback(this), map, "")
    			.executeTask("http://call.example/animationApp/call!callRandom");

	}

}
