/*
 * Connects the test screen to the tutorial. shouldStart reports whether the settings still mark
 * the test tutorial as pending, and onTutorialFinished records it as done through the app's
 * settings.
 */
package com.evmeto.android.spelling.activity;

import com.evmeto.android.spelling.TutorialCallback;

/**
 * Callback to show test tutorial.
 */
class TestTutorialCallback implements TutorialCallback {
    final TestActivity activity;

TestTutorialCallback(TestActivity activity) {
    this.activity = activity;
}

@Override
public boolean shouldStart() {
    return this.activity.app.getSettings().isTestTutorialPending();
}

@Override
public void onTutorialFinished() {
    this.activity.app.getSettings().markTestTutorialDone(this.activity.app);
}

}
