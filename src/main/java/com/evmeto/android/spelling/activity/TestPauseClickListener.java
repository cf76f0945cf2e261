/*
 * Toggles the test's pause state when the pause button is tapped, after the button sound and a
 * "test_pause" Flurry event; all of this is skipped while the activity is finishing.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;
import com.flurry.android.FlurryAgent;

/**
 * Listener when pause is clicked.
 */
class TestPauseClickListener implements View.OnClickListener {
    final TestActivity activity;

TestPauseClickListener(TestActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        FlurryAgent.logEvent("test_pause");
        this.activity.togglePause();
    }
}

}
