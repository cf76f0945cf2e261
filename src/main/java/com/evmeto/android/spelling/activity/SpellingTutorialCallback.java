/*
 * Connects the spelling screen to the tutorial. shouldStart reports whether the settings still
 * mark the spelling tutorial as pending, and onTutorialFinished records it as done through the
 * app's settings.
 */
package com.evmeto.android.spelling.activity;

import com.evmeto.android.spelling.TutorialCallback;

/**
 * Callback to show spelling tutorial.
 */
class SpellingTutorialCallback implements TutorialCallback {
    final SpellingActivity activity;

SpellingTutorialCallback(SpellingActivity activity) {
    this.activity = activity;
}

@Override
public boolean shouldStart() {
    return this.activity.app.getSettings().isSpellingTutorialPending();
}

@Override
public void onTutorialFinished() {
    this.activity.app.getSettings().markSpellingTutorialDone(this.activity.app);
}

}
