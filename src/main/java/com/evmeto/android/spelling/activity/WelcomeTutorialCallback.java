/*
 * Connects the welcome screen to the tutorial. shouldStart returns the settings' isTutorialWelcome
 * flag, and onTutorialFinished marks the welcome as seen through the app's settings.
 */
package com.evmeto.android.spelling.activity;

import com.evmeto.android.spelling.TutorialCallback;

/**
 * Callback to show home tutorial.
 */
class WelcomeTutorialCallback implements TutorialCallback {
    final WelcomeActivity activity;

WelcomeTutorialCallback(WelcomeActivity activity) {
    this.activity = activity;
}

@Override
public boolean shouldStart() {
    return this.activity.app.getSettings().isTutorialWelcome();
}

@Override
public void onTutorialFinished() {
    this.activity.app.getSettings().markWelcomeSeen(this.activity.app);
}

}
