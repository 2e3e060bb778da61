/*
 * Hides the end-of-list hint some time after it appears: the fragment's scroll listener posts
 * message 0 with a 2500 ms delay, and this handler slides the hint text down over 1200 ms if it is
 * still fully shown.
 */
package net.garredor.emergency.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class DelayedHintHandler extends Handler {
	final VideoListFragment owner;

	DelayedHintHandler(VideoListFragment owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			
			// Skips the hide when a scroll has already started hiding the hint (hintShowing false)
			// or the layout is no longer visible.
			if (owner.hintShowing && owner.moreLayout.getVisibility() == View.VISIBLE) {
				AnimationSet as = new AnimationSet(false);
				TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
				ta.setDuration(1200);
				as.addAnimation(ta);
				owner.moreText.startAnimation(as);
				as.setAnimationListener(owner.new HideAnimationListener());
			}
			
			break;
		}
	}
}
