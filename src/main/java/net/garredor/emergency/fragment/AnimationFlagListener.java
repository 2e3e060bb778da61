/*
 * Tracks whether the end-of-list hint has finished sliding in: the fragment's flag is cleared
 * while the show animation runs and set again once it ends, so the hide paths only act on a fully
 * shown hint.
 */
package net.garredor.emergency.fragment;

import android.view.animation.Animation;

class AnimationFlagListener implements Animation.AnimationListener {
	final VideoListFragment.LoadMoreScrollListener owner;

	AnimationFlagListener(VideoListFragment.LoadMoreScrollListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		owner.fragment.hintShowing = false;
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.fragment.hintShowing = true;
		
	}

}
