/*
 * Speaks the current test word again when the repeat button is tapped. It logs the same
 * "test_repeat" event that an empty submit in the answer field logs.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 * Listener when repeat is clicked.
 */
class TestRepeatClickListener implements View.OnClickListener {
    final TestActivity activity;

TestRepeatClickListener(TestActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
        FlurryAgent.logEvent("test_repeat");
        this.activity.speakWord();
    }
}

}
