/*
 * Starts the test when the start button is tapped, logging a "test_start" Flurry event first; taps
 * while the activity is finishing are ignored.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 * Listener when start is clicked.
 */
class TestStartClickListener implements View.OnClickListener {
    final TestActivity activity;

TestStartClickListener(TestActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
        FlurryAgent.logEvent("test_start");
        this.activity.startTest();
    }
}

}
