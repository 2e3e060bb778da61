/*
 * Builds a horizontal shake: CycleInterpolator(5) swings the 10-pixel shift back and forth five
 * times in 500 ms.
 */
package net.garredor.emergency.util;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 输入错误时的左右抖动动画
 */
public class AnimationUtil {

	public static Animation errorAnimation() {
		Animation animation = new TranslateAnimation(0, 10, 0, 0);
		animation.setInterpolator(new CycleInterpolator(5));
		animation.setDuration(500);
		return animation;
	}
}
