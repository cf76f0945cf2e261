package com.evmeto.android.spelling.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * One part of the hangman drawing, shown with its animation and sound.
 */
class HangmanPartView {
    final HangmanActivity activity;
    private final View view;
    private final Animation animation;
    /**
     * Sound resource to play, or -1 for none.
     */
    private final int soundId;

    HangmanPartView(HangmanActivity activity, int viewId, Animation animation) {
        // -1 marks a part without sound.
        this(activity, viewId, animation, -1);
    }

    HangmanPartView(HangmanActivity activity, int viewId, Animation animation, int soundId) {
        this.activity = activity;
        // The view is looked up once, so the activity's layout must be set before any part is
        // built.
        this.view = activity.findViewById(viewId);
        this.animation = animation;
        this.soundId = soundId;
        // Loaded now so the sound plays without delay when the part appears.
        if (soundId != -1 && !activity.app.getSoundManager().isLoaded(soundId)) {
            activity.app.getSoundManager().load(soundId);
        }
    }

    void show() {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
        // Only parts built with a sound id make a sound when shown.
        if (soundId != -1) {
            activity.app.getSoundManager().playSound(soundId);
        }
    }

    void hide() {
        // The animation is cleared first, or a running one could keep drawing the part after it is
        // hidden.
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }
}
