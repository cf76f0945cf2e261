/*
 * Builds view animations that each take a start delay and a duration in milliseconds. One drops a
 * view in from above its parent with a bounce, one fades it from invisible to fully visible, and
 * one keeps full opacity so that it only takes up time.
 */
package com.evmeto.android.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	public static Animation createSlideDown(final Context context, final long startOffset, final long duration) {

		// Y runs from -1 to 0 of the parent's size: the view starts one full parent height above
		// its place and ends in place, and X does not move.
		Animation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);

		Interpolator interpolator = AnimationUtils.loadInterpolator(context, android.R.anim.bounce_interpolator);

		slideAnimation.setInterpolator(interpolator);

		slideAnimation.setStartOffset(startOffset);
		slideAnimation.setDuration(duration);

		return slideAnimation;
	}

	public static Animation createFadeIn(final long startOffset, final long duration) {
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);

		fadeIn.setStartOffset(startOffset);
		fadeIn.setDuration(duration);

		return (fadeIn);
	}

	public static Animation createPause(final long startOffset, final long duration) {
		// Alpha goes from 1 to 1, so nothing visible changes; e.g. createPause(0, 500) just lasts
		// 500 ms.
		Animation pause = new AlphaAnimation(1.f, 1.f);

		pause.setStartOffset(startOffset);
		pause.setDuration(duration);

		return pause;
	}
}
