/*
 * Handles taps on a banner set from a fresh server reply, branching on the type ImageLoadCallback
 * stored. Type "1" needs network and login, then opens a web page in LongYuanQiKanActivity with
 * the account and authorization in the query. Type "2" needs network and login, then either shows
 * the evaluation result or requests the contest. Any other type does nothing.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import net.garredor.emergency.activity.JijiuEvaluatingPreActivity;
import net.garredor.emergency.activity.LongYuanQiKanActivity;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.widget.ToastUtil;

class ServiceClickListener implements View.OnClickListener {

	final ImageLoadCallback parent;
	
	ServiceClickListener(final ImageLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		
		if ("1".equals(parent.type)) {
			if (!NetworkUtil.checkNetwork(parent.owner.mainActivity, true)) {
				return; 
			} else {
				// When not logged in, this toast uses the application context, while the type "2"
				// path uses the activity itself.
				if (!parent.owner.loggedIn) {
					ToastUtil.show(parent.owner.mainActivity
							.getApplicationContext(), "请先登录", Toast.LENGTH_SHORT);
				} else {
					String cardno = PrefsUtil.getAccount();
                    String aut = PrefsUtil.getAuthorization();

                    Bundle bundle = new Bundle();
                    // cardno and aut are joined into the query string without URL encoding, and
                    // the host differs from the one ServiceAsyncClickListener uses.
                    bundle.putString("url", "http://aid.example/api/jump?cardno="+cardno+"&aut="+aut);
                    ActivityNavigator.startActivity(parent.owner.mainActivity, LongYuanQiKanActivity.class, bundle, false);
				}
			}
		} else if ("2".equals(parent.type)) {
			
			if (NetworkUtil.checkNetwork(parent.owner.mainActivity, true)) {
				
				// Both counters are stored under the current account and default to 0; they are
				// read before the login check.
				int nowQuest = PrefsUtil.getInt(parent.owner.mainActivity, PrefsUtil.getAccount(), "raceNo", 0);
				int lastQuest = PrefsUtil.getInt(parent.owner.mainActivity, PrefsUtil.getAccount(), "raceLastNo", 0);
				
				if (!parent.owner.loggedIn) {
					
					ToastUtil.show(parent.owner.mainActivity, "请先登录", Toast.LENGTH_SHORT);
					
				} else {
					
					// The result opens when raceNo is nonzero and differs from raceLastNo, e.g. 5
					// and 3. A zero or equal pair, e.g. 4 and 4, starts the pre-test instead.
					if(nowQuest != lastQuest && nowQuest != 0) {
						parent.owner.openEvaluatingResult();
					} else {
						parent.owner.requestTestedContest(new Intent(parent.owner.mainActivity, JijiuEvaluatingPreActivity.class));
					}
				}
			}
		}
	}

}
