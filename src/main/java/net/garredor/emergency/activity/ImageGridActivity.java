/*
 * Shows an image grid fragment as the whole content view. The tag lookup in onCreate adds the
 * fragment only when none exists; after recreation the fragment manager restores the existing one,
 * so adding again would stack a second copy. onActivityResult only passes the result to the
 * superclass.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity {
	private static final String TAG = "ImageGridActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSupportFragmentManager().findFragmentByTag(TAG)==null){
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(android.R.id.content, new ImageGridFragment(), TAG);
			transaction.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
