package com.evmeto.android.spelling.activity;

import com.evmeto.android.spelling.TutorialCallback;

/**
 * Callback to show the hangman tutorial.
 */
class HangmanTutorialCallback implements TutorialCallback {
    final HangmanActivity activity;

HangmanTutorialCallback(HangmanActivity activity) {
    this.activity = activity;
}

@Override
public boolean shouldStart() {
    // The pending flag in settings alone decides whether the tutorial runs.
    return this.activity.app.getSettings().isHangmanTutorialPending();
}

@Override
public void onTutorialFinished() {
    // The settings are saved with the application as context.
    this.activity.app.getSettings().markHangmanTutorialDone(this.activity.app);
}

}
