/*
 * Opens SearchActivity with the typed text when the keyboard's search action is pressed. When the
 * field is empty, it shakes the field with an error animation and shows a toast instead.
 */
package net.garredor.emergency.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import net.garredor.emergency.activity.SearchActivity;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.AnimationUtil;
import net.garredor.emergency.widget.ToastUtil;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final EmergencyTongFragment owner;
	
	SearchEditorActionListener(final EmergencyTongFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// Any other action ID, such as Done, skips both branches.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// The text comes from the owner's searchEdit, not the TextView passed in.
			String searchAll = owner.searchEdit.getText().toString();
			if (!TextUtils.isEmpty(searchAll)) {
				Bundle bundle = new Bundle();
				bundle.putString("searchInfo", searchAll);
				ActivityNavigator.startActivity(owner.mainActivity, SearchActivity.class, bundle,
						false);
				
			} else {
				owner.searchEdit.startAnimation(AnimationUtil.errorAnimation());
				ToastUtil.show(owner.mainActivity, "请输入搜索内容", Toast.LENGTH_SHORT);
			}
		}
		
		// Returning false, even after handling the action, leaves the default handling of the
		// action to the TextView.
		return false;
	}

}
