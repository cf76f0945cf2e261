package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Listener to start the next animation in the chain.
 */
public final class SplashAnimationListener implements Animation.AnimationListener {
    Activity activity;

    final SplashActivity splash;

    /**
     * Constructor.
     *
     * @param splash
     *            the splash activity
     * @param view
     *            view shown when this animation starts
     * @param nextView
     *            view to animate next, or null if this is the last one
     * @param soundResId
     *            sound resource to play, or -1 for none
     */
    public SplashAnimationListener(SplashActivity splash, Activity activity, View view, View nextView,
            Animation nextAnimation, String label, int soundResId) {
        this.splash = splash;
        this.activity = activity;
        this.view = view;
        this.nextView = nextView;
        this.nextAnimation = nextAnimation;
        this.label = label;
        this.soundResId = soundResId;
        // A value of -1 means no sound. Otherwise the sound is loaded now, so it is cached before
        // the animation starts and plays without delay.
        if (this.soundResId != -1) {
            if (!splash.app.getSoundManager().isLoaded(this.soundResId)) {
                // load the sound into the cache if it is not there yet
                splash.app.getSoundManager().load(this.soundResId);
            }
        }
    }

    View view;

    View nextView;

    Animation nextAnimation;

    String label;

    int soundResId;

    @Override
    public void onAnimationRepeat(Animation animation) {
        // don't need to do anything here
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The view is revealed only as its own animation begins, so it stays hidden until its turn
        // in the chain.
        this.view.setVisibility(View.VISIBLE);
        // play the sound
        if (this.soundResId != -1) {
            // The sound is played at the same moment the view appears, and only when a sound was
            // given.
            splash.app.getSoundManager().playSound(this.soundResId);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // start the next animation or, if this is the last one, go onto the welcome screen
        if (this.nextView == null) {
            splash.startWelcome();
        } else {
            this.nextView.startAnimation(this.nextAnimation);
        }

    }

}
